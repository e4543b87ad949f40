/*
 * Lets the user pick a video from VideoListActivity and sends it as a video message. run requests
 * storage and camera permissions together and, once they are granted, opens the list with request
 * code 1. A confirmed result for that code goes to handleVideoResult, which reads the path and
 * duration extras and checks that the file exists. It then sends, announces and records a VIDEO
 * action.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.talnodex.StringResolver;
import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ActionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.util.ToastUtils;
import com.talnodex.im.video_list.VideoListActivity;
import com.talnodex.mgm.R;
import com.talnodex.permission.PermissionCallback;
import com.talnodex.permission.PermissionConstants;
import com.talnodex.permission.PermissionRequester;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VideoSendAction extends SendAction<Object> {
    public VideoSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void run() {
        // Both permission groups are merged into one array, so a single request and a single
        // callback cover them.
        List<String> permissions = new ArrayList<>();
        permissions.addAll(Arrays.asList(PermissionConstants.STORAGE));
        permissions.addAll(Arrays.asList(PermissionConstants.CAMERA));
        String[] permissionArray = permissions.toArray(new String[0]);
        PermissionRequester.request(getActionContext().getFragmentManager(), permissionArray, new PermissionCallback() {
            @Override
            public void onGranted(@NonNull List<String> permissionsGranted) {
                Intent intent = new Intent(getActionContext().getContext(), VideoListActivity.class);
                // Request code 1 must match the check in onActivityResult.
                getActionContext().startActivityForResult(intent, 1);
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
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            handleVideoResult(data);
        }
    }

    private void handleVideoResult(Intent data) {
        if (data == null) {
            return;
        }
        // The duration extra is read as milliseconds and defaults to 0 when absent.
        int dur = data.getIntExtra("dur", 0);
        String path = data.getStringExtra("path");
        // A path to a missing file ends the flow silently.
        if(new File(path).exists()){
            // Integer division turns milliseconds into whole seconds, rounding down: 2999 becomes
            // 2. The group flag is true only for ChatType.GROUP.
            ChatMessageSender.INSTANCE.getMessageSender().sendVideo(getActionContext().getContext(), path, dur / 1000, getChatUser().getId(), getChatUser().getChatType() == ChatType.GROUP);
            ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
            ChatMessageSender.INSTANCE.recordAction(getActionType());
        }
    }

    public ActionType getActionType() {
        return ActionType.VIDEO;
    }
}
