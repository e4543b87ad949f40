/*
 * Comment card for a project comment message. The project id (extras key id), the reply code and
 * the reply comment id must all be non-empty before a comment can be posted through
 * ProjectCommentApi for that project. A tap opens the project info screen for the message's
 * business id.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;
import android.content.Intent;

import com.talnodex.comment.api.CommentApi;
import com.talnodex.comment.api.ProjectCommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.work.ui.activity.ProjectInfoDetailActivity;

import java.util.Map;

public class ProjectCommentCardAction extends CommentCardAction {

    /**
     * Set by parseParams; absent keys leave the previous values, so each refresh overwrites only
     * what the extras carry.
     */
    String projectId;
    String replyCode;
    String replyCommentId;

    public ProjectCommentCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public ProjectCommentCardAction(SmartMessage info) {
        super(info);
    }

    @Override
    protected void parseParams(SmartMessage info) {
        Map extraParamMap = info.getContent().getExtraParams();
        if (extraParamMap != null) {
            if (extraParamMap.containsKey("id")) {
                projectId = (String) extraParamMap.get("id");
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
    public void onClick(Context context) {
        super.onClick(context);
        Intent intent = new Intent();
        intent.setClass(context, ProjectInfoDetailActivity.class);
        try {
            // The business id is parsed as a long, and a null or non-numeric id makes
            // Long.parseLong throw; the exception is caught and printed, so no screen opens.
            // Example: business id "42" opens project 42.
            intent.putExtra("PARAM_PROJECTID", Long.parseLong(message.getBusinessId()));
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected CommentApi createCommentService() {
        return new ProjectCommentApi(projectId);
    }

    @Override
    protected CommentEntity createComment(String commentText) {
        CommentEntity comment = new CommentEntity();
        // The project id is both the comment target and the id the comment API was built with.
        comment.setTargetId(projectId);
        comment.setReplyCode(replyCode);
        comment.setReplyCommentId(replyCommentId);
        comment.setContent(commentText);
        return comment;
    }

    @Override
    protected boolean isCommentValid() {
        return CollectionUtils.isNotEmpty(projectId)
                && CollectionUtils.isNotEmpty(replyCode)
                && CollectionUtils.isNotEmpty(replyCommentId);
    }
}
