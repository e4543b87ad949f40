package com.talnodex.util.http;

import com.talnodex.StringResolver;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;

/**
 * Hands the outcome of a blocking call to a callback, with the codes the data sources use: -254
 * when the call itself failed, -256 when the server's answer is missing or refuses (with the
 * server's text when it gave one).
 */
public class HttpResultHandler {

    public static final int CALL_FAILED = -254;
    public static final int ANSWER_REFUSED = -256;

    /** Passes the answer's data on success. */
    @SuppressWarnings("unchecked")
    public static <T> void notifyData(HttpResult result, DataCallback<T> callback) {
        if (failed(result, callbackOf(callback))) {
            return;
        }
        callback.onSuccess((T) result.response.getData());
    }

    /** Reports a successful answer, whatever data it holds. */
    public static void notifyOperation(HttpResult result, OperationCallback callback) {
        if (failed(result, callbackOf(callback))) {
            return;
        }
        callback.onSuccess();
    }

    private interface Failure {
        void onFailure(int errorCode, String errorMessage);
    }

    private static Failure callbackOf(final DataCallback<?> callback) {
        return new Failure() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        };
    }

    private static Failure callbackOf(final OperationCallback callback) {
        return new Failure() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        };
    }

    private static boolean failed(HttpResult result, Failure failure) {
        if (result == null || !result.isSuccess()) {
            failure.onFailure(CALL_FAILED, StringResolver.resolve(R.string.wangluolianjieshibai));
            return true;
        }
        HttpResponse response = result.response;
        if (response == null || !response.isSuccess()) {
            String message = response == null ? null : response.getErrorMessage();
            if (message == null || message.isEmpty()) {
                message = StringResolver.resolve(R.string.return_erro);
            }
            failure.onFailure(ANSWER_REFUSED, message);
            return true;
        }
        return false;
    }
}
