/*
 * Screen for picking conversations to receive forwarded or shared content, used for internal
 * forwarding and for content shared in from other apps. parseIntent reads a start mode and the
 * data that mode needs into fields. ShareFragment lists the receivers; choosing some opens
 * ShareDialogFragment with a preview built from the same mode. Confirming the dialog calls
 * shareToReceivers, which sends to ShareMessageSender according to the mode. The callbacks then
 * toast and close the activity on the UI thread. Every step branches on the startMode string, so a
 * new mode needs a case in parseIntent, buildPreviewInfo and shareToReceivers.
 */
package com.talnodex.im.share;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.message.model.media.ImageMessageModel;
import com.talnodex.im.message.model.media.VideoMessageModel;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.message.MessageTypeResolver;
import com.talnodex.im.share.entity.ForwardPreviewInfo;
import com.talnodex.im.share.entity.ReceiverConversationInfo;
import com.talnodex.im.share.view.ShareDialogFragment;
import com.talnodex.im.share.view.impl.ShareFragment;
import com.talnodex.im.utils.MessageDescriber;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.util.CollectionUtils;
import com.talnodex.lib.common.view.BaseDialogFragment;
import com.talnodex.messages.MessageEvent;
import com.talnodex.mgm.R;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShareActivity extends BaseActivity {

    /**
     * Only dismissed in onDestroy; dismissing checks for null and for showing, so an unassigned
     * dialog is harmless.
     */
    private Dialog progressDialog;
    private Dialog otherDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        parseIntent();
    }

    /**
     * Each mode fills only its own fields and leaves the rest null or false. For example,
     * largeImageMode is read only in the three forward modes, and an unknown mode fills nothing.
     */
    private void parseIntent() {
        Intent intent = getIntent();

        startMode = intent.getStringExtra("start_mode");
        hideOtherCompanyGroup = intent.getBooleanExtra("shareactivity_hide_othercompany_group", false);
        //多条转发消息ids
        if (TextUtils.equals("start_mode_one_by_one_forward", startMode)
                || TextUtils.equals("start_mode_combine_forward", startMode)) {
            messageIds = intent.getStringArrayListExtra("message_ids");
            largeImageMode = intent.getBooleanExtra("extra_key_large_image_mode", false);
        } else if (TextUtils.equals("start_mode_forward", startMode)) {
            messageId = intent.getStringExtra("message_id");
            largeImageMode = intent.getBooleanExtra("extra_key_large_image_mode", false);
        } else if (TextUtils.equals("start_mode_share", startMode)) {
            filePath = intent.getStringExtra("file_path");
        } else if (TextUtils.equals("start_mode_card", startMode)) {
            imCard = intent.getStringExtra("im_card");
            scheduleCodes = intent.getStringArrayListExtra("schedule_codes");
        } else if (TextUtils.equals("start_mode_third_share", startMode)) {
            // Third-party shares keep the whole extras bundle, which ThirdPartyBundleParser
            // unpacks later.
            extras = intent.getExtras();
            thirdPartyShare = true;
        } else if (TextUtils.equals("start_mode_url_share", startMode)) {
            shareUrl = intent.getStringExtra("share_url");
        } else if (TextUtils.equals("start_mode_chat_history_share", startMode)) {
            messageInfo = intent.getParcelableExtra("share_message_info");
        }
    }

    private List<String> messageIds;
    private Bundle extras;
    private String shareUrl;

    private String messageId;
    private String filePath;
    private String imCard;
    private ArrayList<String> scheduleCodes;
    private String startMode;
    private boolean largeImageMode;
    private boolean hideOtherCompanyGroup = false;
    //是否是三方分享（其他应用分享过来，而非内部转发）
    private boolean thirdPartyShare = false;

    private MessageInfo messageInfo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_share);
        setupFragment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissOtherDialog();
        dismissProgressDialog();
    }

    private ShareFragment shareFragment;

    /**
     * An existing fragment is looked up by tag so a recreated activity reuses it instead of
     * stacking a second list.
     */
    private void setupFragment() {
        shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag("tag_fragment_share");
        if (shareFragment == null) {
            shareFragment = ShareFragment.newInstance(hideOtherCompanyGroup);
        }
        // Set on both new and reused instances so that a selection always reaches this activity's
        // showShareDialog.
        shareFragment.setShareSelectListener(new ShareFragment.ShareSelectListener() {
            @Override
            public void onSelected(List<ReceiverConversationInfo> receivers) {
                showShareDialog(startMode, receivers);
            }
        });

        // replace uses the same tag as the lookup above, keeping one fragment in the container.
        // Allowing state loss means the commit is not refused after state is saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, shareFragment, "tag_fragment_share").commitAllowingStateLoss();
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    private void dismissOtherDialog() {
        if (otherDialog != null && otherDialog.isShowing()) {
            otherDialog.dismiss();
        }
    }

    /**
     * extString is the text taken from the dialog's clicked view. Only ForwardCallback uses it;
     * the third-party branch gets the activity-wide shareCallback, so that text is dropped there.
     */
    private void shareToReceivers(List<ReceiverConversationInfo> receivers, String extString) {
        ForwardCallback callback = new ForwardCallback(receivers, extString);
        // The constant is compared first, so a null startMode falls through to the later
        // startMode.equals calls.
        if ("start_mode_third_share".equals(startMode)) {
            shareThirdPartyContent(receivers, extras, shareCallback);
        } else if (startMode.equals("start_mode_combine_forward")) {
            ShareMessageSender.combineForward(this, messageIds, receivers, callback);
        } else if (startMode.equals("start_mode_one_by_one_forward")) {
            ShareMessageSender.forwardOneByOne(this, messageIds, largeImageMode, receivers, callback);
        } else if (startMode.equals("start_mode_forward")) {
            ShareMessageSender.forwardMessage(this, messageId, largeImageMode, receivers, callback);
        } else if (startMode.equals("start_mode_share")) {
            ShareMessageSender.shareLocalFile(this, filePath, receivers, callback);
        } else if (startMode.equals("start_mode_card")) {
            ShareMessageSender.shareCard(this, imCard, scheduleCodes, receivers, callback);
        } else if (startMode.equals("start_mode_url_share")) {
            ShareMessageSender.shareUrl(shareUrl, receivers, callback);
        } else if (startMode.equals("start_mode_chat_history_share")) {
            ShareMessageSender.shareChatHistory(messageInfo, receivers, callback);
        }
    }

    /**
     * Used only for third-party shares. Both outcomes post to the UI thread through the
     * application object, show a toast and finish the activity, so the user leaves the screen on
     * failure too.
     */
    private ShareCallback shareCallback = new ShareCallback() {

        @Override
        public void onSuccess() {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareActivity.this, StringResolver.getString(R.string.yifasong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        // The result code and message are ignored; one fixed resource string is shown for any
        // failure.
        @Override
        public void onFailure(final int resultCode, final String message) {
            SOSApplication.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareActivity.this, StringResolver.getString(R.string.zanbuzhichiduoleixingwenjianpi), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }
    };

    /**
     * Forward result handler bound to one receiver list. On success it sends the extra text,
     * notifies each conversation and closes the screen. On failure it stays open so the user can
     * try again.
     */
    private class ForwardCallback extends ShareCallback {
        private List<ReceiverConversationInfo> receivers;
        /**
         * Holds the extra text passed in as extString despite its name.
         */
        private String targetId;

        public ForwardCallback(List<ReceiverConversationInfo> receivers, String targetId) {
            this.receivers = receivers;
            this.targetId = targetId;
        }

        @Override
        public void onSuccess() {
            // The extra text is sent only when it is non-empty, as a separate sendLeaveMessage to
            // the same receivers with no listener.
            if (CollectionUtils.isNotEmpty(targetId)) {
                ShareMessageSender.sendLeaveMessage(getApplicationContext(), targetId, receivers, null);
            }
            // One event per receiver, each carrying that conversation's id and action 5.
            for (ReceiverConversationInfo receiver : receivers) {
                postForwardEvent(receiver);
            }

            ShareActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(ShareActivity.this, StringResolver.getString(R.string.yifasong), Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }

        /**
         * Only a toast is shown and the activity is not finished.
         */
        @Override
        public void onFailure(int resultCode, String message) {
            ShareActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtils.showToast(getApplicationContext(), StringResolver.getString(R.string.oom_error));
                }
            });
        }

        private void postForwardEvent(ReceiverConversationInfo receiver) {
            EventBus.getDefault().post(
                    new MessageEvent()
                            .setConverstaionId(receiver.getConversationId())
                            .setAction(5));
        }
    }

    /**
     * Forwarded so the receiver-list fragment gets results it started through this activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareFragment != null) {
            shareFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches on action and MIME prefix. Single sends read one Uri from EXTRA_STREAM; multiple
     * sends loop over the stream list. Text is always handed the whole bundle. If the parser
     * returns null, or the action or MIME type matches no case, nothing is sent and the listener
     * is never called.
     */
    private void shareThirdPartyContent(List<ReceiverConversationInfo> receivers, Bundle b, final ShareResultListener listener) {
        Bundle bundle = ThirdPartyBundleParser.parse(b);
        if (bundle != null) {
            String mineType = bundle.getString("thirdshareactivity_mimetype");
            String action = bundle.getString("thirdshareactivity_action");
            if (Intent.ACTION_SEND.equals(action)) {
                // Returning here also skips the listener, so no toast appears and the activity
                // stays open.
                if (TextUtils.isEmpty(mineType)) {
                    return;
                }
                if (mineType.startsWith("text/")) {
                    ShareMessageSender.shareText(context, bundle, receivers, listener);
                } else if (mineType.startsWith("image/")) {
                    ShareMessageSender.shareImage(context, (Uri) bundle.getParcelable(Intent.EXTRA_STREAM), receivers, listener);
                } else if (mineType.startsWith("video/")) {
                    ShareMessageSender.shareVideo(this, (Uri) bundle.getParcelable(Intent.EXTRA_STREAM), receivers, listener);
                } else if (mineType.startsWith("application/")) {
                    ShareMessageSender.shareApplicationFile(context, (Uri) bundle.getParcelable(Intent.EXTRA_STREAM), receivers, listener);
                } else if (mineType.startsWith("audio/")) {
                    ShareMessageSender.shareAudio(context, (Uri) bundle.getParcelable(Intent.EXTRA_STREAM), receivers, listener);
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
                if (TextUtils.isEmpty(mineType)) {
                    return;
                }
                // Read before branching but used only by the media and application branches; the
                // text branch ignores it.
                List<Parcelable> uris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
                if (mineType.startsWith("text/")) {
                    ShareMessageSender.shareText(context, bundle, receivers, listener);
                } else if (mineType.startsWith("image/")) {
                    // Each Uri is sent on its own call with the same listener; elements that are
                    // not Uri instances are skipped.
                    for (Parcelable uri : uris) {
                        if (uri instanceof Uri) {
                            ShareMessageSender.shareImage(context, (Uri) uri, receivers, listener);
                        }
                    }
                } else if (mineType.startsWith("video/")) {
                    for (Parcelable uri : uris) {
                        if (uri instanceof Uri) {
                            ShareMessageSender.shareVideo(this, (Uri) uri, receivers, listener);
                        }
                    }
                } else if (mineType.startsWith("application/")) {
                    for (Parcelable uri : uris) {
                        if (uri instanceof Uri) {
                            ShareMessageSender.shareApplicationFile(context, (Uri) uri, receivers, listener);
                        }
                    }
                } else if (mineType.startsWith("audio/")) {
                    for (Parcelable uri : uris) {
                        if (uri instanceof Uri) {
                            ShareMessageSender.shareAudio(context, (Uri) uri, receivers, listener);
                        }
                    }
                } else if (mineType.equals("*/*")) {
                    if (listener != null) {
                        listener.onFailure(-1, "unsupport");
                    }
                }
            }
        }
    }

    //==================================================ShareDialog
    private void showShareDialog(String startMode, final List<ReceiverConversationInfo> receivers) {
        // A dialog already present under the tag is removed and added back in the same
        // transaction. The reused instance keeps the preview and receivers it was created with;
        // only its click listener is replaced.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ShareDialogFragment fragment = (ShareDialogFragment) getSupportFragmentManager().findFragmentByTag("flag_share_dialog");
        if (fragment == null) {
            // The third argument is the inverse of thirdPartyShare.
            fragment = ShareDialogFragment.newInstance(buildPreviewInfo(startMode), receivers, !thirdPartyShare);
        } else {
            ft.remove(fragment);
        }

        fragment.setDialogClickListener(new BaseDialogFragment.DialogClickListener() {
            @Override
            public void onClick(View v) {
                // The extra text comes from the clicked view's tag under R.id.data; a missing tag
                // gives null, which ForwardCallback treats as empty.
                String extMessage = (String) v.getTag(R.id.data);
                shareToReceivers(receivers, extMessage);
            }
        });

        ft.add(fragment, "flag_share_dialog");
        ft.commitAllowingStateLoss();
    }

    /**
     * Builds the preview for the confirm dialog. Modes with no case, such as third-party share,
     * return a ForwardPreviewInfo with its default fields.
     */
    private ForwardPreviewInfo buildPreviewInfo(String startMode) {
        ForwardPreviewInfo forwardInfo = new ForwardPreviewInfo();
        if (TextUtils.equals("start_mode_combine_forward", startMode)) {
            forwardInfo.displayType = ForwardPreviewInfo.DisplayType.TXT;
            // Uses the same title text as the merged message that MessageForwarder later builds,
            // so preview and result match.
            forwardInfo.desc = StringResolver.getString(R.string.combine_forward_dialog_desc,
                    new Object[]{MessageForwarder.getInstance().buildForwardDesc(messageIds)});
        } else if (TextUtils.equals("start_mode_one_by_one_forward", startMode)) {
            forwardInfo.displayType = ForwardPreviewInfo.DisplayType.TXT;
            forwardInfo.desc = StringResolver.getString(R.string.zhutiaozhuanfa_dialog_desc,
                    new Object[]{String.valueOf(messageIds.size())});
        } else if (TextUtils.equals("start_mode_forward", startMode)) {
            EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
            // Type "2" previews with the original remote image URL, type "4" with the video
            // thumbnail URL, and anything else as text. The description below is set in all three
            // cases.
            if (MessageTypeResolver.getInstance().isType(message, "2")) {
                forwardInfo.displayType = ForwardPreviewInfo.DisplayType.IMAGE;
                forwardInfo.imgUrl = ImageMessageModel.getInstance().getOriginalRemoteUrl(message);
            } else if (MessageTypeResolver.getInstance().isType(message, "4")) {
                forwardInfo.displayType = ForwardPreviewInfo.DisplayType.VIDEO;
                forwardInfo.imgUrl = VideoMessageModel.getInstance().getThumbnailRemoteUrl(message);
            } else {
                forwardInfo.displayType = ForwardPreviewInfo.DisplayType.TXT;
            }
            forwardInfo.desc = MessageDescriber.getDescription(this, message);
        } else if (TextUtils.equals("start_mode_share", startMode)) {
            // A local file path is always previewed as an image, whatever kind of file it is.
            forwardInfo.imagePath = filePath;
            forwardInfo.displayType = ForwardPreviewInfo.DisplayType.IMAGE;
        } else if (TextUtils.equals("start_mode_card", startMode)) {
            forwardInfo.displayType = ForwardPreviewInfo.DisplayType.TXT;
            forwardInfo.desc = "[卡片信息]";
        } else if (TextUtils.equals("start_mode_url_share", startMode)) {
            forwardInfo.displayType = ForwardPreviewInfo.DisplayType.TXT;
            forwardInfo.desc = "[链接]";
        } else if (TextUtils.equals("start_mode_chat_history_share", startMode)) {
            forwardInfo.displayType = ForwardPreviewInfo.DisplayType.TXT;
            forwardInfo.desc = StringResolver.getString(R.string.liaotianjilu_in_chat_list);
        }
        return forwardInfo;
    }
}
