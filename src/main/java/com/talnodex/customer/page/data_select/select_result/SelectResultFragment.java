/*
 * Shows the chosen items as a horizontal list with a confirm button and relays between the
 * presenter and the rest of the page. The adapter is made in onCreate, attached to the views in
 * onCreateView, and filled once onActivityCreated triggers the presenter's load. The caller must
 * call setPresenter before onActivityCreated, setSelectListener before any item is dropped, and
 * setListView before confirm is pressed, since each field is used without a null check. Changes
 * from other selectors arrive through the SelectCallback methods; drops made here go back through
 * selectListener, and confirm passes the final list to selectListView.
 */
package com.talnodex.customer.page.data_select.select_result;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.customer.page.data_select.ListCallback;
import com.talnodex.customer.page.data_select.SelectCallback;
import com.talnodex.customer.page.data_select.SelectItem;
import com.talnodex.mgm.R;

import java.util.List;

public class SelectResultFragment extends BaseFragment implements SelectCallback<SelectItem>, SelectResultContract.SelectResultView {
    @BindView(R.id.tv_confirm) TextView tvConfirm;
    @BindView(R.id.rv_list) RecyclerView rvList;

    private SelectResultListAdapter adapter;
    private SelectResultContract.SelectResultPresenter presenter;
    private SelectCallback<SelectItem> selectListener;
    private ListCallback<SelectItem> selectListView;

    /**
     * Outside selection changes go straight to the presenter, which keeps the authoritative list.
     * As between all the selectors of the page, onSelected hands on an item that was chosen and
     * onDeselected one that was dropped.
     */
    @Override
    public void onDeselected(Object host, SelectItem data) {
        presenter.deselectItem(data);
    }

    @Override
    public void onSelected(Object host, SelectItem data) {
        presenter.selectItem(data);
    }

    public static SelectResultFragment newInstance() {
        Bundle args = new Bundle();

        SelectResultFragment fragment = new SelectResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createAdapter(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_result, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    private void createAdapter(Bundle savedInstanceState) {
        // Built in onCreate rather than in onCreateView, so the same adapter and its items are
        // reused when only the view is recreated.
        adapter = new SelectResultListAdapter(context);
    }

    private void initViews(View view) {
        ButterKnife.bind(this, view);
        // Horizontal and not reversed, so the newest item sits at the right end, which is where
        // showItems scrolls.
        rvList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvList.setAdapter(adapter);
        // Row taps go to presenter.onItemSelected, which removes the item and tells the other
        // selectors to drop it.
        adapter.setItemClickListener(new ItemSelectionListener<SelectItem>() {
            @Override
            public void onItemSelected(int position, SelectItem data) {
                presenter.onItemSelected(position, data);
            }
        });
    }

    private void loadData() {
        presenter.loadData();
    }

    public void setPresenter(SelectResultContract.SelectResultPresenter presenter) {
        this.presenter = presenter;
    }

    @OnClick(R.id.tv_confirm)
    public void onClick() {
        presenter.confirm();
    }

    public void setSelectListener(SelectCallback<SelectItem> selectListener) {
        this.selectListener = selectListener;
    }

    public void setListView(ListCallback<SelectItem> selectListView) {
        this.selectListView = selectListView;
    }

    @Override
    public void showItems(List<SelectItem> items) {
        adapter.setItems(items);
        // Scrolls to the last row so the most recent addition stays in view.
        rvList.scrollToPosition(adapter.getItemCount() - 1);
    }

    @Override
    public void removeItem(SelectItem item) {
        adapter.removeItem(item);
    }

    /**
     * The item goes to selectListener as dropped (onDeselected, as between the page's selectors),
     * so the other side drops it too.
     */
    @Override
    public void notifyDeselected(SelectItem item) {
        selectListener.onDeselected(this, item);
    }

    @Override
    public void updateConfirmState(int selectSize) {
        // The count fills the confirm label's format placeholder. With zero the button turns gray
        // and is disabled, so an empty selection cannot be confirmed; any positive count, for
        // example 3, makes it red and enabled.
        tvConfirm.setText(String.format(StringResolver.getString(R.string.queding__d_), selectSize));
        tvConfirm.setBackgroundResource(selectSize > 0 ? R.drawable.shape_rect_solid_red : R.drawable.shape_rect_solid_gray);
        tvConfirm.setEnabled(selectSize > 0);
    }

    @Override
    public void showSelectList(List<SelectItem> items) {
        // Hands the confirmed list to the page through the callback set by setListView.
        selectListView.onResult(items);
    }
}
