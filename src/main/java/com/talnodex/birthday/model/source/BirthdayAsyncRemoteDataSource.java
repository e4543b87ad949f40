/*
 * Fetches birthday wish pages and group summaries by posting to server URLs from Config, with the
 * body sent as a JSON string in the userStr parameter. Each successful response goes to the
 * caller's callback first. It is then saved in ResponseCache under the same URL and parameters,
 * which BirthdayRemoteDataSource rebuilds to read it back. Failures pass on only the HTTP code and
 * message. Callbacks are called from the response handler without any thread switch.
 */
package com.talnodex.birthday.model.source;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.cache.response.ResponseCache;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.birthday.model.BirthdayGroup;
import com.talnodex.birthday.model.BirthdayGroupPage;
import com.talnodex.birthday.model.BirthdayWishPage;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayAsyncRemoteDataSource implements BirthdayDataSource {

    private final Context context;

    public BirthdayAsyncRemoteDataSource(Context context){
        this.context = context;
    }

    @Override
    public void fetchWishPage(int pageIndex, final DataCallback<BirthdayWishPage> callback) {
        JSONObject user = new JSONObject();
        try {
            // pageIndex is sent as a string, so page 2 becomes {"pageIndex":"2"}. If put throws,
            // the error is only printed and the request still goes out with the object as built.
            user.put("pageIndex", String.valueOf(pageIndex));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final String url = Config.getQueryWishRemarkUrl();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", user.toString());

        SOSApplication.getInstance().getHttpClient().post(url, requestParams, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object o, String errorMsg) {
                handleSuccess((HttpResponse) o, errorMsg);
            }

            // The raw response object is cast to a typed HttpResponse, so getData's page type is
            // assumed rather than checked.
            protected void handleSuccess(HttpResponse<BirthdayWishPage> birthdayWishPageHttpResponse, String msg) {
                BirthdayWishPage page = birthdayWishPageHttpResponse.getData();
                callback.onSuccess(page);
                ResponseCache<BirthdayWishPage> cache = new ResponseCache<>();
                // The cache key is url plus requestParams, matching what the cache reader rebuilds
                // for the same page index.
                cache.save(url,requestParams,page);
            }

            @Override
            protected void onFailure(int httpCode, boolean error, String msg) {
                // The boolean error flag is dropped; callers see only the code and message.
                callback.onFailure(httpCode, msg);
            }
        });
    }

    @Override
    public void fetchGroupPage(int pageIndex, final DataCallback<List<BirthdayGroup>> callback) {
        // The group request sends an empty JSON object, so pageIndex never reaches the server and
        // every page asks for the same summary.
        JSONObject user = new JSONObject();
        final String url = Config.getBirthdayWishSummaryUrl();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", user.toString());
        SOSApplication.getInstance().getHttpClient().post(url, requestParams, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object o, String errorMsg) {
                handleSuccess((HttpResponse) o, errorMsg);
            }

            protected void handleSuccess(HttpResponse<BirthdayGroupPage> httpResponse, String msg) {
                BirthdayGroupPage page = httpResponse.getData();
                // Only the group list goes to the callback, while the whole page object is cached.
                callback.onSuccess(page.getGroups());
                ResponseCache<BirthdayGroupPage> cache = new ResponseCache<>();
                cache.save(url,requestParams,page);
            }

            @Override
            protected void onFailure(int httpCode, boolean error, String msg) {
                callback.onFailure(httpCode, msg);
            }
        });
    }
}
