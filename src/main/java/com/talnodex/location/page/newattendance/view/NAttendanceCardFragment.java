/*
 * Shows one attendance class as a sign-in card and a sign-out card, picked by the index passed to
 * newInstance. onCreate reads that index and builds an AttendancePresenterImpl with this fragment
 * as its SignCardView, and each onResume asks the presenter to load that class, waiting one second
 * when the fragment was recreated from saved state. The SignCardView methods rebuild the card
 * container, bind a record to the matching card, and read the day's data from the host activity.
 * Those methods use views looked up in onCreateView, so they must not run before it. Taps on the
 * cards' action texts go to the host activity through AttendanceActivityCallback.
 */
package com.talnodex.location.page.newattendance.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.location.page.newattendance.presenter.AttendancePresenter;
import com.talnodex.location.page.newattendance.presenter.AttendancePresenterImpl;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.widget.SignStatusView;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.util.DensityUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The host activity has to implement AttendanceActivityCallback for sign actions, and must be an
 * NAttendanceManageActivity for getSignData to return anything. If an activity that does not
 * implement the callback is attached, the cast in onSignAction throws ClassCastException.
 */
@Instrumented
public class NAttendanceCardFragment extends Fragment implements View.OnClickListener, SignCardView {
    /**
     * Used only as the tag for the Log.i calls.
     */
    public static final String TAG = NAttendanceCardFragment.class.getSimpleName();

    /**
     * Both cards are inflated once per view creation and kept for reuse. clearStatusViews detaches
     * them and addStatusViews attaches them again.
     */
    private SignStatusView signInView;
    private SignStatusView signOutView;
    private LinearLayout statusContainer;
    private TextView setupTimeText;

    private TextView signInResignText;
    private TextView signOutResignText;

    /**
     * The planned times are kept so refreshTimeRange can show both ends of the range. bindSignIn
     * sets the sign-in time, bindSignOut sets the sign-out time, and only bindSignOut refreshes
     * the range text.
     */
    private String signInTime;
    private String signOutTime;
    private TextView signInForceText;
    private TextView signOutForceText;


    private AttendancePresenter presenter;
    /**
     * Stays 0 when the fragment has no arguments. It is passed both to the presenter and to every
     * sign action.
     */
    private int classInfoIndex = 0;
    /**
     * Set only when the fragment is recreated from saved state, and cleared once the delayed load
     * has run.
     */
    private boolean needsDelayedLoad;


    /**
     * The index is stored in the arguments Bundle so it survives recreation. The key has to match
     * the one read in onCreate.
     */
    public static NAttendanceCardFragment newInstance(int classInfoIndex) {
        NAttendanceCardFragment fragment = new NAttendanceCardFragment();
        Bundle args = new Bundle();
        args.putInt("classInfoIndex", classInfoIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {

            // Bundle.getInt returns 0 when the key is missing.
            classInfoIndex = bundle.getInt("classInfoIndex");

        }
        // A new presenter is built on every onCreate, so a recreated fragment never shares a
        // presenter with the old instance.
        presenter = new AttendancePresenterImpl(this);

        // The framework passes a non-null state only when it rebuilds this fragment, for example
        // after a configuration change or process death.
        if (savedInstanceState != null) {
            needsDelayedLoad = true;
        }

        AppLogger.log("NAttendanceCardFragment", "onCreate  mClassInfoIndex" + classInfoIndex);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.fragment_newattendance_card, container, false);

        statusContainer = view.findViewById(R.id.sign_status_list);
        // The container is passed as parent only so the card layout gets LinearLayout params. The
        // cards stay detached until addStatusViews adds them. Adding a card again without clearing
        // first would throw IllegalStateException, because a child can have only one parent.
        signInView = (SignStatusView) inflater.inflate(R.layout.view_sign_status, statusContainer, false);
        signOutView = (SignStatusView) inflater.inflate(R.layout.view_sign_status, statusContainer, false);

        // Both cards come from the same layout and share child ids. Each lookup therefore searches
        // its own card, not the fragment root.
        signInResignText = signInView.findViewById(R.id.resign);
        signOutResignText = signOutView.findViewById(R.id.resign);

        signInForceText = signInView.findViewById(R.id.sign_force);
        signOutForceText = signOutView.findViewById(R.id.sign_force);

        // All four texts share this fragment as their listener. onClick tells them apart by
        // comparing references.
        signInForceText.setOnClickListener(this);
        signOutForceText.setOnClickListener(this);
        signInResignText.setOnClickListener(this);
        signOutResignText.setOnClickListener(this);

        setupTimeText = view.findViewById(R.id.sign_setup_time_view);

        // Only the sign-out card's tip description is always hidden. The sign-in card's tip is
        // hidden in bindSignIn, and only when the day info asks for it.
        View signOutTip = signOutView.findViewById(R.id.sign_tip_desc);
        signOutTip.setVisibility(View.GONE);


        return view;
    }

    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        AppLogger.log("NAttendanceCardFragment", "onResume" + classInfoIndex);

