/*
 * Shows one project and switches it between running and archived. onCreate takes the id from a
 * ProjectEntity extra, whose name is shown at once, or from the long id that start puts in the
 * intent. It then resets the status and calls request with the detail URL. request posts the id to
 * a given URL in the background and, on the UI thread, redraws the page from the returned object
 * through showProject and showStatus. The archive and recover buttons reuse request with their own
 * URLs and change set to true, so a successful change both redraws the page and sets RESULT_OK.
 */
package com.talnodex.work.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.db.entity.ProjectEntity;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

import java.io.Serializable;

/**
 * A project: its name, state, manager, customer and description. It is opened with the project
 * ("myproject_intent_project") or its id ("PARAM_PROJECTID"). A running project is archived here
 * and an archived one recovered; the page then answers RESULT_OK.
 */
public class ProjectInfoDetailActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_PROJECT = "myproject_intent_project";
    public static final String EXTRA_PROJECT_ID = "PARAM_PROJECTID";

    private String projectId;
    /**
     * The last status shown; onClick checks it so each button acts only in the state it belongs
     * to.
     */
    private int status;

    /**
     * Starts without asking for a result, so the caller never receives the RESULT_OK set after an
     * archive or recover.
     */
    public static void start(Context context, long projectId) {
        Intent intent = new Intent(context, ProjectInfoDetailActivity.class);
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_info_detail);
        findViewById(R.id.tv_back).setOnClickListener(this);
        findViewById(R.id.btn_archive).setOnClickListener(this);
        findViewById(R.id.btn_recover).setOnClickListener(this);
        // The project extra is tried first; the id extra is used only when that one is absent or
        // not a ProjectEntity.
        Serializable project = getIntent().getSerializableExtra(EXTRA_PROJECT);
        if (project instanceof ProjectEntity) {
            projectId = ((ProjectEntity) project).getId();
            ((TextView) findViewById(R.id.tv_project_name)).setText(((ProjectEntity) project).getName());
        } else if (getIntent().hasExtra(EXTRA_PROJECT_ID)) {
            // The long id becomes text, e.g. 42 becomes "42", matching the string id a
            // ProjectEntity gives.
            projectId = String.valueOf(getIntent().getLongExtra(EXTRA_PROJECT_ID, 0));
        }
        // Status 0 hides both buttons until the details arrive, so nothing can be archived or
        // recovered before the state is known.
        showStatus(0);
        request(Config.getProjectDetailUrl(), false);
    }

    private void request(final String url, final boolean change) {
        // Without an id no request is sent, and the page stays with both buttons hidden.
        if (TextUtils.isEmpty(projectId)) {
            return;
        }
        final RequestParams params = RequestParamsBuilder.create().put("projectId", projectId).build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                final HttpResult<JsonObject> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(url, params, new TypeToken<JsonObject>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isAlive()) {
                            return;
                        }
                        if (result.isSuccess() && result.response.getData() != null) {
                            showProject(result.response.getData());
                            // Only the archive and recover calls pass true; the first detail load
                            // never sets a result.
                            if (change) {
                                setResult(RESULT_OK);
                            }
                        } else {
                            // A failure leaves the shown state unchanged.
                            String message = result.response != null ? result.response.getDesc() : null;
                            Toast.makeText(ProjectInfoDetailActivity.this, TextUtils.isEmpty(message)
                                    ? getString(R.string.screens_text_network_failed) : message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    private void showProject(JsonObject project) {
        ((TextView) findViewById(R.id.tv_project_name)).setText(text(project, "name"));
        String manager = text(project, "managerName");
        ((TextView) findViewById(R.id.tv_project_manager)).setText(TextUtils.isEmpty(manager)
                ? "" : getString(R.string.screens_project_manager, manager));
        String customer = text(project, "customerName");
        ((TextView) findViewById(R.id.tv_project_customer)).setText(TextUtils.isEmpty(customer)
                ? "" : getString(R.string.screens_project_customer, customer));
        ((TextView) findViewById(R.id.tv_project_description)).setText(text(project, "description"));
        String statusText = text(project, "status");
        // The status arrives as text, e.g. "2" becomes 2 and shows archived; a missing field
        // counts as 0.
        showStatus(TextUtils.isEmpty(statusText) ? 0 : Integer.parseInt(statusText));
    }

    /** 1 a running project, 2 an archived one, 0 not known yet. */
    private void showStatus(int status) {
        this.status = status;
        ((TextView) findViewById(R.id.tv_project_status)).setText(status == 2 ? getString(R.string.screens_project_archived)
                : status == 1 ? getString(R.string.screens_project_running) : "");
        findViewById(R.id.btn_archive).setVisibility(status == 1 ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_recover).setVisibility(status == 2 ? View.VISIBLE : View.GONE);
    }

    private static String text(JsonObject object, String name) {
        JsonElement e = object.get(name);
        // Missing and JSON-null fields both read as an empty string, so callers only need to test
        // for empty.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.btn_archive && status == 1) {
            request(Config.getArchiveProjectUrl(), true);
        } else if (id == R.id.btn_recover && status == 2) {
            request(Config.getRecoverProjectUrl(), true);
        }
    }
}
