/*
 * Makes the plugin-detail network calls and routes each reply back to the attached
 * PluginDetailView. Every public method builds form parameters with the plugin id, plus extra
 * fields for reviews, and posts them through the application's shared HTTP client to a URL from
 * Config, with a JsonResponseHandler for the reply. A successful reply has its typed data passed
 * to showData through postOnMainThread. An unsuccessful reply or a transport failure shows a toast
 * through showError. pageIndex is the only state kept between calls: it is shared by loadReviews
 * calls and tracks the review page last requested.
 */
package com.talnodex.ent_plugin.detail.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.detail.model.PluginDescription;
import com.talnodex.ent_plugin.detail.model.ReviewSummary;
import com.talnodex.ent_plugin.detail.model.ReviewInfo;
import com.talnodex.ent_plugin.detail.model.PluginDeveloperInfo;
import com.talnodex.ent_plugin.detail.model.PluginInfo;
import com.talnodex.ent_plugin.detail.model.ReviewList;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.util.ToastUtils;
import com.loopj.android.http.RequestParams;

import java.util.List;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;

public class PluginDetailPresenter extends MvpPresenter<PluginDetailView> {

    /**
     * Current review page for loadReviews. It starts at 0 and becomes 1 on the first fresh load,
     * and only loadReviews and rollBackPage change it.
     */
    private long pageIndex;

    /**
     * Attaches the given view through MvpPresenter.attach; every callback below reaches it through
     * getView.
     */
    public PluginDetailPresenter(PluginDetailView view) {
        attach(view);
    }

