/*
 * Screen for choosing addresses, started for a result with a root code and the codes already
 * selected. One container shows either a tree of regions or, after a search, a list of matches,
 * and a second container holds a result panel. All three fragments register as select callbacks;
 * each selection or deselection one of them reports is relayed to the others and applied to
 * selectedCodes. When the panel hands back a non-empty list, it is converted to Address2 items and
 * stored in DataStore under DATA_KEY, and the activity finishes with RESULT_OK.
 */
package com.talnodex.customer.page.address_choose;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.customer.page.data_select.ListCallback;
import com.talnodex.customer.page.data_select.SelectCallback;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.customer.page.data_select.data_list.DataListFragment;
import com.talnodex.customer.page.data_select.data_list.DataListPresenter;
import com.talnodex.customer.page.data_select.data_tree.DataTreeFragment;
import com.talnodex.customer.page.data_select.data_tree.DataTreePresenterImpl;
import com.talnodex.customer.page.data_select.select_result.DefaultSelectResultPresenter;
import com.talnodex.customer.page.data_select.select_result.SelectResultFragment;
import com.talnodex.data.DataStore;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.widget.searchbar.OnClearListener;
import com.talnodex.widget.searchbar.OnSearchListener;
import com.talnodex.widget.searchbar.SearchEditText;

import java.util.ArrayList;
import java.util.List;

