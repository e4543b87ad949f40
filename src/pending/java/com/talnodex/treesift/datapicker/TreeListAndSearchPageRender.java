/*
 * Drives a tree picker page made of a horizontal list, a vertical list of items, a row of chosen
 * items, a confirm button and a search overlay shown in a CommonSearchListFragment. The host first
 * supplies the PickerView and the three adapters through setView, setPresenter, setAdapter and
 * setBizHelper, and only then calls bindView, which binds views and wires listeners. User actions
 * either change check state and the chosen list here or go to dataProvider, which pushes data back
 * through setAllItems, addSelected and setItems. Behaviour splits on isSelectAll: select-all mode
 * keeps many chosen items with a counted confirm label and a select-all header, while otherwise at
 * most one item is chosen.
 */
package com.talnodex.treesift.datapicker;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.customer.data.CustomerEntityManager;
import com.talnodex.db.entity.CustomerEntity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.template.Config;
import com.talnodex.treesift.callback.SearchCallback;
import com.talnodex.treesift.datapicker.contract.MenuItemListener;
import com.talnodex.treesift.datapicker.contract.PickerActivityHost;
import com.talnodex.treesift.datapicker.contract.PickerView;
import com.talnodex.treesift.ui.CommonSearchListFragment;
import com.talnodex.treesift.ui.SearchAdapter;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves at once as the host the picker screen drives, the listener item rows report to and the
 * search fragment's listener; all three roles work on the same adapters.
 */
public class TreeListAndSearchPageRender implements PickerActivityHost, MenuItemListener, CommonSearchListFragment.SearchListener {
    @BindView(R.id.et_search)
    ClearEditText mEtSearch;

    @BindView(R.id.rv_choosed)
    protected RecyclerView mRvChoosed;

    @BindView(R.id.rv_horizontal)
    RecyclerView mRvHorizontal;

    @BindView(R.id.rv_vertical)
    RecyclerView mRvVertical;

    @BindView(R.id.top_activityName)
    TextView mTopActivityName;

    @BindView(R.id.top_left_imgBtn)
    TextView mTopLeftImgBtn;

    @BindView(R.id.top_right)
    TextView mTopRight;

    @BindView(R.id.tv_close)
    TextView tv_close;


    /**
     * The bar holding the confirm button; clearSelection hides it.
     */
    @BindView(R.id.ll_sift_confirm)
    RelativeLayout llSiftConfirm;
    @BindView(R.id.btn_confirm)
    protected Button mBtnSiftConfirm;

    /**
     * Fixed at construction; bindView only compares it with 31.
     */
    private int pickerType;
    /**
     * The PickerView from setView; nearly every method reads settings from it or forwards actions
     * to it, so setView has to run before bindView.
     */
    private PickerView dataProvider;

    private HorizontalAdapter horizontalAdapter;
    private VerticalAdapter verticalAdapter;
    /**
     * Holds the chosen items; updateChoosedList edits the list returned by its getData, and the
     * confirm click hands that list to dataProvider.showItems.
     */
    private ChoosedAdapter choosedAdapter;
    /**
     * Wraps verticalAdapter to add the select-all row as a header; like selectAllView and
     * checkBox, it is created only in select-all mode.
     */
    private HeaderRecyclerAdapter selectAllAdapter;
    private View selectAllView;
    private CheckBox checkBox;

    public InputMethodManager inputMethodManager;
    private FrameLayout searchContainer;
    private CommonSearchListFragment searchFragment;
    private SearchAdapter searchAdapter;

    public TreeListAndSearchPageRender(int pickerType) {
        this.pickerType = pickerType;
    }

    @Override
    public void setView(PickerView view) {
        dataProvider = view;
    }

    @Override
    public void setPresenter(HorizontalAdapter presenter) {
        horizontalAdapter = presenter;
    }

    @Override
    public void setAdapter(VerticalAdapter adapter) {
        verticalAdapter = adapter;
    }