        super.onResume();

        // A restored fragment loads its data after a short delay
        if (needsDelayedLoad) {
            // The Handler is created in onResume on the main thread, so the load also runs on the
            // main looper. The flag is cleared inside the runnable, so later resumes load at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadClassInfo(classInfoIndex);
                    needsDelayedLoad = false;
                }
            }, 1000);
        } else {
            // Loading runs on every resume, so coming back to the screen refreshes the cards.
            presenter.loadClassInfo(classInfoIndex);

        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Log.i(TAG, "onCLick: " + v.getId());

        // The re-sign text and the force text of a card trigger the same action. Code 10 is used
        // for the sign-in card and 11 for the sign-out card, and the same codes are passed by the
        // card click listeners in the bind methods.
        if(v == signInResignText || v == signInForceText) {

            onSignAction(10, classInfoIndex);
        } else if(v == signOutResignText || v == signOutForceText){
            onSignAction(11, classInfoIndex);
        }

    }

    @Override
    public void showSignRecords(List<SignAttendanceInfo.SignRecord>   signRecordList) {


    }


    @Override
    public SignAttendanceInfo getSignData() {
        // Returns null when the fragment is detached, or when the host is a different activity
        // type.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null && fragmentActivity instanceof NAttendanceManageActivity) {
            return ((NAttendanceManageActivity) fragmentActivity).getSignDayInfo();
        }
        return null;
    }

    public void onSignAction(int type, int classInfoIndex) {

        // getActivity is null while the fragment is detached, and then the tap has no effect.
        AttendanceActivityCallback activityCallback = (AttendanceActivityCallback) getActivity();
        if(activityCallback != null) {
            int zoneHeight = activityCallback.getZoneHeight();
            Log.i(TAG, "Dialog zone height: " + zoneHeight);

            // Passes the type code and the class index on unchanged. The host decides what to
            // open.
            activityCallback.openSignZone(type, classInfoIndex);
        }

    }



    /**
     * 清除状态数据
     */
    @Override
    public void clearStatusViews() {
        // Detaches both cards so that addStatusViews can add them again without a parent conflict.
        statusContainer.removeAllViews();
    }

    /**
     * 配置状态数据
     */
    @Override
    public void addStatusViews() {

        // Both cards get the same params: full width, content height and weight 1. Along the
        // container's orientation, any spare space is shared equally between them.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1f;

        // Sign-in is added first, so it always sits above or before the sign-out card.
        statusContainer.addView(signInView);
        signInView.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,  DensityUtils.dip2px(getContext(), 3f));

        statusContainer.addView(signOutView);
        signOutView.setLayoutParams(layoutParams);

        boolean signInVisible = signInView.getVisibility() == View.VISIBLE;
        AppLogger.log("NAttendanceCardFragment", "addAttendCardStatusView mSignIn.isVisbility = " + signInVisible);

    }




    @Override
    public void showSignState(SignAttendanceInfo.SignRecord signRecord) {
        // A record that is neither sign-in nor sign-out leaves both cards unchanged.
        if (signRecord.isSignIn()) {
            bindSignIn(signRecord);
        } else if (signRecord.isSignOut()) {
            bindSignOut(signRecord);
        }
    }

    private void bindSignIn(SignAttendanceInfo.SignRecord signRecord) {

        // Stored before the signed check, so the planned time counts toward the range even when
        // nobody has signed yet.
        signInTime = signRecord.getPlanTime();

        SignAttendanceInfo signDayInfo = getSignData();
        // When no day info is available, the tip description keeps whatever visibility it already
        // had.
        if(signDayInfo != null && !signDayInfo.isShowTipDesc()) {
            View viewById = signInView.findViewById(R.id.sign_tip_desc);
            viewById.setVisibility(View.GONE);
        }

        // A non-empty sign time means the user has signed. It is parsed with Long.parseLong as
        // epoch milliseconds, so a non-numeric value throws NumberFormatException.
        if (!TextUtils.isEmpty(signRecord.getSignTime())) {

            signInView.setSignTipVisible(View.GONE);


            String status = "";
            // showSignState only calls this method for sign-in records. The status therefore
            // depends only on whether a planned time exists. Without one, status stays empty and
            // the shown text ends in a space.
            if (signRecord.isSignIn()) {
                String planTime = signRecord.getPlanTime();

                if (!TextUtils.isEmpty(planTime)) {

                    // Only the hour and minute of the parsed plan time are used, read in the
                    // device's default time zone, so its date part does not affect the result.
                    long time = NAttendanceManageActivity.parseTodayTime(planTime);

                    Date planTimeTemp = new Date(time);
                    Calendar planTimeCalendar = Calendar.getInstance();
                    planTimeCalendar.setTime(planTimeTemp);
                    int planTimeHour = planTimeCalendar.get(Calendar.HOUR_OF_DAY);
                    int planTimeMinute = planTimeCalendar.get(Calendar.MINUTE);


                    Date signTimeTemp = new Date(Long.parseLong(signRecord.getSignTime()));
                    Calendar signTimeCalendar = Calendar.getInstance();
                    signTimeCalendar.setTime(signTimeTemp);
                    int signTimeHour = signTimeCalendar.get(Calendar.HOUR_OF_DAY);
                    int signTimeMinute = signTimeCalendar.get(Calendar.MINUTE);

                    // Seconds are ignored. With a plan of 09:00, signing at 09:01 gives 迟到 (minute
                    // 0 < 1), signing at 09:00:59 gives 签到 (equal minutes), and signing at 08:30
                    // gives 签到 (plan hour 9 > 8 falls to the else branch).
                    if (planTimeHour < signTimeHour) {
                        status = "迟到";
                    } else if (planTimeHour == signTimeHour) {

                        if (planTimeMinute < signTimeMinute) {
                            status = "迟到";
                        } else {
                            status = "签到";
                        }
                    } else {
                        status = "签到";
                    }

                }

            }


            // The shown text is the formatted sign time, a space, then the status label.
            signInView.setSignTimeStatus(NAttendanceManageActivity.formatTime(Long.parseLong(signRecord.getSignTime())) + " " + status);
            signInView.setSignWarnVisiblity(signRecord.getSignWarnVisibility());
            signInView.setSignPoi(signRecord.getPoi());
            signInView.setSignAddressDesc(signRecord.getAddressDesc());
            signInView.setSignNote(signRecord.getNote());
            signInView.setSignDetail(signRecord.getSignDetail());

            // A null or empty note hides the note row, so an earlier note does not stay on screen.
            if (signRecord.getNote() != null && !signRecord.getNote().equals("")) {
                signInView.setSignNoteVisibility(View.VISIBLE);
            } else {
                signInView.setSignNoteVisibility(View.GONE);
            }


            signInResignText.setText(StringResolver.getString(R.string.chongxinqiandao));
            // This replaces the anonymous listener set while the card was unsigned. onClick only
            // reacts to the four texts, so tapping the signed card itself starts no sign action.
            signInView.setOnClickListener(this);
            signInForceText.setVisibility(View.GONE);

        } else {
            signInView.setSignTipVisible(View.VISIBLE);
            String planTime = signRecord.getPlanTime();
            long time = System.currentTimeMillis();
            if (planTime != null && !planTime.equals("")) {

                long planTimeTemp = NAttendanceManageActivity.parseTodayTime(planTime);

                // The plan time fills the format string's placeholder. With an empty plan time,
                // the tip extra keeps its earlier text.
                String foo = getResources().getString(R.string.qingzaixxxqiandao) ;
                String planTimeString = String.format(foo, planTime);
                signInView.setSignTipExtra(planTimeString);
            }

            // When the utility reports the check-in reminder as due, the whole card becomes
            // tappable and starts sign action 10.
            if (AttendanceTimeUtil.isCheckInReminderDue(signRecord)) {
                signInView.setSignTipTitle(getResources().getString(R.string.qingqiandao));
                signInView.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                signInView.setSignTipRelativeBg(R.drawable.attend_can_sign_in);
                signInView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        onSignAction(10, classInfoIndex);
                    }
                });

            } else {

                signInView.setSignTipTitle(getResources().getString(R.string.weidaoqiandaoshijian));
                signInView.setSignTipRelativeBg(R.drawable.attend_cant_sign_in);

                // The force text is shown only while check-in is not yet due. Its tap reaches
                // onSignAction(10) through onClick.
                signInForceText.setVisibility(View.VISIBLE);
                signInForceText.setText(StringResolver.getString(R.string.force_attendance_in));

                signInView.setSignTipTitleColor(getResources().getColor(R.color.weidaoqiandaoshijian));

            }

        }

    }

    private void bindSignOut(SignAttendanceInfo.SignRecord signRecord) {

        signOutTime = signRecord.getPlanTime();
        // Refreshed only after signOutTime is stored, combining it with whatever sign-in time is
        // already saved.
        refreshTimeRange();

        if (!TextUtils.isEmpty(signRecord.getSignTime())) {

            signOutView.setSignTipVisible(View.GONE);

            String status = "";
            if (signRecord.isSignOut()) {
                String planTime = signRecord.getPlanTime();

                if (!TextUtils.isEmpty(planTime)) {
                    long time = NAttendanceManageActivity.parseTodayTime(planTime);;

                    Date planTimeTemp = new Date(time);
                    Calendar planTimeCalendar = Calendar.getInstance();
                    planTimeCalendar.setTime(planTimeTemp);
                    int planTimeHour = planTimeCalendar.get(Calendar.HOUR_OF_DAY);
                    int planTimeMinute = planTimeCalendar.get(Calendar.MINUTE);


                    Date signTimeTemp = new Date(Long.parseLong(signRecord.getSignTime()));
                    Calendar signTimeCalendar = Calendar.getInstance();
                    signTimeCalendar.setTime(signTimeTemp);
                    int signTimeHour = signTimeCalendar.get(Calendar.HOUR_OF_DAY);
                    int signTimeMinute = signTimeCalendar.get(Calendar.MINUTE);

                    // This is the mirror of the sign-in check, and seconds are ignored. With a
                    // plan of 18:00, signing at 17:59 gives 早退 (18 > 17), signing at 18:00 gives
                    // 签退, and signing at 19:10 gives 签退.
                    if (planTimeHour > signTimeHour) {
                        status = "早退";
                    } else if (planTimeHour == signTimeHour) {

                        if (planTimeMinute > signTimeMinute) {
                            status = "早退";
                        } else {
                            status = "签退";
                        }

                    } else {
                        status = "签退";
                    }

                }

            }

            signOutView.setSignTimeStatus(NAttendanceManageActivity.formatTime(Long.parseLong(signRecord.getSignTime())) + " " + status);
            signOutView.setSignWarnVisiblity(signRecord.getSignWarnVisibility());
            signOutView.setSignPoi(signRecord.getPoi());
            signOutView.setSignAddressDesc(signRecord.getAddressDesc());
            signOutView.setSignNote(signRecord.getNote());
            signOutView.setSignDetail(signRecord.getSignDetail());

            if (signRecord.getNote() != null && !signRecord.getNote().equals("")) {
                signOutView.setSignNoteVisibility(View.VISIBLE);
            } else {
                signOutView.setSignNoteVisibility(View.GONE);
            }


            signOutResignText.setText(StringResolver.getString(R.string.chongxinqiantui));
            // As with sign-in, onClick ignores the card itself, so only the re-sign text on a
            // signed card starts action 11.
            signOutView.setOnClickListener(this);
            signOutForceText.setVisibility(View.GONE);

        } else {

            signOutView.setSignTipVisible(View.VISIBLE);
            String planTime = signRecord.getPlanTime();
            long time = System.currentTimeMillis();
            if (planTime != null && !planTime.equals("")) {
                long planTimeTemp =NAttendanceManageActivity.parseTodayTime(planTime);
                String bar = getResources().getString(R.string.qingzaixxxqiantui);
                String planTimeString = String.format(bar, planTime);
                signOutView.setSignTipExtra(planTimeString);
            }

            // When the check-out reminder is due, the card is tappable and starts sign action 11.
            // Otherwise the force text is offered.
            if (AttendanceTimeUtil.isCheckOutReminderDue(signRecord)) {
                signOutView.setSignTipTitle(getResources().getString(R.string.qingqiantui));
                // Uses the same title color as a due check-in.
                signOutView.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                signOutView.setSignTipRelativeBg(R.drawable.attend_can_sign_out);
                signOutView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        onSignAction(11, classInfoIndex);
                    }
                });

            } else {
                signOutView.setSignTipTitle(getResources().getString(R.string.weidaoqiantuishijian));
                signOutView.setSignTipRelativeBg(R.drawable.attend_cant_sign_out);


                signOutForceText.setVisibility(View.VISIBLE);
                signOutForceText.setText(StringResolver.getString(R.string.force_attendance_out));

                // Uses the same color as a not-yet-due check-in.
                signOutView.setSignTipTitleColor(getResources().getColor(R.color.weidaoqiandaoshijian));

            }
        }
    }

    private void refreshTimeRange(){
        // The range is built by plain string concatenation of the two stored planned times.
        setupTimeText.setText(signInTime + " - " + signOutTime);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each of these overrides only forwards the lifecycle event to the analytics agent after
        // calling super. onResume is the exception and reports before calling super.
        VdsAgent.onFragmentHiddenChanged(this, hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this, isVisibleToUser);
    }
}
