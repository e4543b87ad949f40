/*
 * Shows the names of the stored templates of one type, reloading them from TemplateManager each
 * time the screen resumes. A tap either hands the template's id and name back to a caller that
 * started the screen for a result, or opens the template's form in the web screen; either way the
 * screen then closes. The type comes from the starting intent, and two helpers fill it in for logs
 * and approvals.
 */
package com.talnodex.plugin.template;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.template.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the enterprise's templates of one type ("templateType": "examine" approvals, "log" daily
 * logs, schedule types ...). A caller waiting for a result gets the chosen "templateId" and
 * "templateName" back; otherwise the chosen template's form opens to be filled in.
 */
public class SelectTemplateActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    /**
     * Without this extra the type is null. TextUtils.equals then matches only templates whose own
     * type is null.
     */
    public static final String EXTRA_TEMPLATE_TYPE = "templateType";
    public static final String RESULT_TEMPLATE_ID = "templateId";
    public static final String RESULT_TEMPLATE_NAME = "templateName";

    /**
     * Kept in the adapter's order, so a clicked position indexes the template whose name is shown
     * there.
     */
    private final List<TemplateEntity> templates = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String templateType;

    public static void start(Context context, String templateType) {
        Intent intent = new Intent(context, SelectTemplateActivity.class);
        intent.putExtra(EXTRA_TEMPLATE_TYPE, templateType);
        // An activity started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        // start always uses startActivity, never ForResult, so screens it opens take the
        // form-opening path on a tap.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startForJournal(Context context) {
        start(context, "log");
    }

    public static void startForApproval(Context context) {
        start(context, "examine");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_template);
        templateType = getIntent().getStringExtra(EXTRA_TEMPLATE_TYPE);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = findViewById(R.id.lv_templates);
        list.setAdapter(adapter);
        list.setEmptyView(findViewById(R.id.tv_empty));
        list.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading on each resume, not only on create, picks up a list that TemplateManager
        // replaced while the screen was away.
        showTemplates();
    }

    private void showTemplates() {
        // Both lists are cleared and refilled together, so they keep the same length and order.
        templates.clear();
        templates.addAll(TemplateManager.getInstance().getTemplates(templateType));
        adapter.clear();
        for (TemplateEntity template : templates) {
            adapter.add(template.getTemplateName());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        TemplateEntity template = templates.get(position);
        // getCallingActivity is non-null only when the screen was started for a result.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putExtra(RESULT_TEMPLATE_ID, template.getTemplateId());
            data.putExtra(RESULT_TEMPLATE_NAME, template.getTemplateName());
            setResult(RESULT_OK, data);
        } else {
            PluginLauncher.launch(this, Config.getTemplateEditUrl(templateType, template.getTemplateId(), null, true));
        }
        // Both paths close the screen, so one tap makes one choice.
        finish();
    }
}
