/*
 * Comment card for a reply to an approval comment. parseParams reads the comment id (extras key
 * id), the reply code and the reply comment id, and all three must be non-empty. Comments go
 * through an ApproveCommentApi built from the comment id. A tap opens the approval detail screen
 * when the message has a detail id.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.CollectionUtils;
import com.talnodex.comment.api.ApproveCommentApi;
import com.talnodex.comment.api.CommentApi;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;

import java.util.Map;

public class ReplyCommentCardAction extends CommentCardAction {

    /**
     * Filled by parseParams; a missing key keeps the value from an earlier parse rather than
     * clearing it.
     */
    String commentId;
    String replyCommentId;
    String replyCode;

    public ReplyCommentCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public ReplyCommentCardAction(SmartMessage info) {
        super(info);
    }

    @Override
    protected void parseParams(SmartMessage info) {
        Map extraParamMap = info.getContent().getExtraParams();
        if (extraParamMap != null) {
            if (extraParamMap.containsKey("id")) {
                commentId = (String) extraParamMap.get("id");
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
        // An empty detail id skips navigation; the base handling, including the switch from unread
        // to reply mode, has already run.
        if (!TextUtils.isEmpty(message.getContent().getDetailId())) {
            Intent intent = new Intent();
            intent.setClass(context, ApprovesDetailActivity.class);
            intent.putExtra("detailId", message.getContent().getDetailId());
            context.startActivity(intent);
        }
    }

    @Override
    protected CommentApi createCommentService() {
        return new ApproveCommentApi(commentId);
    }

    @Override
    protected boolean isCommentValid() {
        // All three ids are checked because createComment sends each of them.
        return CollectionUtils.isNotEmpty(commentId)
                && CollectionUtils.isNotEmpty(replyCode)
                && CollectionUtils.isNotEmpty(replyCommentId);
    }

    @Override
    protected CommentEntity createComment(String commentText) {
        CommentEntity comment = new CommentEntity();
        // The comment id from the extras is the comment target, not the detail id used for
        // navigation.
        comment.setTargetId(commentId);
        comment.setReplyCode(replyCode);
        comment.setReplyCommentId(replyCommentId);
        comment.setContent(commentText);
        return comment;
    }
}
