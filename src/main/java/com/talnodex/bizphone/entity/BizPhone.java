/*
 * Serializable model of one business call or conference call, including its members, a numeric
 * status, a call role and timing fields. Display getters turn these values into string and
 * drawable resource ids. getMembers lazily creates the list so it never returns null, and
 * getFirstMember, getTopMemberNames and getTypeLabel all rely on that.
 */
package com.talnodex.bizphone.entity;

import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;

import com.talnodex.mgm.R;
import com.talnodex.lib.common.utils.StringUtils;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class BizPhone implements Serializable {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {}

    /**
     * The type is kept as a string: "0" is a phone call and "1" is a conference. It is compared
     * with StringUtils.isEqual.
     */
    public static final String TYPE_CALL = "0";
    public static final String TYPE_MEETING = "1";

    public static final int TYPE_UNKNOWN = 3;

    @Retention(RetentionPolicy.SOURCE)
    public @interface State {}
    /**
     * These are the values getCallRoleIcon checks on callRole.
     */
    public static final int STATE_DIAL_IN = 0;
    public static final int STATE_DIAL_OUT = 1;

    /**
     * These are the status codes read by getStatusText and isCalling.
     */
    public static final int CALL_STATE_ERROR = -2;
    public static final int CALL_STATE_MISSED = 0;
    public static final int CALL_STATE_CALLING = 1;
    public static final int CALL_STATE_OVER = 2;
    public static final int CALL_STATE_NO = 3;
    public static final int CALL_STATE_DIAL = 4;
    public static final int CALL_STATE_HASNOT_START = -1;

    @Retention(RetentionPolicy.SOURCE)
    public @interface CallState {}

    private String callName;

    private String type;// 0，表示电话；1，表示电话会议
    private String sid;
    private List<BizPhoneMember> members;
    private String call;
    private String recordUrl;
    /**
     * A new object starts as not yet started (-1) until setStatus changes it.
     */
    private int status = CALL_STATE_HASNOT_START;
    private String role;
    private boolean isRecord;
    private long startTime;
    private long duration;//通话时长
    private int total;
    private long timeLength;
    private int callRole;

    public long getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(long timeLength) {
        this.timeLength = timeLength;
    }

    /**
     * Returns at most four names, in member order. The size check comes before each add, so six
     * members give the first four names and two members give two.
     */
    public ArrayList<String> getTopMemberNames() {
        ArrayList<String> list = new ArrayList<>();
        for (BizPhoneMember member : getMembers()) {
            if(list.size() == 4){
                break;
            }
            list.add(member.getName());
        }
        return list;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @StringRes
    public int getStatusText() {
        int res;
        // CALLING and DIAL map to the same string. OVER, NO and any value not listed fall to the
        // default "over" text. For example, status 3 shows the same text as status 2.
        switch (status) {
            case CALL_STATE_ERROR:
                res = R.string.faqishibai;
                break;
            case CALL_STATE_MISSED:
                res = R.string.biz_phone_call_state_missed;
                break;
            case CALL_STATE_CALLING:
                res = R.string.qingjietinglaidian;
                break;
            case CALL_STATE_DIAL:
                res = R.string.qingjietinglaidian;
                break;
            case CALL_STATE_HASNOT_START:
                res = R.string.biz_phone_call_state_dial;
                break;
            default:
                res = R.string.biz_phone_call_state_over;
                break;
        }
        return res;
    }

    public List<BizPhoneMember> getMembers() {
        // An empty list is created and stored on first access, so later callers see the same list.
        // After setMembers(null), the next call creates a fresh empty list.
        if(members == null){
            members = new ArrayList<>();
        }
        return members;
    }

    public void setMembers(List<BizPhoneMember> members) {
        this.members = members;
    }

    public String getCallName() {
        return callName;
    }

    public void setCallName(String callName) {
        this.callName = callName;
    }

    @Nullable
    public BizPhoneMember getFirstMember() {
        // Returns null when there are no members, never an index error.
        return getMembers().isEmpty() ? null : getMembers().get(0);
    }

    public long getStartTime() {
        return startTime;
    }

    @DrawableRes
    public int getCallRoleIcon() {
        // Dial-in (0) and dial-out (1) get their icons; any other role returns 0.
        return callRole == STATE_DIAL_IN ? R.drawable.phone_in :
                    callRole == STATE_DIAL_OUT ? R.drawable.phone_out : 0;
    }

    public String getRole() {
        return role;
    }

    public int getTotal() {
        return total;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getTypeLabel() {
        // Checked in this order: a meeting type wins first. Otherwise the first member's type
        // decides: "2" is a colleague, "1" is a customer and anything else is a phone number. With
        // no members the label is unknown. For example, type "0" with a first member of type "1"
        // gives the customer label.
        if (StringUtils.isEqual(type, TYPE_MEETING)) {
            return R.string.biz_phone_type_meeting;
        } else if (getFirstMember() != null) {
            if (StringUtils.isEqual(getFirstMember().getType(), "2")) {
                return R.string.biz_phone_type_colleague;
            } else if (StringUtils.isEqual(getFirstMember().getType(), "1")) {
                return R.string.biz_phone_type_customer;
            }
            return R.string.biz_phone_type_phone;
        }
        return R.string.biz_phone_type_unknown;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public boolean isCalling() {
        return status == CALL_STATE_CALLING;
    }

    public boolean isMeeting() {
        return StringUtils.isEqual(type, TYPE_MEETING);
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

}
