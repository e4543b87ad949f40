/*
 * Fetches the employee list and hands it to an attached ContactManagerView. loadDepartments moves
 * the work onto BackgroundExecutor, builds a fixed parameter set and posts it to
 * Config.getListEmpUrl(). The response handler then sends either the data or a message back
 * through postOnMainThread. The constructor attaches the view, and every callback reaches it
 * through getView().
 */
package com.talnodex.schedule.report.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.schedule.report.entity.Department;
import com.talnodex.schedule.report.view.ContactManagerView;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class DepartmentPresenter extends MvpPresenter<ContactManagerView> implements ContactManagerView.DepartmentListPresenter {

    public DepartmentPresenter(ContactManagerView view) {
        this.attach(view);
    }

    @Override
    public void loadDepartments() {
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                RequestParamsBuilder builder = RequestParamsBuilder.create();
                builder.put("roleFlag", "2");
                builder.put("roleCode", "2");
                // Everything is asked for as page 1 with pageSize 2000 in one call; no later page
                // is requested here.
                builder.put("pageSize", "2000");
                builder.put("pageIndex", "1");
                builder.put("isDetail", "1");
                RequestParams params = builder.build();

                SOSApplication.getInstance().getHttpClient().post(getActivity2(),
                        Config.getListEmpUrl(), params, new JsonResponseHandler() {
                            @Override
                            protected void onSuccess(Object obj, String msg) {
                                // Because of erasure the cast checks only HttpResponse at run
                                // time; a payload with other element types would fail later, where
                                // the view reads the list as Department items.
                                handleResponse((HttpResponse<ArrayList<Department>>)obj, msg);
                            }

                            @Override
                            protected void onFailure(int errCode, boolean isHttpStatusOK, String msg) {
                                postOnMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A transport failure shows no text, since showMessage
                                        // receives null rather than msg.
                                        getView().showMessage(null);
                                    }
                                });
                            }

                            protected void handleResponse(final HttpResponse<ArrayList<Department>> response, final String msg) {
                                // A parsed response can still report failure, and then its own
                                // message goes to the view instead of the data.
                                if (response.isSuccess()) {
                                    postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showManagers(response.getData());
                                        }
                                    });

                                } else {
                                    postOnMainThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getView().showMessage(response.getMessage());
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }
}
