package com.talnodex.base.async;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.ui.handler.BaseView;
import com.talnodex.log.AppLogger;

import java.util.concurrent.Callable;

/**
 * Runs a page's local work on the background executor and hands each result back on the page's
 * handler, so callbacks run on the main thread and only while the handler still runs.
 */
public class AsyncLoader {

    private final BaseView handler;

    public AsyncLoader(BaseView handler) {
        this.handler = handler;
    }

    /**
     * A task that fails reports nothing.
     */
    protected <T> void execute(final Callable<T> task, final LoadCallback<T> callback) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                final T result;
                try {
                    result = task.call();
                } catch (Exception e) {
                    AppLogger.e("AsyncLoader", "background task failed", e);
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }
}
