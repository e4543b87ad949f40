/*
 * Immutable custom column with a String type code, a title and content. Its type compares against
 * TYPE_TEXT "0" or TYPE_DATE "1", strings rather than the int codes of ClueCustomInfo. All values
 * come through the constructor because there are no setters.
 */
package com.talnodex.hqcrm.clue.entity;

/**
 * 自定义字段
 * <p>
 */

public class CustomColumn2 {

    public static final String TYPE_TEXT = "0";
    public static final String TYPE_DATE = "1";

    private String type;

    private String title;

    private String content;

    public CustomColumn2(String type, String title, String content) {
        this.type = type;
        this.title = title;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    /**
     * Labels its output "CustomColumn" even though the class is CustomColumn2.
     */
    public String toString() {
        return "CustomColumn{" +
                "type='" + type + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
