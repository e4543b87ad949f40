package com.talnodex.im.message_chatting.chatting.interact.function_column.action;

import android.content.Intent;

import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;

/**
 * One thing the chat's input column sends into a chat (text, a voice, a picture, a file...): run
 * sends it, from the data given or after a picker that answers in onActivityResult.
 *
 * @param <T> the data the action sends
 */
public abstract class SendAction<T> {

    private final ChatUser chatUser;
    private final ActionContext actionContext;
    private T data;

    public SendAction(ChatUser chatUser, ActionContext actionContext) {
        this.chatUser = chatUser;
        this.actionContext = actionContext;
    }

    public abstract void run();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public ChatUser getChatUser() {
        return chatUser;
    }

    public ActionContext getActionContext() {
        return actionContext;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
