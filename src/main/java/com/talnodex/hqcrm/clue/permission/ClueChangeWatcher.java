/*
 * Subscribes to ClueChangedEvent on the RxBus when constructed and only records that a change
 * happened. notifyIfChanged then runs the RefreshCallback at most once for all events since the
 * previous check, and clears the flag. dispose ends the subscription; without it, events keep
 * setting the flag.
 */
package com.talnodex.hqcrm.clue.permission;

import com.talnodex.hqcrm.clue.entity.ClueChangedEvent;
import com.talnodex.hqcrm.rx.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Remembers clue change events and triggers the callback when checked
 * via {@link #notifyIfChanged()}.
 */

public class ClueChangeWatcher {
    private RefreshCallback callback;
    private boolean pendingRefresh;
    private Disposable subscription;

    public ClueChangeWatcher(RefreshCallback callback) {
        // Subscribes before the callback is stored; this is harmless because an event only sets
        // the flag and never calls the callback.
        subscribeChanges();
        this.callback = callback;
    }

    private void subscribeChanges() {
        subscription = RxBus.getInstance()
                .toObservable(ClueChangedEvent.class)
                .subscribe(new Consumer<ClueChangedEvent>() {
                    @Override
                    public void accept(ClueChangedEvent clueChangedEvent) throws Exception {
                        // Several events before a check collapse into one refresh.
                        pendingRefresh = true;
                    }
                });
    }

    public void notifyIfChanged() {
        if (pendingRefresh) {
            if (callback != null) {
                callback.onRefresh();
            }
            // Cleared after the callback runs, so if onRefresh throws, the flag stays set and the
            // next check retries.
            pendingRefresh = false;
        }
    }

    /**
     * After disposal no new events are recorded, but a flag already set can still trigger one more
     * refresh.
     */
    public void dispose() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public interface RefreshCallback {
        void onRefresh();
    }

    void test() {

    }
}
