/*
 * Feeds the attendance desktop widget's list. The system binds this service and gets a
 * SignRemoteViewsFactory, which copies the day list from the shared SignManageState singleton each
 * time the widget asks for a data refresh. Each row is built from one day's sign records: record 0
 * draws the left button and record 1 the right button. Day type 1 judges sign-out by time worked,
 * and every other type compares against planned times. When the list ends up empty or the date has
 * changed, the factory broadcasts the CHANGE action with a code in INITENT_DATA, which
 * SignManageWidgetProvider turns into empty-view text or a title reset.
 */
package com.talnodex.desktop_widget.sign_manage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talnodex.StringResolver;
import com.talnodex.data.SessionManager;
import com.talnodex.log.AppLogger;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.mgm.R;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class ListViewService extends RemoteViewsService {
    /**
     * Extra key for the int status code carried by CHANGE broadcasts; SignManageWidgetProvider
     * reads the same key.
     */
    public static final String INITENT_DATA = "initent_data";
    public static final String INITENT_BTN_TYPE = "initent_btn_type";
    /**
     * Holds the most recently created factory so getItem can reach its rows; it is replaced on
     * every onGetViewFactory call and is null until the first one.
     */
    private static SignRemoteViewsFactory mListRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        mListRemoteViewsFactory = new SignRemoteViewsFactory(this.getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }

    /**
     * Must only be called after the service has produced a factory, since the static field is null
     * before that; out-of-range positions yield null through getItemAt.
     */
    public static SignAttendanceInfo.DaySignInfo getItem(int position) {
        return mListRemoteViewsFactory.getItemAt(position);
    }

    /**
     * Non-static inner class, so sendBroadcast below goes through the enclosing service. Rows come
     * from items, which only onDataSetChanged fills, so getCount returns 0 until then.
     */
    private class SignRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {
        private Context context;
        private List<SignAttendanceInfo.DaySignInfo> items;

        public SignRemoteViewsFactory(Context context, Intent intent) {
            this.items = new ArrayList<>();
            this.context = context;
        }

        @Override
        public void onCreate() {
            // Starts loading into the shared state; rows appear only once onDataSetChanged later
            // reads it.
            SignManageState.getInstance().loadData();
        }

        @Override
        public void onDataSetChanged() {
            // Cleared first so that a failed check below leaves the list empty instead of keeping
            // the previous rows.
            items.clear();
            SignManageState state = SignManageState.getInstance();
            // Rows are shown only when the user is logged in, the state's data is valid and its
            // status is 2002; any other combination leaves the list empty.
            if (SessionManager.getInstance().isLoggedIn() && state.isDataValid() && state.getStatus() == 2002) {
                items.addAll(state.getDayList());
            }
            if (CollectionUtils.isEmpty(items)) {
                Bundle bundle = new Bundle();
                // Code for the empty list: status 2001 sends 2001, otherwise valid data sends -1
                // and invalid data sends 2004. For example, status 2002 with valid data but an
                // empty day list sends -1.
                int code = state.isDataValid() ? -1 : 2004;
                bundle.putInt(INITENT_DATA, state.getStatus() == 2001 ? 2001 : code);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
            // The flag is cleared before broadcasting so code 1001 goes out once per date change;
            // this check is independent of the empty-list broadcast, so both can fire in one
            // refresh.
            if (state.isDateChanged()) {
                state.setDateChanged(false);
                Bundle bundle = new Bundle();
                bundle.putInt(INITENT_DATA, 1001);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.sign_manage.CHANGE");
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }

        }

        @Override
        public void onDestroy() {
            // Drops the rows; getCount reports 0 afterwards.
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            // A position at or past the end returns this bare item layout with no text or click
            // intents set.
            RemoteViews rv = new RemoteViews(this.context.getPackageName(), R.layout.sign_manage_widget_item);
            if (!CollectionUtils.isEmpty(items) && position < items.size()) {
                SignAttendanceInfo.DaySignInfo daySignInfo = items.get(position);
                DisplayUtil2.setText(rv, R.id.tv_title, daySignInfo.getTitle());
                int type = daySignInfo.getType();
                List<SignAttendanceInfo.SignRecord> signRecords = daySignInfo.getRecords();
                if (!CollectionUtils.isEmpty(signRecords)) {
                    // Only indexes 0 and 1 are drawn by either fill method; further records are
                    // still parsed but leave the row unchanged.
                    for (int i = 0; i < signRecords.size(); i++) {
                        SignAttendanceInfo.SignRecord oo = signRecords.get(i);

                        String signTime = oo.getSignTime();

                        String planSignTime = oo.getPlanTime();

                        // A missing plan or sign time stays 0. For example, an empty plan time
                        // makes any current time count as past the plan in fillSignButtons.
                        long planTimeMillis = 0;
                        long signTimeMillis = 0;
                        if (!TextUtils.isEmpty(planSignTime)) {
                            planTimeMillis = NAttendanceManageActivity.parseTodayTime(planSignTime);
                        }

                        if (!TextUtils.isEmpty(signTime)) {
                            // Sign times are read as millisecond strings and compared with
                            // System.currentTimeMillis; a non-numeric value throws
                            // NumberFormatException.
                            signTimeMillis = Long.valueOf(signTime);
                        }

                        // Reset for each record because the type 1 path hides this view while
                        // record 1 is unsigned.
                        DisplayUtil2.setVisibility(rv, R.id.tv_right_btn_time, View.VISIBLE);

                        if (1 == type) {
                            // Minutes become milliseconds in int arithmetic: 480 gives 28,800,000,
                            // and values above 35,791 minutes overflow.
                            fillSignButtonsWithRecords(rv, daySignInfo.getMinWorkMinutes() * 60 * 1000, signRecords, i, oo, signTimeMillis);
                        } else {
                            fillSignButtons(rv, i, oo, planSignTime, planTimeMillis, signTimeMillis);
                        }
                    }
                }
                // Both buttons carry the same extras; these fill-ins add the row position to the
                // list's pending intent template set in SignManageWidgetProvider.
                Intent leftBtnIntent = new Intent();
                leftBtnIntent.putExtra("tab_position", position);
                leftBtnIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                rv.setOnClickFillInIntent(R.id.ll_left_btn, leftBtnIntent);
                Intent rightBtnIntent = new Intent();
                rightBtnIntent.putExtra("tab_position", position);
                rightBtnIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                rv.setOnClickFillInIntent(R.id.ll_right_btn, rightBtnIntent);
                // The divider is hidden only under the last row.
                rv.setViewVisibility(R.id.divider, position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE);

            }
            return rv;
        }

        /**
         * Fills the buttons for day types other than 1 by comparing actual sign times with planned
         * ones; it is called once per record, and only i values 0 and 1 change anything.
         */
        private void fillSignButtons(RemoteViews rv, int i, SignAttendanceInfo.SignRecord oo, String planSignTime, long planTimeMillis, long signTimeMillis) {
            if (i == 0) {
                if (AttendanceTimeUtil.hasReminderSet(oo)) {
                    // Only a sign strictly later than the plan counts as late: with a 09:00 plan,
                    // a 09:05 sign goes red while an exact 09:00 sign stays green.
                    if (planTimeMillis < signTimeMillis) {
                        //签到迟到
                        DisplayUtil2.setText(rv, R.id.tv_left_desc, StringResolver.getString(R.string.yiqiandao) + "-" + StringResolver.getString(R.string.chidao));
                        DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.red_circle_hook);
                    } else {
                        //签到准时
                        DisplayUtil2.setText(rv, R.id.tv_left_desc, StringResolver.getString(R.string.yiqiandao) + "-" + StringResolver.getString(R.string.zhunshi));
                        DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.green_circle_hook);
                    }


                    // Checked after the lateness branch, so location status 01 or 11 turns the
                    // background red even for an on-time sign-in.
                    if (TextUtils.equals("01", oo.getLocationStatus()) || TextUtils.equals("11", oo.getLocationStatus())) {
                        DisplayUtil2.setText(rv, R.id.tv_left_flag, StringResolver.getString(R.string.wrong_location));
                        DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.red_circle_hook);
                    } else {
                        DisplayUtil2.setText(rv, R.id.tv_left_flag, "");
                    }

                    DisplayUtil2.setText(rv, R.id.tv_left_btn_time, "");
                    DisplayUtil2.setText(rv, R.id.tv_left_btn_desc, StringResolver.getString(R.string.dianjichongqian));


                } else {
                    // Unsigned: red once the plan time has passed, green before it.
                    if (System.currentTimeMillis() > planTimeMillis) {
                        DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.red_circle);
                    } else {
                        DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.green_circle);
                    }
                    DisplayUtil2.setText(rv, R.id.tv_left_btn_time, TimeUtils.formatHourMinute(planTimeMillis));
                    DisplayUtil2.setText(rv, R.id.tv_left_btn_desc, StringResolver.getString(R.string.dianjiqiandao));
                    DisplayUtil2.setText(rv, R.id.tv_left_desc, StringResolver.getString(R.string.weiqiandao));
                    DisplayUtil2.setText(rv, R.id.tv_left_flag, "");
                }
            }

            if (i == 1) {
                if (AttendanceTimeUtil.hasReminderSet(oo)) {
                    // Only a sign strictly earlier than the plan counts as early; in this branch
                    // the background is red whatever the location status.
                    if (planTimeMillis > signTimeMillis) {
                        //签退早退
                        DisplayUtil2.setText(rv, R.id.tv_right_btn_desc, StringResolver.getString(R.string.dianjichongqian));
                        DisplayUtil2.setText(rv, R.id.tv_right_desc, StringResolver.getString(R.string.yiqiantui) + "-" + StringResolver.getString(R.string.zaotui));
                        DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.red_circle_hook);
                    } else {
                        //签退正常
                        DisplayUtil2.setText(rv, R.id.tv_right_btn_desc, StringResolver.getString(R.string.dianjichongqian));
                        DisplayUtil2.setText(rv, R.id.tv_right_desc, StringResolver.getString(R.string.yiqiantui) + "-" + StringResolver.getString(R.string.zhengchang));

                        if (TextUtils.equals("01", oo.getLocationStatus()) || TextUtils.equals("11", oo.getLocationStatus())) {
                            DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.red_circle_hook);
                        } else {
                            DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.green_circle_hook);
                        }
                    }

                    DisplayUtil2.setText(rv, R.id.tv_right_btn_time, "");

                    // The location flag text is set for both early and normal sign-outs, while the
                    // location colour only applies in the normal branch.
                    if (TextUtils.equals("01", oo.getLocationStatus()) || TextUtils.equals("11", oo.getLocationStatus())) {
                        DisplayUtil2.setText(rv, R.id.tv_right_flag, StringResolver.getString(R.string.wrong_location));
                    } else {
                        DisplayUtil2.setText(rv, R.id.tv_right_flag, "");
                    }
                } else {
                    // Unsigned sign-out: gray before the plan time, green from then on. The time
                    // label shows the raw plan string rather than the formatted millis used on the
                    // left button.
                    if (System.currentTimeMillis() < planTimeMillis) {
                        DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.gray_circle);
                    } else {
                        DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.green_circle);
                    }
                    DisplayUtil2.setText(rv, R.id.tv_right_btn_time, planSignTime);
                    DisplayUtil2.setText(rv, R.id.tv_right_btn_desc, StringResolver.getString(R.string.dianjiqiantui));
                    DisplayUtil2.setText(rv, R.id.tv_right_desc, StringResolver.getString(R.string.weiqiantui));
                    DisplayUtil2.setText(rv, R.id.tv_right_flag, "");
                }


            }
        }

        /**
         * Fills the buttons for day type 1, where no plan time is used and sign-out is judged by
         * the time worked since sign-in against minWorkTime in milliseconds. The signed sign-in
         * path reads record 1 by index, so it needs at least two records.
         */
        private void fillSignButtonsWithRecords(RemoteViews rv, int minWorkTime, List<SignAttendanceInfo.SignRecord> signRecords, int i, SignAttendanceInfo.SignRecord oo, long signTimeMillis) {
            if (i == 0) {
                if (AttendanceTimeUtil.hasReminderSet(oo)) {
                    AppLogger.info("ListRemoteViewsFactory", "弹性考勤 签到时间:" + TimeUtils.formatHourMinute((signTimeMillis)));
                    DisplayUtil2.setText(rv, R.id.tv_left_btn_time, TimeUtils.formatHourMinute((signTimeMillis)));
                    DisplayUtil2.setText(rv, R.id.tv_left_btn_desc, StringResolver.getString(R.string.dianjichongqian));
                    DisplayUtil2.setText(rv, R.id.tv_left_desc, StringResolver.getString(R.string.yiqiandao));
                    DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.green_circle);

                    // Once record 1 is also signed, the left button turns gray with no prompt; a
                    // wrong location below still overrides this with red.
                    SignAttendanceInfo.SignRecord signRecord1 = signRecords.get(1);
                    if (AttendanceTimeUtil.hasReminderSet(signRecord1)) {
                        DisplayUtil2.setText(rv, R.id.tv_left_btn_desc, "");
                        DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.gray_circle);
                    }

                    if (TextUtils.equals("01", oo.getLocationStatus()) || TextUtils.equals("11", oo.getLocationStatus())) {
                        DisplayUtil2.setText(rv, R.id.tv_left_flag, StringResolver.getString(R.string.wrong_location));
                        DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.red_circle);
                    } else {
                        DisplayUtil2.setText(rv, R.id.tv_left_flag, "");
                    }
                } else {

                    // Unsigned: the time label is hidden and the prompt text shrinks to size 10.
                    DisplayUtil2.setVisibility(rv, R.id.tv_left_btn_time, View.GONE);

                    DisplayUtil2.setText(rv, R.id.tv_left_btn_desc, StringResolver.getString(R.string.dianjiqiandao));
                    DisplayUtil2.setTextSize(rv, R.id.tv_left_btn_desc, 10.0F);
                    DisplayUtil2.setText(rv, R.id.tv_left_desc, StringResolver.getString(R.string.weiqiandao));

                    DisplayUtil2.setText(rv, R.id.tv_left_flag, "");
                    DisplayUtil2.setBackground(rv, R.id.ll_left_btn, R.drawable.green_circle);
                }
            }

            if (i == 1) {
                SignAttendanceInfo.SignRecord signRecord0 = signRecords.get(0);
                if (AttendanceTimeUtil.hasReminderSet(oo)) {
                    // Collects flag texts. A short day alone gives the shortfall text, a wrong
                    // location alone gives its text after a leading space, and both give the two
                    // texts joined by a space.
                    StringBuilder flagBuilder = new StringBuilder("");
                    // Worked time is sign-out minus sign-in. For example, 09:00 to 16:00 is
                    // 25,200,000 ms, which is below 28,800,000 for 480 minutes and is flagged. An
                    // empty sign-in time skips the check; otherwise it must be numeric here.
                    if (!TextUtils.isEmpty(signRecord0.getSignTime()) && signTimeMillis - Long.valueOf(signRecord0.getSignTime()) < minWorkTime) {
                        flagBuilder.append(StringResolver.getString(R.string.work_time_not_enough));
                        DisplayUtil2.setText(rv, R.id.tv_right_desc, StringResolver.getString(R.string.yiqiantui));
                        // A short day stays red whatever the location status.
                        DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.red_circle);
                    } else {
                        DisplayUtil2.setText(rv, R.id.tv_right_desc, StringResolver.getString(R.string.yiqiantui) + "-" + StringResolver.getString(R.string.zhengchang));
                        if (TextUtils.equals("01", oo.getLocationStatus()) || TextUtils.equals("11", oo.getLocationStatus())) {
                            DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.red_circle);
                        } else {
                            DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.green_circle);
                        }
                    }
                    DisplayUtil2.setText(rv, R.id.tv_right_btn_time, TimeUtils.formatHourMinute((signTimeMillis)));
                    DisplayUtil2.setText(rv, R.id.tv_right_btn_desc, StringResolver.getString(R.string.dianjichongqian));
                    if (TextUtils.equals("01", oo.getLocationStatus()) || TextUtils.equals("11", oo.getLocationStatus())) {
                        flagBuilder.append(" " + StringResolver.getString(R.string.wrong_location));
                    }

                    DisplayUtil2.setText(rv, R.id.tv_right_flag, flagBuilder.toString());
                } else {
                    // Unsigned sign-out: gray while record 0 is unsigned or too little time has
                    // passed since sign-in, green after. For example, a 09:00 sign-in with 480
                    // minutes stays gray until 17:00.
                    if (!AttendanceTimeUtil.hasReminderSet(signRecords.get(0))) {
                        DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.gray_circle);
                    } else {
                        // Needs a numeric sign-in time whenever hasReminderSet reports true for
                        // record 0.
                        Long aLong = Long.valueOf(signRecord0.getSignTime());
                        if (System.currentTimeMillis() - aLong < minWorkTime) {
                            DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.gray_circle);
                        } else {
                            DisplayUtil2.setBackground(rv, R.id.ll_right_btn, R.drawable.green_circle);
                        }
                    }
                    DisplayUtil2.setVisibility(rv, R.id.tv_right_btn_time, View.GONE);
                    DisplayUtil2.setText(rv, R.id.tv_right_btn_desc, StringResolver.getString(R.string.dianjiqiantui));
                    DisplayUtil2.setTextSize(rv, R.id.tv_right_btn_desc, 10.0F);
                    DisplayUtil2.setText(rv, R.id.tv_right_desc, StringResolver.getString(R.string.weiqiantui));
                    DisplayUtil2.setText(rv, R.id.tv_right_flag, "");
                }

            }
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the widget host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            // Every row inflates the same item layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they change when rows shift, which is why hasStableIds reports
            // false.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public SignAttendanceInfo.DaySignInfo getItemAt(int position) {
            // Null for an empty list or for any position outside 0 to size minus 1, including
            // negative ones.
            return !CollectionUtils.isEmpty(items) && position >= 0 && position < items.size() ? items.get(position) : null;
        }

    }
}
