package com.talnodex.location.page.newattendance.request;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;

/**
 * The server call for the user's attendance of today (its shifts and sign records).
 */
public class AttendanceRequest {

    public void fetchSignInfo(JsonResponseHandler handler) {
        SOSApplication.getInstance().getHttpClient().post(Config.getDayAttendanceInfoUrl(),
                RequestParamsBuilder.create().put("empCode", UserInfo.getUserInfo().getEmpCode()).build(), handler);
    }
}
