/*
 * Sends a web link as a link message after the user types its address. run records a URL action,
 * then shows a title-and-input dialog that is reused by the tag tag_url_input_dialog. The dialog's
 * click listener passes non-empty text to fetchUrl, which shows a loading dialog and asks a
 * LinkFetch instance for the link data. The callback hops to the UI thread and hides the loading
 * dialog. It then sends and announces the returned string, or shows a failure toast when the
 * result is null or {}.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResponseCallback;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ActionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.im.model.dao.LinkFetch;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.dialog.DialogBuilder;
import com.talnodex.im.view.dialog.ProgressDialogFragment;
import com.talnodex.im.view.dialog.TitleInputTwoBottonDialog;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.mgm.R;

public class UrlSendAction extends SendAction<Object> {
    private TitleInputTwoBottonDialog inputDialog;
    private LinkFetch linkFetcher;
    private BaseDialogFragment loadingDialog;

    public UrlSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void run() {
        // Recorded as soon as the dialog opens, whether or not a link is later sent.
        ChatMessageSender.INSTANCE.recordAction(getActionType());

        // Looking up the tag first picks up a dialog already attached to the fragment manager, so
        // a second one is not added.
        inputDialog = (TitleInputTwoBottonDialog) getActionContext().getFragmentManager().findFragmentByTag("tag_url_input_dialog");
        if (inputDialog == null) {
            DialogBuilder builder = new DialogBuilder()
                    .setTitle(R.string.urllianjie)
                    .setHint(R.string.qingshuru)
                    .setNegativeText(R.string.quxiao)
                    .setPositiveText(R.string.queding);
            inputDialog = TitleInputTwoBottonDialog.newInstance(builder.build());
        }
        // The listener is set on every run because a dialog found by tag may not carry this
        // instance's listener.
        inputDialog.setClickListener(clickListener);
        TitleInputTwoBottonDialog dialog = inputDialog;
        FragmentManager manager = getActionContext().getFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(manager, "tag_url_input_dialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, manager, "tag_url_input_dialog");
        }
    }

    private void fetchUrl(String url) {
        // LinkFetch is created on first use and then kept for later fetches on this instance.
        if (linkFetcher == null) {
            linkFetcher = new LinkFetch();
        }
        // The loading dialog is shown before the request, so hideLoading in the result handler has
        // one to dismiss.
        showLoading();
        linkFetcher.get(url, new ResponseCallback() {
            @Override
            public void onResult(Object result) {
                handleFetchResult(result);
            }
        });
    }

    private void handleFetchResult(final Object result) {
        // The fetch callback may arrive off the main thread, so the dialog and toast work is
        // posted to the UI thread.
        SOSApplication.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                // A null result or the literal string {} counts as a failed parse; any other
                // result is cast to String and sent as the link payload.
                if (result != null && !result.equals("{}")) {
                    ChatMessageSender.INSTANCE.getMessageSender().sendLink((String) result, getChatUser().getId(), getChatUser().getChatType().getValue());
                    ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
                } else {
                    ToastUtils.showText(getActionContext().getContext(), StringResolver.getString(R.string.jiexishibai_qingshaohouzaishi));
                }
            }
        });
    }

    BaseDialogFragment.DialogClickListener clickListener = new BaseDialogFragment.DialogClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            // The typed address is read from the clicked view's tag under R.id.data; an empty or
            // null value does nothing.
            String data = (String) v.getTag(R.id.data);
            if (!TextUtils.isEmpty(data)) {
                fetchUrl(data);
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing to do
    }

    public ActionType getActionType() {
        return ActionType.URL;
    }

    private void showLoading() {
        // As with the input dialog, a loading dialog already attached under tag_loading_dialog is
        // reused.
        loadingDialog = (BaseDialogFragment) getActionContext().getFragmentManager().findFragmentByTag("tag_loading_dialog");
        if (loadingDialog == null) {
            DialogBuilder builder = new DialogBuilder()
                    .setMessage(R.string.log_in_show_progress_tips);
            loadingDialog = ProgressDialogFragment.newInstance(builder.build());
        }

        BaseDialogFragment dialog = loadingDialog;
        FragmentManager manager = getActionContext().getFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(manager, "tag_loading_dialog");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, manager, "tag_loading_dialog");
        }
    }

    private void hideLoading() {
        // If no loading dialog was ever shown, there is nothing to dismiss.
        if (loadingDialog != null) {
            loadingDialog.dismissDialog();
        }
    }

}
