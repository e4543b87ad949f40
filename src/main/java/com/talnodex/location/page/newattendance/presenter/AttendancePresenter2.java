/*
 * loadAttendanceData and submitSign each post to the server and report the outcome to the
 * AttendanceActivityCallback. The last day that loaded with data is kept in signDayInfo, which
 * getSignDayInfo and isFlexible read. Only a load that returns data replaces it, so an empty or
 * failed load leaves the previous day in place. submitSign turns a SignRequest into parameters,
 * attaches the photo file when present, and on success calls showEmptyView, on failure
 * dismissProgress.
 */
package com.talnodex.location.page.newattendance.presenter;

import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.location.page.newattendance.data.entity.SignRequest;
import com.talnodex.location.page.newattendance.view.AttendanceActivityCallback;
import com.talnodex.log.AppLogger;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.template.Config;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The attendance screen's data: loads the user's attendance of the day (its shifts, sign points
 * and records) and uploads a sign-in or sign-out, then has the screen show the result.
 */
public class AttendancePresenter2 {

    /**
     * The log tag shared by the load and upload failure logs.
     */
    private static final String TAG = "attendance";

    private final AttendanceActivityCallback view;
    /**
     * Null until the first load that returns data. It is written from the response callback.
     */
    private SignAttendanceInfo signDayInfo;

    public AttendancePresenter2(AttendanceActivityCallback view) {
        this.view = view;
    }

    /** The day's attendance: the screen shows it, or the retry tip when the call fails. */
    public void loadAttendanceData() {
        // The screen is told to reload before the request is sent, not when the answer arrives.
        view.reloadData();
        SOSApplication.getInstance().getHttpClient().post(Config.getDayAttendanceInfoUrl(),
                RequestParamsBuilder.create().put("empCode", UserInfo.getUserInfo().getEmpCode()).build(),
                new JsonResponseHandler<HttpResponse<SignAttendanceInfo>>() {
                    @Override
                    public void onSuccess(HttpResponse<SignAttendanceInfo> response, String message) {
                        // isSuccess is not checked here. A response without data takes the same
                        // showProgress path as a network failure and leaves signDayInfo untouched.
                        if (response.getData() == null) {
                            view.showProgress();
                            return;
                        }
                        signDayInfo = response.getData();
                        view.updateSignData(signDayInfo);
                        // The date and weekday name come from the device clock and default locale,
                        // not from the server's time.
                        view.showMessage(new SimpleDateFormat("yyyy-MM-dd EEEE", Locale.getDefault()).format(new Date()));
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean responseAsString, String errorMessage) {
                        AppLogger.error(TAG, "load attendance failed: " + errorMessage);
                        view.showProgress();
                    }
                });
    }

    public SignAttendanceInfo getSignDayInfo() {
        return signDayInfo;
    }

    /**
     * False both before any load and for a day that is not flexible, so a caller can't tell these
     * two cases apart.
     */
    public boolean isFlexible() {
        return signDayInfo != null && signDayInfo.isFlexible();
    }

    /**
     * Uploads the sign with its photo; on success the screen closes the sign zone and reloads the
     * day, on failure it tells of the network.
     */
    public void submitSign(SignRequest request) {
        // Keys mirror the SignRequest field names, and values are passed as given, nulls included.
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("empCode", request.getEmpCode())
                .put("signType", request.getSignType())
                .put("signTime", request.getSignTime())
                .put("poiName", request.getPoiName())
                .put("address", request.getAddress())
                .put("latitude", request.getLatitude())
                .put("longitude", request.getLongitude())
                .put("locationType", request.getLocationType())
                .put("locateMode", request.getLocateMode())
                .put("distance", request.getDistance())
                .put("outOfRange", request.getOutOfRange())
                .put("remark", request.getRemark())
                .put("imageName", request.getImageName());
        com.loopj.android.http.RequestParams params = builder.build();
        // Without a non-empty path to an existing file, the sign is uploaded with no "image" part,
        // but imageName is still sent.
        if (!TextUtils.isEmpty(request.getImagePath()) && new File(request.getImagePath()).exists()) {
            try {
                params.put("image", new File(request.getImagePath()));
            } catch (FileNotFoundException e) {
                AppLogger.error(TAG, "sign photo missing: " + request.getImagePath());
            }
        }
        SOSApplication.getInstance().getHttpClient().post(Config.getUploadNewAttendanceUrl(), params,
                new JsonResponseHandler<HttpResponse<Object>>() {
                    @Override
                    public void onSuccess(HttpResponse<Object> response, String message) {
                        // Runs for any answer the handler treats as success; the response's own
                        // success flag is not read here.
                        view.showEmptyView();
                    }

                    @Override
                    protected void onFailure(int statusCode, boolean responseAsString, String errorMessage) {
                        AppLogger.error(TAG, "sign upload failed: " + errorMessage);
                        view.dismissProgress();
                    }
                });
    }
}
