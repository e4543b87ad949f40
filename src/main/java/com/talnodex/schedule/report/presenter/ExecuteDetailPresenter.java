/*
 * Loads the template rule for one schedule execution and passes its parts to a TemplateSelectView.
 * loadDetail runs on BackgroundExecutor and posts executeId and a resolved template type to
 * Config.getScheduleFactorsUrl(). The handler then delivers either the statement, factors and two
 * flags, or a message, through postOnMainThread. PluginStatePresenter sends the same request but
 * turns the answer into setupTabs flags.
 */
package com.talnodex.schedule.report.presenter;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.schedule.report.view.TemplateSelectView;
import com.talnodex.template.Config;
import com.talnodex.visit.entity.VisitTemplateRule;
import com.loopj.android.http.RequestParams;

public class ExecuteDetailPresenter extends MvpPresenter<TemplateSelectView> {

    public ExecuteDetailPresenter(TemplateSelectView view) {
        this.attach(view);
    }

    public void loadDetail(final String executeId, final String type) {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestParamsBuilder builder = RequestParamsBuilder.create();
                // TextUtils.isEmpty is true for both null and "", so a missing id is sent as "0",
                // while "42" is sent unchanged.
                builder.put("executeId", TextUtils.isEmpty(executeId) ? "0" : executeId);
                // The caller's type is not sent as given; TemplateManager.resolveTemplate maps it
                // first.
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
                                        // Network failures show no text here, because the view
                                        // receives null rather than msg.
                                        getView().showMessage(null);
                                    }
                                });
                            }

                            protected void handleResponse(final HttpResponse<VisitTemplateRule> httpResponse, final String msg) {
                                // On success getData() has to be non-null, because all four values
                                // are read from it on the main thread.
                                if (httpResponse.isSuccess()) {
                                    postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Argument order is statement, factors list, then the
                                            // isAllowOtherTemplate and isViewNothing flags.
                                            getView().showTemplates(httpResponse.getData().getStatement(),
                                                    httpResponse.getData().getFactors(),
                                                    httpResponse.getData().isAllowOtherTemplate(),
                                                    httpResponse.getData().isViewNothing());
                                        }
                                    });

                                } else {
                                    postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // A server-side failure shows the response's own
                                            // message.
                                            getView().showMessage(httpResponse.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }
}
