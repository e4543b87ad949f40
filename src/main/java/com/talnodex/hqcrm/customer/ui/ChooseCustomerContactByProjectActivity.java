/*
 * Runs a screen for picking customer contacts of a project, in single or multi mode. initView
 * inflates the layout and wires listeners. loadData needs those views; it reads the intent, builds
 * the adapters and asks CustomerContactPresenter to load the project. The presenter answers
 * through the ChooseCustomerContactView callbacks, chiefly onContactsLoaded, which swaps in a
 * grouped list that the side bar can jump through and rebuilds the selection from each item's
 * selected flag. Row taps change the selected flags together with selectedItems and selectedItem,
 * which drive both the list icons and a horizontal strip of chosen contacts. submitResult hands
 * them back through setResult.
 */
package com.talnodex.hqcrm.customer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.debugsetting.base.BaseGroupListAdapter;
import com.talnodex.debugsetting.base.BaseListItemHolder;
import com.talnodex.deprecated._customer.adapter.CustomerContactAdapter;
import com.talnodex.deprecated._customer.model.entity.ChooseCustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactGroup;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.deprecated._customer.view.ChooseCustomerContactView;
import com.talnodex.hqcrm.customer.presenter.CustomerContactPresenter;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;
import com.talnodex.hqcrm.project.utils.ProjectContactHelper;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.SideBar;
import com.talnodex.widget.layout.ResizeableLinearLayout;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

