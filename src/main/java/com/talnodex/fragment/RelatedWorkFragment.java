/*
 * Shows the work areas linked to one employee and opens the matching screen when an entry is
 * tapped. newInstance stores the employee in the arguments, and onCreate reads it back and injects
 * presenter. onCreateView either binds the work list and hides entries whose module is off or
 * whose permission check fails, or shows a failure layout when hasAuthority rejects the employee.
 * onClick uses the same employee for each launch, and onDestroyView releases the bindings made in
 * onCreateView.
 */
package com.talnodex.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.report.module.location.PersonTracHistoryActivity;
import com.talnodex.report.module.sign.SignManagePersonalState;
import com.talnodex.report.module.sign.view.impl.AttendDetailActivity;
import com.talnodex.report.util.AttendanceModeChecker;
import com.talnodex.report.util.AttendancePermission;
import com.talnodex.userdefined.approve.ApproveByEmployeeActivity;
import com.talnodex.userdefined.daily.DailyByEmployeeActivity;
import com.talnodex.userdefined.setting.presenter.IEntSettingPresenter;
import com.talnodex.util.FeatureSwitch;
import com.talnodex.util.ToastUtils;
import com.talnodex.work.permission.WorkPermissions;
import com.talnodex.work.ui.activity.MyProjectActivity;

import com.talnodex.mgm.R;

import javax.inject.Inject;

public class RelatedWorkFragment extends BaseFragment {
    /**
     * Filled by the SOSApplication inject call in onCreate and used only for the CRM label.
     */
    @Inject
    IEntSettingPresenter presenter;

    @BindView(R.id.ll_project)
    TextView ll_project;
    @BindView(R.id.project_line)
    View project_line;

    @BindView(R.id.approve_line)
    View approve_line;

    @BindView(R.id.ll_approve)
    TextView ll_approve;

    @BindView(R.id.diary_line)
    View diary_line;

    @BindView(R.id.ll_diary)
    TextView ll_diary;

    @BindView(R.id.attendance_line)
    View attendance_line;

    @BindView(R.id.ll_attendance)
    TextView ll_attendance;

    /**
     * Container for the CRM project entry; it is visible only when the CRM feature switch is on.
     */
    @BindView(R.id.crm_project)
    LinearLayout llCrmProject;
    @BindView(R.id.tv_crm_project)
    TextView tv_crm_project;

    @BindView(R.id.ll_history_location)
    TextView ll_history_location;

    /**
     * Set only when the authorized layout was inflated, so it stays null for the failure layout.
     */
    private Unbinder unbinder;
    /**
     * Employee whose work is shown; every permission check and every launch reads it.
     */
    private Employee employee;

    public static RelatedWorkFragment newInstance(Employee employee) {
        RelatedWorkFragment fragment = new RelatedWorkFragment();
        Bundle bundle = new Bundle();
        // The key must match the one read back in onCreate.
        bundle.putParcelable("KEY_FRIEND", employee);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance, and then employee
        // stays null.
        if (getArguments() != null) {
            employee = getArguments().getParcelable("KEY_FRIEND");
        }
        // Injection happens here, before onCreateView, because the CRM branch there calls
        // presenter.
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;
        // hasAuthority picks between the full list and the failure layout; no views are bound in
        // the failure case.
        if (WorkPermissions.hasAuthority(employee)) {
            root = inflater.inflate(R.layout.fragment_related_work, container, false);
            unbinder = ButterKnife.bind(this, root);

            if (FeatureSwitch.isCrmEnabled()) {
                // With CRM on, the plain project entry takes a different label text and the CRM
                // entry is shown as well.
                ll_project.setText(StringResolver.getString(R.string.neibuxiangmu));
                llCrmProject.setVisibility(View.VISIBLE);

                // The layout's default text goes to the presenter and is replaced by the label it
                // returns; onClick later reads this text for the CRM screen title.
                tv_crm_project.setText(presenter.getLabel(tv_crm_project.getText().toString()));

            } else {
                llCrmProject.setVisibility(View.GONE);
            }

            // The project, approval and diary checks take the Employee, while the attendance and
            // location checks take its code.
            if (!WorkPermissions.isModuleEnabled("M_PROJECT") || !WorkPermissions.hasFunctionPermission("F_PROJECT", employee)) {//判断有无权限
                ll_project.setVisibility(View.GONE);
                project_line.setVisibility(View.GONE);
            }
            if (!WorkPermissions.isModuleEnabled("M_APPROVAL") || !WorkPermissions.hasFunctionPermission("F_APPROVAL", employee)) {//判断有无权限
                ll_approve.setVisibility(View.GONE);
                approve_line.setVisibility(View.GONE);
            }
            if (!WorkPermissions.isModuleEnabled("M_JOURNEL") || !WorkPermissions.hasFunctionPermission("F_JOURNEL", employee)) {//判断有无权限
                ll_diary.setVisibility(View.GONE);
                diary_line.setVisibility(View.GONE);
            }
            if (!WorkPermissions.isModuleEnabled("M_ATTENDANCE") || !AttendancePermission.canViewAttendance(employee.getCode())) {//判断有无权限
                ll_attendance.setVisibility(View.GONE);
                attendance_line.setVisibility(View.GONE);
            }
            // Location has no separator view, so only the entry itself is hidden.
            if (!WorkPermissions.isModuleEnabled("M_EMPLOYEE_LOCATION") || !AttendancePermission.canViewLocation(employee.getCode())) {//判断有无权限
                ll_history_location.setVisibility(View.GONE);
            }


        } else {
            root = inflater.inflate(R.layout.layout_fragment_authorize_failure, container, false);
        }
        return root;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Null when the failure layout was shown, because binding happens only in the authorized
        // branch.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroyView();
    }

