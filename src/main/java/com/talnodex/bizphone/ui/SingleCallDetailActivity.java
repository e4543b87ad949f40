/*
 * Shows the detail of one business-phone call, with the basic information drawn by a
 * BizCallDetailBaseInfoFragment that this activity finds or adds. Callers launch it through start,
 * which packs the ids and an optional BizPhone into the intent. onCreate builds the presenter,
 * reads those extras and hands the presenter to the fragment. Each onStart asks the presenter to
 * load the detail, and most presenter callbacks are forwarded to the fragment. The detail id
 * survives recreation, and the bottom actions either redial the call or ask the presenter to add a
 * record.
 */
package com.talnodex.bizphone.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.bizphone.injection.BizPhoneInjection;
import com.talnodex.bizphone.presenter.CallDetailPresenter;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.entity.CallDetail.TelRecord;
import com.talnodex.common.helper.scheduler.SchedulerProvider;

import com.talnodex.mgm.R;

import java.util.List;

public class SingleCallDetailActivity extends UserTrackActivity implements CallDetailPresenter.CallDetailView {


    /**
     * The fields are protected and the layout id can be overridden, so a subclass can reuse this
     * flow with another layout.
     */
    protected CallDetailPresenter presenter;
    protected String detailId, crmProjectId, crmProjectName;
    protected BizPhone bizPhone;
    protected BizCallDetailBaseInfoFragment baseFragment;

    /**
     * The extra keys here must match those read in initData; bizPhone travels as a Serializable
     * extra and may be null.
     */
    public static void start(Context context, String detailId, String crmProjectId, String crmProjectName,BizPhone bizPhone) {
        Intent intent = new Intent(context, SingleCallDetailActivity.class);
        intent.putExtra("PARAM_DETAILID", detailId);
        intent.putExtra("PARAM_CRMPROJECTID", crmProjectId);
        intent.putExtra("PARAM_CRMPROJECTNAME", crmProjectName);
        intent.putExtra("PARAM_BIZPHONE", bizPhone);
        context.startActivity(intent);
    }

    @BindView(R.id.search_go_btn)
    TextView topLeftText;
    @BindView(R.id.et_content)
    TextView topRightText;
    @BindView(R.id.radio)
    TextView topActivityName;
    @BindView(R.id.et_type)
    RelativeLayout topContainer;
    @BindView(R.id.count_day3)
    TextView tvCallagain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // The presenter must exist before initData, because initFragment hands it to the fragment,
        // a new one or the one restored after recreation.
        presenter = new CallDetailPresenter(this, BizPhoneInjection.provideRepository(), SchedulerProvider.getScheduler());
        initData(savedInstanceState);
    }

    /**
     * A subclass may return another layout, but that layout must still contain the views the
     * binding requires and the fragment_base container.
     */
    protected int getLayoutId() {
        return R.layout.activity_bizphone_singlecalldetail;
    }

    protected void initData(Bundle savedInstanceState) {
        // The intent extras are read every time, but after recreation a saved detail id replaces
        // the one from the intent.
        detailId = getIntent().getStringExtra("PARAM_DETAILID");
        crmProjectId =getIntent().getStringExtra("PARAM_CRMPROJECTID");
        crmProjectName = getIntent().getStringExtra("PARAM_CRMPROJECTNAME");
        bizPhone = (BizPhone) getIntent().getSerializableExtra("PARAM_BIZPHONE");
        topActivityName.setText(R.string.tonghuaxiangqing);
        topRightText.setVisibility(View.GONE);
        if (null != savedInstanceState) {
            detailId = savedInstanceState.getString("detailid");
        }
        // Must run before setTopic, which needs baseFragment to be assigned.
        initFragment();

        baseFragment.setTopic(detailId);
    }

    private void initFragment() {
        // After recreation the FragmentManager has already restored the fragment under this tag,
        // so looking it up first avoids adding a second copy.
        if (null==baseFragment){
            baseFragment=(BizCallDetailBaseInfoFragment)getSupportFragmentManager().findFragmentByTag("BASEFRAGMENT_TAG");
        }
        if (null==baseFragment){
            baseFragment=BizCallDetailBaseInfoFragment.newInstance(crmProjectId,crmProjectName);
            // A new fragment is added into fragment_base under the same tag the lookup uses, so a
            // later recreation finds it.
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_base, baseFragment, "BASEFRAGMENT_TAG").commit();
        }
        // Set on both paths, because a restored fragment does not hold the presenter that this new
        // activity instance created.
        baseFragment.setPresenter(presenter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including a return from another screen, so the detail is reloaded
        // each time; the first call comes after onCreate has set baseFragment, which the callbacks
        // below use.
        loadDetail();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("detailid", detailId);
    }

    public void loadDetail() {
        presenter.loadDetail(detailId);
    }

    @OnClick(R.id.top_left_text)
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public void setOriginatorName(String name) {
        baseFragment.setOriginatorName(name);
    }

    @Override
    public void setOriginatorDept(String dept) {
        baseFragment.setOriginatorDept(dept);
    }

    @Override
    public void setDetailStatus(String status) {
        baseFragment.setDetailStatus(status);
    }

    @Override
    public void setStartTimeText(String startTimeText) {
        baseFragment.setStartTimeText(startTimeText);
    }

    @Override
    public void setDuringTimeText(String duringTime) {
        baseFragment.setDuringTimeText(duringTime);
    }

    @Override
    public void setProject(String crmProjectId, String crmProjectName) {
        baseFragment.setProject(crmProjectId,crmProjectName);
    }

    @Override
    public void setCallAgainVisible(boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden button takes no layout space.
        if(visible){
            tvCallagain.setVisibility(View.VISIBLE);
        }else{
            tvCallagain.setVisibility(View.GONE);
        }

    }

    @Override
    public void showMembers(List<BizPhoneMember> members) {

    }

    @Override
    public void showError(Throwable throwable) {

    }


    @Override
    public void onTopicChanged(String newTopic) {
        baseFragment.hideTopic(newTopic);
    }

    @Override
    public void showTelRecords(List<TelRecord> records) {
        baseFragment.showTelRecords(records);
    }

    @OnClick(R.id.tv_callagain)
    public void onCallAgainClick(View view) {
        // The redial is a new BizPhone of type "0" with one member, the original's first member
        // renamed to the call name. Without a stored BizPhone, as when the screen is opened from
        // the settings dialog, the click does nothing.
        BizPhone redial=new BizPhone();
        redial.setType("0");
        if(null!=bizPhone){
            redial.setCallName(bizPhone.getCallName());
            BizPhoneMember dialMember=bizPhone.getFirstMember();
            dialMember.setMemberName(bizPhone.getCallName());
            redial.getMembers().add(dialMember);
            BizPhoneCallActivity.start(this,redial);
        }
    }

    @OnClick(R.id.tv_addrecord)
    public void onAddRecordClick(View view) {
        // Passes this activity as the context together with the current detail id, which may be
        // the restored one.
        presenter.addRecord(this,detailId);
    }

}
