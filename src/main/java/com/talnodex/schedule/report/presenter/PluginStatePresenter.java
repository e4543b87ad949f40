/*
 * Decides the flags a PluginStateView gets for a schedule execution. loadPluginState first posts
 * showProgress, then sends the same executeId and resolved type as ExecuteDetailPresenter to
 * Config.getScheduleFactorsUrl(). Every outcome ends in one setupTabs call with three booleans. A
 * successful response derives them from the rule's factors and flags, while a network failure or
 * an unsuccessful response falls back to false, true and PluginCommonUtils.isEnabled().
 */
package com.talnodex.schedule.report.presenter;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.plugin.common.PluginCommonUtils;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.view.PluginStateView;
import com.talnodex.template.Config;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.VisitTemplateRule;
import com.loopj.android.http.RequestParams;

public class PluginStatePresenter extends MvpPresenter<PluginStateView> {

    public PluginStatePresenter(PluginStateView view) {
        this.attach(view);
    }

    public void loadPluginState(final String executeId, final String type) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // showProgress is posted before the request is even built; each outcome below then
                // ends in setupTabs.
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().showProgress();
                    }
                });

                RequestParamsBuilder builder = RequestParamsBuilder.create();
                // A null or empty executeId is sent as "0".
                builder.put("executeId", TextUtils.isEmpty(executeId) ? "0" : executeId);
                builder.put("type", TemplateManager.resolveTemplate(type));
                RequestParams params = builder.build();

                SOSApplication.getInstance().getHttpClient().post(getActivity2(),
                        Config.getScheduleFactorsUrl(), params, new JsonResponseHandler() {
                            @Override
                            protected void onSuccess(Object obj, String msg) {
                                handleResponse((HttpResponse<VisitTemplateRule>)obj, msg);
                            }

                            @Override
                            protected void onFailure(int errCode, boolean isHttpStatusOK, String msg) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Failure fallback: first flag false, second true, third
                                        // taken from PluginCommonUtils.isEnabled().
                                        getView().setupTabs(false, true, PluginCommonUtils.isEnabled());
                                    }
                                });
                            }

                            protected void handleResponse(final HttpResponse<VisitTemplateRule> httpResponse, final String msg) {
                                if (httpResponse.isSuccess()) {
                                    postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // First flag: factors non-empty or isViewNothing.
                                            // Second: isAllowOtherTemplate or factors empty.
                                            // Third: the second flag and
                                            // PluginCommonUtils.isEnabled(). Example: 3 factors
                                            // with both flags false gives (true, false, false); no
                                            // factors with both flags false gives (false, true,
                                            // isEnabled()), the same as the failure fallback.
                                            getView().setupTabs(!CollectionUtils.isEmpty(httpResponse.getData().getFactors()) || httpResponse.getData().isViewNothing(),

                                                    httpResponse.getData().isAllowOtherTemplate() || CollectionUtils.isEmpty(httpResponse.getData().getFactors()),

                                                    (httpResponse.getData().isAllowOtherTemplate() || CollectionUtils.isEmpty(httpResponse.getData().getFactors())) && (PluginCommonUtils.isEnabled()));
                                        }
                                    });

                                } else {
                                    postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Same fallback as a network failure; the response
                                            // message is not shown.
                                            getView().setupTabs(false, true, PluginCommonUtils.isEnabled());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }
}
