/*
 * Creates a project from a name and description typed by the user, sending the logged-in
 * employee's code and, when a "customerDetail" extra was given, that customer's code and name.
 * save checks the name, then posts the add-project request on a background executor while a
 * loading dialog shows. The answer is handled on the UI thread. On success the page returns the
 * new id and closes; on failure it shows the server's message or a network-failure text and stays
 * open.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

/**
 * Makes a project with the user as its manager, for a customer when one is given
 * ("customerDetail"). On success the page answers RESULT_OK with the new "projectId".
 */
public class NewProjectActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_CUSTOMER_DETAIL = "customerDetail";
    public static final String RESULT_PROJECT_ID = "projectId";

    private CustomerDetail customer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_project);
        customer = getIntent().getParcelableExtra(EXTRA_CUSTOMER_DETAIL);
        TextView customerView = findViewById(R.id.tv_project_customer);
        if (customer != null) {
            customerView.setText(getString(R.string.screens_project_customer, customer.getName()));
        } else {
            // Without a customer the line is hidden rather than left blank.
            customerView.setVisibility(View.GONE);
        }
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    private void save() {
        // Trimmed, so a name of only spaces counts as empty and is refused before any request is
        // sent.
        String name = ((EditText) findViewById(R.id.et_project_name)).getText().toString().trim();
        if (name.isEmpty()) {
            Toast.makeText(this, R.string.screens_project_name_needed, Toast.LENGTH_SHORT).show();
            return;
        }
        RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("name", name)
                .put("description", ((EditText) findViewById(R.id.et_project_description)).getText().toString().trim())
                .put("empCode", UserInfo.getUserInfo().getEmpCode());
        if (customer != null) {
            builder.put("customerCode", customer.getCode()).put("customerName", customer.getName());
        }
        final RequestParams params = builder.build();
        // The dialog stays up until the UI-thread callback dismisses it.
        showLoadingDialog();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<JsonObject> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getAddProjectUrl(), params, new TypeToken<JsonObject>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // If the activity is gone the callback stops here, before the dismiss
                        // call.
                        if (!isAlive()) {
                            return;
                        }
                        dismissLoadingDialog();
                        if (result.isSuccess() && result.response.getData() != null) {
                            Intent data = new Intent();
                            // The id is read as a string from the "id" field of the response data.
                            data.putExtra(RESULT_PROJECT_ID, result.response.getData().get("id").getAsString());
                            setResult(RESULT_OK, data);
                            finish();
                        } else {
                            // The server's desc is preferred; when it is absent or empty, the
                            // generic network-failure text is shown instead.
                            String message = result.response != null ? result.response.getDesc() : null;
                            Toast.makeText(NewProjectActivity.this, TextUtils.isEmpty(message)
                                    ? getString(R.string.screens_text_network_failed) : message, Toast.LENGTH_SHORT).show();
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
        } else if (v.getId() == R.id.tv_save) {
            save();
        }
    }
}
