/*
 * Employee reference with code, name, head picture, login id, department and an int type; the
 * three constants mark a plain employee and employees from add and delete operations. Equality and
 * hashing use only empCode. The alias accessors getCode/setCode, getUid/setUid and setImage read
 * and write the same fields as the primary ones.
 */
package com.talnodex.deprecated._customernew.entity;

public class RefEmployee {

    public static final int EMP = 2;//员工
    public static final int ADD = 0; //新增操作的员工
    public static final int DEL = 1; //删除操作的员工

    /**
     * 雇员编码
     */
    private String empCode;

    /**
     * 雇员名字
     */
    private String name;

    /**
     * 头像地址
     */
    private String headUrl;


    private String loginId;

    /**
     * 部门名称
     */
    private String deptName;

    private int type;


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RefEmployee that = (RefEmployee) o;

        // Two employees with the same empCode are equal even if name, type or department differ,
        // and two with null codes are equal too. Because getClass is compared, a subclass instance
        // never equals a plain RefEmployee.
        if (empCode != null) {
            return empCode.equals(that.empCode);
        } else {
            return that.empCode == null;
        }
    }

    @Override
    public int hashCode() {
        return empCode != null ? empCode.hashCode() : 0;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    /** The employee code under the name the customer detail screens use. */
    public String getCode() {
        return empCode;
    }

    /**
     * Writes empCode, so it changes equals and hashCode; calling it while the object is in a
     * HashSet or is a HashMap key leaves it unfindable there.
     */
    public void setCode(String code) {
        this.empCode = code;
    }

    /** The login id under the name the customer detail screens use. */
    public String getUid() {
        return loginId;
    }

    public void setUid(String uid) {
        this.loginId = uid;
    }

    /** The head picture under the name the customer detail screens use. */
    public void setImage(String image) {
        this.headUrl = image;
    }
}