    public void loadPlugin(final Activity activity, String pluginId) {
        // Loading is shown before the request starts and hidden again in both the success and the
        // failure callback.
        getView().showLoading();
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.build();
        // onSuccess receives an untyped object and casts it to HttpResponse; the generic type on
        // handleSuccess only fixes what getData is assumed to hold, here a Plugin.
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginBaseInfoUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<Plugin> response, String text) {
                getView().hideLoading();
                if (response.isSuccess()) {
                    // Data is delivered through postOnMainThread, while errors go through
                    // activity.runOnUiThread inside showError.
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    // A refused request shows the server's message, or the generic network text if
                    // that message is empty.
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                // Passing null makes showError fall back to the R.string.net_error text.
                showError(activity, null);
            }
        });
    }

    public void loadIntroduction(final Activity activity, String pluginId) {
        getView().showLoading();
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.build();
        // Same flow as loadPlugin against the description URL; the data is a PluginDescription,
        // which PluginIntroductionFragment casts in its showData.
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginDescriptionUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<PluginDescription> response, String text) {
                getView().hideLoading();
                if (response.isSuccess()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    public void loadDetail(final Activity activity, String pluginId) {
        getView().showLoading();
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.build();
        // Posts to the detail URL and reads the data as the ReviewSummary that
        // PluginDetailFragment expects.
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginDetailUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<ReviewSummary> response, String text) {
                getView().hideLoading();
                if (response.isSuccess()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    /**
     * Starts without calling showLoading; of its callbacks only onFailure calls hideLoading.
     */
    public void loadDevelopment(final Activity activity, String pluginId) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.build();
        // The reply is read as a PluginDeveloperInfo, the type DevelopmentFragment casts to.
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getDeveloperInfoUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<PluginDeveloperInfo> response, String text) {
                if (response.isSuccess()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    public void loadSummary(final Activity activity, String pluginId) {
        getView().showLoading();
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.build();
        // Posts to the detail-base URL and reads the reply as the same ReviewSummary type that
        // loadDetail uses.
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginDetailBaseUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<ReviewSummary> response, String text) {
                getView().hideLoading();
                if (response.isSuccess()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    public void loadVersions(final Activity activity, String pluginId) {
        getView().showLoading();
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.build();
        // Posts to the comment-get URL and reads the data as a ReviewInfo.
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginCommentGetUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<ReviewInfo> response, String text) {
                getView().hideLoading();
                if (response.isSuccess()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    /**
     * Sends one review: the plugin id, the comment text, the score as a double and the tag codes
     * as a JSON array.
     */
    public void submitReview(final Activity activity, String pluginId, String comment, double score, List<String> tagCode) {
        getView().showLoading();
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        try {
            builder.put("pluginId", pluginId);
            builder.put("comment", comment);
            builder.put("score", score);
            // 转换成json数组
            JSONArray tagCodeArray = new JSONArray(new Gson().toJson(tagCode));
            builder.put("tagCode", tagCodeArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestParams params = builder.build();
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginCommentSetUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<JsonElement> response, String text) {
                getView().hideLoading();
                if (!response.isSuccess()) {
                    showError(activity, response.getMessage());
                } else {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // The reply body is a raw JsonElement and is not passed on; the view
                            // gets a new empty ReviewSummary as its success signal.
                            getView().showData(new ReviewSummary());
                        }
                    });
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    /**
     * isLoadMore true asks for the next page and false restarts at page 1. Pages hold 20 items.
     * The counter moves before the request and a failed load-more moves it back.
     */
    public void loadReviews(final Activity activity, String pluginId, String tagCode, final boolean isLoadMore) {
        getView().showLoading();
        if (isLoadMore) {
            pageIndex += 1L;
        } else {
            pageIndex = 1L;
        }
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        builder.put("tagCode", tagCode);
        // The page size is fixed at 20 and sent as a long, like pageIndex.
        builder.put("pageSize", 20L);
        builder.put("pageIndex", pageIndex);
        // Captures the page this call asked for, so the callbacks can tell whether pageIndex has
        // moved since. Example: at page 2 a load-more sets pageIndex to 3; if it fails while
        // pageIndex is still 3, it drops back to 2, but if a fresh load has reset it to 1 in
        // between, it stays at 1.
        final long requestedPage = pageIndex;
        RequestParams params = builder.build();
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginCommentListUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<ReviewList> response, String text) {
                getView().hideLoading();
                if (response.isSuccess()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    // The page is rolled back for a server refusal as well as for a transport
                    // failure, before the toast is shown.
                    rollBackPage(isLoadMore, requestedPage);
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                rollBackPage(isLoadMore, requestedPage);
                showError(activity, null);
            }
        });
    }

    public void loadPluginInfo(final Activity activity, String pluginId) {
        getView().showLoading();
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("pluginId", pluginId);
        RequestParams params = builder.build();
        // Posts to the direction-info URL and reads the data as a PluginInfo.
        SOSApplication.getInstance().getHttpClient().post(activity, Config.getPluginDirectionInfoUrl(), params, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object obj, String text) {
                handleSuccess((HttpResponse) obj, text);
            }

            protected void handleSuccess(final HttpResponse<PluginInfo> response, String text) {
                getView().hideLoading();
                if (response.isSuccess()) {
                    postOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            getView().showData(response.getData());
                        }
                    });
                } else {
                    showError(activity, response.getMessage());
                }
            }

            @Override
            protected void onFailure(int code, boolean success, String result) {
                getView().hideLoading();
                showError(activity, null);
            }
        });
    }

    /**
     * Undoes a failed load-more's page step, unless a later request has moved the counter since.
     */
    private void rollBackPage(boolean isLoadMore, long requestedPage) {
        // A failed fresh load stays at 1, since only a load-more has a step to undo.
        if (isLoadMore && pageIndex == requestedPage) {
            pageIndex = requestedPage - 1L;
        }
    }

    private void showError(final Activity activity, final String error) {
        // runOnUiThread accepts any Runnable; the TimerTask here serves only as that Runnable and
        // is never scheduled on a Timer.
        activity.runOnUiThread(new TimerTask() {
            @Override
            public void run() {
                // Falls back to R.string.net_error when error is null or empty, which is always
                // the case for transport failures because every onFailure passes null.
                ToastUtils.showToast(activity, TextUtils.isEmpty(error) ? StringResolver.getString(R.string.net_error) : error);
            }
        });
    }
}
