/*
 * Shared base for smart-message cards that let the user reply or comment from the card. Subclasses
 * supply parseParams to read their ids from the message extras and isCommentValid to check them.
 * They also supply createComment and createCommentService, which build the comment and the API it
 * is sent through. refreshState shows a mark-read and reply button pair for unread messages and a
 * single reply button once read. A comment submitted from the dialog goes through
 * CommentController, and on success the card shows the done label and redraws; the three label
 * getters can be overridden to change the wording.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.comment.CommentCallback;
import com.talnodex.comment.api.CommentApi;
import com.talnodex.comment.api.CommentController;
import com.talnodex.comment.api.CommentSubmitter;
import com.talnodex.db.entity.CommentEntity;
import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.dialog.DialogBuilder;
import com.talnodex.im.view.dialog.TitleMessageInputTwoButtonDialog;
import com.talnodex.util.CollectionUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.R;

public abstract class CommentCardAction extends SmartMessageCardAction {
    /**
     * Builds the comment for the text typed in the dialog; it runs only after isCommentValid
     * passed, so the fields set by parseParams are available.
     */
    protected abstract CommentEntity createComment(String commentText);

    /**
     * Copies ids from the message extras into subclass fields; it runs at the start of every
     * refreshState, and isCommentValid reads what it set.
     */
    protected abstract void parseParams(SmartMessage info);

    protected abstract boolean isCommentValid();

    protected abstract CommentApi createCommentService();

    /**
     * Label for the mark-read button; onFirstAction recognises that button by comparing its
     * current text with this value.
     */
    static final String markedReadLabel = StringResolver.getString(R.string.biaojiyidu);

    public CommentCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    public CommentCardAction(SmartMessage info) {
        super(info);
    }

    protected String getActionLabel() {
        return StringResolver.getString(R.string.huifu);
    }

    protected String getDoneLabel() {
        return StringResolver.getString(R.string.yihuifu1);
    }

    protected String getActionNowLabel() {
        return StringResolver.getString(R.string.lijihuifu);
    }

    @Override
    public void onClick(Context context) {
        // An unread message is switched to the single reply button before the base click runs.
        if (!message.isRead()) {
            setReplyState();
        }
        super.onClick(context);
    }

    @Override
    protected void refreshState() {
        super.refreshState();
        parseParams(message);
        // Cards with incomplete ids keep their current button settings untouched.
        if (!isCommentValid()) {
            return;
        }

        if (message.isRead()) {
            setReplyState();
        } else {
            // Unread messages get mode 1 with two buttons, the mark-read label first and the
            // action label second.
            message.getContent().setShowButtons("1");
            message.getContent().setButtonMode("1");
            message.getContent().setFirstButtonText(markedReadLabel);
            message.getContent().setSecondButtonText(getActionLabel());
        }
    }

    @Override
    public void onFirstAction(Context context) {
        super.onFirstAction(context);
        // The first button's action is chosen by its current text. After setReplyState it reads
        // the action label and opens the dialog. Before that it reads markedReadLabel and only
        // switches to reply mode. Any other text does nothing.
        if (TextUtils.equals(message.getContent().getFirstButtonText(), getActionLabel())) {
            showCommentDialog(context);
        } else if (TextUtils.equals(message.getContent().getFirstButtonText(), markedReadLabel)) {
            setReplyState();
        }
    }

    /**
     * Reply mode shows buttons in mode 2 with the action label on the first button; it is used
     * when the message is read, when an unread card is tapped, and by the mark-read button.
     */
    private void setReplyState() {
        message.getContent().setShowButtons("1");
        message.getContent().setButtonMode("2");
        message.getContent().setFirstButtonText(getActionLabel());
    }

    @Override
    public void onSecondAction(Context context) {
        super.onSecondAction(context);
        // The second button opens the dialog whatever its text.
        showCommentDialog(context);
    }

    private void showCommentDialog(final Context context) {
        // Invalid ids show a data-error toast instead of the dialog, and a context that is not a
        // FragmentActivity returns silently.
        if (!isCommentValid()) {
            ToastUtils.showToast(context, R.string.shujucuowu);
            return;
        }

        if (!(context instanceof FragmentActivity)) {
            return;
        }

        FragmentActivity fragmentAct = (FragmentActivity) context;
        String title = getActionNowLabel();
        String content = "";
        // The card body's detail text, if any, is shown above a three-line input.
        if (message.getContent().getBody().getDetail() != null)
            content = message.getContent().getBody().getDetail().getText();
        String hintText = StringResolver.getString(R.string.qingshuru);
        String cancelText = StringResolver.getString(R.string.common_cancel);
        String confirmText = StringResolver.getString(R.string.common_confirm);
        DialogBuilder builder = new DialogBuilder();
        TitleMessageInputTwoButtonDialog dialog =
                TitleMessageInputTwoButtonDialog.newInstance(builder
                        .setTitle(title).setMessage(content).setHint(hintText).setCancelText(cancelText)
                        .setConfirmText(confirmText).setInputLines(3).build());

        dialog.setOnConfirmClickListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String comment = (String) v.getTag(R.id.data);
                // Empty or null input is not submitted; a toast asks for content instead.
                if (CollectionUtils.isNotEmpty(comment)) {
                    submitComment(context, comment);
                } else {
                    ToastUtils.showToast(context, StringResolver.getString(R.string.qingshuruneirong));
                }
            }
        });

        FragmentManager fm = fragmentAct.getSupportFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(fm, "comment_dialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, fm, "comment_dialog");
        }
    }

    private void submitComment(final Context context, String commentText) {
        // 评论服务实例
        CommentApi createdCommentApi = createCommentService();
        CommentEntity comment = createComment(commentText);
        // 提交评论的控制器
        CommentController controller = new CommentController(createdCommentApi, new CommentCallback() {
            @Override
            public void onUploadImages(CommentEntity entity) {
            }
        });
        controller.submit(comment, new CommentSubmitter.SubmitListener() {
            @Override
            public void onSuccess() {
                onCommentSuccess();
            }

            @Override
            public void onFailure() {
                // A failure is reported by a network-error toast posted to the UI thread, and the
                // card state stays as it was.
                SOSApplication.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(context, R.string.wangluoyichang_qingjianchawangluo);
                    }
                });
            }
        });
    }

    /**
     * Success sets the done label as the status text and asks the card to redraw; the button
     * settings are not changed.
     */
    private void onCommentSuccess() {
        message.getContent().setStatusText(getDoneLabel());
        notifyCardChanged();
    }
}
