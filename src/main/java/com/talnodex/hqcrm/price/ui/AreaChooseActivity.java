/*
 * Lets the user pick entries from a tree of MenuItem nodes that MenuItemPresenter loads
 * asynchronously. A breadcrumb row shows the open path, a list shows the children of the open
 * level under a select-all header, and a horizontal row shows the chosen entries. Checking a node
 * spreads its state down through setChildrenChecked and up through updateParentState, which keep
 * checked, half-checked and selected counts consistent; updateSelectedList keeps the chosen row in
 * step. Typed keywords start a SearchTask that walks the tree from rootItem into a search
 * fragment. Confirm stores a copy of the chosen entries in a static cache under the static
 * resultKey, which getCachedResult reads back later.
 */
package com.talnodex.hqcrm.price.ui;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.basechoose.loader.MenuItemPresenter;
import com.talnodex.basechoose.ui.adapter.BreadcrumbAdapter;
import com.talnodex.basechoose.ui.adapter.ListAdapter;
import com.talnodex.basechoose.ui.adapter.SearchResultAdapter;
import com.talnodex.treesift.TreeSiftCallback;
import com.talnodex.treesift.listener.ItemCheckListener;
import com.talnodex.treesift.listener.SearchCallback;
import com.talnodex.treesift.ui.ChosenAdapter;
import com.talnodex.treesift.ui.CommonSearchListFragment;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChooseActivity extends UserTrackActivity implements TextWatcher, MenuItemPresenter.ItemsCallback, TreeSiftCallback, SearchCallback, CommonSearchListFragment.SearchListener {
    
    /**
     * Static, so it outlives this screen; confirm writes to resultCache only when it is non-empty.
     */
    private static String resultKey;
    /**
     * Maps a resultKey to the copied chosen list saved on confirm.
     */
    private static Map<String, List<MenuItem>> resultCache = new HashMap<>();
    /**
     * Set from the "isHasAll" extra in onCreate; while true, applyLoadedItems checks the whole
     * tree and getCachedResult returns an empty list.
     */
    private static boolean hasAll;
    private MenuItemPresenter presenter;
    private TextView leftButton;
    private TextView closeView;
    private RecyclerView horizontalRecycler;
    private RecyclerView verticalRecycler;
    private RecyclerView choosedRecycler;
    private Button confirmButton;
    private View allItemView;
    private CheckBox selectAllBox;
    private ClearEditText searchEdit;
    private FrameLayout searchContainer;

    protected List<MenuItem> pathItems = new ArrayList<>();//ActionBar路径列表
    protected List<MenuItem> listItems = new ArrayList<>();
    /**
     * Handed to ChosenAdapter at creation; the chosen row is then changed through
     * selectedAdapter.getItems().
     */
    protected List<MenuItem> selectedItems = new ArrayList<>();
    protected BreadcrumbAdapter pathAdapter;
    protected ListAdapter listAdapter;
    protected HeaderRecyclerAdapter headerAdapter;
    protected ChosenAdapter selectedAdapter;
    private MenuItem rootItem;//当前界面的根部
    public InputMethodManager inputMethodManager;

    /**
     * Sum of getTotalCount over the chosen entries, recomputed by updateConfirmButton.
     */
    protected int selectedCount;
    /**
     * Codes from the "receive" extra; a node whose getCode equals one of them is pre-checked once
     * the tree loads.
     */
    private ArrayList<String> receivedKeys;
    private CommonSearchListFragment searchFragment;
    private PinyinHelper pinyinHelper = PinyinHelper.getInstance();
    private SearchTask searchTask;
    private SearchResultAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new MenuItemPresenter(this);
        setContentView(R.layout.activity_area_choose);
        // Standalone row used as the list header for select-all; its arrow is hidden because it
        // has no level to open.
        allItemView = View.inflate(this, R.layout.area_choose_content_item, null);
        TextView name = (TextView) allItemView.findViewById(R.id.tv_name);
        name.setText(StringResolver.getString(R.string.quanxuan));
        ImageView toView = (ImageView) allItemView.findViewById(R.id.iv_to);
        toView.setVisibility(View.GONE);
        selectAllBox = (CheckBox) allItemView.findViewById(R.id.cb_select);
        leftButton = (TextView) findViewById(R.id.top_left_imgBtn);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        closeView = (TextView) findViewById(R.id.tv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeActivity();
            }
        });
        horizontalRecycler = (RecyclerView) findViewById(R.id.horizontal_recyclerview);
        verticalRecycler = (RecyclerView) findViewById(R.id.vertical_recyclerview);
        choosedRecycler = (RecyclerView) findViewById(R.id.choosed_recyclerview);
        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
        searchEdit = (ClearEditText) findViewById(R.id.et_search);
        searchContainer = (FrameLayout) findViewById(R.id.fl_search_content);
        if (getIntent() != null) {
            hasAll = getIntent().getBooleanExtra("isHasAll", false);
            if (getIntent().getSerializableExtra("receive") != null) {
                receivedKeys = (ArrayList<String>) getIntent().getSerializableExtra("receive");
            }
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Set before the tree loads, from the extras alone; once items arrive updateConfirmButton
        // enables it only when the chosen count is above zero.
        confirmButton.setEnabled(hasAll || !CollectionUtils.isEmpty(receivedKeys));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries an empty "result" list with result code 1; the real choices
                // reach the caller only through the static cache.
                Intent intent = new Intent();
                intent.putExtra("result", new ArrayList<String>());
                if (!TextUtils.isEmpty(resultKey)) {
                    resultCache.put(resultKey, copySelectedItems());
                }
                setResult(1, intent);
                finish();
            }
        });
        pathAdapter = new BreadcrumbAdapter(this, pathItems);
        listAdapter = new ListAdapter(this, listItems);
        // The header adapter puts allItemView above the rows of listAdapter.
        headerAdapter = new HeaderRecyclerAdapter(listAdapter);
        headerAdapter.addHeaderView(allItemView);
        selectedAdapter = new ChosenAdapter(this.selectedItems);
        pathAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                selectPathItem((MenuItem) item, position);
                refreshSelectAll();
            }

        });
        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                AreaChooseActivity.this.onItemClicked((MenuItem) item, position);
                // Leaf clicks go through setItemChecked, which refreshes select-all itself in a
                // posted runnable, so only group clicks refresh here.
                if (((MenuItem) item).isGroup()) refreshSelectAll();
            }

        });
        listAdapter.setOnItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheckChanged(View view, int position, MenuItem item, boolean isChecked) {
                setItemChecked(item, isChecked);
            }
        });
        // checkListener is a field initializer, so it already exists when onCreate runs.
        selectAllBox.setOnCheckedChangeListener(checkListener);
        selectedAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MenuItem>() {
            @Override
            public void onItemClick(View v, final int position, MenuItem item) {
                // Tapping a chosen chip unchecks that node and its subtree; the last breadcrumb is
                // passed as the open level so the list redraws when the node's grandparent is that
                // level.
                item.setHalfChecked(false);
                item.setChecked(false);
                setChildrenChecked(item, false);
                updateParentState(item, false, pathAdapter.getItems().get(pathAdapter.getItems().size() - 1));
                final int removePosition = updateSelectedList(item, false);
                listAdapter.notifyDataSetChanged();
                selectedAdapter.notifyDataSetChanged();
                // Posted so the scroll and the select-all refresh run after the adapters have
                // applied the removal.
                choosedRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        choosedRecycler.smoothScrollToPosition(removePosition);
                        updateConfirmButton();
                        refreshSelectAll();
                    }
                });
            }

        });
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        verticalRecycler.setLayoutManager(new LinearLayoutManager(this));
        choosedRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalRecycler.setAdapter(pathAdapter);
        verticalRecycler.setAdapter(headerAdapter);
        choosedRecycler.setAdapter(selectedAdapter);
        searchAdapter = new SearchResultAdapter(this, new ArrayList<MenuItem>());
        searchAdapter.setCallback(this);
        // The search fragment is prepared before loading starts; presenter.loadItemsAsync later
        // reports back through onItemsReady.
        initSearchFragment();
        presenter.loadItemsAsync();
    }

    public static void setResultKey(String key) {
        AreaChooseActivity.resultKey = key;
    }

    /**
     * Returns a new empty list when hasAll is set, when resultKey is empty or when nothing is
     * cached for it; otherwise returns the cached list object itself.
     */
    public static List<MenuItem> getCachedResult() {
        List<MenuItem> rlt = new ArrayList<>();
        if (hasAll) {
            return rlt;
        } else {
            if (!TextUtils.isEmpty(resultKey)) {
                if(resultCache.get(resultKey) != null){
                    List<MenuItem> list = resultCache.get(resultKey);

                    if(list == null){
                        rlt = new ArrayList<>();
                    }else{
                        return list;
                    }
                }else{
                    return rlt;
                }
            } else {
                return rlt;
            }
        }
        return rlt;
    }

    /**
     * Reuses a fragment found by the "searchListFragment" tag, otherwise adds a new one; either
     * way the listener is attached again and the fragment ends up hidden until a search runs.
     */
    private void initSearchFragment() {
        FragmentManager manager = getSupportFragmentManager();
        searchFragment = (CommonSearchListFragment) manager.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = manager.beginTransaction();
        if (searchFragment == null) {
            searchFragment = new CommonSearchListFragment();
            searchFragment.setSearchListener(this);
            transaction.add(R.id.fl_search_content, searchFragment, "searchListFragment").hide(searchFragment).commitAllowingStateLoss();
        } else {
            searchFragment.setSearchListener(this);
            if (!searchFragment.isHidden()) {
                transaction.hide(searchFragment).commitAllowingStateLoss();
            }
        }
    }

    @SuppressWarnings("PrivateMemberAccessBetweenOuterAndInnerClass")
    private class SearchTask extends AsyncTask<String, Void, List<MenuItem>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (searchFragment != null) {
                if (searchFragment.isListShown()) {
                    searchFragment.setListShownNoAnimation(false);
                }
                if (searchFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
                }
            }
        }

        @Override
        protected List<MenuItem> doInBackground(String... params) {
            return searchItems(params);
        }

        @Override
        protected void onPostExecute(List<MenuItem> menuItems) {
            showResults(menuItems);
        }

        protected List<MenuItem> searchItems(String... params) {
            // Waits 300 ms on the worker thread before walking the tree.
            SystemClock.sleep(300);
            // rootItem is null until the tree has loaded; the null result makes showResults hide
            // the results.
            if (rootItem != null) {
                String keyword = params[0];
                List<MenuItem> combinePathItems = new ArrayList<>();
                filterItems(keyword, rootItem, combinePathItems);
                return combinePathItems;
            } else {
                return null;
            }
        }

        protected void showResults(List<MenuItem> items) {
            // Results are dropped when the task was cancelled or isResumed is not set.
            if (isResumed && !isCancelled()) {
                if (items != null) {
                    searchAdapter.setItems(items);
                    showSearchResults();
                } else {
                    hideSearchResults();
                }
            }
        }
    }

    @SuppressWarnings({"UnusedDeclaration", "AutoBoxing"})
    private boolean matchesKeyword(String label, String keyword) {
        boolean result = false;
        if (!TextUtils.isEmpty(label)) {
            String resultLabel = pinyinHelper.toPinyin(label);
            if (label.contains(keyword) || resultLabel.contains(keyword)) {
                result = true;
            }
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The watcher is attached only while resumed, so text changes in the background start no
        // search.
        searchEdit.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchEdit.removeTextChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (searchFragment != null && searchFragment.isVisible()) {
                cancelSearchTask();
                hideSearchResults();
            } else {
                goBack();
            }
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void cancelSearchTask() {
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
    }

    /**
     * With only the root in the path the screen closes; otherwise the second-to-last breadcrumb is
     * opened. Example: path [root, A, B] has count 3, so enterItem(A, false, 1) runs. While
     * rootItem is null and the path is longer than 1, nothing happens.
     */
    protected void goBack() {
        if (pathAdapter.getItemCount() > 1) {//当前路劲得长度为1个 则关闭当前界面
            if (this.rootItem != null) {
                MenuItem menuItem = pathAdapter.getItems().get(pathAdapter.getItemCount() - 2);
                if (menuItem != null) {
                    enterItem(menuItem, false, pathAdapter.getItemCount() - 2);
                } else {
                    closeActivity();
                }
            }
        } else {
            closeActivity();
        }
    }

    /**
     * Shows the children of item, then either appends item to the path, or trims the path back to
     * item when position is before the last index. When position is the last index it returns
     * without scrolling; a negative position only scrolls.
     */
    protected void enterItem(final MenuItem item, boolean addToPath, int position) {
        listAdapter.setItems(item.getChildren());
        if (addToPath) {
            pathAdapter.addItem(item);
        } else if (position >= 0) {//按路径返回
            // Example: path [root, A, B], item A at position 1: itemPosition starts at 2, B is
            // removed, itemPosition becomes 1, A matches and the loop stops. Index 0, the root, is
            // never removed. The loop reads pathItems while removing through pathAdapter, so both
            // must refer to the same list.
            if (position < pathItems.size() - 1) {//不是最后一个子目录
                int itemPosition = pathItems.size() - 1;
                while (itemPosition > 0 && !item.equals(pathItems.get(itemPosition))) {
                    pathAdapter.removeItem(itemPosition);
                    itemPosition--;
                }
            } else {
                return;
            }
        }
        // Posted so the scroll targets the path length after the adapter has changed.
        horizontalRecycler.post(new Runnable() {
            @Override
            public void run() {
                horizontalRecycler.smoothScrollToPosition(pathAdapter.getItemCount() - 1);
            }
        });
    }

    protected void closeActivity() {
        this.finish();
    }

    /**
     * Same trimming as enterItem for a breadcrumb tap, without the scroll; a tap on the last
     * breadcrumb changes nothing.
     */
    protected void selectPathItem(MenuItem item, int position) {
        if (position < pathItems.size() - 1) {//不是最后一个选中的目录 截取list 加载相应的子目录
            //position 即当前item在pathitems中的位置
            int itemPosition = pathItems.size() - 1;
            while (itemPosition > 0 && !item.equals(pathItems.get(itemPosition))) {
                pathAdapter.removeItem(itemPosition);
                itemPosition--;
            }
            listAdapter.setItems(item.getChildren());
        }
    }

    /**
     * A group with children is opened, a leaf is toggled, and a group without children does
     * nothing.
     */
    protected void onItemClicked(MenuItem item, int position) {
        if (item.isGroup() && item.getChildren() != null && item.getChildren().size() > 0) {
            enterItem(item, true, position);
        }
        if (!item.isGroup()) {
            toggleItem(item, position);
        }
    }

    protected void toggleItem(MenuItem item, int position) {
        setItemChecked(item, !item.isChecked());
    }

    /**
     * Recursively gives every descendant the same state, clears half-check, sets its count to its
     * total or 0, and removes it from the chosen row, so the chosen row does not hold both a node
     * and its descendants. A group's children must not be null.
     */
    protected void setChildrenChecked(MenuItem item, boolean isChecked) {
        if (item.isGroup()) {
            for (MenuItem menuItem : item.getChildren()) {
                menuItem.setHalfChecked(false);
                menuItem.setChecked(isChecked);
                menuItem.setSelectedCount(isChecked ? menuItem.getTotalCount() : 0);
                updateSelectedList(menuItem, false);
                setChildrenChecked(menuItem, isChecked);
            }
        }
    }

    /**
     * Walks from item to the top of the tree, recomputing each ancestor's state and count and
     * removing that ancestor from the chosen row. current is the open level, or null to skip the
     * redraw check.
     */
    protected void updateParentState(MenuItem item, boolean isChecked, MenuItem current) {
        if (item.hasParent()) {
            MenuItem parent = item.getParent();
            // When a node is unchecked under a checked parent, its checked siblings are added to
            // the chosen row one by one. Example: P is checked with A, B and C; unchecking A adds
            // B and C, and P then becomes half-checked and is removed.
            if (!isChecked && parent.isChecked()) {
                for (MenuItem menuItem : parent.getChildren()) {
                    if (item != menuItem) {
                        updateSelectedList(menuItem, menuItem.isChecked());
                    }
                }
            }
            if (current != null && parent.getParent() != null && parent.getParent() == current) {
                listAdapter.notifyDataSetChanged();
            }
            // All children checked makes the parent checked with its full total; otherwise
            // refreshParentCheck recounts it and reports whether no child is selected, which gives
            // an unchecked or a half-checked parent.
            if (allChildrenChecked(parent)) {
                parent.setChecked(true);
                parent.setHalfChecked(false);
                parent.setSelectedCount(parent.getTotalCount());
            } else {
                if (refreshParentCheck(parent)) {
                    parent.setChecked(false);
                    parent.setHalfChecked(false);
                } else {
                    parent.setChecked(false);
                    parent.setHalfChecked(true);
                }
            }
            // Every ancestor is removed here whatever its new state.
            updateSelectedList(parent, false);
            updateParentState(parent, isChecked, current);

        }
    }

    /**
     * Adds without duplicates or removes, and returns the index touched. Example: [X, Y] plus Z
     * returns 2; removing X returns 0. A duplicate add or a missing remove also returns 0.
     */
    protected int updateSelectedList(MenuItem item, boolean isAdd) {
        List<MenuItem> sList = selectedAdapter.getItems();
        int index = 0;
        if (isAdd) {
            if (sList.indexOf(item) == -1) {
                sList.add(item);
                index = sList.size() - 1;
            }
        } else {
            int removeIndex = sList.indexOf(item);
            if (removeIndex != -1) {
                sList.remove(removeIndex);
                index = removeIndex;
            }
        }
        return index;
    }

    /**
     * A node with no children counts as all checked.
     */
    private boolean allChildrenChecked(MenuItem item) {
        for (MenuItem menuItem : item.getChildren()) {
            if (!menuItem.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Sets item's selected count to the sum over its children: a checked or half-checked group
     * adds its own count, a checked leaf adds 1. Example: a checked leaf, an unchecked leaf and a
     * half-checked group with 3 give 4 and return false.
     */
    private boolean refreshParentCheck(MenuItem item) {
        boolean result = true;
        int count = 0;
        for (MenuItem menuItem : item.getChildren()) {
            if (menuItem.isGroup()) {
                if (menuItem.isHalfChecked() || menuItem.isChecked()) {
                    result = false;
                    count += menuItem.getSelectedCount();
                }
            } else if (menuItem.isChecked()) {
                result = false;
                count += 1;
            }
        }
        item.setSelectedCount(count);
        return result;
    }

    /**
     * Example: chosen entries with totals 5 and 1 make the label end in 6 and enable the button;
     * an empty chosen row disables it.
     */
    protected void updateConfirmButton() {
        selectedCount = 0;
        for (MenuItem item : selectedAdapter.getItems()) {
            selectedCount += item.getTotalCount();
        }
        confirmButton.setText(StringResolver.getString(R.string.queding_) + selectedCount + ")");
        confirmButton.setEnabled(selectedCount > 0);
    }

    /**
     * Applies the state to every node of the open level and its subtree; index ends as the
     * position returned for the last node. An empty level changes nothing.
     */
    public void onSelectAllChanged(boolean isChecked) {
        List<MenuItem> listItems = listAdapter.getItems();
        if (listItems != null && listItems.size() > 0) {
            int index = selectedAdapter.getDataCount() - 1;
            for (MenuItem menuItem : listItems) {
                menuItem.setHalfChecked(false);
                menuItem.setChecked(isChecked);
                menuItem.setSelectedCount(isChecked ? menuItem.getTotalCount() : 0);
                setChildrenChecked(menuItem, isChecked);
                index = updateSelectedList(menuItem, menuItem.isChecked());
            }
            // All nodes of one level share a parent, so updating from the first one covers the
            // ancestors of all.
            updateParentState(listItems.get(0), isChecked, null);
            listAdapter.notifyDataSetChanged();
            selectedAdapter.notifyDataSetChanged();
            final int position = index;
            choosedRecycler.post(new Runnable() {
                @Override
                public void run() {
                    choosedRecycler.smoothScrollToPosition(position);
                    updateConfirmButton();
                    refreshSelectAll();
                }
            });
        }
    }

    /**
     * Kept in a field so refreshSelectAll can detach and reattach it.
     */
    CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            onSelectAllChanged(isChecked);
        }
    };

    protected void refreshSelectAll() {
        // The box shows whether every node of the open level is checked; the header is hidden for
        // an empty level.
        List<MenuItem> items = listAdapter.getItems();
        if (items != null && items.size() > 0) {
            boolean allChecked = true;
            for (MenuItem i : items) {
                if (!i.isChecked()) {
                    allChecked = false;
                }
            }
            // hasAll is static and also read by getCachedResult, so besides the intent value it
            // ends up holding whether the whole tree under the root is checked.
            hasAll = rootItem != null && rootItem.isChecked();
            if (selectAllBox.isChecked() != allChecked) {
                // Detached while set from code, so the change does not call onSelectAllChanged and
                // cascade over the level again.
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(allChecked);
                selectAllBox.setOnCheckedChangeListener(checkListener);
            }
            allItemView.setVisibility(View.VISIBLE);
        } else {
            allItemView.setVisibility(View.GONE);
        }
    }

    /**
     * Each copy keeps the source's half-check state and its parent link, which points to the node
     * in the live tree.
     */
    protected ArrayList<MenuItem> copySelectedItems() {
        List<MenuItem> items = selectedAdapter.getItems();
        ArrayList<MenuItem> newList = new ArrayList<>();
        if (items != null) {
            for (MenuItem item : items) {
                MenuItem menuItem = item.copy();
                menuItem.setHalfChecked(item.getHalfCheckState());
                menuItem.setParent(item.getParent());
                newList.add(menuItem);
            }
        }
        return newList;
    }

    /**
     * Shared path for leaf taps, list check boxes and onItemChecked. Order: the node itself, then
     * its subtree (dropping descendants from the chosen row), then its ancestors, then adding or
     * removing the node itself.
     */
    public void setItemChecked(MenuItem item, boolean isChecked) {
        item.setHalfChecked(false);
        item.setChecked(isChecked);
        item.setSelectedCount(isChecked ? item.getTotalCount() : 0);
        setChildrenChecked(item, isChecked);
        updateParentState(item, isChecked, null);
        final int position = updateSelectedList(item, item.isChecked());
        listAdapter.notifyDataSetChanged();
        selectedAdapter.notifyDataSetChanged();
        choosedRecycler.post(new Runnable() {
            @Override
            public void run() {
                choosedRecycler.smoothScrollToPosition(position);
                updateConfirmButton();
                refreshSelectAll();
            }
        });
    }

    /**
     * Adds menuItem and all its descendants in pre-order, parents before children.
     */
    private void collectItems(MenuItem menuItem, List<MenuItem> items) {
        items.add(menuItem);
        if (menuItem.getChildren() != null) {
            for (MenuItem i : menuItem.getChildren()) {
                collectItems(i, items);
            }
        }
    }

    /**
     * The tree and the chosen list are changed on the UI thread through runOnUiThread. items must
     * hold at least one element, and the first one is the root.
     */
    @Override public void onItemsReady(final List<MenuItem> items) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                applyLoadedItems(items);
            }
        });
    }

    /**
     * Pre-checks nodes before showing the tree. With hasAll every node is checked in pre-order;
     * each descendant's updateParentState removes its ancestors again, so the chosen row ends with
     * the nodes that have no children.
     */
    private void applyLoadedItems(final List<MenuItem> items) {
        List<MenuItem> allItems = new ArrayList<>();
        collectItems(items.get(0), allItems);
        if (hasAll) {
            for (MenuItem menuItem : allItems) {
                menuItem.setHalfChecked(false);
                menuItem.setChecked(true);
                menuItem.setSelectedCount(menuItem.getTotalCount());
                setChildrenChecked(menuItem, true);
                updateParentState(menuItem, true, null);
                updateSelectedList(menuItem, true);
            }
        } else {
            //从本地点默认勾选
            if(receivedKeys != null){
                // Keys are handled in order, and every node whose code equals a key is checked; a
                // repeated key adds nothing twice.
                for(String key : receivedKeys){
                    for (MenuItem menuItem : allItems) {
                        if(key.equals(menuItem.getCode())){
                            menuItem.setHalfChecked(false);
                            menuItem.setChecked(true);
                            menuItem.setSelectedCount(menuItem.getTotalCount());
                            setChildrenChecked(menuItem, true);
                            updateParentState(menuItem, true, null);
                            updateSelectedList(menuItem, true);
                        }
                    }
                }
            }
        }
        // applyLoadedItems already runs on the UI thread, so this runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The path starts again with the root alone and the list with its children;
                // setting rootItem here makes search and goBack work.
                pathItems = new ArrayList<>();
                listItems = new ArrayList<>();
                rootItem = items.get(0);
                pathItems.add(items.get(0));
                listItems.addAll(items.get(0).getChildren());
                pathAdapter.setItems(pathItems);
                listAdapter.setItems(listItems);
                refreshSelectAll();
                selectedAdapter.notifyDataSetChanged();
                updateConfirmButton();
            }
        });
    }
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @SuppressWarnings("AutoBoxing")
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        if (!TextUtils.isEmpty(keyword)) {
            startSearch(keyword);
        } else {
            hideSearchResults();
        }
    }

    /**
     * The adapter is attached to the fragment the first time only; a hidden fragment is shown,
     * while a visible one has its list refreshed and shown.
     */
    public void showSearchResults() {
        searchContainer.setVisibility(View.VISIBLE);
        if (searchFragment.getListAdapter() == null) {
            searchFragment.setListAdapter(searchAdapter);
        }
        if (searchFragment.getSearchAdapter() == null) {
            searchFragment.setSearchAdapter(searchAdapter);
        }
        if (searchFragment.isHidden()) {
            getSupportFragmentManager().beginTransaction().show(searchFragment).commitAllowingStateLoss();
        } else if (searchFragment.isVisible()) {
            searchAdapter.notifyDataSetChanged();
            searchFragment.setListShown(true);
        }
    }

    @SuppressWarnings("unchecked")
    private void startSearch(String keyword) {
        cancelSearchTask();
        searchTask = new SearchTask();
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, keyword);
    }

    /**
     * The container is hidden at once; the fragment is hidden only when it is visible.
     */
    public void hideSearchResults() {
        searchContainer.setVisibility(View.GONE);
        if (searchFragment != null && searchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }
    }

    @Override public void hideKeyboard() {
        try {
            // Any exception is only printed, so a failed hide leaves the screen running.
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override public void onItemChecked(MenuItem item, int position, boolean isChecked) {
        setItemChecked(item, isChecked);
    }

    @NonNull @Override public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    /**
     * Depth-first walk: groups are searched through but never added themselves, and only matching
     * leaves are added. Highlights are cleared before each test, and the highlight is set only for
     * a match in the raw label, so a leaf that matches only in pinyin is added without a
     * highlight.
     */
    private void filterItems(String keyword, MenuItem menuItem, List<MenuItem> filterItems) {
        List<MenuItem> items = menuItem.getChildren();
        if (items != null && items.size() > 0) {
            for (MenuItem item : items) {
                if (!item.isGroup()) {
                    String label = item.getName();
                    item.setHighlightText(null);
                    item.setPinyinHighlightText(null);
                    if (matchesKeyword(label, keyword)) {
                        if (label.contains(keyword)) {
                            item.setHighlightText(keyword);
                        }
                        filterItems.add(item);
                    }
                } else {
                    filterItems(keyword, item, filterItems);
                }
            }
        }
    }
}
