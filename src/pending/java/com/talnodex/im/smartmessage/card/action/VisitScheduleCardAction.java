/*
 * Comment card for a visit schedule message. parseParams derives two schedule ids from the extras.
 * scheduleId, with scheduleType, opens the visit detail, and targetScheduleId is the comment
 * target; visitType and the start and end times are read as well. Comments go through
 * VisitCommentApi and need only a non-empty target id, and the labels read comment rather than
 * reply.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.comment.api.CommentApi;
import com.talnodex.comment.api.VisitCommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.mgm.R;
import com.talnodex.visit.VisitNavigator;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitScheduleCardAction extends CommentCardAction {

    String scheduleId;
    String targetScheduleId;
    int scheduleType;
    private long startTime;
    private long endTime;
    private int visitType;

    public VisitScheduleCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public VisitScheduleCardAction(SmartMessage info) {
        super(info);
    }

    @Override
    protected void parseParams(SmartMessage info) {
        Map extraParamMap = info.getContent().getExtraParams();
        if (extraParamMap != null) {
            if (extraParamMap.containsKey("visitType")) {
                // visitType and the two times are parsed from String values, so a non-numeric
                // value throws NumberFormatException out of parseParams during refreshState.
                visitType = Integer.valueOf((String) extraParamMap.get("visitType"));
            }

            // Navigation prefers the execution schedule: with exeScheduleId present the detail
            // opens by that id with type 1, and otherwise by scheduleId with type 0.
            if (extraParamMap.containsKey("exeScheduleId")) {
                scheduleId = (String) extraParamMap.get("exeScheduleId");
                scheduleType = 1;
            } else {
                scheduleId = (String) extraParamMap.get("scheduleId");
                scheduleType = 0;
            }

            // The comment target is chosen by visitType instead: 0 uses scheduleId and any other
            // value uses exeScheduleId. Example: visitType 2 with only scheduleId present gives a
            // null target, so isCommentValid fails.
            if (visitType == 0) {
                targetScheduleId = (String) extraParamMap.get("scheduleId");
            } else {
                targetScheduleId = (String) extraParamMap.get("exeScheduleId");
            }
            if (extraParamMap.containsKey("startTime")) {
                startTime = Long.valueOf((String) extraParamMap.get("startTime"));
            }

            if (extraParamMap.containsKey("endTime")) {
                endTime = Long.valueOf((String) extraParamMap.get("endTime"));
            }
        }
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);


        JSONObject cardInfo = new JSONObject();
        try {
            cardInfo.put("cardCode", message.getCardCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // The times are always written, as 0 unless they were parsed, whereas
            // VisitRecordCardAction leaves them out when absent.
            cardInfo.putOpt("startTime", startTime);
            cardInfo.putOpt("endTime", endTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

        VisitNavigator.startVisitDetail(context, scheduleId, scheduleType, cardInfo.toString());
    }

    @Override
    protected CommentEntity createComment(String commentText) {
        CommentEntity comment = new CommentEntity();
        // Only the target id and the text are set on the comment; the times and the visit type go
        // into the API object instead.
        comment.setTargetId(targetScheduleId);
        comment.setContent(commentText);
        return comment;
    }

    @Override
    protected CommentApi createCommentService() {
        return new VisitCommentApi(targetScheduleId, startTime, endTime, visitType);
    }

    @Override
    protected boolean isCommentValid() {
        return CollectionUtils.isNotEmpty(targetScheduleId);
    }

    @Override
    protected String getActionLabel() {
        return StringResolver.getString(R.string.pinglun);
    }

    @Override
    protected String getDoneLabel() {
        return StringResolver.getString(R.string.yipinglun);
    }

    @Override
    protected String getActionNowLabel() {
        return StringResolver.getString(R.string.lijipinglun);
    }


}
