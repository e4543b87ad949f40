/*
 * Hosts the employee status list screen. A caller hands over the employees through the static
 * setEmployees before starting this activity; onCreate then binds the views and adds an
 * EmployeeStatusFragment, passing the list through that fragment's static field and the
 * "sift_date" extra through its arguments. The search button forwards the same list and date to
 * SignManageSearchActivity.
 */
package com.talnodex.report.module.sign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.report.entity.ReportEmployee;

import java.util.ArrayList;
import java.util.Calendar;

public class EmployeeStatusActivity extends UserTrackActivity implements View.OnClickListener {

    private TextView backButton;
    private ImageView searchButton;
    private ArrayList<ReportEmployee> employees;
    /**
     * Replaced in showFragment by the intent extra, so this initial time is not kept.
     */
    private long siftDate = Calendar.getInstance().getTimeInMillis();

    /**
     * Static hand-off slot: it must be filled by setEmployees before launch, and it keeps its
     * value after this activity finishes.
     */
    private static ArrayList<ReportEmployee> pendingEmployees;

    public static void setEmployees(ArrayList<ReportEmployee> emps) {
        pendingEmployees = emps;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employee_status);
        initViews();
        showFragment();
    }

    private void showFragment() {
        employees = pendingEmployees;
        searchButton.setVisibility(View.VISIBLE);

		/*解析接收到的siftDate*/
        Intent intent = getIntent();
        // With no "sift_date" extra this yields 0, and 0 is passed on; the fragment falls back to
        // the current time only if the key is absent from its arguments.
        siftDate = intent.getLongExtra("sift_date", 0);

        EmployeeStatusFragment employeeStatusFragment = new EmployeeStatusFragment();
		/*将数据保存进*/
        Bundle bundle = new Bundle();
        bundle.putLong("sift_date", siftDate);
        employeeStatusFragment.setArguments(bundle);
        // Set before the transaction is committed, so the list is already there when the fragment
        // builds its view and refreshes.
        EmployeeStatusFragment.employees = employees;

        getSupportFragmentManager().beginTransaction().add(R.id.employee_fragment, employeeStatusFragment).commit();
    }

    private void initViews() {
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(this);
        searchButton = (ImageView) findViewById(R.id.employee_search);
        searchButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Analytics hook called before the click is handled.
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.top_left_imgBtn) {
            goBack();
        } else if (id == R.id.employee_search) {
            Intent intent = new Intent(this, SignManageSearchActivity.class);
            // Passes the list through a static setter, the same way this activity received it.
            SignManageSearchActivity.setEmployees(employees);
            intent.putExtra("sift_date", siftDate);
            startActivity(intent);
        }
    }


    protected void goBack() {
        finish();
    }
}
