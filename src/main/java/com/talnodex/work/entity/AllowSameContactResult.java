/*
 * Holds the server's isOpen flag and reports it as allowed only when it is exactly "1"; null or
 * any other value means not allowed.
 */
package com.talnodex.work.entity;

public class AllowSameContactResult {

    private String isOpen; // 是否允许客户联系人与客户同名，"1" 为允许

    public boolean isAllowSameContact() {
        return "1".equals(isOpen);
    }

    @Override
    public String toString() {
        return "AllowSameContactResult{" +
                "isOpen='" + isOpen + '\'' +
                '}';
    }
}
