/*
 * One custom field value with a type, its content and an int dataType. ENTER_TYPE_CHARACTER and
 * ENTER_TYPE_DATE are int codes of the same kind as dataType.
 */
package com.talnodex.hqcrm.clue.entity;

import java.io.Serializable;

/**
 * 自定义字段
 * <p>
 */

public class ClueCustomInfo implements Serializable {

    public static final int ENTER_TYPE_CHARACTER = 0;
    public static final int ENTER_TYPE_DATE = 1;

    private String key;

    private String value;

    private String type;

    private String content;

    private int dataType;

    /**
     * key and value are not set here and stay null, since the class has no setters for them.
     */
    public ClueCustomInfo(String type,String content,int dataType) {
        this.type = type;
        this.content = content;
        this.dataType = dataType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getDataType() {
        return dataType;
    }

    /**
     * Prints only type, content and dataType; key and value are left out.
     */
    public String toString() {
        return "ClueCustomInfo{" +
                "type='" + type + '\'' +
                ", content='" + content + '\'' +
                ", dataType=" + dataType +
                '}';
    }
}
