/*
 * Talks to the server about the module list through the application's shared HTTP client, wrapping
 * each callback-based request in an RxJava source. saveModules posts the list as a JSON array, and
 * loadModules posts to the list URL and emits the parsed response once. In both, a reply whose
 * success flag is false becomes an IllegalStateException carrying the server message. A transport
 * failure becomes an HttpException with the status code.
 */
package com.talnodex.usercenter.module.setting;

import android.support.annotation.NonNull;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.lib.http.error.HttpException;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.talnodex.usercenter.module.entity.AppInfo;
import com.talnodex.usercenter.module.entity.AppInfoResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.List;

import org.json.JSONArray;

public class RemoteModuleRepository implements ModuleRepository {

    /**
     * Package-private, so only code in this package can create one.
     */
    RemoteModuleRepository() {
    }

    @Override
    public Completable saveModules(final AppInfoResponse response) {
        // The request is sent each time the Completable is subscribed, on whatever thread
        // subscribes, since no scheduler is applied here.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull final CompletableEmitter emitter) throws Exception {

                String requestUrl = Config.getSaveApplicationIndexUrl();

                SOSApplication.getInstance().getHttpClient().post(requestUrl,
                        RequestParamsBuilder.create()
                                .put("appInfo", new JSONArray(GsonHolder.getGson().toJson(response.getAppInfo(), new TypeToken<List<AppInfo>>() {
                                }.getType()))).build(),
                        new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object result, String rawResponse) {
                        handleResponse((HttpResponse) result, rawResponse);
                    }

                    protected void handleResponse(HttpResponse<Object> response, String rawResponse) {
                        // The body's success flag decides between completing and failing, so a
                        // delivered HTTP reply alone is not enough.
                        if (response.isSuccess()) {
                            emitter.onComplete();
                        } else {
                            emitter.onError(new IllegalStateException(response.getMessage()));
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean networkFailure, String errMsg) {
                        emitter.onError(new HttpException(statusCode, errMsg));
                    }
                });
            }
        });
    }

    @Override
    public Observable<AppInfoResponse> loadModules() {
        return Observable.create(new ObservableOnSubscribe<AppInfoResponse>() {
            @Override
            public void subscribe(@NonNull final ObservableEmitter<AppInfoResponse> emitter) throws Exception {
                String requestUrl = Config.getApplicationListUrl();
                // No request parameters are sent, and the handler's result is cast unchecked to a
                // response whose data is the AppInfoResponse.
                SOSApplication.getInstance().getHttpClient().post(requestUrl, new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object result, String rawResponse) {
                        handleResponse((HttpResponse) result, rawResponse);
                    }

                    protected void handleResponse(HttpResponse<AppInfoResponse> response, String rawResponse) {
                        if (response.isSuccess()) {
                            // Exactly one item is emitted before completion, so the flatMap in
                            // CachedModuleRepository runs once per load.
                            emitter.onNext(response.getData());
                            emitter.onComplete();

                        } else {
                            emitter.onError(new IllegalStateException(response.getMessage()));
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean networkFailure, String errMsg) {
                        // networkFailure is not used, and only the status code and message reach
                        // the subscriber.
                        emitter.onError(new HttpException(statusCode, errMsg));
                    }
                });
            }
        });
    }
}
