/*
 * Turns a merged-forward message into a list for display. loadMergedHistory parses, on a
 * background executor, the JSON held under the message's "merge" extension key into a
 * MessageGroup. showHistory then posts the group's content list to the main thread, where the
 * attached view receives it through showMessages. getView is read only when that posted task runs,
 * so the view must still be attached at that point.
 */
package com.talnodex.im.message_history.presenter;

import com.google.gson.Gson;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.im.message_history.view.MessageHistoryView;
import com.talnodex.im.send.data.entity.MessageGroup;
import com.talnodex.im.send.data.entity.MessageInfo;

import java.util.List;

public class ChatHistoryPresenter extends MvpPresenter<MessageHistoryView<MessageInfo>> {

    public void loadMergedHistory(final MessageInfo info) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                MessageGroup group = new Gson().fromJson(info.getExtention().get("merge"), MessageGroup.class);
                showHistory(group.getContent());
            }
        });
    }

    private void showHistory(final List<MessageInfo> list) {
        postOnMainThread(new Runnable() {
            @Override
            public void run() {
                getView().showMessages(list);
            }
        });
    }
}
