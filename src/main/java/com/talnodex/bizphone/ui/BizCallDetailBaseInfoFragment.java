/*
 * Shows the basic facts of a call record: originator, start time, duration, status, topic, the
 * linked CRM project and a list of call notes. CallDetailPresenter fills the view through the
 * CallDetailView setters. The project code and name start from the fragment arguments and are
 * saved across recreation. When no project code is set, tapping the project row opens
 * OnlineSelectActivity with request code 25. The chosen project goes to presenter.bindProject, and
 * setProject then updates the row.
 */
package com.talnodex.bizphone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.entity.CallDetail;
import com.talnodex.bizphone.presenter.CallDetailPresenter;
import com.talnodex.common.util.DateUtils;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.db.entity.Employee;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.hqcrm.bean.ProjectOnlineBean;
import com.talnodex.hqcrm.ui.impl.OnlineSelectActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.util.AvatarUtils;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * Description : 通话记录详情基本信息界面
 */

public class BizCallDetailBaseInfoFragment extends BaseFragment implements CallDetailPresenter.CallDetailView {

    @BindView(R.id.im_input_view)
    ImageView ivOriginatorHead;

    @BindView(R.id.hand_input_view)
    TextView tvOriginatorName;

    @BindView(R.id.dep_sheng_edit)
    TextView tvOriginatorDept;

    @BindView(R.id.lv_notice)
    TextView tvStartTime;

    @BindView(R.id.dep_code_edit)
    TextView tvStartTimeContent;

    @BindView(R.id.dep_street1_edit)
    View lineHeadbottom;

    @BindView(R.id.dep_bumen_edit)
    TextView tvDuringTime;

    @BindView(R.id.dep_job_edit)
    TextView tvDuringTimeContent;

    @BindView(R.id.btn_email)
    View lineTimebottom;

    @BindView(R.id.rl_projectcast)
    TextView detailDesc;

    @BindView(R.id.dep_street2_ll)
    TextView tvTopicLabel;

    @BindView(R.id.dep_street2_edit)
    TextView tvTopicContent;

    @BindView(R.id.ll_water_1)
    View lineMediabottom;

    @BindView(R.id.phone_edit)
    FrameLayout flNoMedia;

    @BindView(R.id.item_phone_number)
    TextView noMedia;

    @BindView(R.id.ll_contact_item)
    FrameLayout webviewMedia;

    @BindView(R.id.tv_cus_name)
    TextView crmprojectLabel;

    @BindView(R.id.tv_cus_address)
    TextView crmprojectNameTV;
    @BindView(R.id.tv_cus_type)
    ImageView ivRightarrow;

    @BindView(R.id.count_day2)
    ConstraintLayout constraintLayout;

    @BindView(R.id.iv_industrial_and_commercial_queries)
    ConstraintLayout constraintLayout2;
    @BindView(R.id.textView7)
    LinearLayout mLlTelRecordParent;
    @BindView(R.id.map_location_container)
    LinearLayout mLLTelRecord;

    private String topic;
    @BindView(R.id.dep_shi_edit)
    TextView tvDetailStatus;
    private String originatorName;
    private String originatorDept;
    private CallDetailPresenter presenter;
    private String crmProjectCode;
    private String crmProjectName;

