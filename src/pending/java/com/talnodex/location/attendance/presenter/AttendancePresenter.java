/*
 * Presenter that loads attendance times through the repository and records a user's sign-in or
 * sign-out locally. When a fetch succeeds with data, the callback stores the flexible work-class
 * info as JSON in preferences and then tells the attached view on the UI thread. Failures are only
 * logged. Saving a result builds a sign-in or sign-out reminder record on a background executor,
 * marking it handled, attended, read and shown, and prefers the watermarked image when one exists.
 */
package com.talnodex.location.attendance.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.DataCenter.AttendRemindStore;
import com.talnodex.DataCenter.DataModel.AttendOutRemindData;
import com.talnodex.DataCenter.DataModel.AttendRemindData;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.lib.common.presenter.BasePresenter;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.location.attendance.data.AttendanceRepository;
import com.talnodex.location.attendance.data.model.AttendanceTimeInfo;
import com.talnodex.location.AttendanceView;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.template.PreferenceStore;
import com.talnodex.util.DateUtils;

import java.util.Calendar;

/**
 * 考勤业务逻辑层
 */
public class AttendancePresenter extends BasePresenter{

    /**
     * Created in the constructor, so it is set before any public method runs.
     */
    private AttendanceRepository repository;

    public AttendancePresenter(){
        initRepository();
    }

    private void initRepository() {
        repository = new AttendanceRepository();
    }

    /**
     * 获取考勤时间，
     */
    public void readAttendanceTime(){
        repository.fetchAttendanceTime(new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object response, String rawJsonResponse) {
                // Unchecked cast that depends on the handler having parsed the payload as
                // AttendanceTimeInfo.
                handleResponse((HttpResponse<AttendanceTimeInfo>) response, rawJsonResponse);
            }

            protected void handleResponse(HttpResponse<AttendanceTimeInfo> response, String rawJsonResponse){
                // Unsuccessful responses and null data are dropped silently, so the view is not
                // notified and the earlier stored info stays.
                if(response.isSuccess()){
                    AttendanceTimeInfo config = response.getData();
                    if(config==null){
                        return;
                    }
                    //这里要存以下弹性考勤配置信息呀
                    PreferenceStore.saveFlexibleWorkClassInfo(SOSApplication.getAppContext(), new Gson().toJson(config.getFlexibleWorkClassInfo()));
                    // Runs after the save, so the view is told only once the new info is stored.
                    AttendancePresenter.this.notifyViewUpdated();
                }
            }

            @Override
            protected void onFailure(int i, boolean b, String rawJsonResponse) {
                AppLogger.error("AttendancePresenter", "[readAttendanceTime]statusCode:" + i + ";rawJsonResponse:" + rawJsonResponse);
            }
        });
    }


    private void notifyViewUpdated() {
        // The view is fetched on the calling thread and captured as final; when none is attached,
        // nothing is posted.
        final AttendanceView view = (AttendanceView) getView();
        if(view ==null){
            return;
        }

        // The view call is posted with runOnUiThread whatever thread delivered the response.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                view.onAttendanceTimeLoaded();
            }
        });
    }

    /**
     * 将用户签到签退结果保存到本地的考勤提醒信息中。
     * @param shortPicPath  带签到信息的水印图片路径
     * @param nonShortPicPath 不带签到信息的原图路径
     * @param address 用户地址文详细信息
     * @param type 是签到还是签退
     */
    public void saveAttendanceRemind(final String shortPicPath, final String nonShortPicPath, final String address, final int type){
        // The method returns before the record is saved; the work runs on the shared background
        // executor.
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Only type 0 means sign-in; any other value is treated as sign-out.
                boolean isSignInOrSignOff = type == 0;//是否为签到（true=签到，false=签退）
                // date holds DateUtils' value for the current day, while attendTime is the exact
                // moment; both setAttendTime and setTime receive that same timestamp.
                long date = DateUtils.getDateMillis(Calendar.getInstance());//考勤时间对应的日期
                long attendTime = System.currentTimeMillis();//进行考勤的时间戳(long数值)


                if(isSignInOrSignOff) { // 考勤提醒签到
                    AttendRemindData attendRemindInDb = new AttendRemindData();
                    attendRemindInDb.setAlarmConsumed(true);//已处理过
                    attendRemindInDb.setAttendTime(attendTime);
                    attendRemindInDb.setTime(attendTime);
                    attendRemindInDb.setDate(date);
                    attendRemindInDb.setHasAttended(true);
                    attendRemindInDb.setAddress(address);
                    attendRemindInDb.setIsRead(1);
                    attendRemindInDb.setIsShow(1);//显示
                    attendRemindInDb.setDesc("[考勤]签到提醒");
                    // save img path
                    // 如果有短图，使用短图，否则使用原图
                    if (!TextUtils.isEmpty(shortPicPath)) {
                        // Expand1 records which image was stored: "1" for the watermarked path,
                        // "0" for the original; an empty short path falls back even if the
                        // original path is also empty.
                        attendRemindInDb.setThumbnailPath(shortPicPath);
                        attendRemindInDb.setExpand1("1");
                    } else { // 使用不带签到信息的原图
                        attendRemindInDb.setThumbnailPath(nonShortPicPath);
                        attendRemindInDb.setExpand1("0");
                    }
                    // The JSON snapshot is taken after every field is set, so it includes the
                    // thumbnail path and expand1.
                    attendRemindInDb.putJsonData(attendRemindInDb.toJson(attendRemindInDb));
                    AttendRemindStore.save(attendRemindInDb);
                } else { // 考勤提醒签退
                    AttendOutRemindData attendOutRemindInDb = new AttendOutRemindData();
                    attendOutRemindInDb.setAlarmConsumed(true);
                    attendOutRemindInDb.setAttendTime(attendTime);
                    attendOutRemindInDb.setTime(attendTime);
                    attendOutRemindInDb.setDate(date);
                    attendOutRemindInDb.setHasAttended(true);
                    attendOutRemindInDb.setAddress(address);
                    attendOutRemindInDb.setIsRead(1);
                    attendOutRemindInDb.setIsShow(1);
                    // Unlike the sign-in record's literal text, this description comes from a
                    // string resource.
                    attendOutRemindInDb.setDesc(StringResolver.getString(R.string.kaoqinxinxi));

                    // save img path
                    // 如果有短图，使用短图，否则使用原图
                    if (!TextUtils.isEmpty(shortPicPath)) {
                        attendOutRemindInDb.setThumbnailPath(shortPicPath);
                        attendOutRemindInDb.setExpand1("1");
                    } else {
                        attendOutRemindInDb.setThumbnailPath(nonShortPicPath);
                        attendOutRemindInDb.setExpand1("0");

                    }
                    attendOutRemindInDb.putJsonData(attendOutRemindInDb.toJson(attendOutRemindInDb));
                    // Both record types go through the same AttendRemindStore.save call.
                    AttendRemindStore.save(attendOutRemindInDb);
                }
            }
        });
    }

}
