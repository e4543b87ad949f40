package com.talnodex.util.rx;

import com.talnodex.log.AppLogger;

import io.reactivex.functions.Consumer;

/**
 * The error handler that a subscription without its own error handling passes: it logs the error,
 * so a failed stream does not end in RxJava's undeliverable-error crash.
 */
public class ErrorHandlers {

    private static final Consumer<Throwable> LOGGING_HANDLER = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            AppLogger.error("ErrorHandlers", "stream failed: " + throwable, throwable);
        }
    };

    public static Consumer<Throwable> defaultHandler() {
        return LOGGING_HANDLER;
    }

    public static Consumer<Throwable> defaultErrorConsumer() {
        return LOGGING_HANDLER;
    }

    public static Consumer<Throwable> errorConsumer() {
        return LOGGING_HANDLER;
    }

    public static Consumer<Throwable> getErrorHandler() {
        return LOGGING_HANDLER;
    }

    public static Consumer<Throwable> create() {
        return LOGGING_HANDLER;
    }
}
