/*
 * Comment card for a reply on a daily log. parseParams reads the log code, reply code and reply
 * comment id from the extras, and all three must be non-empty before a comment can be posted.
 * Comments go through a DailyCommentApi bound to the log code. A tap opens the log detail screen
 * for the message's detail id with previous and next navigation turned off.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.comment.api.CommentApi;
import com.talnodex.comment.api.DailyCommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.userdefined.daily.DailyDetailActivity;

import java.util.Map;

public class DailyReplyCardAction extends CommentCardAction {
    /**
     * Filled by parseParams from the extras keys code, replyCode and replyCommentId. A key that is
     * absent leaves the earlier value, and a non-String value throws ClassCastException.
     */
    String dailyCode;
    String replyCode;
    String replyCommentId;

    public DailyReplyCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public DailyReplyCardAction(SmartMessage info) {
        super(info);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // The screen opens even when the detail id is empty, after the base comment handling has
        // run.
        Intent intent = new Intent();
        intent.setClass(context, DailyDetailActivity.class);
        intent.putExtra("logType", "logDetail");
        intent.putExtra("detailId", message.getContent().getDetailId());
        intent.putExtra("isShowNextOrPre", false);
        context.startActivity(intent);
    }

    @Override
    protected void parseParams(SmartMessage info) {
        Map extraParamMap = info.getContent().getExtraParams();
        if (extraParamMap != null) {
            if (extraParamMap.containsKey("code")) {
                dailyCode = (String) extraParamMap.get("code");
            }
            if (extraParamMap.containsKey("replyCode")) {
                replyCode = (String) extraParamMap.get("replyCode");
            }
            if (extraParamMap.containsKey("replyCommentId")) {
                replyCommentId = (String) extraParamMap.get("replyCommentId");
            }
        }
    }

    @Override
    protected CommentEntity createComment(String commentText) {
        CommentEntity comment = new CommentEntity();
        comment.setTargetId(dailyCode);
        comment.setReplyCode(replyCode);
        comment.setReplyCommentId(replyCommentId);
        comment.setContent(commentText);
        return comment;
    }

    @Override
    protected boolean isCommentValid() {
        return CollectionUtils.isNotEmpty(dailyCode)
                && CollectionUtils.isNotEmpty(replyCode)
                && CollectionUtils.isNotEmpty(replyCommentId);
    }

    @Override
    protected CommentApi createCommentService() {
        return new DailyCommentApi(dailyCode);
    }
}
