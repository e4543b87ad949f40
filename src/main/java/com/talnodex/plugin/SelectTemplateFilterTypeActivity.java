/*
 * Lets the user pick one template from a list loaded by TemplateListPresenter and returns it to
 * the caller. start packs the extras, initData reads them and asks the presenter to load, and
 * showTemplates stores the full list and displays it. Typing in the search box filters that stored
 * list by name. Tapping a row's radio button records its id and finishes the activity with the
 * template as the result.
 */
package com.talnodex.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.approve.TemplateListView;
import com.talnodex.userdefined.approve.presenter.TemplateListPresenter;
import com.talnodex.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class SelectTemplateFilterTypeActivity extends BaseActivity implements View.OnClickListener, TemplateListView {

    /**
     * The extra keys must match the ones initData reads. The picked template arrives in the
     * caller's onActivityResult under requestCode.
     */
    public static void start(Activity activity, String title, int selectType, String templateType, String templateId, int requestCode) {
        Intent intent = new Intent(activity, SelectTemplateFilterTypeActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("filterType", selectType);
        intent.putExtra("templateType", templateType);
        intent.putExtra("templateId", templateId);
        activity.startActivityForResult(intent, requestCode);
    }
    private ListView listView;
    private String title;
    private int filterType;
    private String templateType;
    private String templateId;
    private TemplateListPresenter presenter;
    private LinearLayout emptyView;
    /**
     * Holds the full, unfiltered list. It starts empty, so a search before loading finishes shows
     * nothing.
     */
    private List<TemplateEntity> templates = new ArrayList<>();
    private BaseListAdapter adapter;

    @Override
    public void initView() {
        setContentView(R.layout.activity_approve_type);
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        emptyView = (LinearLayout) findViewById(R.id.ll_start_layout);
        ClearEditText editText = (ClearEditText) findViewById(R.id.search_group_name);
        ((TextView)findViewById(R.id.top_activity_name)).setText(title);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the full list again, not the previous result.
                filterTemplates(s.toString());
            }
        });
        listView = (ListView) findViewById(R.id.listview);
        initAdapter();
    }

    private void initAdapter() {
        // The adapter starts without data; refreshList supplies it later through setData.
        adapter = new BaseListAdapter<TemplateEntity>(this, null, R.layout.item_approve_type) {
            @Override
            public void convert(BaseViewHolder2 holder, final TemplateEntity template) {
                RadioButton radioButton = (RadioButton) holder.getView(R.id.type_rb);
                // Only the row whose id matches templateId is checked. With no templateId set,
                // every row is unchecked.
                if (!TextUtils.isEmpty(templateId) && templateId.equals(template.getTemplateId())) {
                    radioButton.setChecked(true);
                } else {
                    radioButton.setChecked(false);
                }
                holder.setText(R.id.tv_select_project_type, template.getTemplateName());
                holder.setOnClickListener(R.id.type_rb, new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // The id is stored and the list redrawn so the tapped row shows as checked
                        // before the activity finishes.
                        templateId = template.getTemplateId();
                        notifyDataSetChanged();
                        setResultAndFinish(template);
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    private void filterTemplates(String keyWords) {
        // Clearing the search text restores the full list.
        if (TextUtils.isEmpty(keyWords)) {
            refreshList(templates);
            updateEmptyView(templates);
        } else {
            List<TemplateEntity> result = new ArrayList<>();
            for (TemplateEntity template: templates) {
                // The match is a case-sensitive substring test: "Leave" matches "Leave request",
                // but "leave" does not.
                if (template.getTemplateName().contains(keyWords)) {
                    result.add(template);
                }
            }
            refreshList(result);
            updateEmptyView(result);
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        filterType = getIntent().getIntExtra("filterType", 0);
        templateType = getIntent().getStringExtra("templateType");
        templateId = getIntent().getStringExtra("templateId");
        presenter = new TemplateListPresenter(this, filterType, templateType);
        // The cast selects the String overload of loadList.
        presenter.loadList((String) null);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.top_left_text) {
            finish();
        }
    }

    @Override
    public void showTemplates(List<TemplateEntity> templates) {
        // The new list is shown in full even if the search box already holds text.
        this.templates = templates;
        refreshList(this.templates);
        updateEmptyView(this.templates);
    }

    private void updateEmptyView(List<TemplateEntity> templates) {
        // The empty view is shown only when the displayed list has no items.
        if (templates.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    private void refreshList(List<TemplateEntity> templates) {
        adapter.setData(templates);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onError(final String message) {
        // runOnUiThread lets onError be called from any thread while showMessage runs on the UI
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showMessage(message);
            }
        });
    }

    public void setResultAndFinish(TemplateEntity template) {
        Intent intent = new Intent();
        // putExtra needs TemplateEntity to be Serializable or Parcelable for this overload to
        // apply.
        intent.putExtra("Template", template);
        // Result code 0 has the same value as RESULT_CANCELED, so the caller tells a pick apart by
        // the "Template" extra.
        setResult(0x00, intent);
        finish();
    }
}
