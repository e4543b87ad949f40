package com.talnodex.desktop_widget.sign_manage;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.template.Config;
import com.talnodex.util.ThreadUtils;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The attendance widget's data: today's attendance shifts of the user, loaded from the server,
 * and the load status (2001 loading, 2002 loaded, 2004 failed: a refresh is needed). The data is
 * valid only for the day it was loaded; the first load of a new day marks the date as changed.
 */
public class SignManageState {

    public static final int STATUS_LOADING = 2001;
    public static final int STATUS_LOADED = 2002;
    public static final int STATUS_FAILED = 2004;

    /** The attendance widget, named so that this state does not load the widget's class. */
    private static final String PROVIDER_CLASS = "com.talnodex.desktop_widget.sign_manage.SignManageWidgetProvider";
    private static final SignManageState INSTANCE = new SignManageState();

    private volatile int status = STATUS_FAILED;
    private List<SignAttendanceInfo.DaySignInfo> dayList = new ArrayList<SignAttendanceInfo.DaySignInfo>();
    private long loadedDay = -1;
    private boolean dateChanged;

    public static SignManageState getInstance() {
        return INSTANCE;
    }

    public void setLoading(boolean loading) {
        if (loading) {
            status = STATUS_LOADING;
        }
    }

    public int getStatus() {
        return status;
    }

    /** True when the data was loaded today. */
    public boolean isDataValid() {
        return loadedDay == TimeUtils.getDayIndex(System.currentTimeMillis());
    }

    public List<SignAttendanceInfo.DaySignInfo> getDayList() {
        return dayList;
    }

    public boolean isDateChanged() {
        return dateChanged;
    }

    public void setDateChanged(boolean dateChanged) {
        this.dateChanged = dateChanged;
    }

    /** Loads again and then makes the attendance widgets redraw their lists. */
    public void refresh() {
        loadData();
    }

    /** Loads today's attendance off the UI thread; the widgets redraw when it ends. */
    public void loadData() {
        status = STATUS_LOADING;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                HttpResult<SignAttendanceInfo> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getDayAttendanceInfoUrl(), RequestParamsBuilder.create().put("empCode", UserInfo.getUserInfo().getEmpCode()).build(),
                                SignAttendanceInfo.class);
                if (result.isSuccess() && result.response.getData() != null) {
                    long today = TimeUtils.getDayIndex(System.currentTimeMillis());
                    if (loadedDay != today) {
                        dateChanged = true;
                    }
                    List<SignAttendanceInfo.DaySignInfo> days = result.response.getData().getDaySignInfos();
                    dayList = days != null ? days : new ArrayList<SignAttendanceInfo.DaySignInfo>();
                    loadedDay = today;
                    status = STATUS_LOADED;
                } else {
                    status = STATUS_FAILED;
                }
                notifyWidgets();
            }
        });
    }

    private void notifyWidgets() {
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Context context = SOSApplication.getAppContext();
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                int[] ids = manager.getAppWidgetIds(new ComponentName(context, PROVIDER_CLASS));
                manager.notifyAppWidgetViewDataChanged(ids, R.id.lv_list);
            }
        });
    }
}
