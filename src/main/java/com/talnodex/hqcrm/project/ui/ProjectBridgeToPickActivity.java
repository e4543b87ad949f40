/*
 * Acts as a screen with no layout that gathers candidate employees before opening a picker. A
 * background task collects employee codes from three sources: the current user, the customer's
 * follower employees fetched over a synchronous HTTP call, and the project director and members
 * from the project repository. It then turns those codes into a comma-joined list of names. On the
 * main thread, it either finishes or starts ListAndSearchDataPickerActivity with those names and
 * forwards the picker's result to whoever started this activity. It finishes in both cases.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.template.Config;
import com.talnodex.customer.data.entity.CustomerEmployees;
import com.talnodex.customer.data.entity.CustomerMember;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.hqcrm.project.repo.ProjectDetailRepo;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;

import java.util.ArrayList;
import java.util.List;

@Page("com.talnodex.hqcrm.project.ui.ProjectBridgeToPickActivity")
public class ProjectBridgeToPickActivity extends UserTrackActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        final String projectId = intent.getStringExtra("projectId");
        final String customerId = intent.getStringExtra("customerId");
        final String title = intent.getStringExtra("title");
        final String empCodes = intent.getStringExtra("empCodes");
        // Defaults to single selection when the extra is missing.
        final boolean multiple = getIntent().getBooleanExtra("multiple", false);
        // The execute arguments are customerId then projectId, matching params[0] and params[1] in
        // doInBackground.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                // Codes are collected without removing duplicates; the current user may also
                // appear as a customer or project member.
                ArrayList<String> members = new ArrayList<>();
                addMyself(members);
                addCustomerMembers(members, params[0]);
                addProjectMembers(members, params[1]);
                // The current user's code is always added, so the empty-name case shows up later
                // as an empty string, for example when no code matches a local employee.
                return members.isEmpty() ? null : joinEmployeeNames(members).toString();
            }

            private void addMyself(ArrayList<String> members) {
                members.add(UserInfo.getUserInfo().getEmpCode());
            }

            private void addCustomerMembers(ArrayList<String> members, String customerId) {
                // No customer id means no request; a failed call, a non-OK response, a null data
                // list or a null emp list all add nothing.
                if (!TextUtils.isEmpty(customerId)) {
                    RequestParamsBuilder rpb = new RequestParamsBuilder();
                    rpb.put("customerCode", customerId);
                    // A blocking HTTP call is acceptable here because this runs in doInBackground,
                    // off the main thread.
                    HttpResult<List<CustomerEmployees>> result = SOSApplication.getInstance()
                            .getSyncHttpClient()
                            .request(Config.getFollowEmpUrl(), rpb.build(),
                                    new TypeToken<List<CustomerEmployees>>() {
                                    });
                    if (result.isSuccess()) {
                        HttpResponse<List<CustomerEmployees>> response = result.response;
                        if (response != null && response.isResultOk()) {
                            List<CustomerEmployees> customerEmployeesList = response.getData();
                            if (customerEmployeesList == null) {
                                customerEmployeesList = new ArrayList<>();
                            }
                            for (CustomerEmployees customerEmployees : customerEmployeesList) {
                                List<CustomerMember> customerMembers = customerEmployees.getEmp();
                                if (customerMembers == null) {
                                    continue;
                                }
                                for (CustomerMember customerMember : customerMembers) {
                                    members.add(customerMember.getCode());
                                }
                            }
                        }
                    }
                }
            }

            private void addProjectMembers(ArrayList<String> members, String projectId) {
                if (!TextUtils.isEmpty(projectId)) {
                    ProjectDetailRepo repo = new ProjectDetailRepo();
                    ProjectDetail projectDetail;
                    try {
                        projectDetail = repo.getProject(projectId);
                    } catch (Exception e) {
                        // Any repository failure skips only the project members; the codes already
                        // collected are still used.
                        return;
                    }
                    if (projectDetail == null) {
                        return;
                    }
                    List<ProjectDetail.UserInfo2> projectMembers = projectDetail.getMembers();
                    if (projectMembers == null) {
                        projectMembers = new ArrayList<>();
                    }
                    // The director's code is added before the member codes.
                    members.add(projectDetail.getDirector().getCode());
                    for (ProjectDetail.UserInfo2 member : projectMembers) {
                        members.add(member.getCode());
                    }
                }
            }

            @NonNull
            private StringBuilder joinEmployeeNames(ArrayList<String> members) {
                StringBuilder joined = new StringBuilder();
                // Names follow the order of the employees returned, so codes with no matching
                // employee add no name.
                List<Employee> employees = EmployeeManager.getInstance().getEmployees(members);
                for (Employee employee : employees) {
                    joined.append(employee.getName()).append(',');
                }
                // Drops the trailing comma, so "A," and "B," become "A,B"; an empty builder is
                // left alone.
                if (joined.length() > 0) {
                    joined.deleteCharAt(joined.length() - 1);
                }
                return joined;
            }

            @Override
            protected void onPostExecute(String result) {
                if (TextUtils.isEmpty(result)) {
                    // With no names, the activity finishes without setting a result, so the caller
                    // receives RESULT_CANCELED.
                    finish();
                } else {
                    // The picker opens with the caller's title, empCodes as the preselected ids
                    // and the multiple flag; type 0 and scene 101 are passed through unchanged.
                    Bundle bundle = DataPickerBuilder.create()
                            .setTitle(title)
                            .setType(0)
                            .setSelectedIds(empCodes)
                            .setMultiple(multiple)
                            .setScene(101)
                            .build()
                            .toBundle();
                    // The resolved comma-joined names go to the picker under "project_members".
                    bundle.putString("project_members", result);
                    Intent intent = new Intent(ProjectBridgeToPickActivity.this, ListAndSearchDataPickerActivity.class);
                    intent.putExtras(bundle);
                    // FORWARD_RESULT sends the picker's result straight to this activity's caller,
                    // which is why this activity can finish right after starting it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(intent);
                    finish();
                }
            }
        }.execute(customerId, projectId);
    }

}
