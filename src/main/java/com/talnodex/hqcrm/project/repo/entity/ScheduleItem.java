/*
 * Describes one schedule or record entry by string type and subtype codes, with title, time,
 * content and a detail id. It also declares the matching code and color constants that callers
 * compare against.
 */
package com.talnodex.hqcrm.project.repo.entity;

import com.google.gson.annotations.SerializedName;

public class ScheduleItem {

    /**
     * TYPE_VISIT and TYPE_TEMPVISIT share the value "14", so a lookup or switch on type cannot
     * tell them apart.
     */
    public static final String TYPE_ALL = "0";
    public static final String TYPE_TASK = "15"; //任务
    public static final String TYPE_MEETING = "16";   //会议
    public static final String TYPE_TRAIN = "17";   //培训
    public static final String TYPE_VISIT = "14";   //拜访
    public static final String TYPE_CHANGE = "50"; //变更
    public static final String TYPE_FOLLOWRECORD = "7"; //跟进记录
    public static final String TYPE_TEMPVISIT = "14";
    public static final String TYPE_SALEFORECASECHANGE = "38";
    public static final String TYPE_FOLLOWVISIT = "44";

    /**
     * Subtype values overlap between the change group and the follow-record group, so a subtype
     * must be read together with its type.
     */
    public static final String SUBTYPE_SALESTAGECHANGE = "1"; //销售阶段变更
    public static final String SUBTYPE_CONTACTPERIODCHANGE = "2"; //联系周期变更
    public static final String SUBTYPE_FOLLOWRECORD_PHONE = "1"; //电话
    public static final String SUBTYPE_FOLLOWRECORD_VISIT = "2"; //拜访
    public static final String SUBTYPE_FOLLOWRECORD_OTHER = "3"; //其它


    /**
     * Plain int color values that callers compare or apply. Visit and temporary visit share one
     * color, just as they share a type code.
     */
    public static final int COLOR_TASK = -5860609;
    public static final int COLOR_VISIT = -37777;
    public static final int COLOR_TEMPVISIT = -37777;
    public static final int COLOR_MEETING = -15360;
    public static final int COLOR_TRAIN = -10312963;
    public static final int COLOR_SUBTYPE_SALESTAGECHANGE = -22964;
    public static final int COLOR_SUBTYPE_CONTACTPERIODCHANGE = -18116;
    public static final int COLOR_CHANGE = 0;
    public static final int COLOR_SALEFORECASECHANGE = -16722712;
    public static final int COLOR_FOLLOWVISIT = -30097;
    public static final int COLOR_FOLLOWRECORD = -10501377;

    private String id;
    private String type;
    private String content;
    /**
     * Gson fills this field from the JSON key exeScheduleId, not detailId.
     */
    @SerializedName("exeScheduleId")
    private String detailId;

    private String title;
    private String time;
    private String subTitle;
    private String subType;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getSubType() {
        return subType;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getTime() {
        return time;
    }

    public String getDetailId() {
        return detailId;
    }

}
