/*
 * One entry in the visit form list, with display name, icon, type, id, scope, description, a
 * mobile URL and flags for mandatory and reported.
 */
package com.talnodex.visit.entity;

public class VisitEntrance {
	private String entranceName;
	private String icon;
	private String type;
    private String id;
    private String name;
    private String scope;
	private String desc;
    private int isNotNull;//不能为空 1：是；0：否
    private String isReport;//是否已填(上报)
    private String mobileUrl;

    public String getMobileUrl() {
        return mobileUrl;
    }

    /**
     * Only the exact string "1" counts as reported; null, "0" or any other value gives false.
     */
    public boolean isReported() {
        return "1".equals(isReport);
    }

    /**
     * True only when isNotNull is 1, so the default 0 makes the entry optional.
     */
    public boolean isMandatory() {
        return 1 == isNotNull;
    }

    public String getEntranceName() {
        return entranceName;
    }

    public String getIcon() {
        return icon;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsNotNull() {
        return isNotNull;
    }

    public void setIsNotNull(int isNotNull) {
        this.isNotNull = isNotNull;
    }

    public String getName() {
        return name;
    }

    public String getScope() {
        return scope;
    }

    public String getDesc() {
        return desc;
    }
}
