/*
 * Fetches the user's enterprise time range when the web page calls in, and shows a native limit
 * notice when the range is short. execute posts to Config.getUserLimitUrl with params from
 * RequestParamsBuilder and returns null right after starting the post. The JsonResponseHandler
 * then checks the reply. A successful reply with data, whose end is set and lies less than 5 past
 * the start, makes the fragment show the limit on the UI thread. An unsuccessful reply, missing
 * data or a request failure shows a toast through showError. The task never calls respond, so the
 * page gets no reply from this handler.
 */
package com.talnodex.plugin.jsapi;

import android.app.Activity;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.template.Config;
import com.talnodex.enterprisemanager.entity.EnterpriseTimeRange;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.util.ToastHelper;
import com.loopj.android.http.RequestParams;

import java.util.TimerTask;

import org.json.JSONObject;

public class EnterpriseTimeRangeHandler extends BaseJsHandler {
    public EnterpriseTimeRangeHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<Void>(false) {
            @Override
            protected JSONObject execute(Void request) {
                RequestParams params = RequestParamsBuilder.getInstance().build();
                // UI work below goes through runOnUiThread, so it runs on the main thread
                // whichever thread delivers the callback.
                SOSApplication.getInstance().getHttpClient().post(fragment.getContext(), Config.getUserLimitUrl(), params, new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object rawJsonResponse, String resolvedRaw) {
                        // The unchecked cast expects the handler to have parsed the body into an
                        // HttpResponse of EnterpriseTimeRange. Any other type throws
                        // ClassCastException here.
                        handleResponse((HttpResponse<EnterpriseTimeRange>) rawJsonResponse, resolvedRaw);
                    }

                    // A helper on the anonymous handler without @Override, reached only from
                    // onSuccess.
                    protected void handleResponse(HttpResponse<EnterpriseTimeRange> response, String resolvedRaw) {
                        if (response.isSuccess() && response.getData() != null) {
                            final EnterpriseTimeRange enterpriseTimeRange = response.getData();
                            // Copied into final locals so the Runnable below can read them.
                            final long start = enterpriseTimeRange.getStartTime();
                            final long end = enterpriseTimeRange.getEndTime();
                            // -1 means no end is set
                            if (end != -1 && end - start < 5) {
                                // Example: start 100 and end 103 give a gap of 3, so the limit
                                // shows. End 105 gives 5 and shows nothing, and so does end -1
                                // whatever the start is.
                                fragment.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        fragment.showTimeRangeLimit(start, end);
                                    }
                                });
                            }
                        } else {
                            // A reply that is unsuccessful or has no data shows the server's desc
                            // text, or the data_error string when desc is empty.
                            showError(fragment.getActivity(), response.getDesc());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean requestError, String rawJsonData) {
                        // Request failures pass null, so showError falls back to the data_error
                        // string.
                        showError(fragment.getActivity(), null);
                    }
                });
                return null;
            }
        };
    }

    /**
     * The message is chosen before posting, so the posted task only shows it. activity must be
     * non-null here.
     */
    private void showError(final Activity activity, String errorMessage) {
        final String error;
        error = TextUtils.isEmpty(errorMessage) ? StringResolver.getString(com.talnodex.mgm.R.string.data_error) : errorMessage;
        // TimerTask implements Runnable and is used here only as the Runnable to post; it is never
        // scheduled on a timer.
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                ToastHelper.show(activity, error);
            }
        });
    }
}
