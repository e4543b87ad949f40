/*
 * Calls the VerifyCallback in a fixed order. onStart runs before the post. onProcessing runs once
 * the post has been handed to the HTTP client. When the reply comes, either onError runs, or
 * onResult runs followed by exactly one status callback chosen by dispatch.
 */
package com.talnodex.user.request.verify;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.talnodex.user.request.entity.VerifyEntity;
import com.talnodex.user.request.entity.VerifyResult;

/**
 * Asks the server whether the account of a phone number may still log in, and hands the status
 * it answers (ok, pending, denied, locked, expired) to the matching callback.
 */
public class UserVerifyRequest {

    /**
     * Callers implement every method. onResult receives the raw status string, including values
     * that no named callback matches.
     */
    public interface VerifyCallback {
        void onStart();

        void onProcessing();

        void onWaiting();

        void onOk(VerifyEntity entity);

        void onPending(VerifyEntity entity);

        void onDenied(VerifyEntity entity);

        void onLocked(VerifyEntity entity);

        void onExpired(VerifyEntity entity);

        void onError(String errorMsg);

        void onResult(String status, VerifyResult result);
    }

    public static void verify(String phone, final VerifyCallback callback) {
        callback.onStart();
        SOSApplication.getInstance().getHttpClient().post(Config.getLoginValidateUrl(),
                RequestParamsBuilder.getInstance().put("telPhone", phone).build(),
                new JsonResponseHandler<HttpResponse<JsonElement>>() {
                    @Override
                    protected void onSuccess(HttpResponse<JsonElement> response, String rawJsonResponse) {
                        // A failed response, a missing payload or a payload that is not a JSON
                        // object ends here with the server's desc text. In that case neither
                        // onResult nor any status callback runs.
                        if (!response.isSuccess() || response.data == null || !response.data.isJsonObject()) {
                            callback.onError(response.desc);
                            return;
                        }
                        VerifyResult result = new VerifyResult();
                        result.entity = new Gson().fromJson(response.data, VerifyEntity.class);
                        // The status is read from the entity itself, so a payload without a status
                        // field leaves it null.
                        result.status = result.entity.status;
                        callback.onResult(result.status, result);
                        // onResult runs first so the caller sees every status, including unknown
                        // ones; dispatch then picks the specific callback.
                        dispatch(result, callback);
                    }

                    @Override
                    protected void onFailure(int errorCode, boolean isNetworkError, String errorMsg) {
                        callback.onError(errorMsg);
                    }
                });
        callback.onProcessing();
    }

    private static void dispatch(VerifyResult result, VerifyCallback callback) {
        // A null status becomes the empty string so the switch does not throw. Matching is exact
        // and case-sensitive, so "OK" and "" both fall to onWaiting.
        String status = result.status == null ? "" : result.status;
        switch (status) {
            case "ok":
                callback.onOk(result.entity);
                break;
            case "pending":
                callback.onPending(result.entity);
                break;
            case "denied":
                callback.onDenied(result.entity);
                break;
            case "locked":
                callback.onLocked(result.entity);
                break;
            case "expired":
                callback.onExpired(result.entity);
                break;
            default:
                callback.onWaiting();
                break;
        }
    }
}
