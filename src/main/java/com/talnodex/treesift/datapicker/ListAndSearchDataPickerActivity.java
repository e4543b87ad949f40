package com.talnodex.treesift.datapicker;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The data picker that DataPickerLauncher opens. It lists the items of the options (ITEMS), or
 * else the departments and the employees directly under the root (ROOT_ID; "-1" or none is the
 * user's organisation). The search box narrows the list by name; a tap checks a row (one row in
 * single mode, at most MAX_SELECTED rows when that is set). Confirm keeps the checked items in
 * DataPickerHelper and answers RESULT_PICKED (or the RESULT_CODE the opener asks for) with them
 * under RESULT_KEY, as OrgTreeResult entries; a pick that creates a saved filter is named first.
 */
public class ListAndSearchDataPickerActivity extends BaseActivity {

    /** The result code of a confirmed pick. */
    public static final int RESULT_PICKED = 1000;
    /** The result code of a confirmed pick that creates a named saved filter (PARAM_ACTION ACTION_TYPE_CREATE). */
    public static final int RESULT_CREATED = 1001;
    private static final String ACTION_TYPE_CREATE = "ACTION_TYPE_CREATE";
    /** The extra of the result that holds the picked items (an ArrayList of OrgTreeResult). */
    public static final String RESULT_KEY = "ORG_TREE_SIFT_PARAMS_RESULT";

    private final List<MenuItem> allItems = new ArrayList<>();
    private final List<MenuItem> shownItems = new ArrayList<>();
    private final ArrayList<MenuItem> checkedItems = new ArrayList<>();
    private boolean singleMode;
    private int maxSelected;
    private Button confirmButton;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        singleMode = extras.getBoolean("SINGLE_MODE") || !extras.getBoolean("CAN_MULTI_SELECT", true);
        maxSelected = extras.getInt("MAX_SELECTED");
        List<MenuItem> items = (List<MenuItem>) extras.getSerializable("ITEMS");
        if (items != null) {
            allItems.addAll(items);
        } else {
            allItems.addAll(loadOrganisation(extras.getString("ROOT_ID")));
        }
        List<String> selectedIds = (List<String>) extras.getSerializable("SELECTED_IDS");
        for (MenuItem item : allItems) {
            if (selectedIds != null && selectedIds.contains(item.getCode())) {
                checkedItems.add(item);
            }
        }
        shownItems.addAll(allItems);
    }

    private List<MenuItem> loadOrganisation(String rootId) {
        String root = TextUtils.isEmpty(rootId) || "-1".equals(rootId) ? UserInfo.getUserInfo().getOrgCode() : rootId;
        List<MenuItem> items = new ArrayList<>();
        List<CustomerEntity> departments = EmployeeManager.getContactRepository().getChildOrgs(root);
        if (departments != null) {
            for (CustomerEntity department : departments) {
                items.add(new MenuItem(false, department.getName(), department.getCode(), null));
            }
        }
        List<Employee> employees = EmployeeManager.getEmployeeRepository().getOrgEmployees(root);
        if (employees != null) {
            for (Employee employee : employees) {
                items.add(new MenuItem(false, employee.getName(), employee.getCode(), null));
            }
        }
        return items;
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_tree_sift_org);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        String title = extras.getString("PAGE_TITLE");
        ((TextView) findViewById(R.id.top_activityName)).setText(TextUtils.isEmpty(title) ? extras.getString("HINT") : title);
        findViewById(R.id.top_left_imgBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString().trim());
            }
        });
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_vertical);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = LayoutInflater.from(parent.getContext())
                        .inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final MenuItem item = shownItems.get(position);
                CheckedTextView row = (CheckedTextView) holder.itemView;
                row.setText(item.getName());
                row.setChecked(checkedItems.contains(item));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        toggle(item);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return shownItems.size();
            }
        };
        list.setAdapter(adapter);
        updateConfirm();
    }

    /** Shows the items whose name holds the text; an empty text shows them all. */
    void search(String text) {
        shownItems.clear();
        for (MenuItem item : allItems) {
            if (TextUtils.isEmpty(text) || (item.getName() != null && item.getName().contains(text))) {
                shownItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void toggle(MenuItem item) {
        if (checkedItems.contains(item)) {
            checkedItems.remove(item);
        } else if (singleMode) {
            checkedItems.clear();
            checkedItems.add(item);
        } else if (maxSelected > 0 && checkedItems.size() >= maxSelected) {
            showToast(getString(R.string.zuiduoxuanze) + maxSelected);
            return;
        } else {
            checkedItems.add(item);
        }
        item.setChecked(checkedItems.contains(item));
        adapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        confirmButton.setText(getString(R.string.queding) + "(" + checkedItems.size() + ")");
        confirmButton.setEnabled(!checkedItems.isEmpty());
    }

    private void confirm() {
        DataPickerHelper.setSelectedItems(checkedItems);
        ArrayList<OrgTreeResult> results = new ArrayList<>();
        for (MenuItem item : checkedItems) {
            OrgTreeResult result = new OrgTreeResult();
            result.setCode(item.getCode());
            result.setName(item.getName());
            // Type "0" means department, "1" anything else.
            result.setType(item.isDepartment() ? "0" : "1");
            results.add(result);
        }
        Intent data = new Intent();
        data.putExtra(RESULT_KEY, results);
        if (ACTION_TYPE_CREATE.equals(getIntent().getStringExtra("PARAM_ACTION"))) {
            askName(data);
            return;
        }
        setResult(getIntent().getIntExtra("RESULT_CODE", RESULT_PICKED), data);
        finish();
    }

    /**
     * A pick that creates a saved filter is named first: the answer is RESULT_CREATED with the name
     * under "name" and the number of picked items under "count". An empty name is refused.
     */
    private void askName(final Intent data) {
        final EditText input = new EditText(this);
        input.setId(R.id.et_name);
        input.setSingleLine(true);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(R.string.tianjiazidingyi)
                .setView(input)
                .setPositiveButton(R.string.queding, null)
                .setNegativeButton(R.string.cancel, null)
                .show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = input.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    showToast(getString(R.string.toast_agenda_filter_edit_empty_name));
                    return;
                }
                data.putExtra("name", name);
                data.putExtra("count", checkedItems.size());
                dialog.dismiss();
                setResult(RESULT_CREATED, data);
                finish();
            }
        });
    }
}
