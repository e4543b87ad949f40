package com.talnodex.im.presenter;

import android.os.Handler;
import android.os.Message;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.IMEntity;
import com.talnodex.im.model.IMDataHelper;
import com.talnodex.im.model.entity.IMListItem;
import com.talnodex.im.model.entity.IMListModel.FilterType;
import com.talnodex.im.model.entity.IMMessage;
import com.talnodex.im.utils.IMItemConverter;
import com.talnodex.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the secretary's messages page by page, of all kinds or of the kind filtered on; the rows
 * reach the screen's handler as message 1 (an empty page when the load failed).
 */
public class IMSecPresenter {

    private final Handler handler;

    public IMSecPresenter(Handler handler) {
        this.handler = handler;
    }

    /** A page of messages older than ts (the newest when ts is -1). */
    public void loadPage(final int page, final int pageSize, final FilterType filterType, boolean loadNewer, final long ts) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                List<IMListItem> items = new ArrayList<IMListItem>();
                try {
                    for (IMEntity entity : IMDataHelper.loadPage(IMEntity.CATEGORY_SECRETARY,
                            filterType == null ? null : filterType.kind, ts > 0 ? 1 : page + 1, pageSize, ts)) {
                        items.add(IMItemConverter.getInstance().convert(entity));
                    }
                } catch (RuntimeException e) {
                    AppLogger.error("IMSecPresenter", "load failed: " + e.getMessage());
                }
                handler.sendMessage(Message.obtain(handler, 1, items));
            }
        });
    }

    /** Whether the message is of the kind filtered on (any message without a filter). */
    public boolean matches(IMMessage message, FilterType filterType) {
        return filterType == null || filterType.kind.equals(message.getKind());
    }

    public boolean matches(IMListItem item, FilterType filterType) {
        return matches(item.getMessage(), filterType);
    }
}