    @OnClick({R.id.ll_project, R.id.ll_approve, R.id.ll_diary, R.id.ll_attendance, R.id.ll_history_location, R.id.crm_project})
    public void onClick(View view) {
        Intent intent;
        String empCode;
        String code = this.employee.getUid();
        int id = view.getId();
        if (id == R.id.ll_project) {
            empCode = "";
            // The uid is looked up as a login id to find the record whose code the project screen
            // needs; an unknown uid or an empty code shows a toast and opens nothing.
            Employee loginEmployee = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, code);
            if (loginEmployee != null) {
                empCode = loginEmployee.getCode();
            }
            if (TextUtils.isEmpty(empCode)) {
                ToastUtils.show(activity, StringResolver.getString(R.string.renyuanweijihuo_qingshaohouzhong));
            } else {
                intent = new Intent(activity, MyProjectActivity.class);
                intent.putExtra("myproject_intent_empcode", empCode);
                intent.putExtra("myproject_intent_name", this.employee.getName());

                startActivity(intent);
            }
        } else if (id == R.id.ll_approve) {
            intent = new Intent();
            intent.setClass(activity, ApproveByEmployeeActivity.class);
            intent.putExtra("title", this.employee.getName() + StringResolver.getString(R.string.deshenpi));
            intent.putExtra("empCode", this.employee.getCode());
            startActivity(intent);
        } else if (id == R.id.ll_diary) {
            // Viewing one's own diary sends type 1 without employeeCode, and anyone else's sends
            // type 0 with employeeCode; both send templateId -1 and the uid.
            if (UserInfo.getUserInfo().getUid().equals(code)) {
                intent = new Intent();
                intent.setClass(activity, DailyByEmployeeActivity.class);
                intent.putExtra("name", this.employee.getName() + StringResolver.getString(R.string.derizhi));
                intent.putExtra("templateId", "-1");
                intent.putExtra("uid", code);
                intent.putExtra("type", "1");
                intent.putExtra("showInfo", false);
                startActivity(intent);
            } else {
                intent = new Intent();
                intent.setClass(activity, DailyByEmployeeActivity.class);
                intent.putExtra("name", this.employee.getName() + StringResolver.getString(R.string.derizhi));
                intent.putExtra("employeeCode", this.employee.getCode());
                intent.putExtra("templateId", "-1");
                intent.putExtra("uid", code);
                intent.putExtra("type", "0");
                intent.putExtra("showInfo", false);
                startActivity(intent);
            }
        } else if (id == R.id.ll_attendance) {
            // The mode check decides which attendance screen opens; both receive the employee
            // code.
            if (AttendanceModeChecker.isAttendDetailEnabled()) {
                AttendDetailActivity.start(activity, this.employee.getCode());
            } else {
                SignManagePersonalState.start(activity, this.employee.getCode());
            }
        } else if (id == R.id.ll_history_location) {
            PersonTracHistoryActivity.start(activity, this.employee.getCode());
        } else if (id == R.id.crm_project) {
            // opened through an implicit action handled by the CRM module
            intent = new Intent();
            intent.setAction("action_com.talnodex.hqcrm.project.ui.ContactProjectListActivity");
            intent.putExtra("ContactProjectListActivity_Intent_Uid", this.employee.getUid());
            // The title puts the employee name, a fixed separator and the current CRM label
            // together, so it follows whatever getLabel returned.
            intent.putExtra("ContactProjectListActivity_Intent_TITLE", this.employee.getName() + "的" + tv_crm_project.getText());
            startActivity(intent);
        }
    }
}
