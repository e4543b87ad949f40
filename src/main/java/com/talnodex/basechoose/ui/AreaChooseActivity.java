/*
 * Lets the user pick nodes from a tree of MenuItem entries shown one level at a time, with a
 * breadcrumb path, a select-all header row, a strip of chosen items and a text search over leaf
 * names and their pinyin. The tree arrives through onItemsReady from MenuItemPresenter, and codes
 * passed in the "receive" extra are checked there before the lists are filled. Check changes set
 * the node and its descendants, recompute each ancestor as checked, partial or unchecked, edit the
 * chosen list, and then post a refresh of the confirm button and select-all box. Confirming stores
 * copies of the chosen items in a static cache under currentKey, which callers read back with
 * getCachedItems, while search runs in a delayed AsyncTask and shows matches in a retained
 * fragment.
 */
package com.talnodex.basechoose.ui;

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

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.basechoose.loader.MenuItemPresenter;
import com.talnodex.basechoose.ui.adapter.BreadcrumbAdapter;
import com.talnodex.basechoose.ui.adapter.ListAdapter;
import com.talnodex.basechoose.ui.adapter.SearchResultAdapter;
import com.talnodex.mgm.R;
import com.talnodex.treesift.TreeSiftCallback;
import com.talnodex.treesift.listener.ItemCheckListener;
import com.talnodex.treesift.listener.SearchCallback;
import com.talnodex.treesift.ui.ChosenAdapter;
import com.talnodex.treesift.ui.CommonSearchListFragment;
import com.talnodex.util.PinyinHelper;
import com.talnodex.widget.ClearEditText;
import com.talnodex.widget.popMenu.entity.MenuItem;
import com.talnodex.widget.recyclerView.BaseRecyclerAdapter;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaChooseActivity extends UserTrackActivity implements TextWatcher,
        MenuItemPresenter.ItemsCallback, TreeSiftCallback, SearchCallback,
        CommonSearchListFragment.SearchListener {

    /**
     * Static, so it is shared by every instance and outlives the activity; it must be set before
     * the confirm button is pressed, or nothing is cached.
     */
    private static String currentKey;

    public static void setCurrentKey(String key) {
        currentKey = key;
    }

    /**
     * Filled only by the confirm button, with one entry per key; entries stay until clearCache is
     * called with the same currentKey.
     */
    private static Map<String, List<MenuItem>> resultCache = new HashMap<>();

    /**
     * Returns the list stored by the last confirm under currentKey, or a new empty list when the
     * key is empty or nothing is stored. The cached list itself is returned, not a copy, so
     * changes the caller makes to it show up in later calls.
     */
    public static List<MenuItem> getCachedItems() {
        List<MenuItem> ret;
        if (TextUtils.isEmpty(currentKey) || resultCache.get(currentKey) == null) {
            ret = new ArrayList<>();
        } else {
            ret = resultCache.get(currentKey);
            if (ret == null) {
                ret = new ArrayList<>();
            }
        }
        return ret;
    }

    /**
     * Removes only the current key's entry; with an empty key nothing is removed.
     */
    public static void clearCache() {
        if (!TextUtils.isEmpty(currentKey)) {
            resultCache.remove(currentKey);
        }
    }

    /**
     * Holds the most recent search so that the next keystroke or a back press can cancel it.
     */
    private SearchTask searchTask;
    private RecyclerView horizontalRecycler;// 面包屑
    private RecyclerView verticalRecycler;// 列表
    private FrameLayout searchContainer;// 搜索 容器
    private View headerView;// 全选 容器
    private RecyclerView chosenRecycler;// 已选择
    private TextView backButton, closeView;
    private Button confirmButton;
    private ClearEditText searchEditText;

    protected BreadcrumbAdapter breadcrumbAdapter;
    protected ListAdapter listAdapter;
    protected ChosenAdapter chosenAdapter;
    private HeaderRecyclerAdapter verticalAdapter;

    private CheckBox selectAllBox;// 全选

    private CommonSearchListFragment searchFragment;
    private SearchResultAdapter searchAdapter;

    /**
     * Path from the root to the level being shown: index 0 is the root and the last entry is the
     * node whose children fill the list.
     */
    private List<MenuItem> breadcrumbItems = new ArrayList<>();//面包屑
    private List<MenuItem> listItems = new ArrayList<>();
    /**
     * Handed to ChosenAdapter; addOrRemoveChosen edits the adapter's data list directly and
     * callers notify the adapter afterwards.
     */
    protected List<MenuItem> chosenItems = new ArrayList<>();//已选择数据
    private MenuItemPresenter dataLoader;
    private MenuItem rootItem;
    /**
     * Recomputed from scratch by refreshConfirmButton each time it runs.
     */
    protected int totalCount;//数量
    /**
     * Item codes to check once the tree has loaded; null when the "receive" extra is absent.
     */
    private ArrayList<String> receivedKeys;
    public InputMethodManager inputMethodManager;

    /**
     * Kept in a field so refreshSelectAll can detach it while setting the box from code and attach
     * it again, so that those changes do not run checkAll.
     */
    CheckBox.OnCheckedChangeListener checkListener = new CheckBox.OnCheckedChangeListener() {
        @Override
        @Instrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            checkAll(isChecked);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataLoader = new MenuItemPresenter(this);
        setContentView(R.layout.activity_area_choose);
        // The select-all header reuses the list-row layout with its arrow hidden; its checkbox
        // drives checkAll.
        headerView = View.inflate(this, R.layout.area_choose_content_item, null);
        ((TextView) headerView.findViewById(R.id.tv_name)).setText(StringResolver.getString(R.string.quanxuan));
        ((ImageView) headerView.findViewById(R.id.iv_to)).setVisibility(View.GONE);
        selectAllBox = (CheckBox) headerView.findViewById(R.id.cb_select);
        backButton = (TextView) findViewById(R.id.top_left_imgBtn);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                goBack();
            }
        });
        closeView = (TextView) findViewById(R.id.tv_close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                exit();
            }
        });
        horizontalRecycler = (RecyclerView) findViewById(R.id.horizontal_recyclerview);
        verticalRecycler = (RecyclerView) findViewById(R.id.vertical_recyclerview);
        chosenRecycler = (RecyclerView) findViewById(R.id.choosed_recyclerview);
        confirmButton = (Button) findViewById(R.id.btn_sift_confirm);
        searchEditText = (ClearEditText) findViewById(R.id.et_search);
        searchContainer = (FrameLayout) findViewById(R.id.fl_search_content);
        // The extra is cast to ArrayList<String> without a check, so a caller must put a list of
        // strings under "receive".
        if (getIntent() != null && getIntent().getSerializableExtra("receive") != null) {
            receivedKeys = (ArrayList<String>) getIntent().getSerializableExtra("receive");
        }
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Stays disabled until refreshConfirmButton finds a positive total.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The intent carries only an empty list under "result" with result code 1; the
                // real selection goes into resultCache as copies from copySelectedItems, and only
                // when currentKey is non-empty.
                Intent intent = new Intent();
                intent.putExtra("result", new ArrayList<>());
                if (!TextUtils.isEmpty(currentKey)) {
                    resultCache.put(currentKey, copySelectedItems());
                }
                setResult(1, intent);
                finish();
            }
        });
        breadcrumbAdapter = new BreadcrumbAdapter(this, breadcrumbItems);
        listAdapter = new ListAdapter(this, listItems);
        verticalAdapter = new HeaderRecyclerAdapter(listAdapter);
        // The header sits above the list rows, so row positions in HeaderRecyclerAdapter are
        // shifted by one from those in listAdapter.
        verticalAdapter.addHeaderView(headerView);
        chosenAdapter = new ChosenAdapter(chosenItems);
        /**
         * 面包屑点击事件
         */
        breadcrumbAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MenuItem>() {
            @Override
            public void onItemClicked(View view, int position, MenuItem menuItem) {
                // Trims the breadcrumb back to the clicked entry and shows its children, then
                // syncs the select-all box with the new level.
                removeFromBreadcrumb(menuItem, position);
                refreshSelectAll();
            }
        });
        /**
         * 行条目点击监听
         */
        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MenuItem>() {
            @Override
            public void onItemClicked(View view, int position, MenuItem menuItem) {
                AreaChooseActivity.this.onItemClick(menuItem, position);
                // Only navigation needs this here: a leaf toggle goes through setItemChecked,
                // which already posts refreshSelectAll.
                if (menuItem.hasChildren()) {
                    refreshSelectAll();
                }
            }
        });
        /**
         * 行条目选择监听
         */
        listAdapter.setOnItemCheckListener(new ItemCheckListener() {
            @Override
            public void onItemCheckChanged(View parent, int position, MenuItem menuItem, boolean isChecked) {
                setItemChecked(menuItem, isChecked);
            }
        });
        selectAllBox.setOnCheckedChangeListener(checkListener);
        /**
         * 已经选择项点击事件
         */
        chosenAdapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener<MenuItem>() {
            @Override
            public void onItemClicked(View view, int position, final MenuItem item) {
                // Removing an entry from the chosen strip unchecks it and all its descendants the
                // same way setItemChecked does.
                item.setPartial(false);
                item.setChecked(false);
                setChildrenChecked(item, false);
                // The last breadcrumb is the level being shown; updateParentState uses it to
                // refresh the list when the item's parent is one of the visible rows.
                updateParentState(item, false, breadcrumbAdapter.getData().get(breadcrumbAdapter.getData().size() - 1));
                final int index = addOrRemoveChosen(item, false);
                listAdapter.notifyDataSetChanged();
                chosenAdapter.notifyDataSetChanged();
                // Posted so the scroll and refreshes run after the adapters have applied the
                // change.
                chosenRecycler.post(new Runnable() {
                    @Override
                    public void run() {
                        chosenRecycler.smoothScrollToPosition(index);
                        refreshConfirmButton();
                        refreshSelectAll();
                    }
                });
            }
        });
        horizontalRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        verticalRecycler.setLayoutManager(new LinearLayoutManager(this));
        chosenRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        horizontalRecycler.setAdapter(breadcrumbAdapter);
        verticalRecycler.setAdapter(verticalAdapter);
        chosenRecycler.setAdapter(chosenAdapter);
        // Search results report checks back through SearchCallback.onItemChecked, which leads to
        // setItemChecked.
        searchAdapter = new SearchResultAdapter(this, new ArrayList<MenuItem>());
        searchAdapter.setCallback(this);
        initSearchFragment();
        // Loading runs in the background; the tree comes back through onItemsReady.
        dataLoader.loadItemsAsync();
    }

    private void initSearchFragment() {
        FragmentManager fm = getSupportFragmentManager();
        // Check whether the search fragment was retained.
        searchFragment = (CommonSearchListFragment) fm.findFragmentByTag("searchListFragment");
        FragmentTransaction transaction = fm.beginTransaction();
        // If not retained (or first time running), we need to create it.
        if (searchFragment == null) {
            searchFragment = new CommonSearchListFragment();
            searchFragment.setSearchListener(this);
            // Added hidden, so it shows only once a search has results; commitAllowingStateLoss
            // lets the commit go through even after state has been saved.
            transaction.add(R.id.fl_search_content, searchFragment, "searchListFragment").hide(searchFragment).commitAllowingStateLoss();
        } else {
            // The existing fragment gets its listener pointed at this instance, and is hidden if
            // it was left showing.
            searchFragment.setSearchListener(this);
            if (!searchFragment.isHidden()) {
                transaction.hide(searchFragment).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The watcher is attached only while resumed, so text restored or changed while paused
        // starts no search.
        searchEditText.addTextChangedListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        searchEditText.removeTextChangedListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // A first back press closes a visible search first; otherwise it climbs one breadcrumb
        // level. Held-down repeats and other keys fall through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (searchFragment != null && searchFragment.isVisible()) {
                cancelSearch();
                hideSearchResults();
            } else {
                goBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    private void cancelSearch() {
        // cancel(true) also interrupts the worker, which may wake it from the sleep in
        // loadMatches.
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
    }

    /**
     * Handles the back action: steps up one breadcrumb level or exits.
     */
    protected void goBack() {
        // With only the root in the breadcrumb the activity closes. Before the tree has loaded
        // rootItem is null and a back press with a longer breadcrumb does nothing.
        if (breadcrumbAdapter.getItemCount() <= 1) {
            /* Exit */
            exit();
        } else {
            /* Go back */
            if (rootItem != null) {
                // Example: breadcrumb [root, A, B] gives parent A at index 1; navigateTo removes B
                // and shows A's children.
                MenuItem parent = breadcrumbAdapter.getData().get(breadcrumbAdapter.getItemCount() - 2);
                if (parent == null) {
                    exit();
                } else {
                    navigateTo(parent, false, breadcrumbAdapter.getItemCount() - 2);
                }
            }
        }
    }

    /**
     * With addSelf the node is appended to the breadcrumb and position is ignored; otherwise
     * entries after the given node are removed from the end. The list is switched to the node's
     * children in either case.
     */
    protected void navigateTo(MenuItem parent, boolean addSelf, int position) {
        listAdapter.setData(parent.getChildren());//列表数据改变
        if (addSelf) {
            breadcrumbAdapter.addItem(parent);//面包屑更新
        } else if (position >= 0) {
            // Target already the last breadcrumb: the list was reset above but the trail is left
            // as it is.
            if (position >= breadcrumbItems.size() - 1) {
                return;
            }
            int n = breadcrumbItems.size();
            // The loop stops at index 1, so the root at index 0 is never removed even if the node
            // is not found.
            for (int i = n - 1; i > 0; i--) {
                MenuItem _parent = breadcrumbItems.get(i);
                if (!parent.equals(_parent)) {
                    breadcrumbAdapter.removeItem(i);
                } else {
                    break;
                }
            }
        }
        // Posted so the scroll uses the breadcrumb count after the adapter change.
        horizontalRecycler.post(new Runnable() {
            @Override
            public void run() {
                horizontalRecycler.smoothScrollToPosition(breadcrumbAdapter.getItemCount() - 1);
            }
        });
    }

    protected void exit() {
        finish();
    }

    protected void removeFromBreadcrumb(MenuItem item, int position) {
        // Clicking the last breadcrumb, which is already shown, changes nothing; otherwise the
        // trail is trimmed back to the clicked entry as in navigateTo.
        if (position < breadcrumbItems.size() - 1) {
            int n = breadcrumbItems.size();
            for (int i = n - 1; i > 0; i--) {
                MenuItem _item = breadcrumbItems.get(i);
                if (!item.equals(_item)) {
                    breadcrumbAdapter.removeItem(i);
                } else {
                    break;
                }
            }
            listAdapter.setData(item.getChildren());
        }
    }

    protected void onItemClick(MenuItem item, int position) {
        // A node that reports children but holds an empty list neither navigates nor toggles.
        if (item.hasChildren()) {
            if (item.getChildren() != null && item.getChildren().size() > 0) {
                navigateTo(item, true, position);
            }
        }
        // Checked again rather than using else; only leaves are toggled by a row click, and parent
        // nodes are checked through their checkbox.
        if (!item.hasChildren()) {
            toggleItem(item, position);
        }
    }

    protected void toggleItem(MenuItem item, int position) {
        setItemChecked(item, !item.isChecked());
    }

    /**
     * Sets each descendant, at any depth, fully checked or unchecked with a matching
     * selectedCount, and removes each from the chosen list either way. The chosen list then holds
     * the node that was set, not its descendants.
     */
    protected void setChildrenChecked(MenuItem parent, boolean checked) {
        if (parent.hasChildren()) {
            List<MenuItem> items = parent.getChildren();
            for (MenuItem item : items) {
                item.setPartial(false);
                item.setChecked(checked);
                item.setSelectedCount(checked ? item.getTotalCount() : 0);
                addOrRemoveChosen(item, false);
                setChildrenChecked(item, checked);
            }
        }
    }

    /**
     * Walks up from child to the root, recomputing each ancestor's checked, partial and
     * selectedCount from its own children and removing each ancestor from the chosen list.
     * displayForParent is the level being shown, or null when the caller refreshes the list
     * itself.
     */
    protected void updateParentState(MenuItem child, boolean checked, MenuItem displayForParent) {
        if (child.hasParent()) {
            MenuItem parent = child.getParent();
            // When a child of a fully checked parent is unchecked, the parent's other checked
            // children are added to the chosen list, because the parent is removed from it below.
            if (!checked) {
                if (parent.isChecked()) {
                    List<MenuItem> children = parent.getChildren();
                    for (MenuItem item : children) {
                        if (child != item) {
                            addOrRemoveChosen(item, item.isChecked());
                        }
                    }
                }
            }

            // Refreshes the list only when parent is a visible row, that is, when its own parent
            // is the level being shown.
            if (displayForParent != null && parent.getParent() == displayForParent) {
                listAdapter.notifyDataSetChanged();
            }

            if (allChildrenChecked(parent)) {
                parent.setChecked(true);
                parent.setPartial(false);
                parent.setSelectedCount(parent.getTotalCount());
            } else if (updateCountFor(parent)) {
                parent.setChecked(false);
                parent.setPartial(false);
            } else {
                parent.setChecked(false);
                parent.setPartial(true);
            }
            addOrRemoveChosen(parent, false);
            updateParentState(parent, checked, displayForParent);
        }
    }

    /**
     * Adds the item if absent or removes it if present, matching by equals. Returns the index it
     * was added at or removed from, and 0 when nothing changed. Example: chosen [x, y]; adding z
     * returns 2, removing x returns 0.
     */
    protected int addOrRemoveChosen(MenuItem item, boolean checked) {
        int result = 0;
        List<MenuItem> items = chosenAdapter.getData();
        if (checked) {
            int index = items.indexOf(item);
            if (index == -1) {
                items.add(item);
                result = items.size() - 1;
            }
        } else {
            int index = items.indexOf(item);
            if (index != -1) {
                items.remove(index);
                result = index;
            }
        }
        return result;
    }

    /**
     * A parent with an empty child list counts as all checked.
     */
    private boolean allChildrenChecked(MenuItem parent) {
        List<MenuItem> children = parent.getChildren();
        for (MenuItem item : children) {
            if (!item.isChecked()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A leaf counts 1 when checked; a subtree adds its own selectedCount when checked or partial.
     * Example: leaf a checked, leaf b unchecked, subtree c partial with selectedCount 3 gives 4
     * and returns false.
     */
    private boolean updateCountFor(MenuItem parent) {
        int count = 0;
        boolean allUnchecked = true;
        List<MenuItem> children = parent.getChildren();
        for (MenuItem item : children) {
            if (item.hasChildren()) {
                if (item.isPartial() || item.isChecked()) {
                    count += item.getSelectedCount();
                    allUnchecked = false;
                }
            } else {
                if (item.isChecked()) {
                    count++;
                    allUnchecked = false;
                }
            }
        }
        parent.setSelectedCount(count);
        return allUnchecked;
    }

    /**
     * Sums totalCount, not selectedCount, of each chosen entry. Example: entries with totalCount 5
     * and 1 make the label end in 6) and enable the button.
     */
    protected void refreshConfirmButton() {
        totalCount = 0;
        for (MenuItem item : chosenAdapter.getData()) {
            totalCount += item.getTotalCount();
        }
        confirmButton.setText(StringResolver.getString(R.string.queding_) + totalCount + ")");
        confirmButton.setEnabled(totalCount > 0);
    }

    /**
     * Applies the box's state to every row of the level being shown. When nothing was added or
     * removed, the scroll target falls back to the last value returned, which can be 0.
     */
    public void checkAll(boolean isChecked) {
        List<MenuItem> root = listAdapter.getData();
        if (root != null && root.size() > 0) {
            int maxIndex = chosenAdapter.getDataCount() - 1;
            for (MenuItem item : root) {
                item.setPartial(false);
                item.setChecked(isChecked);
                item.setSelectedCount(isChecked ? item.getTotalCount() : 0);
                setChildrenChecked(item, isChecked);
                maxIndex = addOrRemoveChosen(item, item.isChecked());
            }
            // All rows share one parent, so updating the ancestors from the first row covers the
            // whole level.
            updateParentState(root.get(0), isChecked, null);
            listAdapter.notifyDataSetChanged();
            chosenAdapter.notifyDataSetChanged();
            final int finalMaxIndex = maxIndex;
            chosenRecycler.post(new Runnable() {
                @Override
                public void run() {
                    chosenRecycler.smoothScrollToPosition(finalMaxIndex);
                    refreshConfirmButton();
                    refreshSelectAll();
                }
            });
        }
    }

    /**
     * With an empty level the header is hidden, and the box is left as it was.
     */
    protected void refreshSelectAll() {
        List<MenuItem> root = listAdapter.getData();
        if (root != null && root.size() > 0) {
            boolean allChecked = true;
            for (MenuItem item : root) {
                allChecked = allChecked && item.isChecked();
            }
            // The listener is removed around setChecked; otherwise this sync would run checkAll
            // and set every row again.
            if (selectAllBox.isChecked() != allChecked) {
                selectAllBox.setOnCheckedChangeListener(null);
                selectAllBox.setChecked(allChecked);
                selectAllBox.setOnCheckedChangeListener(checkListener);
            }
            headerView.setVisibility(View.VISIBLE);
        } else {
            headerView.setVisibility(View.GONE);
        }
    }

    /**
     * Copies each chosen entry for the result cache; the partial flag is taken from
     * isIndeterminate and the copy keeps the same parent object, not a copy of it.
     */
    protected ArrayList<MenuItem> copySelectedItems() {
        List<MenuItem> selected = chosenAdapter.getData();
        ArrayList<MenuItem> copied = new ArrayList<MenuItem>();
        if (selected != null) {
            for (MenuItem item : selected) {
                MenuItem clone = item.copy();
                clone.setPartial(item.isIndeterminate());
                clone.setParent(item.getParent());
                copied.add(clone);
            }
        }
        return copied;
    }

    /**
     * Central path for row checks, search-result checks and leaf toggles. Ancestors are updated
     * before the item is added to or removed from the chosen list, because updateParentState also
     * edits that list.
     */
    public void setItemChecked(final MenuItem menuItem, boolean newChecked) {
        menuItem.setPartial(false);
        menuItem.setChecked(newChecked);
        menuItem.setSelectedCount(newChecked ? menuItem.getTotalCount() : 0);
        setChildrenChecked(menuItem, newChecked);
        updateParentState(menuItem, newChecked, null);
        final int finalMaxIndex = addOrRemoveChosen(menuItem, menuItem.isChecked());
        listAdapter.notifyDataSetChanged();
        chosenAdapter.notifyDataSetChanged();
        chosenRecycler.post(new Runnable() {
            @Override
            public void run() {
                chosenRecycler.smoothScrollToPosition(finalMaxIndex);
                refreshConfirmButton();
                refreshSelectAll();
            }
        });
    }

    /**
     * 遍历出父子对象，平铺成一维数组，用于搜索
     *
     * @param menuItem 根节点
     * @param list     一维数组
     */
    private void collectItems(MenuItem menuItem, List<MenuItem> list) {
        // Pre-order: each node is added before its descendants, so the root comes first.
        list.add(menuItem);
        if (menuItem.getChildren() != null) {
            for (MenuItem _items : menuItem.getChildren()) {
                collectItems(_items, list);
            }
        }
    }

    /**
     * Fills the state from receivedKeys on the calling thread, then updates the views on the UI
     * thread. It expects a non-empty list whose first element is the root.
     */
    @Override
    public void onItemsReady(final List<MenuItem> items) {
        List<MenuItem> itemCollectList = new ArrayList<>();
        collectItems(items.get(0), itemCollectList);
        if (receivedKeys != null) {
            // Each key is compared with every node, so the cost is keys times nodes; a repeated
            // key is applied again but addOrRemoveChosen keeps it listed once.
            for (String key : receivedKeys) {
                for (MenuItem item : itemCollectList) {
                    if (key.equals(item.getCode())) {
                        item.setPartial(false);
                        item.setChecked(true);
                        item.setSelectedCount(item.getTotalCount());
                        setChildrenChecked(item, true);
                        updateParentState(item, true, null);
                        addOrRemoveChosen(item, true);
                    }
                }
            }
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fields are replaced with new lists and handed to the adapters, so the views
                // start at the root with its children listed.
                breadcrumbItems = new ArrayList<MenuItem>();
                listItems = new ArrayList<MenuItem>();
                rootItem = items.get(0);
                breadcrumbItems.add(items.get(0));
                listItems.addAll(items.get(0).getChildren());
                breadcrumbAdapter.setData(breadcrumbItems);// 刷新面包屑
                listAdapter.setData(listItems);// 刷新列表
                chosenAdapter.notifyDataSetChanged();
                refreshConfirmButton();
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty text starts a new search; clearing the field hides the results.
        String input = s.toString();
        if (!TextUtils.isEmpty(input)) {
            startSearch(input);
        } else {
            hideSearchResults();
        }
    }

    /**
     * Both fragment adapters are set only the first time. A hidden fragment is just shown; a
     * visible one gets its data refreshed and its list shown.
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
        } else {
            if (searchFragment.isVisible()) {
                searchAdapter.notifyDataSetChanged();
                searchFragment.setListShown(true);
            }
        }
    }

    /**
     * The previous task is cancelled before a new one starts; tasks run on the thread pool, so a
     * cancelled one may still be sleeping when the next begins.
     */
    private void startSearch(String clue) {
        cancelSearch();
        searchTask = new SearchTask();
        searchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, clue);
    }

    /**
     * Hides the container even if the fragment is already hidden.
     */
    public void hideSearchResults() {
        searchContainer.setVisibility(View.GONE);
        if (searchFragment != null && searchFragment.isVisible()) {
            getSupportFragmentManager().beginTransaction().hide(searchFragment).commitAllowingStateLoss();
        }
    }

    /**
     * Hides the keyboard for the search field, logging rather than throwing on any exception.
     */
    @Override
    public void hideKeyboard() {
        try {
            inputMethodManager.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A check in the search results goes through the same path as a check in the list.
     */
    @Override
    public void onItemChecked(MenuItem menuItem, int listPosition, boolean isChecked) {
        setItemChecked(menuItem, isChecked);
    }

    @Override
    @NonNull
    public InputMethodManager getInputMethodManager() {
        return inputMethodManager;
    }

    /**
     * Searches on a worker thread after a short delay and hands the matches to the search fragment
     * on the UI thread.
     */
    private class SearchTask extends AsyncTask<String, Integer, List<MenuItem>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Switches the fragment to its not-shown list state and makes sure the fragment is
            // showing while the search runs.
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
        protected List<MenuItem> doInBackground(String... clue) {
            return loadMatches(clue);
        }

        @Override
        protected void onPostExecute(List<MenuItem> result) {
            applyResults(result);
        }

        protected List<MenuItem> loadMatches(String... clue) {
            // Waits 300 ms before searching so that fast typing does not run a search per
            // keystroke. A task cancelled by a newer keystroke still finishes this wait, but then
            // skips the search.
            SystemClock.sleep(300);
            // A cancelled task returns null here, so it does no tree walk.
            if (isCancelled()) {
                return null;
            }
            List<MenuItem> items = null;
            // Before the tree has loaded rootItem is null and null is returned, which applyResults
            // treats as no results.
            if (rootItem != null) {
                String key = clue[0];
                items = new ArrayList<MenuItem>();
                searchItems(key, rootItem, items);
            }
            return items;
        }

        protected void applyResults(List<MenuItem> items) {
            // Results are dropped when the activity is not resumed or the task was cancelled.
            if (!AreaChooseActivity.this.isResumed || isCancelled()) {
                return;
            }
            if (items != null && items.size() > 0) {
                searchAdapter.setItems(items);
                showSearchResults();
            } else {
                hideSearchResults();
            }
        }

    }

    private PinyinHelper pinyinHelper = PinyinHelper.getInstance();

    /**
     * Walks the whole subtree but matches only leaves; a node with children is never added itself,
     * only descended into.
     */
    private void searchItems(String clue, MenuItem cards, List<MenuItem> result) {
        List<MenuItem> items = cards.getChildren();
        if (items != null && items.size() > 0) {
            for (MenuItem item : items) {
                if (!item.hasChildren()) {
                    String label = item.getName();
                    // Highlights from an earlier search are cleared on every leaf visited, whether
                    // or not it matches.
                    item.setHighlight(null);
                    item.setPinyinHighlight(null);
                    if (matches(label, clue)) {
                        // The highlight is set only for a literal match in the name; a leaf
                        // matched only through its pinyin is added without one.
                        if (label.contains(clue)) {
                            item.setHighlight(clue);
                        }
                        result.add(item);
                    }
                } else {
                    searchItems(clue, item, result);
                }
            }
        }
    }

    /**
     * True when the clue occurs in the name or its pinyin; contains is case-sensitive, and an
     * empty name never matches.
     */
    private boolean matches(String text, String clue) {
        boolean result = false;
        if (!TextUtils.isEmpty(text)) {
            String py = pinyinHelper.getPinyin(text);
            if (text.contains(clue) || py.contains(clue)) {
                result = true;
            }
        }
        return result;
    }

}
