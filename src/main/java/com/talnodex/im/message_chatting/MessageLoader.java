package com.talnodex.im.message_chatting;

import android.os.AsyncTask;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the loaded messages of a conversation off the main thread and hands a copy of them to the
 * callback on the main thread.
 */
public class MessageLoader extends AsyncTask<EMConversation, Void, List<EMMessage>> {

    private final LoadCallback callback;

    public MessageLoader(LoadCallback callback) {
        this.callback = callback;
    }

    @Override
    protected List<EMMessage> doInBackground(EMConversation... conversations) {
        List<EMMessage> messages = conversations[0].getAllMessages();
        synchronized (messages) {
            return new ArrayList<EMMessage>(messages);
        }
    }

    @Override
    protected void onPostExecute(List<EMMessage> messages) {
        callback.onLoaded(messages);
    }

    public interface LoadCallback {
        void onLoaded(List<EMMessage> emMessages);
    }
}
