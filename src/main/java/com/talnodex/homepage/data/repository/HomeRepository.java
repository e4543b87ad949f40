package com.talnodex.homepage.data.repository;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.ResultCallback;
import com.talnodex.data.UserInfo;
import com.talnodex.homepage.data.entity.HomeCardRequest;
import com.talnodex.homepage.data.entity.HomeCardResult;
import com.talnodex.homepage.data.entity.SubscriptionSetting;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;

/**
 * The home page's server calls: the data of the subscribed cards, and the user's home page
 * subscriptions (reports, work modules and cards).
 */
public class HomeRepository {

    private static final HomeRepository INSTANCE = new HomeRepository();

    public static HomeRepository getInstance() {
        return INSTANCE;
    }

    /**
     * Asks for the cards of the request. The callback runs on the main thread when the answer
     * arrives; an error answer or a network failure ends in onFailure.
     */
    public void loadHomeCards(HomeCardRequest request, final HomeLoadCallback<HomeCardResult> callback) {
        SOSApplication.getInstance().getHttpClient().post(Config.getCardInfosUrl(),
                RequestParamsBuilder.getInstance()
                        .put("empCode", UserInfo.getUserInfo().getEmpCode())
                        .put("items", request.getItems()).build(),
                new JsonResponseHandler<HttpResponse<JsonElement>>() {
                    @Override
                    protected void onSuccess(HttpResponse<JsonElement> response, String rawJsonResponse) {
                        if (response.isSuccess() && response.data != null && response.data.isJsonObject()) {
                            callback.onSuccess(new Gson().fromJson(response.data, HomeCardResult.class));
                        } else {
                            callback.onFailure();
                        }
                    }

                    @Override
                    protected void onFailure(int errorCode, boolean isNetworkError, String errorMsg) {
                        callback.onFailure();
                    }
                });
    }

    /**
     * Reads the user's home page subscriptions as the server keeps them, so that the caller can
     * store them. It blocks until the answer arrives, so it runs off the main thread, and the
     * callback runs on the calling thread.
     */
    public void saveSubscription(ResultCallback<SubscriptionSetting> callback) {
        HttpResult<SubscriptionSetting> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(Config.getSettingWithPluginUrl(),
                        RequestParamsBuilder.getInstance().put("empCode", UserInfo.getUserInfo().getEmpCode()).build(),
                        SubscriptionSetting.class);
        if (result.isSuccess() && result.response != null && result.response.data != null) {
            callback.onSuccess(result.response.data);
        } else {
            callback.onFailure(result.code, result.response == null ? null : result.response.desc);
        }
    }
}
