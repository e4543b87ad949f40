/*
 * Draws one class's sign-in and sign-out cards for a flexible attendance day, plus a running
 * worked-time clock. The day data is read from the host NAttendanceManageActivity, and sign
 * actions are sent to the host as an AttendanceActivityCallback with flag 10 for sign-in and 11
 * for sign-out. onResume asks an AttendancePresenterImpl, built with this fragment as its view, to
 * load the class at classInfoIndex. The card-view methods this class implements (clearing and
 * adding the two status views, showing records and one record's state, refreshing) redraw the
 * cards. refreshSignStatus starts or cancels the shared IntervalTimer, and each tick can switch
 * the sign-out card to ready.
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
import com.talnodex.application.SOSApplication;
import com.talnodex.template.format.TimeFormatter;
import com.talnodex.location.page.newattendance.NAttendanceManageActivity;
import com.talnodex.location.page.newattendance.presenter.AttendancePresenter;
import com.talnodex.location.page.newattendance.presenter.AttendancePresenterImpl;
import com.talnodex.location.page.newattendance.util.AttendanceTimeUtil;
import com.talnodex.location.page.newattendance.widget.SignStatusView;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo;
import com.talnodex.report.module.sign.entity.SignAttendanceInfo.SignRecord;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.timer.IntervalTimer;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class NFlexibleAttendanceCardFragment extends Fragment implements
        View.OnClickListener, AttendanceCardView {
    public static final String LOG_TAG = NFlexibleAttendanceCardFragment.class
            .getSimpleName();
    private LinearLayout signStatusContainer;
    private SignStatusView signInView,signOutView;
    private TextView signInForceText,signOutForceText,signInResignText,signOutResignText;
    private LinearLayout signInResignLayout;
    private TextView signTimeView;
    /**
     * Index of this card's class in the day data; it comes from the arguments, stays 0 when there
     * are none, and is passed to the presenter and to openSignZone.
     */
    private int classInfoIndex = 0;
    private AttendancePresenter presenter;
    /**
     * Set when the fragment is recreated from saved state; the next onResume then delays the class
     * load by one second and clears the flag.
     */
    private boolean restoredFromState;
    /**
     * Created lazily by startCountdown and kept for the fragment's life; cancelTimer stops it but
     * keeps the instance for reuse.
     */
    private IntervalTimer countDownTimer;

    /**
     * The index goes into the arguments bundle, so it survives recreation and onCreate reads it
     * back under the same key.
     */
    public static NFlexibleAttendanceCardFragment newInstance(int classInfoIndex){
        NFlexibleAttendanceCardFragment fragment = new NFlexibleAttendanceCardFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("classInfoIndex",classInfoIndex);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments()!=null){
            classInfoIndex = getArguments().getInt("classInfoIndex");
        }
        presenter = new AttendancePresenterImpl(this);
        if(savedInstanceState!=null){
            restoredFromState = true;
        }
        AppLogger.info("NAttendanceCardFragment","onCreate  mClassInfoIndex" + classInfoIndex);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_flexibleattendance_card,container,false);
        signStatusContainer = (LinearLayout) view.findViewById(R.id.sign_status_list);
        // Both status views are inflated with attachToRoot false, so they are not in the container
        // yet; addStatusViews attaches them.
        signInView = (SignStatusView) inflater.inflate(R.layout.view_sign_status,signStatusContainer,false);
        signInView.setSignTipTextVisible(View.GONE);
        signOutView = (SignStatusView) inflater.inflate(R.layout.view_sign_status,signStatusContainer,false);
        signOutView.setSignTipTextVisible(View.GONE);
        signInForceText = (TextView) signInView.findViewById(R.id.sign_force);
        signOutForceText = (TextView) signOutView.findViewById(R.id.sign_force);
        signInResignText = (TextView) signInView.findViewById(R.id.resign);
        signInResignLayout = (LinearLayout) signInView.findViewById(R.id.resign_layout);
        signOutResignText = (TextView) signOutView.findViewById(R.id.resign);
        // All four texts share onClick, which turns them into flag 10 or 11 for the sign dialog.
        signInForceText.setOnClickListener(this);
        signOutForceText.setOnClickListener(this);
        signInResignText.setOnClickListener(this);
        signOutResignText.setOnClickListener(this);
        signTimeView = (TextView) view.findViewById(R.id.sign_setup_time_view);
        // On recreation a second refresh is also posted one second later, so it can pick up host
        // data that may not be ready at this point.
        if(savedInstanceState!=null){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshSignStatus();
                }
            },1000L);
        }else{
            refreshSignStatus();
        }
        // This refresh runs in both cases, so the cards are drawn right away from whatever the
        // host holds now.
        refreshSignStatus();
        // The tip description is hidden unconditionally for sign-out; showSignInState hides the
        // sign-in one only when the day data asks for it.
        signOutView.findViewById(R.id.sign_tip_desc).setVisibility(View.GONE);
        return view;
    }


    @Override
    public void onResume() {
        VdsAgent.onFragmentResume(this);
        AppLogger.info("NAttendanceCardFragment","onResume" + classInfoIndex);
        super.onResume();
        // The delayed load clears restoredFromState only when it runs, so a resume inside that
        // second schedules another delayed load.
        if(restoredFromState){
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.loadClassInfo(classInfoIndex);
                    restoredFromState = false;
                }
            },1000L);
        }else{
            presenter.loadClassInfo(classInfoIndex);
        }
    }


    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        Log.i(LOG_TAG, "onCLick: " + v.getId());
        // Force and resign texts on the same card open the same dialog: sign-in ones use flag 10,
        // sign-out ones flag 11.
        if(v == signInResignText || v == signInForceText){
            openSignDialog(10,classInfoIndex);
        }else if(v == signOutResignText || v == signOutForceText){
            openSignDialog(11,classInfoIndex);
        }
    }

    /**
     * Every record overwrites the flag for its type, so the last sign-in and the last sign-out
     * record decide the state. For example, [sign-in with time, sign-in without time] gives
     * clockedInNumber 0. Records that are neither kind are ignored, and an empty list leaves both
     * flags 0.
     */
    @Override
    public void showSignRecords(List<SignRecord> records) {
        int offWorkNumber = 0;
        int clockedInNumber = 0;
        for(SignRecord signRecord : records){
            if(signRecord.isSignIn()){
                if(TextUtils.isEmpty(signRecord.getAttendTime())){
                    clockedInNumber = 0;
                }else{
                    clockedInNumber = 1;
                }
            }else if(signRecord.isSignOut()){
                if(TextUtils.isEmpty(signRecord.getAttendTime())){
                    offWorkNumber = 0;
                }else{
                    offWorkNumber = 1;
                }
            }
        }
        // Before sign-in, tapping anywhere on the sign-in card opens the sign-in dialog.
        if(clockedInNumber == 0){
            //未上班
            signInView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    openSignDialog(10,classInfoIndex);
                }
            });
        }else{
            // Once signed in, the card tap is removed; the force sign-out text is shown until
            // sign-out, and after sign-out the sign-in resign layout is hidden.
            if(offWorkNumber == 0){
                signInView.setOnClickListener(null);
                signOutForceText.setText(StringResolver.getString(R.string.force_attendance_out));
                signOutForceText.setVisibility(View.VISIBLE);
            }else{
                signInView.setOnClickListener(null);
                signInResignLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns null when the fragment is detached or hosted by any other activity, so callers that
     * dereference it need the manage activity as host.
     */
    @Override
    public SignAttendanceInfo getSignData() {
        FragmentActivity activity = getActivity();
        if(activity == null || !(activity instanceof NAttendanceManageActivity)){
            return null;
        }
        return ((NAttendanceManageActivity) activity).getSignDayInfo();
    }

    /**
     * Does nothing while detached; otherwise the host decides how to open the zone for this flag
     * and class.
     */
    public void openSignDialog(int flag, int classInfoIndex) {
        // The cast throws ClassCastException unless the host activity implements
        // AttendanceActivityCallback.
        AttendanceActivityCallback activity = (AttendanceActivityCallback) getActivity();
        if(activity != null) {
            Log.i(LOG_TAG, "Dialog zone height: " + activity.getZoneHeight());
            activity.openSignZone(flag,classInfoIndex);
        }
    }

    /**
     * Detaches both status views so addStatusViews can add them again; adding a view that still
     * has a parent throws IllegalStateException.
     */
    @Override
    public void clearStatusViews() {
        signStatusContainer.removeAllViews();
    }

    /**
     * Sign-in goes first and takes weight 1; sign-out follows with a 40 dp top margin converted to
     * pixels. Call this only when both views are detached.
     */
    @Override
    public void addStatusViews() {
        LinearLayout.LayoutParams signInViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        signInViewLayoutParams.weight = 1;
        signStatusContainer.addView(signInView,signInViewLayoutParams);
        LinearLayout.LayoutParams signOutViewLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        signOutViewLayoutParams.topMargin = DensityUtils.dip2px(SOSApplication.getAppContext(),40.0F);
        signStatusContainer.addView(signOutView,signOutViewLayoutParams);
        AppLogger.info("NAttendanceCardFragment","addAttendCardStatusView mSignIn.isVisbility = " + (signInView.getVisibility() == View.VISIBLE ? true : false));
    }

    /**
     * Records that are neither sign-in nor sign-out are ignored.
     */
    @Override
    public void showSignState(SignRecord signRecord) {
        if(signRecord.isSignIn()) {
            //签到状态
            showSignInState(signRecord);
        }else if(signRecord.isSignOut()){
            showSignOutState(signRecord);
        }
    }


    private void showSignInState(SignRecord signRecord) {
        SignAttendanceInfo signAttendanceInfo = getSignData();
        // The tip description is only hidden here, when day data exists and says not to show it;
        // it is never made visible again.
        if(signAttendanceInfo != null && !signAttendanceInfo.isShowTipDesc()){
            signInView.findViewById(R.id.sign_tip_desc).setVisibility(View.GONE);
        }
        String attendTime = signRecord.getAttendTime();
        if(!TextUtils.isEmpty(attendTime)){
            //当天已签到状态
            signInView.setSignTipVisible(View.GONE);
            // The attend time must be a decimal millisecond count; any other non-empty text throws
            // NumberFormatException.
            long attendTimeMillis = Long.parseLong(attendTime);
            signInView.setSignTimeStatus(NAttendanceManageActivity.formatTime(attendTimeMillis));
            signInView.setSignWarnVisiblity(signRecord.getSignWarn());
            signInView.setSignPoi(signRecord.getPoi());
            signInView.setSignAddressDesc(signRecord.getAddressDesc());
            signInView.setSignNote(signRecord.getNote());
            signInView.setSignDetail(signRecord.getSignDetail());
            // The note row shows only for a non-null, non-empty note.
            if(signRecord.getNote() != null && !signRecord.getNote().equals("")){
                signInView.setSignNoteVisibility(View.VISIBLE);
            }else{
                signInView.setSignNoteVisibility(View.GONE);
            }
            signInResignText.setText(StringResolver.getString(R.string.chongxinqiandao));
        }else{
            //当天未签到状态
            signInView.setSignTipVisible(View.VISIBLE);
            // When a scheduled time exists, it is dropped into the qingzaixxxqiandao format string
            // as the tip's extra line.
            String checkInTime = signRecord.getScheduledTime();
            if(checkInTime != null && !checkInTime.equals("")){
                NAttendanceManageActivity.parseTodayTime(checkInTime);
                String format = getResources().getString(R.string.qingzaixxxqiandao);
                String showTime = checkInTime;
                showTime = String.format(format,showTime);
                signInView.setSignTipExtra(showTime);
            }
            // AttendanceTimeUtil decides whether the record is due; that picks the prompt title,
            // color and background, with no effect on click handling.
            if (AttendanceTimeUtil.isCheckInReminderDue(signRecord)) {
                signInView.setSignTipTitle(getResources().getString(R.string.qingqiandao));
                signInView.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
                signInView.setSignTipRelativeBg(R.drawable.attend_can_sign_in);
            } else {
                signInView.setSignTipTitle(getResources().getString(R.string.weidaoqiandaoshijian));
                signInView.setSignTipTitleColor(getResources().getColor(R.color.weidaoqiandaoshijian));
                signInView.setSignTipRelativeBg(R.drawable.attend_cant_sign_in);
            }
        }
    }

    /**
     * Dereferences getSignData() and its class info on both branches, so it needs the manage
     * activity as host and class info present.
     */
    private void showSignOutState(SignRecord signRecord) {
        String attendTime = signRecord.getAttendTime();
        if(!TextUtils.isEmpty(attendTime)){
            signOutView.setSignTipVisible(View.GONE);
            long nowMillisTime = getSignData().getClassInfo().getWorkedTime();
            // After sign-out the clock stops at the class's worked time, formatted as a duration.
            signTimeView.setText(AttendanceTimeUtil.formatDuration(nowMillisTime));
            long attendTimeMillis = Long.parseLong(attendTime);
            signOutView.setSignTimeStatus(NAttendanceManageActivity.formatTime(attendTimeMillis));
            signOutView.setSignErrorVisiblity(getSignData().getClassInfo().getSignErrorState());
            signOutView.setSignWarnVisiblity(signRecord.getSignWarn());
            signOutView.setSignPoi(signRecord.getPoi());
            signOutView.setSignAddressDesc(signRecord.getAddressDesc());
            signOutView.setSignNote(signRecord.getNote());
            signOutView.setSignDetail(signRecord.getSignDetail());
            if(signRecord.getNote() != null && !signRecord.getNote().equals("")){
                signOutView.setSignNoteVisibility(View.VISIBLE);
            }else{
                signOutView.setSignNoteVisibility(View.GONE);
            }
            signOutResignText.setText(StringResolver.getString(R.string.chongxinqiantui));
        }else{
            signOutView.setSignTipVisible(View.VISIBLE);
            String checkOutTime = signRecord.getScheduledTime();
            if(checkOutTime != null && !checkOutTime.equals("")){
                String format = getResources().getString(R.string.qingzaixxxqiantui);
                checkOutTime = String.format(format,checkOutTime);
                signOutView.setSignTipExtra(checkOutTime);
            }
            long now = getSignData().getClassInfo().getWorkedTime();
            // Required minutes become milliseconds and are subtracted from the worked time. For
            // example, 480 required minutes is 28,800,000 ms; a worked time of 20,000,000 gives
            // −8,800,000, which shows not yet, while 29,000,000 gives 200,000, which is ready. A
            // result of exactly 0 counts as ready.
            long earlyCheckOutTime = now - getSignData().getClassInfo().getRequiredWorkMinutes() * 60000L;
            if (earlyCheckOutTime < 0) {
                signOutView.setSignTipTitle(getResources().getString(R.string.weidaoqiantuishijian));
                signOutView.setSignTipRelativeBg(R.drawable.attend_cant_sign_out);
                signOutView.setSignTipTitleColor(getResources().getColor(R.color.weidaoqiandaoshijian));
            } else {
                setSignOutReady();
            }
        }
    }

    /**
     * Can run on every timer tick once the required time has passed; each call sets the same texts
     * and replaces the card's click listener.
     */
    private void setSignOutReady() {
        signOutForceText.setVisibility(View.GONE);
        signOutView.setSignTipTitle(getResources().getString(R.string.qingqiantui));
        signOutView.setSignTipTitleColor(getResources().getColor(R.color.qingqiandao));
        signOutView.setSignTipRelativeBg(R.drawable.attend_can_sign_out);
        // Once sign-out is allowed, tapping anywhere on the sign-out card opens the sign-out
        // dialog.
        signOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openSignDialog(11,classInfoIndex);
            }
        });
    }




    /**
     * Redraws only the timer from the host's day data; it returns at once when day data, class
     * info or records are missing or empty.
     */
    @Override
    public void refreshSignStatus() {
        List<SignRecord> signList = new ArrayList<>();
        SignAttendanceInfo signAttendanceInfo = getSignData();
        if (signAttendanceInfo != null) {
            if (signAttendanceInfo.getClassInfo() != null) {
                signList = signAttendanceInfo.getClassInfo().getSignRecords();
            }
        }
        if(CollectionUtils.isEmpty(signList)){
            return;
        }
        int offWorkNumber = 0;
        int clockedInNumber = 0;
        // Same last-record-wins rule as showSignRecords.
        for(SignRecord signRecord : signList){
            if(signRecord.isSignIn()){
                if(TextUtils.isEmpty(signRecord.getAttendTime())){
                    clockedInNumber = 0;
                }else{
                    clockedInNumber = 1;
                }
            }else if(signRecord.isSignOut()){
                if(TextUtils.isEmpty(signRecord.getAttendTime())){
                    offWorkNumber = 0;
                }else{
                    offWorkNumber = 1;
                }
            }
        }
        // Before sign-in the clock reads zero and no timer runs.
        if (clockedInNumber == 0) { //是否已经签到
            signTimeView.setText("0:00:00");
            cancelTimer();
        }

        // Between sign-in and sign-out the clock runs, starting from the class's worked time; each
        // refresh here restarts the timer with that time.
        if (clockedInNumber != 0 && offWorkNumber == 0) {//是否签退
            startCountdown(getSignData().getClassInfo().getWorkedTime(), signAttendanceInfo);
        }
        // 签退完成，取消timer
        if (offWorkNumber != 0) {
            cancelTimer();
        }
    }

    /**
     * 取消定时器
     */
    public void cancelTimer() {
        // The field is not nulled, so a later startCountdown restarts the same instance with a new
        // start time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Only the first call builds the timer and its listener, so the listener keeps the info from
     * that call; later calls change only the start time.
     */
    private void startCountdown(long serverTime, final SignAttendanceInfo info) {
        if (countDownTimer == null) {
            // Total time Long.MAX_VALUE means the clock has no practical end, so only cancelTimer
            // stops it; it ticks every second with a one-second step.
            countDownTimer = new IntervalTimer().setTotalTime(Long.MAX_VALUE).setInterval(1000L).setStep(1000L).setTickListener(new IntervalTimer.TickListener() {
                @Override
                public void onTick(long elapsedMillis, boolean finalRun) {
                    String time = TimeFormatter.formatDuration(true, elapsedMillis);
                    signTimeView.setText(time);
                    if (null != info) {
                        // Ticks use strictly greater than, so at exactly the required time the
                        // tick does not switch, unlike the >= 0 check in showSignOutState. For 480
                        // minutes, the switch comes once the value passes 28,800,000 ms.
                        if (elapsedMillis > info.getClassInfo().getRequiredWorkMinutes() * 60000L) {
                            setSignOutReady();
                        }
                    }
                }
            });
        }
        // The worked time is passed as the start time, so the displayed duration continues from
        // the time already worked, not from zero.
        countDownTimer.setStartTime(serverTime).start();
    }

    @Override
    public void onDestroy() {
	    super.onDestroy();
	    // Stops the ticks, which would otherwise keep writing to this fragment's views after it is
	    // destroyed.
	    cancelTimer();

    }

    /**
     * This override, onPause and setUserVisibleHint only pass the lifecycle change on to the
     * VdsAgent analytics agent, beside the normal super call.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        VdsAgent.onFragmentHiddenChanged(this,hidden);
    }

    @Override
    public void onPause() {
        super.onPause();
        VdsAgent.onFragmentPause(this);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        VdsAgent.setFragmentUserVisibleHint(this,isVisibleToUser);
    }
}
