/*
 * Shows the four schedule types as a plain list. A tap maps the row's position to a template type,
 * builds that type's template page URL and opens it through PluginLauncher. The URL asks to edit
 * the enterprise's existing template of that type, or to create one when TemplateManager returns
 * none.
 */
package com.talnodex.visit.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginLauncher;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.template.Config;

/**
 * The enterprise's schedule types (visit, task, meeting, training). A type opens the page that
 * edits its form template, or makes one when the enterprise has none of that type.
 */
public class ScheduleManageNewActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    /**
     * Must stay in the same order as the row labels built in onCreate, since onItemClick uses the
     * tapped row's position as the index into this array.
     */
    static final String[] TEMPLATE_TYPES = {"visit", "task", "meet", "train"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.visits_schedule_manage);
        String[] rows = {getString(R.string.visits_type_visit), getString(R.string.visits_type_task),
                getString(R.string.visits_type_meet), getString(R.string.visits_type_train)};
        ListView listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PluginLauncher.launch(this, templateUrl(TEMPLATE_TYPES[position]));
    }

    static String templateUrl(String templateType) {
        TemplateEntity template = TemplateManager.getInstance().getTemplate(templateType);
        String page = Config.getPluginHost() + "hqapp_template/create-template.html?";
        // For example, with no task template the result ends in
        // "hqapp_template/create-template.html?action=create&templateType=task".
        if (template == null) {
            return page + "action=create&templateType=" + templateType;
        }
        // With an existing template, its id goes along with action=edit so the page opens that
        // template.
        return page + "action=edit&templateId=" + template.getTemplateId() + "&templateType=" + templateType;
    }
}
