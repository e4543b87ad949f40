/*
 * Takes a photo with the system camera and sends it as an image message to the current chat user.
 * run asks for camera permission, checks the SD card, picks a folder and stores a fresh target
 * file in photoFile, then launches the capture intent with request code 9. onActivityResult later
 * reads that same field, so run must come first, on the same instance. A confirmed result whose
 * file exists is optionally processed, then sent, announced and recorded as a CAMERA action.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.template.Config;
import com.talnodex.template.ExternalStorage;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ActionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.im.utils.MessageDescriber;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;
import com.talnodex.util.DisplayUtil;
import com.hyphenate.util.PathUtil;

import java.io.File;
import java.util.List;

public class CameraSendAction extends SendAction<Object> {

    /**
     * Target of the current capture. It is set in run just before the camera starts and read back
     * in onActivityResult, so it is the only state carried across the activity round trip.
     */
    private File photoFile;

    public CameraSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void run() {
        // Everything after the permission check happens in onGranted; a denial only shows a toast.
        PermissionRequester.request(getActionContext().getFragmentManager(), PermissionConstants.CAMERA, new PermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showPermissionDenied();
            }

            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                // Without an SD card the user gets a short toast and no capture starts, so
                // photoFile keeps any earlier value.
                if (!MessageDescriber.isSdCardAvailable()) {
                    String st = getActionContext().getContext().getResources().getString(R.string.sd_card_does_not_exist);
                    Toast toast = Toast.makeText(getActionContext().getContext(), st, Toast.LENGTH_SHORT);
                    // The instanceof test holds for any non-null Toast, so the toast is shown
                    // through VdsAgent.showToast.
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }

                File dir;
                // The app's chatPic directory is used when external storage is available,
                // otherwise the image path from PathUtil.
                if (ExternalStorage.isAvailable()) {
                    dir = Config.getAppDirectory("chatPic");
                } else {
                    dir = PathUtil.getInstance().getImagePath();
                }
                // A millisecond timestamp makes each capture a new file, such as
                // talnodex_<millis>.jpg.
                photoFile = new File(dir, "talnodex_" + System.currentTimeMillis() + ".jpg");
                // mkdirs creates the folder chain if it is missing, so the camera app can write
                // the file; its result is not checked.
                photoFile.getParentFile().mkdirs();

                // From Android N a file URI may not be passed to another app, so a content URI
                // from the FileProvider with authority package name plus .fileprovider is used;
                // older versions get a plain file URI. Request code 9 must match the check in
                // onActivityResult.
                getActionContext().startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(getActionContext().getContext(), getActionContext().getContext().getPackageName() + ".fileprovider", photoFile) : Uri.fromFile(photoFile)), 9);
            }
        }, "camera_tag");
    }

    private void showPermissionDenied() {
        ToastUtils.showText(getActionContext().getContext(), StringResolver.getString(R.string.huoququanxianshibai));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled captures and results for other request codes are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode != 9) {
            return;
        }
        // A null field means run never set a target on this instance; a missing file means the
        // camera wrote nothing.
        if (photoFile == null || !photoFile.exists()) {
            return;
        }

        // DisplayUtil.processImage runs on the file in place only when external storage is
        // available; the same path is sent either way.
        if (ExternalStorage.isAvailable()) {
            DisplayUtil.processImage(photoFile.getAbsolutePath());
        }
        sendImage(photoFile.getAbsolutePath());
    }

    private void sendImage(String filePath) {
        // The chat type goes as its numeric value, and the send is followed by a sent notice and
        // recording of the action type.
        ChatMessageSender.INSTANCE.getMessageSender().sendImage(filePath, getChatUser().getId(), getChatUser().getChatType().getValue());
        ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
        ChatMessageSender.INSTANCE.recordAction(getActionType());
    }

    public ActionType getActionType() {
        return ActionType.CAMERA;
    }
}
