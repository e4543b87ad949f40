package com.talnodex.base.loader;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.log.AppLogger;

import java.util.concurrent.Callable;

/**
 * Base of the loaders that report to a page through its handler: work runs on the background
 * executor and its result reaches the page's handleMessage as the message's obj.
 */
public class BaseLoader {

    protected final BaseView mHandler;

    public BaseLoader(BaseView handler) {
        this.mHandler = handler;
    }

    /**
     * Runs the task in the background and sends its result under the given what. A task that
     * fails sends nothing.
     */
    protected <T> void runAsync(final Callable<T> task, final int what) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    T result = task.call();
                    mHandler.obtainMessage(what, result).sendToTarget();
                } catch (Exception e) {
                    AppLogger.e("BaseLoader", "task for message " + what + " failed", e);
                }
            }
        });
    }
}
