package com.talnodex.location.attendance.model;

import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.storage.DbHandler;
import com.talnodex.template.Config;

/**
 * The server calls of the attendance screen that are not sign data: the server's clock, against
 * which each sign is timed. The callback is the screen that hears the model's messages.
 */
public class AttendanceDataModel {

    private final Context context;
    private DbHandler.SpeechCallback callback;

    public AttendanceDataModel(Context context) {
        this.context = context;
    }

    public void setCallback(DbHandler.SpeechCallback callback) {
        this.callback = callback;
    }

    /** The server's current time in milliseconds, as the data of the answer. */
    public void requestServerTime(JsonResponseHandler<HttpResponse<Long>> handler) {
        SOSApplication.getInstance().getHttpClient().post(Config.getTimeSyncUrl(),
                RequestParamsBuilder.create().build(), handler);
    }
}
