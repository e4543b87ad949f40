/*
 * Sends one invitation for a phone contact as an HTTP GET to the invite-user URL. The request
 * carries the contact's number and name, the current user's enterprise code and a fixed type of
 * "0", and the response goes to the caller's handler.
 */
package com.talnodex.im.phone_contact;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;

public class PhoneContactInviteRequest {


    public void sendInvite(InviteContact contact, String deptCode, JsonResponseHandler handler) {
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("telPhone", contact.getPhoneNumber())
                .put("entCode", UserInfo.getUserInfo().getEntCode())
                .put("userName", contact.getContactName())
                .put("type", "0");
        // The department code is sent only when it is non-empty; otherwise the request carries no
        // deptCode at all.
        if (!TextUtils.isEmpty(deptCode)) {
            builder.put("deptCode", deptCode);
        }
        RequestParams params = builder.build();
        SOSApplication.getInstance().getHttpClient().get(Config.getInviteUserUrl(), params, handler);
    }
}