    /**
     * Either value may be null; onCreate reads both back from the arguments.
     */
    public static BizCallDetailBaseInfoFragment newInstance(String crmProjectCode, String crmProjectName) {
        BizCallDetailBaseInfoFragment fragment = new BizCallDetailBaseInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("crmProjectCode", crmProjectCode);
        bundle.putString("crmProjectName", crmProjectName);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must exist, so create the fragment through newInstance. After recreation the
        // saved values replace the arguments, so a project set later by setProject is kept.
        crmProjectCode = getArguments().getString("crmProjectCode");
        crmProjectName = getArguments().getString("crmProjectName");
        if (savedInstanceState != null) {
            crmProjectCode = savedInstanceState.getString("crmProjectCode");
            crmProjectName = savedInstanceState.getString("crmProjectName");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current fields are saved, not the original arguments, so a project bound during this
        // session survives rotation.
        outState.putString("crmProjectCode",crmProjectCode);
        outState.putString("crmProjectName",crmProjectName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the container argument is not used.
        // ButterKnife then binds the fields before showProjectName reads them.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.fragment_bizphone_callbasedetail, null);
        ButterKnife.bind(this, inflate);
        showProjectName(inflate);
        return inflate;
    }

    private void showProjectName(View view) {
        if (!TextUtils.isEmpty(crmProjectName)) {
            crmprojectNameTV.setText(crmProjectName);
        }
        // A non-empty code means the call is already linked. The arrow is hidden, and the click
        // handler below does nothing in that case.
        if (!TextUtils.isEmpty(crmProjectCode)) {
            ivRightarrow.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.rl_crmproject)
    public void onRLCRMProjectClick(View v) {
        // The picker opens only while no project code is set. Request code 25 must match the check
        // in onActivityResult.
        if (TextUtils.isEmpty(crmProjectCode)) {
            Intent intent = new Intent(getActivity(), OnlineSelectActivity.class);
            intent.putExtra("multiselect", false);
            intent.putExtra("title", StringResolver.getString(R.string.xuanzexiangmu));
            intent.putExtra("datatype", 1);
            startActivityForResult(intent, 25);
        }
    }

    public void setPresenter(CallDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results are ignored.
        if (requestCode == 25 && resultCode == Activity.RESULT_OK) {
            handleProjectResult(data);
        }
    }

    private void handleProjectResult(Intent data) {
        if (data != null) {
            // The chosen project comes from the "item" extra. Only its id and name go to the
            // presenter; this method does not change the row itself.
            ProjectOnlineBean projectOnlineBean = (ProjectOnlineBean) data.getParcelableExtra("item");
            if (presenter != null) {
                presenter.bindProject(projectOnlineBean.getId(), projectOnlineBean.getName());
            }

        }
    }

    @Override
    public void setOriginatorName(String name) {
        // The name is kept in a field and also shown at once.
        this.originatorName = name;
        tvOriginatorName.setText(originatorName);
    }

    @Override
    public void setOriginatorDept(String originatorDept) {
        this.originatorDept = originatorDept;
        tvOriginatorDept.setText(originatorDept);
    }

    @Override
    public void setDetailStatus(String status) {
        tvDetailStatus.setText(status);
    }

    @Override
    public void setStartTimeText(String startTime) {
        tvStartTimeContent.setText(startTime);
    }

    @Override
    public void setDuringTimeText(String duringTimeText) {
        tvDuringTimeContent.setText(duringTimeText);
    }

    @Override
    public void setProject(String code, String name) {
        // Both values are stored so onSaveInstanceState keeps them. Hiding the arrow matches the
        // state in which a click does nothing.
        crmProjectCode = code;
        crmProjectName = name;
        crmprojectNameTV.setText(crmProjectName);
        ivRightarrow.setVisibility(View.GONE);
    }


    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showMembers(List<BizPhoneMember> members) {

    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void setTopicText(String content) {
        tvTopicContent.setText(content);
    }

    @Override
    public void showTelRecords(List<CallDetail.TelRecord> telRecords) {
        // A null or empty list hides the whole notes section.
        if (telRecords != null && telRecords.size() > 0) {
            mLLTelRecord.setVisibility(View.VISIBLE);
            // Old rows are removed first, so calling this again rebuilds the list instead of
            // adding duplicates.
            mLlTelRecordParent.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            for (int i = 0; i < telRecords.size(); i++) {
                View itemView = layoutInflater.inflate(R.layout.item_telrecord, null);
                ImageView icon = (ImageView) itemView.findViewById(R.id.icon);
                TextView name = (TextView) itemView.findViewById(R.id.name);
                TextView time = (TextView) itemView.findViewById(R.id.time);
                TextView content = (TextView) itemView.findViewById(R.id.content);
                CallDetail.TelRecord telRecord = telRecords.get(i);
                // The note's author is looked up by user code. If no employee matches, the row
                // keeps the layout's default name and icon.
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, telRecord.createdBy);
                if (employee != null) {
                    name.setText(employee.getName());
                    // The employee image is loaded center-cropped; if it fails to load, the avatar
                    // URL for the employee's uid is used instead.
                    ImageLoader.with(SOSApplication.getAppContext()).load(employee.getImage()).centerCrop().error(AvatarUtils.getAvatarUrl(employee.getUid())).into(icon);
                }
                // The time is shown as year-month-day and hours:minutes, for example "2020-01-31
                // 09:05".
                time.setText(DateUtils.format(telRecord.createdOn, "yyyy-MM-dd HH:mm"));
                content.setText(telRecord.content);
                // Each row fills the width and has a bottom margin of 12 pixels, because
                // setMargins takes pixel values.
                LinearLayout.LayoutParams linparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                linparams.setMargins(0, 0, 0, 12);
                mLlTelRecordParent.addView(itemView, linparams);
            }
        } else {
            mLLTelRecord.setVisibility(View.GONE);
        }

    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void hideTopic(String topic) {
        // Both the topic content and its label are hidden together.
        tvTopicContent.setVisibility(View.GONE);
        tvTopicLabel.setVisibility(View.GONE);
    }


}
