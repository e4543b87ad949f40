/*
 * Lets the user pick any openable file through the system picker and sends it as a file message.
 * run asks for storage permission and, once it is granted, starts an ACTION_GET_CONTENT picker
 * with request code 7. onActivityResult takes the returned URI and hands it to handleFileUri,
 * which resolves it to a path. Missing or empty files are refused with a toast; otherwise the file
 * is sent, announced and recorded as a FILE action.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.StringResolver;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ActionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.im.utils.FileUtils2;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;

import java.io.File;
import java.util.List;

public class FileSendAction extends SendAction<Object> {

    public FileSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void run() {
        PermissionRequester.request(getActionContext().getFragmentManager(), PermissionConstants.STORAGE, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Request code 7 must match the check in onActivityResult, or the picked file is
                // never handled.
                getActionContext().startActivityForResult(intent, 7);
            }

            @Override
            public void onDenied(@NonNull List<String> permissionsDenied) {
                showPermissionDenied();
            }
        }, "storage_tag");
    }

    private void showPermissionDenied() {
        ToastUtils.showText(getActionContext().getContext(), StringResolver.getString(R.string.huoququanxianshibai));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled picks, other request codes and a null result intent are dropped without any
        // message.
        if (resultCode != Activity.RESULT_OK || requestCode != 7 || data == null) {
            return;
        }
        Uri uri = data.getData();
        if (uri == null) {
            return;
        }
        handleFileUri(uri);
    }

    private void handleFileUri(Uri uri) {
        // The path serves only the existence and size checks; when FileUtils2 cannot resolve one,
        // nothing is sent and no toast appears.
        String filePath = FileUtils2.getPath(getActionContext().getContext(), uri);
        if (filePath != null) {
            final File file = new File(filePath);

            if (!file.exists()) {
                String message = getActionContext().getContext().getResources().getString(R.string.File_does_not_exist);
                Toast toast = Toast.makeText(getActionContext().getContext(), message, Toast.LENGTH_SHORT);
                // Any Toast passes the instanceof test, so VdsAgent.showToast shows it.
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // A zero-byte file, say an empty text file, is refused with its own toast.
            if (file.length() == 0) {
                String message = getActionContext().getContext().getResources().getString(R.string.The_file_cannot_by_empty);
                Toast toast = Toast.makeText(getActionContext().getContext(), message, Toast.LENGTH_SHORT);
                if (!(toast instanceof Toast)) {
                    toast.show();
                } else {
                    VdsAgent.showToast(toast);
                }
                return;
            }
            // The original URI, not the resolved path, is handed to sendFile together with the
            // context; the chat type goes as its numeric value.
            ChatMessageSender.INSTANCE.getMessageSender().sendFile(getActionContext().getContext(), uri, getChatUser().getId(), getChatUser().getChatType().getValue());
            ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
            ChatMessageSender.INSTANCE.recordAction(getActionType());
        }
    }

    public ActionType getActionType() {
        return ActionType.FILE;
    }

}