    @Override
    public void setBizHelper(ChoosedAdapter bizHelper) {
        choosedAdapter = bizHelper;
    }

    @Override
    public int getItemCount() {
        // Returns the layout resource activity_tree_sift_org, whose view ids bindView looks up.
        return R.layout.activity_tree_sift_org;
    }

    @Override
    public void bindView(View rootView) {
        // ButterKnife fills the @BindView fields and wires the @OnClick and @OnTextChanged
        // handlers from rootView; the adapters have to be set already, since they are attached a
        // few lines below.
        ButterKnife.bind(this, rootView);
        mTopActivityName.setText(dataProvider.getToolbarTitle());
        // Without network the top-right action is hidden instead of being labelled.
        if (dataProvider.isNetworkAvailable()) {
            mTopRight.setText(dataProvider.getHintText());
        } else {
            mTopRight.setVisibility(View.GONE);
        }

        mRvHorizontal.setLayoutManager(new LinearLayoutManager(dataProvider.getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvVertical.setLayoutManager(new LinearLayoutManager(dataProvider.getContext()));

        mRvChoosed.setLayoutManager(new LinearLayoutManager(dataProvider.getContext(), LinearLayoutManager.HORIZONTAL, false));
        choosedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View view, int position, MenuItem item) {
                dataProvider.selectItemAt(item, position);
            }
        });
        mRvHorizontal.setAdapter(horizontalAdapter);
        mRvChoosed.setAdapter(choosedAdapter);

        // In select-all mode the confirm button starts disabled until updateConfirmNum enables it.
        // The header row is added only when isShowSearchBar is true, but checkBox is created
        // either way.
        if (dataProvider.isSelectAll()) {
            selectAllView = View.inflate(dataProvider.getContext(), R.layout.sift_dept_item_base, null);
            TextView tvName = ((TextView) selectAllView.findViewById(R.id.tv_name));
            tvName.setText(StringResolver.getString(R.string.quanxuan));
            ImageView ivTo = ((ImageView) selectAllView.findViewById(R.id.iv_to));
            ivTo.setVisibility(View.GONE);

            checkBox = ((CheckBox) selectAllView.findViewById(R.id.cb_select));
            mBtnSiftConfirm.setEnabled(false);
            checkBox.setOnCheckedChangeListener(checkedListener);
            selectAllAdapter = new HeaderRecyclerAdapter(verticalAdapter);
            if(dataProvider.isShowSearchBar()){
                selectAllAdapter.addHeaderView(selectAllView);
            }
            mRvVertical.setAdapter(selectAllAdapter);
        } else {
            mRvVertical.setAdapter(verticalAdapter);
        }

