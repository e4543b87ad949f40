/*
 * Sends the text held in the action's TextMessageFunction data as a text message. run checks the
 * text through isTextValid, which shows a confirm dialog and returns false for null or blank
 * input. Valid text is sent, announced and recorded as a TEXT action; no activity result is used.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.im.message_chatting.chatting.ChatType;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.ActionType;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.data.TextMessageFunction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialog.AlertDialogBuilder;

public class TextSendAction extends SendAction<TextMessageFunction> {

    public TextSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void run() {
        // getData must have been set before run; the text is read again for sending, untrimmed.
        if (isTextValid(getData().getText())) {
            // This sender takes a group flag, true only for ChatType.GROUP, rather than the chat
            // type's numeric value.
            ChatMessageSender.INSTANCE.getMessageSender().sendText(getData().getText(), getChatUser().getId(), getChatUser().getChatType() == ChatType.GROUP);
            ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
            ChatMessageSender.INSTANCE.recordAction(getActionType());
        }
    }

    private boolean isTextValid(CharSequence text) {
        // Trimming makes whitespace-only input, such as three spaces, count as empty, so it is not
        // sent.
        if (text == null || TextUtils.isEmpty(text.toString().trim())) {
            // 文本不能为空
            new AlertDialogBuilder(getActionContext().getContext()).setMessage(R.string.toast_input_empty_text).setPositiveButton(R.string.common_confirm).show();
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // unnecessary
    }

    public ActionType getActionType() {
        return ActionType.TEXT;
    }

}
