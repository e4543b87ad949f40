/*
 * Shows the business-phone settings screen and switches call recording on or off through a
 * RecordPresenter. A click on the record icon asks the presenter for the opposite of the current
 * state. The confirmed flag changes, and the icon is redrawn, only when the presenter reports
 * success through onRecordStatusChanged. The confirmed flag survives recreation through the saved
 * instance state. Another label opens a five-item dialog that can launch the single-call and
 * meeting detail screens.
 */
package com.talnodex.bizphone.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.bizphone.injection.BizPhoneInjection;
import com.talnodex.bizphone.presenter.RecordPresenter;
import com.talnodex.common.helper.scheduler.SchedulerProvider;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.lib.pageroute.Page;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

@Page("com.talnodex.bizphone.ui.SettingsUI")
public class SettingsUI extends UserTrackActivity implements RecordPresenter.RecordView {


    /**
     * Confirmed recording state; false on a fresh start and changed only by a successful status
     * callback or by restoring saved state.
     */
    private boolean recordOpen;
    /**
     * Value sent with the last request, kept until the presenter answers, because the callback
     * carries only success and not the state itself.
     */
    private boolean requestedRecordOpen;
    private RecordPresenter presenter;

    @BindView(R.id.search_go_btn)
    TextView topLeftText;
    @BindView(R.id.et_content)
    TextView topRightText;
    @BindView(R.id.radio)
    TextView topActivityName;
    @BindView(R.id.et_type)
    RelativeLayout topContainer;
    @BindView(R.id.map_loc_ing)
    TextView reportLabel;
    @BindView(R.id.map_change_text)
    TextView reportContent;
    @BindView(R.id.map_loc_bg)
    ConstraintLayout bizphoneReport;
    @BindView(R.id.tv_attend_data)
    TextView recordLabel;
    @BindView(R.id.fl_bottom_layout)
    ConstraintLayout bizphoneOpenrecord;
    @BindView(R.id.tv_attend_dur_time)
    ImageView ivRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bizphonesettings);
        ButterKnife.bind(this);
        // Created after binding so that presenter callbacks can reach the bound views; the
        // repository and scheduler come from shared providers.
        presenter = new RecordPresenter(this,BizPhoneInjection.provideRepository(), SchedulerProvider.getScheduler());
        initView(savedInstanceState);

    }


    private void initView(Bundle savedInstanceState) {
        topRightText.setVisibility(View.GONE);
        topActivityName.setText(StringResolver.resolve(R.string.shangwudianhuashezhi));

        // Only a recreated activity redraws the icon here; on a fresh start the icon keeps the
        // layout's default image until a successful status change.
        if (savedInstanceState != null) {
            recordOpen = savedInstanceState.getBoolean("isRecordOpen");
            updateRecordIcon();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same key that initView reads back; the pending requested value is not saved, so
        // a request still in flight at recreation is not replayed.
        outState.putBoolean("isRecordOpen", recordOpen);
    }

    @OnClick(R.id.top_left_text)
    public void onLeftClick(View view) {
        finish();
    }

    @OnClick(R.id.report_label)
    public void onTestClick() {

        List<String> itemList = new ArrayList<>();

        itemList.add("多选");
        itemList.add("单选");
        itemList.add("删除选择");
        itemList.add("双向通话详情");
        itemList.add("会议详情");
        // The dialog gets an empty title and index 0, then reports the tapped position; positions
        // 3 and 4 open the single-call and meeting detail screens with empty ids.
        ConfirmDialog.create(this)
                .setItems(
                        "",
                        0,
                        itemList,
                        new ConfirmDialog.OnIndustrySelectedListener() {
                            @Override
                            public void onItemSelected(int itemIndex) {

                                if (itemIndex == 0 || itemIndex == 1 || itemIndex == 2) {

                                } else if (itemIndex == 3) {


                                    // Passes a null BizPhone, so the detail screen's call-again
                                    // action does nothing for a screen opened this way.
                                    SingleCallDetailActivity.start(SettingsUI.this, "", "", "",null);
                                } else if (itemIndex == 4) {
                                    MeetingCallDetailActivity.start(SettingsUI.this, "", "", "");
                                }


                            }
                        }
                );

    }

    //是否开通通话录音
    @OnClick(R.id.iv_record)
    public void changeRecordStatus() {
        // A click is ignored if the presenter has not been created. Example: with recordOpen false
        // the request is true, and the icon stays unchanged until the presenter answers.
        if (null != presenter) {
            requestedRecordOpen = !recordOpen;
            presenter.setRecordStatus(requestedRecordOpen);
        }

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showError(Throwable throwable) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onRecordStatusChanged(Boolean result) {
        // A false result leaves recordOpen and the icon as they were, so a failed request needs no
        // rollback.
        if(result){
            // The state is set to the requested value, so repeated requests for the same value
            // leave it consistent.
            recordOpen = requestedRecordOpen;
            updateRecordIcon();
        }
    }

    /**
     * Maps the confirmed flag to an image, true to radio_open and false to close_icon; called
     * after a restore and after each successful change.
     */
    private void updateRecordIcon() {
        if (recordOpen) {
            ivRecord.setImageResource(R.drawable.radio_open);
        } else {
            ivRecord.setImageResource(R.drawable.close_icon);
        }
    }
}