public class AddressChooseActivity extends UserTrackActivity
        implements SelectCallback<SelectItem>, ListCallback<SelectItem> {

    /**
     * The chosen addresses travel through DataStore under this key rather than in the result
     * Intent, so the caller reads them from DataStore after RESULT_OK.
     */
    private static final String DATA_KEY = "address_choose_result";

    @BindView(R.id.et_search)
    SearchEditText etSearch;

    @BindView(R.id.fl_list_fragment_container)
    FrameLayout flListFragmentContainer;

    @BindView(R.id.fl_select_result_fragment_container)
    FrameLayout flSelectResultFragmentContainer;

    private String rootCode;
    /**
     * Codes currently selected; this list is passed to each presenter built here and updated on
     * every select or deselect event.
     */
    private ArrayList<String> selectedCodes;

    private FragmentManager fragmentManager;

    /**
     * Fragments that receive relayed selection events; addSelectCallback lists each one at most
     * once.
     */
    private List<SelectCallback<SelectItem>> selectors;
    private DataTreeFragment treeFragment;
    private DataListFragment listFragment;
    private SelectResultFragment resultFragment;

    private AddressDataManager provider;

    /**
     * rootCode must be non-empty or the activity finishes at once; selectedCodes is the starting
     * selection.
     */
    public static void start(Activity activity, int requestCode,
                             String rootCode, ArrayList<String> selectedCodes) {
        Intent intent = new Intent();
        intent.setClass(activity, AddressChooseActivity.class);
        intent.putExtra("root_code", rootCode);
        intent.putStringArrayListExtra("selected_codes", selectedCodes);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are checked before anything else is built, so a missing root code ends the
        // screen without creating views or fragments.
        if (!readArguments(savedInstanceState)) {
            finish();
            return;
        }
        // initState must come before setupViews, because the fragment setup uses fragmentManager,
        // selectors and provider.
        initState();
        setupViews();
        setupPlaceholder();
    }

    private boolean readArguments(Bundle savedInstanceState) {
        Intent intent = getIntent();
        rootCode = intent.getStringExtra("root_code");
        selectedCodes = intent.getStringArrayListExtra("selected_codes");
        if (TextUtils.isEmpty(rootCode)) {
            return false;
        }
        return true;
    }

    private void initState() {
        fragmentManager = getSupportFragmentManager();
        selectors = new ArrayList<>();
        provider = AddressDataManager.getInstance();
        // Drops any result left from an earlier run, so an old list is not read as this run's
        // result.
        DataStore.getInstance().remove(DATA_KEY);
    }

    private void setupViews() {
        setContentView(R.layout.activity_address_choose);
        ButterKnife.bind(this);
        setupTreeFragment();
        setupResultFragment();
        setupSearchViews();
    }

    private void setupSearchViews() {
        etSearch.setAutoSearchEnable(true);
        etSearch.setSearchDelayMills(500);
        etSearch.setOnClearListener(new OnClearListener() {
            @Override
            public void onClear() {
                // Clearing the search text swaps the tree back into the shared container.
                setupTreeFragment();
            }
        });
        etSearch.setOnSearchListener(new OnSearchListener() {
            @Override
            public void onSearch(boolean show, boolean focused, String text) {
                // The list fragment is put in place, with its presenter attached, before search is
                // called on it.
                setupListFragment();
                listFragment.search(text);
            }
        });
    }

    private void setupTreeFragment() {
        // After recreation the container may already hold a tree fragment, and it is reused so its
        // presenter survives. Otherwise the cached tree, or a new one, replaces whatever is shown.
        Fragment fragment = fragmentManager.findFragmentById(
                R.id.fl_list_fragment_container);
        if (fragment == null || !(fragment instanceof DataTreeFragment)) {
            if (treeFragment == null) {
                treeFragment = DataTreeFragment.newInstance();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_list_fragment_container, treeFragment);
            transaction.commit();
        } else {
            treeFragment = (DataTreeFragment) fragment;
        }
        // A presenter is attached only once, with an expanded root node, so coming back from
        // search reuses the existing presenter.
        if (!treeFragment.isPresenterAttached()) {
            SelectItem root = new SelectItem("0", "全国");
            root.setExpanded(true);
            treeFragment.setPresenter(
                    new DataTreePresenterImpl(treeFragment, provider, root, selectedCodes));
        }
        treeFragment.setSelectionListener(this);
        // Switching between tree and list runs this again, and addSelectCallback ignores the
        // repeat registration.
        addSelectCallback(treeFragment);
    }

    private void setupListFragment() {
        Fragment fragment = fragmentManager.findFragmentById(
                R.id.fl_list_fragment_container);
        if (fragment == null || !(fragment instanceof DataListFragment)) {
            if (listFragment == null) {
                listFragment = DataListFragment.newInstance();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_list_fragment_container, listFragment);
            transaction.commit();
        } else {
            listFragment = (DataListFragment) fragment;
        }

        if (!listFragment.hasPresenter()) {
            listFragment.setPresenter(new DataListPresenter(listFragment, provider, selectedCodes));
        }
        listFragment.setSelectCallback(this);
        addSelectCallback(listFragment);
    }

    private void setupResultFragment() {
        Fragment fragment = fragmentManager.findFragmentById(
                R.id.fl_select_result_fragment_container);
        // The result panel is added only when its container is empty, but unlike the other two it
        // gets a new presenter on every call.
        if (fragment == null) {
            if (resultFragment == null) {
                resultFragment = SelectResultFragment.newInstance();
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_select_result_fragment_container, resultFragment);
            transaction.commit();
        } else {
            resultFragment = (SelectResultFragment) fragment;
        }
        resultFragment.setSelectListener(this);
        // The activity is also the panel's ListCallback, so the panel's confirmed list arrives in
        // onResult.
        resultFragment.setListView(this);
        addSelectCallback(resultFragment);
        resultFragment.setPresenter(
                new DefaultSelectResultPresenter(resultFragment, provider, selectedCodes));
    }

    private void setupPlaceholder() {
    }

    @OnClick({R.id.tv_back, R.id.tv_close})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        final int id = view.getId();
        if (id == R.id.tv_back) {
            onBackPressed();
        } else if (id == R.id.tv_close) {
            finish();
        }
    }

    @Override
    public void onDeselected(Object from, SelectItem item) {
        handleDeselected(from, item);
    }

    @Override
    public void onSelected(Object from, SelectItem item) {
        handleSelected(from, item);
    }

    public void handleSelected(Object from, SelectItem item) {
        // The other fragments are told first, then the code is added. ArrayList allows duplicates,
        // so selecting the same code twice lists it twice, and remove in handleDeselected drops
        // only the first occurrence.
        notifyOthersSelected(from, item);
        selectedCodes.add(item.getCode());
    }

    public void handleDeselected(Object from, SelectItem item) {
        notifyOthersDeselected(from, item);
        selectedCodes.remove(item.getCode());
    }

    private void addSelectCallback(SelectCallback<SelectItem> callback) {
        if (!selectors.contains(callback)) {
            selectors.add(callback);
        }
    }

    @Override
    public void onBackPressed() {
        // Back depends on what the shared container shows. In search results it clears the search
        // text instead of leaving. In the tree it first lets the tree step back, and the activity
        // closes only when treeFragment.back returns false.
        Fragment fragment = fragmentManager.findFragmentById(R.id.fl_list_fragment_container);
        if (fragment instanceof DataListFragment) {
            etSearch.setText("");
        } else if (fragment instanceof DataTreeFragment) {
            boolean result = treeFragment.back();
            if (!result) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onResult(List<SelectItem> items) {
        // A null or empty list is ignored and the screen stays open.
        if (!CollectionUtils.isEmpty(items)) {
            List<Address2> results = AddressSearchHelper.toResultItems(items);
            DataStore.getInstance().put(DATA_KEY, results);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void notifyOthersSelected(Object from, SelectItem item) {
        for (SelectCallback<SelectItem> selectItemSelectCallback : selectors) {
            // Callbacks are compared by identity, so the fragment that raised the event is not
            // told about its own change; from must be the very instance registered in selectors.
            if (selectItemSelectCallback != from) {
                selectItemSelectCallback.onSelected(from, item);
            }
        }
    }

    private void notifyOthersDeselected(Object from, SelectItem item) {
        for (SelectCallback<SelectItem> selectItemSelectCallback : selectors) {
            if (selectItemSelectCallback != from) {
                selectItemSelectCallback.onDeselected(from, item);
            }
        }
    }
}
