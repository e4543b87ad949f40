/*
 * Lets the user pick clue sources or clue pools, preselecting the items named in the choice passed
 * in and returning the new choice. The intent extra "request_content_type" decides what is shown:
 * 2 loads clue pools for a department and time range taken from the intent, and any other value
 * loads channels. When the loader calls back, items are marked from the previous '#'-joined name
 * list and shown in the list. Confirming returns result code 1 with the selected codes and names.
 * A selected item with code "-1" collapses the choice to no codes and only that item's name.
 */
package com.talnodex.hqcrm.report.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.commonfilters.processer.handlers.ClueSelectProcessor;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.adapter.ClueSelectAdapter;
import com.talnodex.hqcrm.report.presenter.CluePoolLoader;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.NumberFormatUtil;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线索来源或线索池选择界面
 */
public class ClueSelectActivity extends CRMBaseActivity implements CluePoolLoader.CluePoolCallback  {

    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.rv_select)
    RecyclerView rvSelect;

    private ClueSelectAdapter adapter;
    private CluePoolLoader presenter;
    /**
     * Its '#'-joined, escaped names decide which loaded items start out selected.
     */
    private ClueSelectProcessor.NameListHolder selectedNameList; //之前选过的列表
    /**
     * 2 means clue pool; any other value, including the default 1, means clue source.
     */
    private int requestContentType; // 选择线索来源还是公海

    private String deptCode;
    private String dateType;
    private String queryTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clue_select);
        ButterKnife.bind(this);
        presenter = new CluePoolLoader(this);
        initView();
    }

    private void initView() {
        selectedNameList = (ClueSelectProcessor.NameListHolder) getIntent().getSerializableExtra("result_name_list");
        requestContentType = getIntent().getIntExtra("request_content_type", 1);
        switch (requestContentType) {
            case 2:
                tvTitle.setText(R.string.xiansuochi);
                deptCode = getIntent().getStringExtra("clueSelectProcessor_intent_deptcode");
                dateType = getIntent().getStringExtra("clueSelectProcessor_intent_dateType");
                queryTime = getIntent().getStringExtra("clueSelectProcessor_intent_queryTime");
                // Only pool loading needs the department, date type and query time; channel
                // loading takes no arguments.
                presenter.loadCluePools(deptCode,dateType,queryTime);
                break;
            default:
                tvTitle.setText(R.string.xiansuolaiyuan);
                presenter.loadChannels();
                break;
        }

        tvTopRight.setVisibility(View.VISIBLE);
        tvTopRight.setText(R.string.queding);
        rvSelect.setHasFixedSize(true);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvSelect.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this,
                1, 1,
                this.getResources().getColor(R.color.divider_list));
        rvSelect.addItemDecoration(itemDecoration);
    }

    @OnClick(R.id.tv_top_left)
    public void onTvTopLeftClick(View v) {
        onBackPressed();
    }

    @OnClick(R.id.tv_top_right)
    public void onTvTopRightClick(View v) {
        // Before the loader has called back there is no adapter, so confirming does nothing.
        if (adapter == null) {
            return;
        }
        String selectedNames = getSelectedNames();
        Intent intent = new Intent();
        // "result" always carries an empty list; the actual choice travels in "result_name_list".
        intent.putExtra("result", new ArrayList<String>());
        intent.putExtra("result_name_list", new ClueSelectProcessor.NameListHolder(getSelectedCodes(), selectedNames));
        this.setResult(1, intent);
        finish();
    }

    @Override
    public void onPoolsLoaded(List<CluePoolLoader.CluePoolItem> channels) {
        // A new adapter is built on every callback, over items already marked from the previous
        // choice.
        this.adapter = new ClueSelectAdapter(this, markSelected(channels));
        rvSelect.setAdapter(adapter);
    }

    /**
     * Collects the codes of selected items in list order. A selected item with code "-1" empties
     * the list and stops the loop. For example, selected items A, "-1", B give an empty array.
     */
    private String[] getSelectedCodes() {
        List<CluePoolLoader.CluePoolItem> items = adapter.getItems();
        List<String> selected = new ArrayList<>();
        for (CluePoolLoader.CluePoolItem item : items) {
            if (item.selected) {
                if ("-1".equals(item.code)) {
                    selected.clear();
                    break;
                } else {
                    selected.add(item.code);
                }
            }
        }
        return selected.toArray(new String[selected.size()]);
    }

    /**
     * Escapes the names of selected items and joins them with '#'. A selected "-1" item replaces
     * everything with its own name alone. For example, selected A and B give "A#B", and selected A
     * then "-1" give only the "-1" item's name.
     */
    private String getSelectedNames() {
        List<CluePoolLoader.CluePoolItem> items = adapter.getItems();
        String selected = "";
        for (CluePoolLoader.CluePoolItem item : items) {
            if (item.selected) {
                if ("-1".equals(item.code)) {
                    selected = NumberFormatUtil.escape(item.name) + "#";
                    break;
                } else {
                    selected += NumberFormatUtil.escape(item.name) + "#";
                }
            }
        }
        // Strips the '#' added after the last name; an empty selection returns an empty string.
        return !TextUtils.isEmpty(selected) ? selected.substring(0, selected.lastIndexOf("#")) : selected;
    }

    /**
     * Marks the given items in place and returns the same list. Each item is selected exactly when
     * its name matches one of the unescaped names from the previous choice. An empty name list
     * leaves the flags as they were loaded.
     */
    private List<CluePoolLoader.CluePoolItem> markSelected(List<CluePoolLoader.CluePoolItem> sources) {
        if (!TextUtils.isEmpty(selectedNameList.nameList)) {
            String[] array = selectedNameList.nameList.split("#");
            // A non-empty string made only of '#' characters splits into an empty array, and in
            // that case the flags stay unchanged.
            if (array.length != 0) {
                List<String> selected = new ArrayList<>();
                for (int i = 0; i < array.length; i++){
                    selected.add(NumberFormatUtil.unescape(array[i]));
                }
                for (CluePoolLoader.CluePoolItem item : sources) {
                    // Matching is by exact name, so two items with the same name are both selected
                    // or both cleared.
                    if (selected.contains(item.name)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
            }
        }
        return sources;
    }
}
