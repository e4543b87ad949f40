/*
 * Models one work record as a three-level tree: a record holds a list of WorkItem2 content
 * entries, and each entry holds a list of Item values, each with text and a url. The int type is
 * compared with the TYPE constants, and isPlugin checks it against 80, the TYPE_PLUGIN value.
 * Apart from isCollapsed, which starts true and has a setter, every field is read-only once
 * filled.
 */
package com.talnodex.customer.data.entity;

import java.util.List;

public class WorkRecord {

    /**
     * Record type codes are not consecutive: follow is 7, visit through train run from 14 to 17,
     * photo is 28 and plugin is 80.
     */
    public static final int TYPE_VISIT = 14;
    public static final int TYPE_TASK = 15;
    public static final int TYPE_MEETING = 16;
    public static final int TYPE_TRAIN = 17;
    public static final int TYPE_PHOTO = 28;
    public static final int TYPE_FOLLOW = 7;
    public static final int TYPE_PLUGIN = 80;

    private String id;           //唯一标识
    private String exeScheduleId;
    private String title;        //标题
    private String subTitle;     //副标题
    private int type;            //类型
    private String footText;     //底部文字
    private TextStyle footTextStyle;//文字样式
    private String url;          //点击条目的跳转地址
    /**
     * Each entry carries its own title and data styles, separate from footTextStyle here.
     */
    private List<WorkItem2> content;//内容列表
    private String pluginName;   //插件名称
    private String time;         //记录发生时间
    /**
     * Defaults to true, so a record built without this value reads as collapsed.
     */
    private boolean isCollapsed = true;       //展开收起状态

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTime() {
        return time;
    }

    public List<WorkItem2> getContent() {
        return content;
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public void setCollapsed(boolean collapsed) {
        isCollapsed = collapsed;
    }

    public String getExeScheduleId() {
        return exeScheduleId;
    }

    public String getFootText() {
        return footText;
    }

    public TextStyle getFootTextStyle() {
        return footTextStyle;
    }

    public String getUrl() {
        return url;
    }

    public String getPluginName(){
        return pluginName;
    }

    @Override
    public String toString() {
        return "WorkRecord{" +
                "id='" + id + '\'' +
                ", exeScheduleId='" + exeScheduleId + '\'' +
                ", title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", type=" + type +
                ", footText='" + footText + '\'' +
                ", footTextStyle=" + footTextStyle +
                ", url='" + url + '\'' +
                ", content=" + content +
                ", pluginName='" + pluginName + '\'' +
                ", time='" + time + '\'' +
                ", isCollapsed=" + isCollapsed +
                '}';
    }

    public boolean isPlugin(){
        // Uses the literal 80 rather than TYPE_PLUGIN, so changing the constant alone would not
        // change this test.
        return type == 80;
    }

    /**
     * 内容项： 包括基础内容和附加内容
     */
    public static class WorkItem2 {
        /**
         * A type value other than these two matches neither constant.
         */
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_IMG = 1;

        private String title;
        private TextStyle titleStyle;

        private List<Item> data;
        private TextStyle dataStyle;

        private int type;//1 图片

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public List<Item> getData() {
            return data;
        }

        public TextStyle getTitleStyle() {
            return titleStyle;
        }

        public TextStyle getDataStyle() {
            return dataStyle;
        }

        @Override
        public String toString() {
            // The printed label is WorkItem, not the class name WorkItem2, which matters when
            // searching logs.
            return "WorkItem{" +
                    "title='" + title + '\'' +
                    ", titleStyle=" + titleStyle +
                    ", data=" + data +
                    ", dataStyle=" + dataStyle +
                    ", type=" + type +
                    '}';
        }
    }


    /**
     * Leaf value of a content entry: a text and a url, neither of which has a setter.
     */
    public static class Item {
        private String content;
        private String url;

        public String getContent() {
            return content;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            return "Item{" +
                    "content='" + content + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
