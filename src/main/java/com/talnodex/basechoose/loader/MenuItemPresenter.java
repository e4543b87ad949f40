/*
 * Loads the area menu tree inside a BackgroundExecutor task using an AreaMenuProvider and passes
 * the resulting list to an ItemsCallback.
 */
package com.talnodex.basechoose.loader;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.basechoose.data.AreaMenuProvider;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.List;

public class MenuItemPresenter {
    private ItemsCallback callback;
    private ItemProvider itemProvider;

    public MenuItemPresenter(ItemsCallback callback) {
        this.callback = callback;
        this.itemProvider = new AreaMenuProvider();
    }

    public void loadItemsAsync() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // The callback is invoked from inside the executor task, so it runs on the thread
                // the executor chooses rather than necessarily the caller's.
                callback.onItemsReady(itemProvider.provideItems());
            }
        });
    }

    public interface ItemsCallback {
        void onItemsReady(List<MenuItem> items);
    }

    public interface ItemProvider {
        List<MenuItem> provideItems();
    }
}
