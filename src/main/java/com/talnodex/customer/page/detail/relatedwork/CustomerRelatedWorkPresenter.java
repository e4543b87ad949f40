/*
 * Fetches a customer's related projects from the server and reports the outcome to
 * RelatedWorkView. loadRelatedWork posts the customer code with project statuses 1 and 2. Every
 * outcome is posted to the main thread, where the server-state view is toggled and either the list
 * or an error message is shown. onServerStateChanged toggles the same view in response to
 * server-state events tagged for this module.
 */
package com.talnodex.customer.page.detail.relatedwork;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.serverstate.ServerStateEvent;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

import java.util.List;

public class CustomerRelatedWorkPresenter extends MvpPresenter<RelatedWorkView> {

    public CustomerRelatedWorkPresenter(RelatedWorkView view) {
        attach(view);
    }

    public void loadRelatedWork(String customerCode) {

        RequestParams params = RequestParamsBuilder.create()
                .put("customerCode", customerCode)
                .put("projectStatus", "1,2")
                .build();

        SOSApplication.getInstance().getHttpClient().post(Config.getProjectByCustomerCodeUrl(), params, new JsonResponseHandler() {

            @Override
            protected void onSuccess(Object jsonHttpResponse, String transationId) {
                // Assumes the handler delivers an HttpResponse holding a project list; the cast is
                // unchecked.
                handleResponse((HttpResponse<List<ProjectEntity>>)jsonHttpResponse, transationId);
            }

            protected void handleResponse(final HttpResponse<List<ProjectEntity>> response, String transationId) {

                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        getView().setServerStateVisible(false);
                        // A response can arrive but still be unsuccessful; its message is then
                        // shown as an error, which the fragment renders as empty sections.
                        if (response.isSuccess()) {
                            List<ProjectEntity> list = response.getData();
                            getView().showRelatedWork(list);
                        } else {
                            getView().showError(response.getMessage());
                        }
                    }
                });
            }

            @Override
            protected void onFailure(final int statCode, boolean isInterceptor, String resultMsg) {
                postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // 服务器升级中
                        if (statCode == 520) {
                            getView().setServerStateVisible(true);
                        } else {
                            // Any other failure hides the server-state view and shows a fixed
                            // message.
                            getView().setServerStateVisible(false);
                            getView().showError("获取列表失败,请检查网络");
                        }
                    }
                });
            }
        });
    }

    public void onServerStateChanged(ServerStateEvent event) {
        int serverStatus = event.getCode();
        String tag = event.getModule();
        // Code -902 shows the view only for this module's tag. Code 200 hides it for this module
        // or for "all". Other codes and tags leave it unchanged.
        if (serverStatus == -902 && "M_CUSTOMER_RELATED_WORK".equals(tag)) {
            getView().setServerStateVisible(true);
        } else if (serverStatus == 200 &&
                ("M_CUSTOMER_RELATED_WORK".equals(tag) || "all".equals(tag))) {
            getView().setServerStateVisible(false);
        }
    }
}