        inputMethodManager = (InputMethodManager) dataProvider.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);


        searchContainer = (FrameLayout) rootView.findViewById(R.id.fl_search_content);
        searchAdapter = new SearchAdapter(dataProvider.getContext(), new ArrayList<MenuItem>());
        searchAdapter.setSearchCallback(new SearchCallback() {
            @Override
            public void onItemCheckChanged(MenuItem item, int pos, boolean isChecked) {
                // Checks from the search overlay are forwarded with position 0, whereas
                // onItemCheckChanged forwards the fragment's own position.
                dataProvider.setItemChecked(item, 0, isChecked);
            }
        });
        // For picker type 31 the search field cannot take focus, so it cannot receive typed text,
        // while its click still reaches onSearchClick.
        if (pickerType == 31) {
            mEtSearch.setFocusable(false);
            mEtSearch.setFocusableInTouchMode(false);
        }

        initSearchFragment();
    }

    /**
     * Kept in a field so updateSelectAllState can detach and reattach this same listener.
     */
    CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
            onSelectAllChanged(isChecked);
        }
    };

    /**
     * Applies the select-all checkbox to every item in the vertical list. When checking, items
     * already fully checked are skipped, and so are employees found by code that are disabled
     * while isPickerEnabled holds. Each other item loses its partial state, is checked unless
     * resolveChecked locks it, gets its full count, and is added to or removed from the chosen
     * list. Unchecking goes through setItemsChecked, which also reports the change to
     * dataProvider.notifyChanged.
     */
    public void onSelectAllChanged(boolean isChecked) {
        List<MenuItem> enginePickerItems = verticalAdapter.getData();
        // An empty or missing list leaves everything untouched, including the other adapters.
        if (enginePickerItems == null || enginePickerItems.size() <= 0) {
            return;
        }
        if (isChecked) {
            // Starts at the last chosen index and ends as the position updateChoosedList returned
            // for the last item processed; for example, with 2 items chosen and B newly appended
            // last, it becomes 2 and the row scrolls to B.
            int insertPosition = choosedAdapter.getDataCount() - 1;
            for (MenuItem item : enginePickerItems) {
                if (item.isChecked() && !item.isPartiallyChecked()) {
                    continue;
                }
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, item.getCode());
                if (employee != null && dataProvider.isPickerEnabled() && employee.isDisabled()) {
                    continue;
                }

                item.setPartiallyChecked(false);
                item.setChecked(resolveChecked(item, isChecked));
                item.setSelectedCount(isChecked ? getItemNum(item) : 0);

                int position = updateChoosedList(item, item.isChecked());
                insertPosition = position;
            }
            // selectAllAdapter exists here because the checkbox that calls this exists only in
            // select-all mode.
            selectAllAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();

            if (insertPosition >= 0) {
                mRvChoosed.scrollToPosition(insertPosition);
            }

            updateConfirmNum();
            updateSelectAllState();
        } else {
            setItemsChecked(enginePickerItems, 0, false, false);
        }
    }

    @Override
    public void hideKeyboard() {

    }

    /**
     * Finds where the code from dataProvider.getSearchText sits in the horizontal list. Empty text
     * or "-1" gives 0, a match gives its index, and no match gives -1; for example, codes [r, a,
     * b] with text "a" give 1.
     */
    public int findSelectedIndex() {
        String text = dataProvider.getSearchText();
        if (TextUtils.isEmpty(text) || "-1".equals(text)) {
            return 0;
        }
        for (int i = 0, j = horizontalAdapter.getItemCount(); i < j; i++) {
            if (text.equals(horizontalAdapter.getItem(i).getCode())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void selectItem(MenuItem item, int position, boolean isUpdate, boolean isChecked) {
        if (dataProvider.isSelectAll()) {
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, item.getCode());
            if (employee == null || !dataProvider.isPickerEnabled() || !employee.isDisabled()) {
                item.setPartiallyChecked(false);
                item.setChecked(resolveChecked(item, isUpdate));
                item.setSelectedCount(isUpdate ? getItemNum(item) : 0);
                verticalAdapter.notifyDataSetChanged();
                updateConfirmNum();
                updateSelectAllState();

                dataProvider.updateSelection(item, isUpdate, choosedAdapter.getData());
            }
        } else {
            item.setChecked(isUpdate);
            updateChoosedList(item, isUpdate);
            verticalAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();
            updateConfirmState();
        }
    }

    /**
     * Batch form of selectItem. In select-all mode the allowed items are updated and the whole
     * list goes to dataProvider.notifyChanged once. Otherwise each item passes through
     * updateChoosedList in turn, so checking [A, B] leaves only B chosen.
     */
    private void setItemsChecked(List<MenuItem> enginePickerItems, int position, boolean isUpdate, boolean isNotify) {
        if (dataProvider.isSelectAll()) {
            for (MenuItem item : enginePickerItems) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, item.getCode());
                if (employee == null || !dataProvider.isPickerEnabled() || !employee.isDisabled()) {
                    item.setPartiallyChecked(false);
                    item.setChecked(resolveChecked(item, isUpdate));
                    item.setSelectedCount(isUpdate ? getItemNum(item) : 0);
                }
            }

            verticalAdapter.notifyDataSetChanged();
            updateConfirmNum();
            updateSelectAllState();

            dataProvider.notifyChanged(enginePickerItems, isUpdate, choosedAdapter.getData());
        } else {
            for (MenuItem item : enginePickerItems) {
                item.setChecked(isUpdate);
                updateChoosedList(item, isUpdate);
            }
            verticalAdapter.notifyDataSetChanged();
            choosedAdapter.notifyDataSetChanged();
            updateConfirmState();
        }
    }

    protected void updateConfirmState() {
        // Used outside select-all mode: a plain confirm label, enabled only while something is
        // chosen.
        mBtnSiftConfirm.setText(StringResolver.getString(R.string.queding));
        boolean isEnable = (choosedAdapter.getData().size() > 0);
        mBtnSiftConfirm.setEnabled(isEnable);
    }

    protected void updateConfirmNum() {
        Log.i("TreeListA.S.PageRender", "setConfirmNum current Thread :" + Thread.currentThread());
        List<MenuItem> menuItems = choosedAdapter.getData();
        int count = 0;
        // When getTitleText is not "1", the label counts what the chosen items contain: pickable
        // counts when isPickerEnabled holds, getCount otherwise, so items holding 3 and 5 give 8.
        // When it is "1", the label counts the chosen entries themselves.
        if (!"1".equals(dataProvider.getTitleText())) {
            if (!CollectionUtils.isEmpty(menuItems)) {
                for (MenuItem item : menuItems) {
                    count = dataProvider.isPickerEnabled()?item.getPickableCount() + count:item.getCount() + count;
                }
            }
        } else {
            count = menuItems.size();
        }

        mBtnSiftConfirm.setText(StringResolver.getString(R.string.queding_) + count + ")");
        // Enabled even when the count is 0, unlike updateConfirmState.
        mBtnSiftConfirm.setEnabled(true);
    }

    /**
     * Needs checkBox and selectAllView, which bindView creates only in select-all mode.
     */
    protected void updateSelectAllState() {
        List<MenuItem> enginePickerItems = verticalAdapter.getData();
        if (enginePickerItems != null && enginePickerItems.size() > 0) {
            boolean isChecked = true;
            for (MenuItem item : enginePickerItems) {
                // Locked items count as checked, so items the user cannot check never hold the box
                // off; [checked, locked] gives checked, while [checked, unchecked] gives
                // unchecked.
                if (!item.isChecked() && !isItemLocked(item)) {
                    isChecked = false;
                }
            }
            // Update the checkbox without triggering the select-all listener
            if (checkBox.isChecked() != isChecked) {
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(isChecked);
                checkBox.setOnCheckedChangeListener(checkedListener);
            }
            selectAllView.setVisibility(View.VISIBLE);
        } else {
            selectAllView.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the chosen list in step with one item's new state and returns an index to scroll to.
     * In select-all mode it appends an absent item and returns its new index, or removes a present
     * one and returns its former index, so unchecking B in [A, B] returns 1 and leaves [A]; if
     * nothing changes it returns 0. Otherwise the list holds at most one item: checking overwrites
     * slot 0, and unchecking clears the list whichever item was passed. indexOf and remove match
     * items through MenuItem.equals.
     */
    protected int updateChoosedList(MenuItem item, boolean isChecked) {
        int position = 0;
        List<MenuItem> menuItems = choosedAdapter.getData();
        if (isChecked) {
            if (dataProvider.isSelectAll()) {
                int checked = menuItems.indexOf(item);
                if (checked == -1) {
                    menuItems.add(item);
                    position = menuItems.size() - 1;
                }
            } else {
                if (menuItems.size() > 0) {
                    menuItems.set(0, item);
                } else {
                    menuItems.add(item);
                }
            }
        } else {
            if (dataProvider.isSelectAll()) {
                int index = menuItems.indexOf(item);
                if (index != -1) {
                    position = index;
                    menuItems.remove(position);
                }
            } else {
                menuItems.clear();
            }
        }

        return position;
    }

    /**
     * Returns false for a locked item whatever isChecked asks for, and isChecked unchanged for any
     * other item. An item is locked when isPickerEnabled holds, Config reports the current
     * employee as not active, the item is not permitted and the item is restricted.
     */
    public boolean resolveChecked(MenuItem item, boolean isChecked) {
        if (dataProvider.isPickerEnabled()) {
            if (!Config.isCurrentEmployeeActive() && !item.isPermitted() && item.isRestricted()) {
                return false;
            }
        }
        return isChecked;
    }

    /**
     * The same lock test as resolveChecked, used by updateSelectAllState so that locked items are
     * treated as checked.
     */
    private boolean isItemLocked(MenuItem item) {
        if (dataProvider.isPickerEnabled()) {
            if (!Config.isCurrentEmployeeActive() && !item.isPermitted() && item.isRestricted()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The count stored on an item when it becomes fully checked; it picks the same field that
     * updateConfirmNum sums.
     */
    protected int getItemNum(MenuItem item) {
        return dataProvider.isPickerEnabled()?item.getPickableCount():item.getCount();
    }

    @Override
    public void showKeyboard() {
        // Clears the check and the partial state on every item in the vertical list, then empties
        // the chosen list.
        List<MenuItem> enginePickerItems = verticalAdapter.getData();
        for (MenuItem item : enginePickerItems) {
            item.setPartiallyChecked(false);
            item.setChecked(false);
        }
        verticalAdapter.notifyDataSetChanged();
        choosedAdapter.clearData();
    }

    @Override
    public void onResume() {
        // Shows the loading dialog from LoadingDialog.getInstance, passing the same text as both
        // message arguments; initView dismisses it by calling getInstance again.
        Context context = dataProvider.getContext();
        String describle = StringResolver.getString(R.string.qingshaohou___);
        LoadingDialog.getInstance(context).setMessage(describle, describle);
        LoadingDialog.getInstance(context).show(true);
    }

    @Override
    public void initView() {
        // Guards against being called before setView, or when no context is available.
        if (dataProvider != null) {
            Context context = dataProvider.getContext();
            if (context != null) {
                LoadingDialog.getInstance(context).dismiss();
            }
        }
    }

    @Override
    public void setItemsAndSelected(List<MenuItem> items, List<MenuItem> selectedItems) {
    }

    @Override
    public List<MenuItem> getSelectedItems() {
        return null;
    }

    @Override
    public List<MenuItem> getItems() {
        return choosedAdapter.getData();
    }

    @Override
    public void setItems(List<MenuItem> items) {
        // Any non-null list, even an empty one, is shown in the search overlay; only null hides
        // it. Items already in the chosen list, matched by equals, are marked checked first so
        // they appear ticked, and other items keep whatever check state they had.
        if (items != null && items.size() >= 0) {
            List<MenuItem> newDeptList = getItems();
            if (!CollectionUtils.isEmpty(newDeptList)) {
                for (MenuItem item : items) {
                    if (newDeptList.contains(item)) {
                        item.setChecked(true);
                    }
                }
            }
            searchAdapter.setData(items);
            showSearchResult();
        } else {
            hideSearchResult();
        }

    }

    @Override
    public void refreshItems(List<MenuItem> items, boolean isAllAdded, boolean singleEnable) {

    }

    /**
     * Handles one back step and returns true when it used it. A visible search overlay is hidden
     * first. Otherwise, with at least two horizontal entries, the second-to-last entry goes to
     * dataProvider.removeItemAt unless the page is already at its starting point. For example,
     * entries [r, a, b] with search text "x" remove a at index 1, while text "b" removes nothing
     * and returns false.
     */
    @Override
    public boolean isKeyboardShown() {
        if (searchFragment != null && searchFragment.isVisible()) {
            hideSearchResult();
            return true;
        } else if (horizontalAdapter.getItemCount() <= 1) {
            return false;
        } else {
            MenuItem backItem = horizontalAdapter.getItem(horizontalAdapter.getItemCount() - 2);

            if (backItem == null) {
                return false;
            } else {
                MenuItem item = horizontalAdapter.getItem(horizontalAdapter.getItemCount() - 1);

                if (item != null) {
                    // When getTitleText is "1", the starting point is reached when the customer
                    // whose code is getSearchText has backItem's code as its parent code.
                    // Otherwise it is reached when the last entry's code equals getSearchText.
                    if ("1".equals(dataProvider.getTitleText())) {
                        CustomerEntity entity = CustomerEntityManager.getInstance().getEntity(dataProvider.getSearchText());
                        if (entity != null && backItem.getCode().equals(entity.getParentCode())) {
                            return false;
                        }
                    } else {
                        if (item.getCode().equals(dataProvider.getSearchText())) {
                            return false;
                        }
                    }

                }
                // A null last entry skips both checks and still steps back.
                dataProvider.removeItemAt(backItem, horizontalAdapter.getItemCount() - 2);
                return true;
            }
        }
    }

    /**
     * Reuses a fragment already registered under the tag searchListFragment, such as one the
     * FragmentManager restored, and points its listener at this render; a new fragment is added
     * hidden into fl_search_content. Either way the overlay ends up hidden.
     * commitAllowingStateLoss lets the transaction commit even after the state has been saved,
     * instead of throwing.
     */
    private void initSearchFragment() {
        FragmentManager fragmentManager = dataProvider.getFragmentManager();
        searchFragment = (CommonSearchListFragment) fragmentManager.findFragmentByTag("searchListFragment");
        if (searchFragment != null) {
            searchFragment.setSearchListener(this);
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (searchFragment == null) {
            searchFragment = new CommonSearchListFragment();
            searchFragment.setSearchListener(this);
            transaction.add(R.id.fl_search_content, searchFragment, "searchListFragment").hide(searchFragment).commitAllowingStateLoss();
        } else if (searchFragment.isHidden() == false) {
            transaction.hide(searchFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void dismissKeyboard() {
        try {
            // Inside try because inputMethodManager and mEtSearch stay null until bindView has
            // run; any error is only printed.
            inputMethodManager.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void showSearchResult() {
        searchContainer.setVisibility(View.VISIBLE);
        // The adapter is attached to the fragment on the first show and kept from then on.
        if (searchFragment.getListAdapter() == null) {
            searchFragment.setListAdapter(searchAdapter);
        }
        if (searchFragment.getSearchAdapter() == null) {
            searchFragment.setSearchAdapter(searchAdapter);
        }

        // A hidden fragment is shown through a transaction; an already visible one only refreshes
        // its list and marks it shown.
        if (searchFragment.isHidden()) {
            FragmentTransaction transaction = dataProvider.getFragmentManager().beginTransaction();
            transaction.show(searchFragment).commitAllowingStateLoss();
        } else if (searchFragment.isVisible()) {
            searchAdapter.notifyDataSetChanged();
            searchFragment.setListShown(true);
        }
    }

    public void hideSearchResult() {
        searchContainer.setVisibility(View.GONE);
        if (searchFragment != null && searchFragment.isVisible()) {
            FragmentTransaction transaction = dataProvider.getFragmentManager().beginTransaction();
            transaction.hide(searchFragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void setAllItems(List<MenuItem> enginePickerItems, List<MenuItem> pickerTreeItems, List<MenuItem> selectedItems) {
        horizontalAdapter.setData(enginePickerItems);
        verticalAdapter.setData(pickerTreeItems);
        choosedAdapter.setData(selectedItems);
        if (dataProvider.isSelectAll()) {
            updateConfirmNum();
            updateSelectAllState();
        } else {
            updateConfirmState();
        }
    }

    @Override
    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    @Override
    public int getSelectedCount() {
        // Sums getCount over the chosen items whatever isPickerEnabled says, unlike
        // updateConfirmNum.
        int count = 0;
        List<MenuItem> menuItems = choosedAdapter.getData();
        for (MenuItem item : menuItems) {
            count = item.getCount() + count;
        }
        return count;
    }

    @Override
    public int getTotalCount() {
        return horizontalAdapter.getItemCount();
    }

    @Override
    public MenuItem getItemAt(int index) {
        // A negative index gives null; any other index is passed to the adapter as is.
        return index >= 0 ? horizontalAdapter.getItem(index) : null;
    }

    @Override
    public void clearSelection() {
        if (llSiftConfirm != null) {
            llSiftConfirm.clearAnimation();
            llSiftConfirm.setVisibility(View.GONE);
        }
    }

    @Override
    public synchronized void addSelected(List<MenuItem> items) {
        choosedAdapter.setData(items);
        if (!CollectionUtils.isEmpty(items)) {
            mRvChoosed.scrollToPosition(items.size() - 1);
        }
        updateConfirmNum();
        updateSelectAllState();
    }


    @OnClick({R.id.top_left_imgBtn, R.id.top_right, R.id.tv_close})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.top_left_imgBtn) {
            // Back button: when isKeyboardShown did not use the step, the action goes to
            // dataProvider.isActive.
            if (!isKeyboardShown()) {
                dataProvider.isActive();
            }
        } else if (id == R.id.top_right) {
            dataProvider.finishView();
        } else if (id == R.id.tv_close) {
            dataProvider.refreshView();
        }
    }

    @OnClick({R.id.btn_confirm})
    public void onClick() {
        dataProvider.showItems(choosedAdapter.getData());
    }

    @OnClick({R.id.et_search})
    public void onSearchClick() {
        dataProvider.isEditable();
    }

    @OnTextChanged(value = {R.id.et_search}, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void onTextChanged(Editable s) {
        // Non-empty text makes sure the overlay fragment is shown and passes the text to
        // dataProvider.showToast. The container itself becomes visible only in showSearchResult,
        // which setItems calls when results arrive. Empty text hides the overlay.
        String text = s.toString();
        if (!TextUtils.isEmpty(text)) {
            if (searchFragment != null && searchFragment.isHidden()) {
                FragmentTransaction transaction = dataProvider.getFragmentManager().beginTransaction();
                transaction.show(searchFragment).commitAllowingStateLoss();
            }
            dataProvider.showToast(text);
        } else {
           hideSearchResult();
        }
    }

    @Override
    public void onItemCheckChanged(MenuItem item, int pos, boolean isChecked) {
        dataProvider.setItemChecked(item, pos, isChecked);
    }


    @Override
    public void onItemClick(View view, int position, MenuItem item) {
        dataProvider.selectItemAt(item, position);
    }


    @Override
    public boolean isRootEnabled() {
        return dataProvider.isAttached();
    }

    @Override
    public boolean isAddEnabled() {
        return dataProvider.isShowSearchBar();
    }

    @Override
    public boolean isDeleteEnabled() {
        return !"1".equals(dataProvider.getTitleText());
    }

    @Override
    public boolean isEditEnabled() {
        return true;
    }

    @Override
    public boolean isMoveEnabled() {
        return true;
    }

    @Override
    public boolean isSortEnabled() {
        return dataProvider.isPickerEnabled();
    }

    @Override
    public boolean isExportEnabled() {
        return dataProvider.isSingleMode();
    }

    @Override
    public void onItemLongClick(View view, int position, MenuItem item) {
        dataProvider.bindItemView(view, position, item);
    }

    @Override
    public void onItemSelected(MenuItem item, int position) {
        // Removes through dataProvider.removeItemAt only when position is at or past the index
        // findSelectedIndex reports; an index of -1 removes nothing.
        if (isAfterSelected(item, position)) {
            dataProvider.removeItemAt(item, position);
        }
    }

    /**
     * Either branch is true exactly when position is at least n, so n = 2 gives false for position
     * 1 and true for position 2.
     */
    private boolean isAfterSelected(MenuItem item, int position) {
        int n = findSelectedIndex();
        if (n != -1) {
            if ("1".equals(dataProvider.getTitleText())) {
                return position + 1 > n;
            } else {
                return position >= n;
            }
        }

        return false;
    }
}
