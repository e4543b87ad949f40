/*
 * A one-shot loader. loadData posts the current user's employee code to the personal work class
 * URL. When the server reports success, the AttendanceInfo goes to view.showSignInfo; otherwise
 * the response description goes to showError. Transport failures also reach showError, with the
 * handler's message. Nothing is cached, so each call makes a fresh request.
 */
package com.talnodex.location.page.newattendance.presenter;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.location.page.newattendance.model.entity.AttendanceInfo;
import com.talnodex.location.page.newattendance.view.AttendanceListView;
import com.talnodex.template.Config;

/**
 * Loads the user's attendance rule (the personal work class) for the rules screen.
 */
public class AttendRulePresenter {

    private final AttendanceListView view;

    public AttendRulePresenter(AttendanceListView view) {
        this.view = view;
    }

    public void loadData() {
        // The employee code is read from UserInfo at call time, so a user change takes effect on
        // the next load.
        SOSApplication.getInstance().getHttpClient().post(Config.getPersonalWorkClassUrl(),
                RequestParamsBuilder.create().put("empCode", UserInfo.getUserInfo().getEmpCode()).build(),
                new JsonResponseHandler<HttpResponse<AttendanceInfo>>() {
                    @Override
                    public void onSuccess(HttpResponse<AttendanceInfo> response, String message) {
                        // An answer can arrive at the handler's onSuccess while its own success
                        // flag is false; then only its description is shown.
                        if (response.isSuccess()) {
                            view.showSignInfo(response.getData());
                        } else {
                            view.showError(response.getDesc());
                        }
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean responseAsString, String errorMessage) {
                        view.showError(errorMessage);
                    }
                });
    }
}
