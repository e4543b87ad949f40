package com.talnodex.im.presenter;

import android.os.Handler;
import android.os.Message;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.IMEntity;
import com.talnodex.im.model.IMDataHelper;
import com.talnodex.im.model.message.ImMessage;
import com.talnodex.im.model.message.MessageCategory;
import com.talnodex.im.model.message.MessageItem;
import com.talnodex.im.utils.MessageConverter;
import com.talnodex.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the work messages page by page, of all kinds or of the kind filtered on; the rows reach
 * the screen's handler as message 1 (an empty page when the load failed).
 */
public class WorkMessagePresenter {

    private final Handler handler;

    public WorkMessagePresenter(Handler handler) {
        this.handler = handler;
    }

    /** A page of messages older than time (the newest when time is -1). */
    public void loadMessages(final int pageIndex, final int pageSize, final MessageCategory.Kind kind, final long time) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<MessageItem> items = new ArrayList<MessageItem>();
                try {
                    for (IMEntity entity : IMDataHelper.loadPage(IMEntity.CATEGORY_WORK,
                            kind == null ? null : kind.kind, time > 0 ? 1 : pageIndex + 1, pageSize, time)) {
                        items.add(MessageConverter.getInstance().fromEntity(entity));
                    }
                } catch (RuntimeException e) {
                    AppLogger.error("WorkMessagePresenter", "load failed: " + e.getMessage());
                }
                handler.sendMessage(Message.obtain(handler, 1, items));
            }
        });
    }

    public boolean isMessageOfType(ImMessage message, MessageCategory.Kind kind) {
        return kind == null || kind.kind.equals(message.getKind());
    }

    public boolean isItemOfType(MessageItem item, MessageCategory.Kind kind) {
        return kind == null || kind.kind.equals(item.getMessage().getKind());
    }
}