@Page("com.talnodex.hqcrm.customer.ui.ChooseCustomerContactByProjectActivity")
public class ChooseCustomerContactByProjectActivity extends BaseActivity implements TextWatcher,
        View.OnClickListener, AdapterView.OnItemClickListener, CustomerContactAdapter.ContactClickListener,
        ChooseCustomerContactView, SideBar.OnLetterChangedListener, ResizeableLinearLayout.OnResizeListener {

    /**
     * Any mode other than the two known constants counts as invalid, and readIntent then falls
     * back to single selection.
     */
    private static boolean isValidMode(int selectMode) {
        return selectMode == SELECT_MODE_SINGLE || selectMode == SELECT_MODE_MULTI;
    }

    /**
     * Does nothing until the presenter has a loaded project; otherwise it opens the add-contact
     * dialog with the project's customer name, code and current contacts.
     */
    private void openProject() {
        ProjectDetail project = presenter.getCustomer();
        if (project != null) {
            ProjectContactHelper.showAddContactDialog(
                    this,
                    project.getCustomer().getName(),
                    project.getCustomer().getCode(),
                    project.getContacts()
            );
        }
    }

    /**
     * loadData calls this as well, so every reload re-reads the extras and replaces the
     * presenter with a new instance.
     */
    public void readIntent() {
        // context and activity are set here, so loadData must call this before it builds adapters
        // that use context.
        activity = this;
        context = getApplicationContext();
        Intent intent = getIntent();
        // Example: a missing extra and a value such as 5 both end up as SELECT_MODE_SINGLE.
        selectMode = intent.getIntExtra("select_mode", SELECT_MODE_SINGLE);
        if (!isValidMode(selectMode)) {
            selectMode = SELECT_MODE_SINGLE;
        }
        projectId = intent.getStringExtra("PARAM_KEY_PROJECT_ID");
        // When this list is empty, isItemEnabled treats every contact as enabled.
        disabledIds = intent.getStringArrayListExtra("param_key_disable_contact_ids");
        // Kept as one string and only handed back through getSelectedIds.
        selectedIds = intent.getStringExtra("PARAM_KEY_SELECTED_IDS");
        presenter = new CustomerContactPresenter(this);
    }

    private static final int SELECT_MODE_SINGLE = 0;
    private static final int SELECT_MODE_MULTI = 1;

    /**
     * Flattens contact groups into one list of group header rows and contact rows. Contacts whose
     * id is in disabledIds are marked as not enabled, and a group header can be found by its tag
     * for the side bar.
     */
    private static class ContactAdapter extends BaseGroupListAdapter<ChooseCustomerContactGroup, CustomerContactItem, CustomerContactGroup> {
        private List<String> disabledIds;

        public ContactAdapter(List<CustomerContactGroup> groupDataList, Context context, List<String> disabled) {
            super(groupDataList, context);
            this.disabledIds = disabled;
        }

        @Override
        protected BaseListItemHolder createViewHolder(Context context, ViewGroup parent, Object itemData) {
            // Stays null for a row that is neither a group header nor a contact.
            BaseListItemHolder viewHolder = null;
            if (itemData instanceof ChooseCustomerContactGroup) {
                viewHolder = new GroupViewHolder(context, parent, (ChooseCustomerContactGroup) itemData);
            } else if (itemData instanceof CustomerContactItem) {
                // The enabled state is fixed when the holder is created from this row's data.
                viewHolder = new ContactViewHolder(context, parent, (CustomerContactItem) itemData, isItemEnabled(itemData));
            }
            return viewHolder;
        }

        @Override
        public int getViewTypeCount() {
            // There are two row layouts, group header and contact, so ListView keeps a separate
            // recycle pool for each.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object data = getItem(position);
            // Group headers are type 0 and every other row is type 1, matching the count of two
            // above.
            return data instanceof ChooseCustomerContactGroup ? 0 : 1;
        }

        @Override
        public boolean isEnabled(int position) {
            Object data = getItem(position);
            // Group headers and disabled contacts return false, so the ListView does not treat
            // them as clickable.
            return data instanceof CustomerContactItem && isItemEnabled(data);
        }

        // A contact is disabled only when its id is in the disabled list.
        private boolean isItemEnabled(Object data) {
            // Any row that is not a contact counts as enabled here; isEnabled excludes headers on
            // its own.
            return CollectionUtils.isEmpty(disabledIds) || data == null
                    || !(data instanceof CustomerContactItem)
                    || !disabledIds.contains(((CustomerContactItem) data).getId());
        }

        /**
         * Returns the index of the first group header whose tag equals groupTag, or -1 for an
         * empty tag or no match. Example: with rows [A header, contact, B header], tag B gives 2.
         */
        public int findGroupPosition(String groupTag) {
            int position = -1;
            if(TextUtils.isEmpty(groupTag)) {
                return position;
            }

            int count = getCount();
            for(int i=0;i<count;i++) {
                Object item = getItem(i);
                if (item instanceof ChooseCustomerContactGroup) {
                    if (((ChooseCustomerContactGroup)item).getGroupTag().equals(groupTag)) {
                        return i;
                    }
                }
            }

            return position;
        }
    }

    /**
     * Shows one contact row: names, phone number and a check icon that reflects both the selected
     * flag and whether the contact is enabled.
     */
    private static class ContactViewHolder extends BaseListItemHolder {
        private ImageView selectedIcon;
        private TextView contactNameView;
        private TextView customerNameView;
        private TextView phoneView;
        private boolean enabled;

        @Override
        public void bindItem(Object itemData) {
            bindData((CustomerContactItem) itemData);
        }

        @Override
        protected void bindGroupItem(Object itemData) {
            // Looks up the row's views; bindData writes into these fields, so this lookup has to
            // happen first.
            bindViews((CustomerContactItem) itemData);
        }

        public ContactViewHolder(Context context, ViewGroup parent, CustomerContactItem itemData, boolean enabled1) {
            super(context, parent, itemData);
            enabled = enabled1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_listview_item_choose_customer_contact_item;
        }

        protected void bindViews(CustomerContactItem itemData) {
            selectedIcon = (ImageView) findView(R.id.iv_selected_icon);
            contactNameView = (TextView) findView(R.id.tv_contact_name);
            customerNameView = (TextView) findView(R.id.tv_customer_name);
            phoneView = (TextView) findView(R.id.tv_phone_number);
        }

        public void bindData(CustomerContactItem itemData) {
            contactNameView.setText(itemData.getContactName());
            customerNameView.setText(itemData.getCustomerName());
            phoneView.setText(itemData.getPhoneNumber());
            // A disabled contact also gets a disabled item view.
            getItemView().setEnabled(enabled);
            // Enabled selected rows show checkbox_org and enabled unselected rows show
            // checkbox__org_hl. Disabled rows show check_disable whatever their selected flag.
            if (enabled) {
                if (itemData.isSelected()) {
                    selectedIcon.setImageResource(R.drawable.checkbox_org);
                } else {
                    selectedIcon.setImageResource(R.drawable.checkbox__org_hl);
                }
            } else {
                selectedIcon.setImageResource(R.drawable.check_disable);
            }
        }
    }

    /**
     * Shows a group header row with its tag text.
     */
    private static class GroupViewHolder extends BaseListItemHolder {
        private TextView groupTagView;

        @Override
        public void bindItem(Object itemData) {
            bindData((ChooseCustomerContactGroup) itemData);
        }

        @Override
        protected void bindGroupItem(Object itemData) {
            bindViews((ChooseCustomerContactGroup) itemData);
        }

        public GroupViewHolder(Context context, ViewGroup parent, ChooseCustomerContactGroup itemData) {
            super(context, parent, itemData);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_listview_item_choose_customer_contact_group;
        }

        protected void bindViews(ChooseCustomerContactGroup itemData) {
            groupTagView = (TextView) findView(R.id.tv_group_tag);
        }

        public void bindData(ChooseCustomerContactGroup itemData) {
            groupTagView.setText(itemData.getGroupTag());
        }
    }

    /**
     * Holds one of the two SELECT_MODE constants once readIntent has checked it.
     */
    private int selectMode;
    /**
     * Starts empty in loadData; onContactsLoaded builds a new adapter from the received groups
     * instead of filling this list.
     */
    private List<CustomerContactGroup> contactGroups;
    private ContactAdapter adapter;
    private String projectId;
    private List<String> disabledIds;

    private ClearEditText searchEdit;
    private ListView listView;
    private TextView confirmView;
    private RecyclerView selectedRecycler;
    private TextView sideBarIndexView;
    private SideBar sideBar;
    private TextView backView;
    private ResizeableLinearLayout rootLayout;

    private Context context;
    private Activity activity;
    private CustomerContactPresenter presenter;
    /**
     * Holds every chosen contact in either mode and backs the horizontal strip; its size is the
     * count shown on the confirm button.
     */
    private ArrayList<CustomerContactItem> selectedItems;
    private CustomerContactAdapter selectedAdapter;

    /**
     * Used only in single mode, where it is the one chosen contact, or null when none is chosen.
     */
    private CustomerContactItem selectedItem = null;
    private String selectedIds;

    @Override
    public void initView() {
        // Pan mode keeps the window from resizing when the soft keyboard opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.layout_activity_choose_customer_by_project_contact);
        // The listeners attach to the views found by bindViews, so this order matters.
        bindViews();
        bindListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Picked contacts are saved only when the helper reports them and a project is loaded.
        // They are saved against the project's customer code, and once the save completes,
        // loadData reloads the whole screen.
        ProjectContactHelper.handleActivityResult(requestCode, resultCode, data, new ProjectContactHelper.ContactsSelectListener() {
            @Override
            public void onContactsSelected(List<ProjectDetail.ContactItem> contacts) {
                final ProjectDetail project = presenter.getCustomer();
                if (project != null) {
                    presenter.saveContacts(projectId, project.getCustomer().getCode(), contacts,
                            new Runnable() {
                                @Override
                                public void run() {
                                    loadData();
                                }
                            }
                    );
                }
            }
        });
    }

    @Override
    public void loadData() {
        // readIntent comes first because the adapter below needs context and disabledIds, and the
        // calls below need the new presenter.
        readIntent();
        contactGroups = new ArrayList<>();
        adapter = new ContactAdapter(contactGroups, context, disabledIds);
        if (!TextUtils.isEmpty(projectId)){
            presenter.loadCustomer(projectId);
        }else {
            // An empty or missing project id is passed as null; the cast fixes which parameter
            // type the null literal matches.
            presenter.loadCustomer((String)null);
        }

        // Uses listView and selectedRecycler, so initView must have bound the views before this
        // runs.
        listView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        // The selection is reset on each load. selectedAdapter is built on this list, and later
        // changes to it are followed by notifyDataSetChanged.
        selectedItems = new ArrayList<>();
        selectedItem = null;
        selectedAdapter = new CustomerContactAdapter(context, selectedItems);
        selectedAdapter.setListener(this);
        selectedRecycler.setAdapter(selectedAdapter);
    }

    private void bindViews() {
        rootLayout = (ResizeableLinearLayout) findView(R.id.rll_root);
        backView = (TextView) findView(R.id.tv_back);
        searchEdit = (ClearEditText) findView(R.id.search_group_name);
        listView = (ListView) findView(R.id.lv_customer_contacts);
        selectedRecycler = (RecyclerView) findView(R.id.rv_selected_container);
        confirmView = (TextView) findView(R.id.tv_confirm);
        sideBarIndexView = (TextView) findView(R.id.tv_side_bar_index);
        sideBar = (SideBar) findView(R.id.sb_side_index);
        // The top-right button opens the add-contact dialog for the loaded project.
        findViewById(R.id.iv_top_right).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                openProject();
            }
        });
    }

    private void bindListeners() {
        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(this);
        sideBar.setTextView(sideBarIndexView);
        rootLayout.setResizeListener(this);
        searchEdit.addTextChangedListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Views are compared by identity; clicks on any other view are ignored.
        if (v == backView) {
            presenter.back();
        } else if (v == confirmView) {
            presenter.submitResult();
        }
    }

    @Override
    public void back() {
        finish();
    }

    @Override
    public void onContactsLoaded(final List<CustomerContactGroup> groups) {
        // The Runnable moves the list update onto the UI thread, since views may only be touched
        // there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter is built on the received groups rather than updating the old one.
                adapter = new ContactAdapter(groups, context, disabledIds);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();

                // For a null or empty result the previous selection is left as it was.
                if (groups != null && !groups.isEmpty()) {
                    selectedItems.clear();
                    for (CustomerContactGroup group : groups) {
                        List<CustomerContactItem> contactItems = group.getItems();
                        for (CustomerContactItem item : contactItems) {
                            // The selection is rebuilt from the items' own flags. If several are
                            // flagged, selectedItem ends as the last one found in group order.
                            if (item.isSelected()) {
                                selectedItems.add(item);
                                selectedItem = item;
                            }
                        }
                    }
                    selectedAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public void submitResult() {
        Intent intent = new Intent();
        // 0 and -1 are Activity.RESULT_CANCELED and RESULT_OK. The result stays canceled when
        // nothing is chosen, though the empty intent is still set.
        int code = 0;

        if (selectMode == SELECT_MODE_SINGLE) {
            if (selectedItem != null) {
                // Single mode returns one Parcelable item under "data"; multi mode returns an
                // ArrayList under the same key.
                intent.putExtra("data", selectedItem);
                code = -1;
            }
        } else {
            if (!selectedItems.isEmpty()) {
                intent.putParcelableArrayListExtra("data", selectedItems);
                code = -1;
            }
        }
        setResult(code, intent);
        finish();
    }

    @Override
    public void onContactRemoved(CustomerContactItem contact) {
        // Clears both the list entry and the item's flag so the list icon and the strip agree;
        // refreshSelection then redraws both.
        selectedItems.remove(contact);
        contact.setSelected(false);
        refreshSelection();
    }

    @Override
    public boolean shouldSkipSelection() {
        return false;
    }

    @Override
    public String getSelectedIds() {
        return selectedIds;
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // isEnabled already blocks header rows, but the type check still guards against any
        // non-contact row.
        Object data = adapter.getItem(position);

        if (data instanceof CustomerContactItem) {
            CustomerContactItem item = (CustomerContactItem) data;
            if (selectMode == SELECT_MODE_MULTI) {
                // Multi mode toggles: tapping a selected contact removes it from selectedItems,
                // and tapping an unselected one appends it.
                boolean select = !item.isSelected();
                item.setSelected(select);
                if (select) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }
            } else if (selectMode == SELECT_MODE_SINGLE) {
                // Single mode keeps at most one selection. Example: with nothing chosen, tapping A
                // selects it; tapping B next clears A and selects B; tapping B again clears it and
                // leaves selectedItem null.
                if (selectedItem == null) {
                    item.setSelected(true);
                    selectedItems.add(item);
                    selectedItem = item;
                } else {
                    selectedItem.setSelected(false);
                    selectedItems.remove(selectedItem);
                    if (selectedItem == item) {
                        selectedItem = null;
                    } else {
                        item.setSelected(true);
                        selectedItems.add(item);
                        selectedItem = item;
                    }
                }
            }
            refreshSelection();
        }
    }

    /**
     * Redraws both lists after any selection change and updates the confirm label.
     */
    private void refreshSelection() {
        adapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        // Scrolls the strip toward its end, where new picks are appended.
        selectedRecycler.smoothScrollToPosition(selectedAdapter.getItemCount());
        int count = selectedItems.size();
        // With, say, three chosen contacts the label uses the queding_shuzi format with 3; with
        // none it falls back to plain queding.
        if (count > 0) {
            confirmView.setText(String.format(getResources().getString(R.string.queding_shuzi), count));
        } else {
            confirmView.setText(getResources().getString(R.string.queding));
        }
    }

    @Override
    public void onLetterChanged(String groupTag) {
        // The side bar reports a group tag; an unknown tag gives -1 and leaves the list where it
        // is.
        int position = adapter.findGroupPosition(groupTag);
        if (position != -1) {
            listView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onScrollChanged(int w, int h, int oldw, int oldh) {
        // The side bar is shown only when the root layout grows taller, and hidden when its height
        // shrinks or stays the same.
        if (h > oldh) {
            sideBar.setVisibility(View.VISIBLE);
        } else {
            sideBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every text change sends the whole current text to the presenter's filter.
        presenter.filterContacts(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onContactClick(CustomerContactItem data) {
        // A tap on a chip in the selected strip is passed to the presenter; this method does not
        // change the selection itself.
        presenter.removeContact(data);
    }
}
