/*
 * Submits a birthday wish to the server and loads the existing wishes for one person. submitWish
 * shows loading and posts the code, text and image URL as a JSON userStr parameter. On either
 * outcome it hides loading and notifies the view on the UI thread. loadUserWishes posts with the
 * caller's own handler and keeps the returned RequestHandle for cancelRequest. The submit request
 * is not kept, so cancelRequest does not affect it.
 */
package com.talnodex.birthday.presenter;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.birthday.BirthdayContract.BirthdayWishSubmitView;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayWishEditPresenter extends BasePresenter<BirthdayWishSubmitView> {
    /**
     * Holds the handle of the latest loadUserWishes request only; it is replaced on each call and
     * cleared by cancelRequest.
     */
    private RequestHandle requestHandle;

    public void submitWish(String birthdayPersonCode, String wish, String imgUrl) {
        // Needs an attached view, since getView is used at once without a check.
        getView().showLoading();
        JSONObject user = new JSONObject();
        try {
            user.put("code", birthdayPersonCode);
            user.put("content", wish);
            // A null imgUrl leaves the images key out, because JSONObject.put with a null value
            // removes the mapping.
            user.put("images", imgUrl);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("userStr", user.toString());
        SOSApplication.getInstance().getHttpClient().post(Config.getSaveWishRemarkUrl(),requestParams,new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object o, String errorMsg) {
                handleSuccess((HttpResponse) o, errorMsg);
            }

            // Any successful HTTP response counts as submitted; the response body is not
            // inspected.
            protected void handleSuccess(HttpResponse<JsonElement> jsonElementHttpResponse, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().onSubmitSuccess();
                    }
                });
            }

            @Override
            protected void onFailure(int httpCode, boolean error, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().hideLoading();
                        getView().onSubmitFailure();
                    }
                });
            }
        });
    }

    public void loadUserWishes(String birthdayPersonCode, JsonResponseHandler handler) {
        List<String> codes = new ArrayList<String>();
        codes.add(birthdayPersonCode);
        RequestParamsBuilder builder = new RequestParamsBuilder();
        builder.putList("codes", codes);
        // Here the codes list is sent as a list parameter built by RequestParamsBuilder, not
        // inside userStr. Results go straight to the caller's handler.
        requestHandle = SOSApplication.getInstance().getHttpClient().post(Config.getQueryWishRemarkUrl(), builder.build(), handler);
    }

    public void cancelRequest() {
        // Only a live handle is cancelled, with interruption allowed. The field is cleared in
        // every case, so a second call does nothing.
        if (requestHandle == null || requestHandle.isCancelled()) {
        } else {
            requestHandle.cancel(true);
        }
        requestHandle = null;
    }

}
