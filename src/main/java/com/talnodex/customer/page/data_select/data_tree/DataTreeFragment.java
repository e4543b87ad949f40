/*
 * Screen that shows one level of a selectable data tree. The rows sit below a select-all header,
 * and a navigation bar records the path taken. User input (checkbox, row, header, navigation bar)
 * goes straight to the presenter, which calls back through the DataTreeView methods to redraw.
 * Selection flows both ways through the SelectCallback interface: changes made here go out to
 * selectionListener, and changes made elsewhere come in through onSelected and onDeselected.
 * setPresenter must be called before the activity is created, because loading starts in
 * onActivityCreated.
 */
package com.talnodex.customer.page.data_select.data_tree;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.irecyclerview.IRecyclerView;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.page.data_select.SelectCallback;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.widget.navigation.NavigationBar;

import java.util.List;

public class DataTreeFragment extends BaseFragment implements SelectCallback, DataTreeContract.DataTreeView {

    /**
     * Never created here. Without a presenter set through setPresenter, the first load and every
     * click would throw.
     */
    private DataTreeContract.DataTreePresenter presenter;

    /**
     * Must be set before the user changes any checkbox, since onItemSelectionChanged calls it
     * without a null check.
     */
    private SelectCallback<SelectItem> selectionListener;

    private LoadingDialog loadingDialog;

    @BindView(R.id.nb_navigation)
    NavigationBar nbNavigation;
    @BindView(R.id.rv_list)
    IRecyclerView rvList;

    private LayoutInflater inflater;

    private ImageView headerCheckbox;

    private DataTreeAdapter adapter;

    public static DataTreeFragment newInstance() {
        Bundle args = new Bundle();
        DataTreeFragment fragment = new DataTreeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter and inflater are built here, ahead of onCreateView, because initViews needs
        // both.
        initAdapters();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_data_tree, container, false);
        initViews(root);
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void initAdapters(){
        adapter = new DataTreeAdapter(context);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Also adds a header holding the select-all checkbox above the list rows. Adding the header
     * before attaching the adapter keeps the header in place as the first entry.
     */
    private void initViews(View root){
        ButterKnife.bind(this, root);
        rvList.setLayoutManager(new LinearLayoutManager(context));
        View headerView =  inflater.inflate(R.layout.view_data_tree_list_header, rvList, false);
        headerCheckbox = (ImageView) headerView.findViewById(R.id.iv_checkbox);
        rvList.addHeaderView(headerView);
        rvList.setIAdapter(adapter);
        headerCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                presenter.toggleSelectAll();
            }
        });

        adapter.setCheckClickListener(new ItemSelectionListener<SelectItem>() {
            @Override
            public void onItemSelected(int position, SelectItem item) {
                presenter.onCheckClick(position, item);
            }
        });
        adapter.setRowClickListener(new ItemSelectionListener<SelectItem>() {
            @Override
            public void onItemSelected(int position, SelectItem item) {
                // A row click only descends if the presenter finds the item expandable.
                presenter.openChildren(item);
            }
        });

        nbNavigation.setNavigationListener(new NavigationBar.NavigationListener() {
            @Override
            public void onNavigate(int position, NavigationBar.NavigationItem navigationItem) {
                // The tag holds the SelectItem stored in showNavigationItem, so jumping back
                // reloads that item's children.
                presenter.navigateTo((SelectItem) navigationItem.getTag());
            }
        });
    }

    private void loadData(){
        presenter.loadRoot();
    }

    public boolean isPresenterAttached(){
        return presenter != null;
    }

    public void setPresenter(DataTreeContract.DataTreePresenter presenter) {
        this.presenter = presenter;
    }

    public void selectItem(Object sender, SelectItem selectItem){
        presenter.selectItem(selectItem);
    }

    public void deselectItem(Object sender, SelectItem selectItem){
        presenter.deselectItem(selectItem);
    }

    public void setSelectionListener(SelectCallback<SelectItem> selectionListener) {
        this.selectionListener = selectionListener;
    }

    @Override
    public void showLoading() {
        // Skips the dialog when the fragment is no longer alive or has no context. One dialog
        // instance is created lazily and then reused.
        if(isAlive() && context != null) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(context);
            }
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Safe to call before any showLoading; it does nothing until a dialog exists.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showItems(List<SelectItem> items) {
        adapter.setItems(items);
    }

    @Override
    public void showError(String message) {
        // Errors are dropped silently when the fragment has gone.
        if(isAlive() && context != null) {
            ToastUtils.show(context, message);
        }
    }

    @Override
    public void showNavigationItem(SelectItem item) {
        // The label uses the item's name and code; the tag lets navigation return the whole item.
        NavigationBar.NavigationItem navigationItem = new NavigationBar.NavigationItem(item.getName(), item.getCode());
        navigationItem.setTag(item);
        nbNavigation.push(navigationItem);
    }

    @Override
    public void refreshItem(int position) {
        adapter.notifyCheckedChanged(position);
    }

    @Override
    public void onItemSelectionChanged(boolean selected, SelectItem item) {
        // Reports a check change made in this tree to the outside listener.
        if(selected){
            selectionListener.onSelected(this, item);
        }else{
            selectionListener.onDeselected(this, item);
        }
    }

    /**
     * Returns the navigation bar's result, which lets the caller decide whether the back press was
     * used up here.
     */
    public boolean back(){
        return nbNavigation.back();
    }

    @Override
    public void onDeselected(Object sender, Object selectItem) {
        deselectItem(sender, (SelectItem) selectItem);
    }

    @Override
    public void onSelected(Object sender, Object selectItem) {
        selectItem(sender, (SelectItem) selectItem);
    }

    @Override
    public void setHeaderChecked(boolean checked) {
        // Uses the same two icons as the row checkboxes, so the header looks the same as any row.
        headerCheckbox.setImageResource(checked ? R.drawable.icon_checkbox_select2 : R.drawable.icon_checkbox_unselect2);
    }
}
