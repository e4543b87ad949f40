/*
 * Serializable data holder for one phone call or multi-party meeting. Integer constants give call
 * states from -2 to 4, string constants "0" and "1" give the call or meeting type, and integer
 * constants give the dial direction. Each group has its own annotation so lint can flag values
 * outside the group. The annotations have SOURCE retention, so they are dropped from the class
 * file and do no runtime checking.
 */
package com.talnodex.hqcrm.crmcommon.entity;

import android.support.annotation.IntDef;
import android.support.annotation.StringDef;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BizPhone implements Serializable {

    public static final int CALL_STATE_MISSED = 0;
    public static final int CALL_STATE_CALLING = 1;
    public static final int CALL_STATE_OVER = 2;
    //第三方z主动挂断
    public static final int CALL_STATE_NO = 3;
    //本方主动挂断
    public static final int CALL_STATE_DIAL=4;
    //未被创建
    public static final int CALL_STATE_HASNOT_START=-1;
    //电话创建异常
    public static final int CALL_STATE_ERROR=-2;

    /**
     * Lists all seven call-state constants, including the two negative ones for a call not yet
     * created and a call that failed to be created.
     */
    @IntDef({CALL_STATE_MISSED, CALL_STATE_CALLING, CALL_STATE_OVER, CALL_STATE_NO,
            CALL_STATE_DIAL,CALL_STATE_HASNOT_START,CALL_STATE_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    public @interface CallState {
    }

    /**
     * 普通语音
     */
    public static final String TYPE_CALL = "0";

    /**
     * 多方会议
     */
    public static final String TYPE_MEETING = "1";

    /**
     * The type is kept as a string, so a compared value must match "0" or "1" exactly as text.
     */
    @StringDef({TYPE_CALL, TYPE_MEETING})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
    }

    /**
     * 呼入
     */
    public static final int STATE_DIAL_IN = 0;

    /**
     * 呼出
     */
    public static final int STATE_DIAL_OUT = 1;

    /**
     * 未知（本地电话）
     */
    public static final int TYPE_UNKNOWN =3;

    private String callName;
    private String call;
    private String recordUrl;
    private List<Object> members;
    private String sid;
    private String type;
    private String role;
    private int callRole;
    private int total;
    private int status;
    private long duration;
    private long startTime;
    private long timeLength;

    /**
     * Groups the two dial directions with TYPE_UNKNOWN, so the allowed values are 0, 1 and 3, and
     * 2 is not allowed.
     */
    @IntDef({STATE_DIAL_IN, STATE_DIAL_OUT,TYPE_UNKNOWN})
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    private boolean isRecord;

}
