/*
 * Screen showing a searchable list of SelectItem rows with check boxes. Row clicks and searches go
 * to a presenter set from outside, which answers through View2 to drive the adapter, loading
 * dialog and toasts. Selection changes flow both ways through SelectCallback: onItemChecked
 * reports this screen's clicks to selectCallback, and onSelected/onDeselected pass changes made
 * elsewhere to the presenter. The presenter must be set before any click, search or incoming
 * change, and selectCallback before the first click.
 */
package com.talnodex.customer.page.data_select.data_list;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.fragment.BaseFragment;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.page.data_select.SelectCallback;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.page_status.PageStatusLinearLayout;

import java.util.List;

public class DataListFragment extends BaseFragment implements SelectCallback, DataListContract.View2 {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.psv_root)
    PageStatusLinearLayout psvRoot;

    private DataListAdapter adapter;
    private DataListContract.Presenter presenter;	//P
    private LoadingDialog loadingDialog;

    private SelectCallback<SelectItem> selectCallback;

    @Override
    public void onDeselected(Object sender, Object item) {
        // The raw SelectCallback delivers Object items, which are cast to SelectItem here.
        onDeselectedItem(sender, (SelectItem) item);
    }

    @Override
    public void onSelected(Object sender, Object item) {
        onSelectedItem(sender, (SelectItem) item);
    }

    public static DataListFragment newInstance() {
        DataListFragment fragment = new DataListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before onCreateView attaches it to the list.
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_data_list, container, false);
        initViews(root);

        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void initAdapter() {
        adapter = new DataListAdapter(activity);
    }

    private void initViews(View root) {
        ButterKnife.bind(this, root);

        rvList.setLayoutManager(new LinearLayoutManager(activity));
        rvList.setAdapter(adapter);
        adapter.setItemClickListener(new ItemSelectionListener<SelectItem>() {
            @Override
            public void onItemSelected(int position, SelectItem selectItem) {
                // The presenter toggles the item, then calls refreshItem and onItemChecked back on
                // this fragment.
                presenter.onItemClick(position, selectItem);
            }
        });
    }

    private void loadData() {

    }

    /**
     * A selection made elsewhere is appended to this list through the presenter unless its code is
     * already selected.
     */
    public void onSelectedItem(Object sender, SelectItem item) {
        presenter.onItemAdded(item);
    }

    /**
     * An item deselected elsewhere is unchecked in this list if it is shown.
     */
    public void onDeselectedItem(Object sender, SelectItem item) {
        presenter.onItemRemoved(item);
    }

    public void search(String key) {
        presenter.onSearch(key);
    }

    public void setPresenter(DataListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Lets callers check whether setPresenter has been called before forwarding searches or
     * selection changes.
     */
    public boolean hasPresenter() {
        return this.presenter != null;
    }

    @Override
    public void showLoading() {
        // Skipped when the fragment is not alive or has no activity; the dialog is created once
        // and reused.
        if (!isAlive() || activity == null) {
            return;
        }

        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showItems(List<SelectItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showToast(String msg) {
        if (activity != null) {
            ToastUtils.show(activity, msg);
        }
    }

    @Override
    public void refreshItem(int position) {
        adapter.refreshItem(position);
    }

    public void setSelectCallback(SelectCallback<SelectItem> selectCallback) {
        this.selectCallback = selectCallback;
    }

    @Override
    public void addItem(SelectItem item) {
        adapter.addItem(item);
    }

    @Override
    public void onItemChecked(boolean isSelected, SelectItem item) {
        if (!isSelected) {
            // Passes this fragment as sender, so the receiver sees this list as the source of the
            // change.
            selectCallback.onDeselected(this, item);
        } else {
            selectCallback.onSelected(this, item);
        }
    }
}
