/*
 * Sends a recorded voice clip from the action's ChatMessageFunction data, whose file path and
 * millisecond duration must be set before run. A missing file is ignored, and a clip under one
 * second gets a short toast. Any longer clip is sent with its length in whole seconds and then
 * announced; no activity result is used.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.content.Intent;

import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.ChatMessageFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;

import java.io.File;

public class VoiceSendAction extends SendAction<ChatMessageFunction> {
    public VoiceSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void run() {
        File file = new File(getData().getFilePath());
        if (file.exists()) {
            // 999 ms is rejected; exactly 1000 ms passes.
            if (getData().getDuration() < 1000) {
                ToastUtils.showTextRes(getActionContext().getContext(), R.string.The_recording_time_is_too_short);
            } else {
                // Seconds are rounded up: 1000 ms gives 1, 2300 ms gives 3. The group flag below
                // is true only for ChatType.GROUP.
                int duration = (int) Math.ceil(getData().getDuration() / 1000f);
                // duration seconds
                ChatMessageSender.INSTANCE.getMessageSender().sendVoice(getData().getFilePath(), duration, getChatUser().getId(), getChatUser().getChatType() == ChatType.GROUP);
                ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // nothing to do
    }
}
