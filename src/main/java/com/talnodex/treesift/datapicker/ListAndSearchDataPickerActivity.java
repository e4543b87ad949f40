package com.talnodex.treesift.datapicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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

import com.talnodex.basechoose.ui.adapter.BreadcrumbAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.authority.data.entity.AuthorityItem;
import com.talnodex.mgm.R;
import com.talnodex.plugin.entity.OrgTreeResult;
import com.talnodex.storage.menu.DbManager;
import com.talnodex.treesift.datapicker.bizhelperimpl.BizHelperFactory;
import com.talnodex.treesift.datapicker.bizhelperimpl.CommonBizHelper;
import com.talnodex.treesift.datapicker.bizhelperimpl.DataPickerHelper;
import com.talnodex.treesift.datapicker.contract.PickerBizHelper;
import com.talnodex.treesift.datapicker.contract.PickerDelegate;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The data picker that DataPickerLauncher opens. It lists the items of the options (ITEMS), or
 * else the people of the authority scopes (AUTHORITY_ITEMS: a department's, an employee), or
 * else the departments and the employees directly under the root (ROOT_ID; "-1" or "" is the top of the
 * enterprise's tree, none the user's organisation, or the top for a picker allowed the root, CAN_ADD_ROOT_NODE;
 * the departments alone for SHOW_EMPLOYEES false),
 * or without departments (SHOW_DEPARTMENT false) the enterprise's employees. In a picker of people
 * that shows departments (SHOW_DEPARTMENT true), a tap on a department lists its departments and
 * people, and the crumbs (or back) lead up again. The search box narrows the list by name; a tap
 * checks a row (one row in single mode, at most MAX_SELECTED rows when that is set); the opener's
 * SELECTED_IDS and SELECTED_ITEMS come checked, its MEMBERS checked for good and not handed on. A
 * remove picker ("delMembers" or "project_members": login ids, user ids or names) lists those
 * people. Confirm keeps
 * the checked items in DataPickerHelper and answers RESULT_OK (or the RESULT_CODE the opener asks
 * for; type 11 answers RESULT_PICKED) with them under RESULT_KEY, as OrgTreeResult entries; a
 * group made from a chat (type 17) keeps the opener's items as its fixed members and lists the
 * other colleagues; a pick that creates a saved
 * filter is named first. When the opener handed over a business step
 * (DataPickerBuilder.setProvider), or the picker type has a business helper of its own, that step
 * takes the confirmed items instead and works on the picker through its PickerView.
 */
public class ListAndSearchDataPickerActivity extends BaseActivity {

    /** The result code of a confirmed pick of DataPickerHelper's pickers and of type 11. */
    public static final int RESULT_PICKED = 1000;
    /** The result code of a confirmed pick that creates a named saved filter (PARAM_ACTION ACTION_TYPE_CREATE). */
    public static final int RESULT_CREATED = 1001;
    private static final String ACTION_TYPE_CREATE = "ACTION_TYPE_CREATE";
    /** The extra of the result that holds the picked items (an ArrayList of OrgTreeResult). */
    public static final String RESULT_KEY = "ORG_TREE_SIFT_PARAMS_RESULT";

    private final List<MenuItem> allItems = new ArrayList<>();
    private final List<MenuItem> shownItems = new ArrayList<>();
    private final ArrayList<MenuItem> checkedItems = new ArrayList<>();
    private final List<MenuItem> fixedItems = new ArrayList<>();
    private boolean singleMode;
    private int maxSelected;
    private Button confirmButton;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private PickerDelegate provider;
    private final Set<String> disabledCodes = new HashSet<>();
    /** Whether a tap on a department opens it (a picker of people that shows departments). */
    private boolean openDepartments;
    /** The root and the departments opened under it, the way back up. */
    private final List<MenuItem> crumbs = new ArrayList<>();
    private BreadcrumbAdapter crumbAdapter;
    /** The root the picker lists the organisation from, whose people of every level a search finds; null for other lists. */
    private String orgRoot;

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        singleMode = extras.getBoolean("SINGLE_MODE") || !extras.getBoolean("CAN_MULTI_SELECT", true);
        maxSelected = extras.getInt("MAX_SELECTED", extras.getInt("MAX_COUNT"));
        List<MenuItem> items = (List<MenuItem>) extras.getSerializable("ITEMS");
        List<AuthorityItem> scopes = (List<AuthorityItem>) extras.getSerializable("AUTHORITY_ITEMS");
        if (items != null && extras.getInt("TYPE") == 17) {
            fixedItems.addAll(items);
            allItems.addAll(colleaguesBut(items));
        } else if (items != null) {
            allItems.addAll(items);
        } else if (extras.containsKey("delMembers") || extras.containsKey("project_members")) {
            // a remove (or assign) picker lists the people the opener names
            allItems.addAll(namedPeople(extras.getString("delMembers", extras.getString("project_members"))));
        } else if (!extras.getBoolean("SHOW_DEPARTMENT", true)) {
            // no departments to open: the enterprise's employees, the user left out for INCLUDE_SELF false
            for (Employee employee : EmployeeManager.getEmployeeRepository().getAllEmployees()) {
                if (extras.getBoolean("INCLUDE_SELF", true) || !employee.getCode().equals(UserInfo.getUserInfo().getEmpCode())) {
                    allItems.add(DbManager.getInstance().toMenuItem(employee));
                }
            }
        } else if (scopes != null && !scopes.isEmpty()) {
            allItems.addAll(loadScopes(scopes));
        } else {
            openDepartments = extras.getBoolean("SHOW_DEPARTMENT") && extras.getBoolean("SHOW_EMPLOYEES", true);
            allItems.addAll(loadOrganisation(extras.getString("ROOT_ID")));
            orgRoot = extras.getBoolean("SHOW_EMPLOYEES", true) ? orgCodeOf(extras.getString("ROOT_ID")) : null;
        }
        List<String> selectedIds = new ArrayList<>();
        if (extras.getSerializable("SELECTED_IDS") != null) {
            selectedIds.addAll((List<String>) extras.getSerializable("SELECTED_IDS"));
        }
        // the items the opener has picked (DataPickerBuilder.setSelectedItems) stand checked too
        for (MenuItem item : extras.getSerializable("SELECTED_ITEMS") == null ? new ArrayList<MenuItem>()
                : (List<MenuItem>) extras.getSerializable("SELECTED_ITEMS")) {
            selectedIds.add(item.getCode());
        }
        if (extras.getSerializable("MEMBERS") != null) {
            // an add picker's current members (DataPickerBuilder.setMembers) stand checked and fixed
            fixedItems.addAll((List<MenuItem>) extras.getSerializable("MEMBERS"));
        }
        for (MenuItem item : allItems) {
            if (selectedIds.contains(item.getCode())) {
                checkedItems.add(item);
            }
        }
        if (openDepartments) {
            String root = orgCodeOf(extras.getString("ROOT_ID"));
            CustomerEntity org = EmployeeManager.getContactRepository().getOrg(root);
            crumbs.add(new MenuItem(false, org == null ? root : org.getName(), root, null));
        }
        if (openDepartments || orgRoot != null) {
            // the picked people of departments not yet opened (or of lower levels under the root, which a search finds) stay checked
            Set<String> underRoot = new HashSet<>();
            for (MenuItem item : openDepartments ? new ArrayList<MenuItem>()
                    : EmployeeManager.getOrgMenuBuilder().getAllEmployeeItems(orgRoot, true)) {
                underRoot.add(item.getCode());
            }
            for (String code : selectedIds) {
                Employee employee = EmployeeManager.getEmployeeRepository().getEmployee(code);
                if (employee != null && checkedOf(code) == null && (openDepartments || underRoot.contains(code))) {
                    MenuItem item = new MenuItem(false, employee.getName(), code, null);
                    item.setId(code);
                    checkedItems.add(item);
                }
            }
        }
        shownItems.addAll(allItems);
        provider = DataPickerHolder.takeProvider();
        if (provider != null) {
            provider.onCreate(savedInstanceState);
        } else {
            provider = bizHelperOf(extras.getInt("TYPE"));
            if (provider != null) {
                provider.onCreate(extras);
            }
        }
    }

    /** The business helper that BizHelperFactory gives the picker type, or null where that
     * helper keeps the common confirm and the picker answers itself. */
    private static PickerBizHelper bizHelperOf(int type) {
        PickerBizHelper helper = BizHelperFactory.createBizHelper(type);
        try {
            return helper.getClass().getMethod("onConfirm", List.class).getDeclaringClass() == CommonBizHelper.class ? null : helper;
        } catch (NoSuchMethodException e) {
            return helper;
        }
    }

    /** The enterprise's employees other than the user and the given items. */
    private static List<MenuItem> colleaguesBut(List<MenuItem> kept) {
        Set<String> left = new HashSet<>();
        left.add(UserInfo.getUserInfo().getEmpCode());
        for (MenuItem item : kept) {
            left.add(item.getCode());
        }
        List<MenuItem> items = new ArrayList<>();
        for (Employee employee : EmployeeManager.getEmployeeRepository().getAllEmployees()) {
            if (!left.contains(employee.getCode())) {
                items.add(DbManager.getInstance().toMenuItem(employee));
            }
        }
        return items;
    }

    /** The employees of the comma-joined login ids, user ids or names. */
    private static List<MenuItem> namedPeople(String names) {
        List<MenuItem> items = new ArrayList<>();
        for (String name : TextUtils.isEmpty(names) ? new String[0] : names.split(",")) {
            for (Employee employee : EmployeeManager.getEmployeeRepository().getAllEmployees()) {
                if ((name.equals(employee.getLoginId()) || name.equals(employee.getUid()) || name.equals(employee.getName()))
                        && !items.contains(DbManager.getInstance().toMenuItem(employee))) {
                    items.add(DbManager.getInstance().toMenuItem(employee));
                }
            }
        }
        return items;
    }

    /** The people of the authority's scopes: a department's units and employees, an employee scope's employee. */
    private List<MenuItem> loadScopes(List<AuthorityItem> scopes) {
        List<MenuItem> items = new ArrayList<>();
        for (AuthorityItem scope : scopes) {
            if (!AuthorityItem.TYPE_EMPLOYEE.equals(scope.getType())) {
                items.addAll(loadOrganisation(scope.getCode()));
            } else if (EmployeeManager.getEmployeeRepository().getEmployee(scope.getCode()) != null) {
                items.add(DbManager.getInstance().toMenuItem(EmployeeManager.getEmployeeRepository().getEmployee(scope.getCode())));
            }
        }
        return items;
    }

    private String orgCodeOf(String rootId) {
        return "-1".equals(rootId) || "".equals(rootId) || rootId == null && getIntent().getBooleanExtra("CAN_ADD_ROOT_NODE", false)
                ? UserInfo.getUserInfo().getEntCode() : rootId == null ? UserInfo.getUserInfo().getOrgCode() : rootId;
    }

    private List<MenuItem> loadOrganisation(String rootId) {
        String root = orgCodeOf(rootId);
        List<MenuItem> items = new ArrayList<>();
        List<CustomerEntity> departments = EmployeeManager.getContactRepository().getChildOrgs(root);
        if (departments != null) {
            for (CustomerEntity department : departments) {
                MenuItem item = new MenuItem(false, department.getName(), department.getCode(), null);
                item.setDepartment(true);
                items.add(item);
            }
        }
        List<Employee> employees = getIntent().getBooleanExtra("SHOW_EMPLOYEES", true) ? EmployeeManager.getEmployeeRepository().getOrgEmployees(root) : null;
        if (employees != null) {
            for (Employee employee : employees) {
                items.add(new MenuItem(false, employee.getName(), employee.getCode(), null));
            }
        }
        // the filter processors read an item's code as its id
        for (MenuItem item : items) {
            item.setId(item.getCode());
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
                onBackPressed();
            }
        });
        findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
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
                row.setTag(((CheckedTextView) row).getCheckMarkDrawable());
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final MenuItem item = shownItems.get(position);
                CheckedTextView row = (CheckedTextView) holder.itemView;
                row.setText(item.getName());
                row.setChecked(checkedItems.contains(item) || fixedItems.contains(item));
                // a department that opens has no check box
                row.setCheckMarkDrawable(openDepartments && item.isDepartment() ? null : (Drawable) row.getTag());
                row.setEnabled(!disabledCodes.contains(item.getCode()));
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (openDepartments && item.isDepartment()) {
                            crumbs.add(item);
                            openLevel(item);
                        } else {
                            toggle(item);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return shownItems.size();
            }
        };
        list.setAdapter(adapter);
        if (openDepartments) {
            RecyclerView crumbList = (RecyclerView) findViewById(R.id.rv_horizontal);
            crumbList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            crumbAdapter = new BreadcrumbAdapter(this, crumbs);
            crumbAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MenuItem>() {
                @Override
                public void onItemClick(View view, int position, MenuItem item) {
                    upTo(position);
                }
            });
            crumbList.setAdapter(crumbAdapter);
        }
        updateConfirm();
        if (provider != null) {
            provider.setView(new ListPickerView());
        }
    }

    /** The checked item of the code, or null. */
    private MenuItem checkedOf(String code) {
        for (MenuItem item : checkedItems) {
            if (item.getCode().equals(code)) {
                return item;
            }
        }
        return null;
    }

    /** Lists the department's departments and people, the checked ones checked, and clears the search. */
    private void openLevel(MenuItem department) {
        List<MenuItem> items = loadOrganisation(department.getCode());
        for (int i = 0; i < items.size(); i++) {
            if (checkedOf(items.get(i).getCode()) != null) {
                items.set(i, checkedOf(items.get(i).getCode()));
            }
        }
        allItems.clear();
        allItems.addAll(items);
        ((EditText) findViewById(R.id.et_search)).setText("");
        search("");
        crumbAdapter.notifyDataSetChanged();
    }

    /** Goes back up to the crumb at the position. */
    private void upTo(int position) {
        crumbs.subList(position + 1, crumbs.size()).clear();
        openLevel(crumbs.get(position));
    }

    @Override
    public void onBackPressed() {
        if (crumbs.size() > 1) {
            upTo(crumbs.size() - 2);
        } else {
            super.onBackPressed();
        }
    }

    /** Shows the items whose name holds the text (in a picker of the organisation, also the people
     * of the other levels under its root); an empty text shows the level's items. */
    void search(String text) {
        shownItems.clear();
        List<MenuItem> searched = new ArrayList<>(allItems);
        if (orgRoot != null && !TextUtils.isEmpty(text)) {
            // a name finds the people of every level under the picker's root, not only of the level shown
            Set<String> listed = new HashSet<>();
            for (MenuItem item : allItems) {
                listed.add(item.getCode());
            }
            for (MenuItem item : EmployeeManager.getOrgMenuBuilder().getAllEmployeeItems(orgRoot, true)) {
                item.setId(item.getCode());
                if (listed.add(item.getCode())) {
                    searched.add(checkedOf(item.getCode()) == null ? item : checkedOf(item.getCode()));
                }
            }
        }
        for (MenuItem item : searched) {
            if (TextUtils.isEmpty(text) || (item.getName() != null && item.getName().contains(text))) {
                shownItems.add(item);
            }
        }
        adapter.notifyDataSetChanged();
    }

    void toggle(MenuItem item) {
        if (disabledCodes.contains(item.getCode()) || fixedItems.contains(item)) {
            return;
        }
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
        if (provider != null) {
            provider.onConfirm(new ArrayList<>(checkedItems));
            return;
        }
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
        setResult(getIntent().getIntExtra("RESULT_CODE", getIntent().getIntExtra("TYPE", 0) == 11 ? RESULT_PICKED : RESULT_OK), data);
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

    /**
     * The picker as its business step sees it: the list's items and checks, the opener's
     * arguments, loading and messages. Items made not enabled are unchecked and cannot be checked.
     */
    private class ListPickerView implements PickerView {

        @Override
        public void showLoading() {
            ListAndSearchDataPickerActivity.this.showLoading();
        }

        @Override
        public boolean isLoadingMore() {
            return false;
        }

        @Override
        public void dismissLoading() {
            hideLoading();
        }

        @Override
        public boolean isDestroyed() {
            return ListAndSearchDataPickerActivity.this.isDestroyed();
        }

        @Override
        public boolean isActive() {
            return !isFinishing();
        }

        @Override
        public boolean isAttached() {
            return !isFinishing();
        }

        @Override
        public void finishView() {
            finish();
        }

        @Override
        public List<MenuItem> getItems() {
            return shownItems;
        }

        @Override
        public List<MenuItem> getSelectedItems() {
            return checkedItems;
        }

        @Override
        public void refreshList() {
            adapter.notifyDataSetChanged();
            updateConfirm();
        }

        @Override
        public int getItemCount() {
            return shownItems.size();
        }

        @Override
        public List<MenuItem> getSelectedEntities() {
            return checkedItems;
        }

        @Override
        public int getSelectedCount() {
            return checkedItems.size();
        }

        @Override
        public boolean isMultiMode() {
            return !singleMode;
        }

        @Override
        public boolean isSelectAll() {
            return !allItems.isEmpty() && checkedItems.size() == allItems.size();
        }

        @Override
        public String getSearchText() {
            return ((EditText) findViewById(R.id.et_search)).getText().toString().trim();
        }

        @Override
        public boolean isEditable() {
            return true;
        }

        @Override
        public boolean isSearchVisible() {
            return true;
        }

        @Override
        public boolean isConfirmEnabled() {
            return confirmButton.isEnabled();
        }

        @Override
        public void bindItemView(View view, int position, MenuItem data) {
            ((CheckedTextView) view).setText(data.getName());
        }

        @Override
        public void setItemChecked(MenuItem data, int position, boolean isChecked) {
            if (isChecked != checkedItems.contains(data)) {
                toggle(data);
            }
        }

        @Override
        public void showItems(List<MenuItem> items) {
            replaceItems(items);
        }

        @Override
        public void showToast(String msg) {
            ListAndSearchDataPickerActivity.this.showToast(msg);
        }

        @Override
        public void clearSearch() {
            ((EditText) findViewById(R.id.et_search)).setText("");
        }

        @Override
        public boolean isEmpty() {
            return shownItems.isEmpty();
        }

        @Override
        public MenuItem getItemAt(int position) {
            return shownItems.get(position);
        }

        @Override
        public Bundle getArguments() {
            return getIntent().getExtras();
        }

        @Override
        public void scrollToTop() {
            ((RecyclerView) findViewById(R.id.rv_vertical)).scrollToPosition(0);
        }

        @Override
        public String getHintText() {
            return getIntent().getStringExtra("HINT");
        }

        @Override
        public void setItemsEnabled(List<MenuItem> items, boolean result, boolean enabled) {
            if (items == null) {
                return;
            }
            for (MenuItem item : items) {
                if (enabled) {
                    disabledCodes.remove(item.getCode());
                } else {
                    disabledCodes.add(item.getCode());
                }
            }
            for (MenuItem item : new ArrayList<>(checkedItems)) {
                if (disabledCodes.contains(item.getCode())) {
                    checkedItems.remove(item);
                    item.setChecked(false);
                }
            }
            refreshList();
        }

        @Override
        public String getToolbarTitle() {
            return ((TextView) findViewById(R.id.top_activityName)).getText().toString();
        }

        @Override
        public void replaceItems(List<MenuItem> items) {
            allItems.clear();
            allItems.addAll(items);
            search(getSearchText());
        }

        @Override
        public void addItems(List<MenuItem> items) {
            allItems.addAll(items);
            search(getSearchText());
        }

        @Override
        public void removeItemAt(MenuItem item, int position) {
            removeItems(Collections.singletonList(item));
        }

        @Override
        public void removeItems(List<MenuItem> items) {
            allItems.removeAll(items);
            checkedItems.removeAll(items);
            search(getSearchText());
            updateConfirm();
        }

        @Override
        public Context getHostContext() {
            return ListAndSearchDataPickerActivity.this;
        }

        @Override
        public FragmentManager getPickerFragmentManager() {
            return getSupportFragmentManager();
        }

        @Override
        public void resetView() {
            checkedItems.clear();
            clearSearch();
            refreshList();
        }

        @Override
        public boolean isSearchMode() {
            return !getSearchText().isEmpty();
        }

        @Override
        public boolean isCheckable() {
            return true;
        }

        @Override
        public boolean isReadOnly() {
            return false;
        }

        @Override
        public boolean isAutoClose() {
            return false;
        }

        @Override
        public boolean isRootSelectable() {
            return getIntent().getBooleanExtra("CAN_ADD_ROOT_NODE", false);
        }

        @Override
        public String getTitle() {
            return getToolbarTitle();
        }

        @Override
        public String getConfirmText() {
            return confirmButton.getText().toString();
        }

        @Override
        public String getParam(String key) {
            return getIntent().getStringExtra(key);
        }

        @Override
        public void addItemAt(MenuItem item, int position) {
            allItems.add(position, item);
            search(getSearchText());
        }

        @Override
        public void setItemSelected(MenuItem item, boolean selected, int position) {
            setItemChecked(item, position, selected);
        }

        @Override
        public void toggleItem(MenuItem item, boolean selected, List<MenuItem> items) {
            setItemChecked(item, 0, selected);
        }

        @Override
        public void showItemsWithSelected(List<MenuItem> items, List<MenuItem> selected) {
            checkedItems.clear();
            checkedItems.addAll(selected);
            replaceItems(items);
            updateConfirm();
        }

        @Override
        public void showAllItems(List<MenuItem> items, List<MenuItem> selected, List<MenuItem> all) {
            showItemsWithSelected(items, selected);
        }

        @Override
        public void updateSelection(List<MenuItem> items, boolean isSelectAll, List<MenuItem> current) {
            showItemsWithSelected(current, items);
        }

        @Override
        public boolean isChildExpanding() {
            return false;
        }

        @Override
        public int getSendType() {
            return getIntent().getIntExtra("TYPE", 0);
        }

        @Override
        public List<MenuItem> getFixedItems() {
            return fixedItems;
        }

        @Override
        public List<MenuItem> getOriginalItems() {
            return allItems;
        }
    }
}
