/*
 * Lists the projects of an employee, optionally narrowed to one customer, and lets the user open a
 * project or create one. onCreate reads the extras, sets up the list and calls load. load posts
 * the pull-project request on a background executor and fills the adapter back on the UI thread.
 * Opening a project and starting a new one both use startActivityForResult, and a RESULT_OK from
 * either screen triggers load again so the list shows the change.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

import java.util.List;

/**
 * The projects an employee ("myproject_intent_empcode", named "myproject_intent_name") takes part
 * in, or only those of a customer ("myproject_intent_customer"). A project opens its details; a
 * new one can be made. The list reloads when a project was changed or made.
 */
public class MyProjectActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_EMP_CODE = "myproject_intent_empcode";
    public static final String EXTRA_NAME = "myproject_intent_name";
    public static final String EXTRA_CUSTOMER = "myproject_intent_customer";

    /**
     * Request codes told apart in onActivityResult; both lead to a reload.
     */
    private static final int REQUEST_CODE_DETAIL = 5;
    private static final int REQUEST_CODE_NEW = 6;

    private String empCode;
    private CustomerDetail customer;
    private ArrayAdapter<ProjectEntity> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_project);
        empCode = getIntent().getStringExtra(EXTRA_EMP_CODE);
        customer = getIntent().getParcelableExtra(EXTRA_CUSTOMER);
        // The title names the customer when one is given, otherwise the employee named in the
        // intent; with no name at all the plain title is used.
        String name = customer != null ? customer.getName() : getIntent().getStringExtra(EXTRA_NAME);
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(name)
                ? getString(R.string.screens_project_title) : getString(R.string.screens_project_title_of, name));
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_new).setOnClickListener(this);
        // text1 is passed so ArrayAdapter has a TextView to fill; getView then overwrites both
        // lines, which replaces the ProjectEntity toString text ArrayAdapter would show. Status 2
        // reads as archived and any other value as running.
        adapter = new ArrayAdapter<ProjectEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                ProjectEntity project = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(project.getName());
                ((TextView) view.findViewById(android.R.id.text2)).setText(project.getStatus() == 2
                        ? R.string.screens_project_archived : R.string.screens_project_running);
                return view;
            }
        };
        ListView list = findViewById(R.id.lv_projects);
        list.setAdapter(adapter);
        // The empty view shows whenever the adapter holds no projects, including before the first
        // load finishes.
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyProjectActivity.this, ProjectInfoDetailActivity.class);
                intent.putExtra(ProjectInfoDetailActivity.EXTRA_PROJECT, adapter.getItem(position));
                startActivityForResult(intent, REQUEST_CODE_DETAIL);
            }
        });
        load();
    }

    private void load() {
        // isSub "0" goes with every request; the customer code is added only when the screen is
        // narrowed to a customer.
        RequestParamsBuilder builder = RequestParamsBuilder.create().put("empCode", empCode).put("isSub", "0");
        if (customer != null) {
            builder.put("customerCode", customer.getCode());
        }
        // Built on the UI thread so the background task only reads this final object.
        final RequestParams params = builder.build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // postSync blocks until the answer arrives, which is why it runs on the executor
                // and not on the UI thread.
                final HttpResult<List<ProjectEntity>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getPullProjectUrl(), params, new TypeToken<List<ProjectEntity>>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The activity may be gone by the time the response arrives; the result is
                        // then dropped.
                        if (!isAlive()) {
                            return;
                        }
                        // Only a successful response with data replaces the list; a failure keeps
                        // the old entries and shows a toast.
                        if (result.isSuccess() && result.response.getData() != null) {
                            adapter.clear();
                            adapter.addAll(result.response.getData());
                        } else {
                            Toast.makeText(MyProjectActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_back) {
            finish();
        } else if (v.getId() == R.id.tv_new) {
            Intent intent = new Intent(this, NewProjectActivity.class);
            if (customer != null) {
                // The customer is passed on so the new project is made for it.
                intent.putExtra(NewProjectActivity.EXTRA_CUSTOMER_DETAIL, (Parcelable) customer);
            }
            startActivityForResult(intent, REQUEST_CODE_NEW);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or other results leave the list as it is.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_CODE_DETAIL || requestCode == REQUEST_CODE_NEW)) {
            load();
        }
    }
}
