package com.talnodex.lib.http.request;

import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.result.HttpResult;

import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Calls as streams: the call runs on the blocking client when the stream is subscribed, and the
 * stream gives the answer's data, or fails when the call fails, the server answers with an error
 * result or the answer holds no data.
 */
public class HttpHelper {

    public static <T> Single<T> request(final String url, final RequestParams params, final Class<T> dataClass) {
        return Single.fromCallable(new Callable<T>() {
            @Override
            public T call() throws Exception {
                HttpResult<T> result = SOSApplication.getInstance().getSyncHttpClient().request(url, params, dataClass);
                if (!result.isSuccess()) {
                    throw new IllegalStateException("call failed: " + result.code + " " + result.rawResponse);
                }
                if (result.response == null || !result.response.isSuccess() || result.response.getData() == null) {
                    throw new IllegalStateException("server refused: "
                            + (result.response == null ? result.rawResponse : result.response.getErrorMessage()));
                }
                return result.response.getData();
            }
        });
    }
}
