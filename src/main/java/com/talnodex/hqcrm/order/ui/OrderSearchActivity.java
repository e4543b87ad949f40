/*
 * Order search screen built on CRMSearchActivity. It supplies the input type, hint, button type,
 * default view, presenter and two list adapters. The history list wraps the saved keywords with a
 * title header and a clear footer; tapping a keyword resubmits it. The result list wraps
 * SearchOrderRvAdapter in EmptyMessageAdapter. Because that adapter holds ContractEntity,
 * showItems and appendItems convert each OrderEntity field by field. Tapping a result shares it as
 * an "order" contract and saves the current searchValue as a keyword.
 */
package com.talnodex.hqcrm.order.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.ItemActionAdapter;
import com.talnodex.hqcrm.awaitsaleorder.adapter.SearchResultAdapter;
import com.talnodex.hqcrm.contract.entity.ContractEntity;
import com.talnodex.hqcrm.contract.util.ContractShareHelper;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMSearchActivity;
import com.talnodex.hqcrm.order.adapter.EmptyMessageAdapter;
import com.talnodex.hqcrm.order.adapter.SearchOrderRvAdapter;
import com.talnodex.hqcrm.order.model.OrderEntity;
import com.talnodex.hqcrm.order.presenter.OrderSearchPresenter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class OrderSearchActivity extends CRMSearchActivity<OrderEntity> {
    private ItemActionAdapter sectionAdapter;
    private SearchResultAdapter historyAdapter;
    private EmptyMessageAdapter resultWrapperAdapter;
    private SearchOrderRvAdapter resultAdapter;

    /**
     * Starts the screen with no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OrderSearchActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    protected String getHintText() {
        // The hint passes through ProjectNameLabels.translate before it is shown.
        return ProjectNameLabels.translate(getString(R.string.order_search_hint));
    }

    @Override
    protected int getButtonType() {
        return 2;
    }

    @Override
    protected void setupDefaultView(ViewGroup container) {
        final LayoutInflater inflater = LayoutInflater.from(this);
        // The view is inflated with attachToRoot false and then added explicitly, so the
        // container's layout params still apply.
        final View defaultView = inflater.inflate(R.layout.search_default_view, container, false);
        final TextView searchProject = (TextView) defaultView.findViewById(R.id.tv_search_project);
        final TextView searchCustomer = (TextView) defaultView.findViewById(R.id.tv_search_customer);
        searchProject.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.suoshuxiangmu)));
        searchCustomer.setText(StringResolver.getString(R.string.suoshukehu));
        container.addView(defaultView);
    }

    @Override
    protected CRMSearchActivityPresenter<OrderEntity> createPresenter() {
        OrderSearchPresenter searchPresenter = new OrderSearchPresenter();
        // The presenter is attached to this view before the base class receives it.
        searchPresenter.attach(this);
        return searchPresenter;
    }

    @Override
    protected RecyclerView.Adapter createHistoryAdapter() {
        sectionAdapter = new ItemActionAdapter(this);
        // One header layout and one footer layout wrap the keyword list.
        sectionAdapter.addHeaderLayouts(R.layout.crmsearch_title_layout);
        sectionAdapter.addFooterLayouts(R.layout.crmsearch_history_clear_layout);
        sectionAdapter.setItemActionListener(new ItemActionAdapter.ItemActionListener() {
            @Override
            public void onItemShown(View itemView) {
                // When the item is shown, tv_name gets the search-history title text.
                final TextView nameTv = (TextView) itemView.findViewById(R.id.tv_name);
                nameTv.setText(StringResolver.getString(R.string.sousuolishi));
            }

            @Override
            public void onItemHidden(View itemView) {
                // When the item is hidden, the search_clear view gets a click listener that asks
                // the presenter to clear the keywords.
                final TextView clearTv = (TextView) itemView.findViewById(R.id.search_clear);
                clearTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        presenter.onClearKeyword();
                    }
                });
            }
        });

        historyAdapter = new SearchResultAdapter(this);
        historyAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Maps the wrapper's list position to an index in historyAdapter; using position
                // directly would not account for the wrapper's extra rows.
                int historyPosition = sectionAdapter.getContentPosition(position);
                // todo 目前历史记录就是一个字符串，如果以后变成一个对象的话，就会有数据类型转换的风险
                String keyword = historyAdapter.getItem(historyPosition);
                presenter.onKeywordSubmit(keyword);
            }
        });
        sectionAdapter.setContentAdapter(historyAdapter);

        return sectionAdapter;
    }

    @Override
    protected RecyclerView.Adapter createResultAdapter() {
        resultWrapperAdapter = new EmptyMessageAdapter(this);
        resultAdapter = new SearchOrderRvAdapter(this);
        resultAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The same position mapping is done through the empty-message wrapper.
                int contractPosition = resultWrapperAdapter.getContentPosition(position);
                ContractEntity contractEntity = resultAdapter.getItem(contractPosition);
                ContractShareHelper.shareContract(OrderSearchActivity.this, contractEntity,"order");
                // A keyword is saved only when a result is opened, with an empty type string and
                // the current searchValue.
                presenter.saveKeywordByType("", searchValue);
            }
        });

        resultWrapperAdapter.setContentAdapter(resultAdapter);
        return resultWrapperAdapter;
    }

    @Override
    public void showItems(List<OrderEntity> items, Object extra) {
        super.showItems(items, extra);
        // extra must be a String here, or the cast throws ClassCastException.
        resultAdapter.setKeyword((String) extra);
        //需要转换一下
        List<ContractEntity> entities = new ArrayList<>();
        ContractEntity entity = null;
        // Long.parseLong throws NumberFormatException on a null or non-numeric id, which aborts
        // the whole conversion. The numeric fields are turned into text by concatenating "", which
        // gives their String.valueOf form.
        for (OrderEntity bean : items) {
            entity = new ContractEntity();
            entity.setName(bean.getOrderCode());
            entity.setId(Long.parseLong(bean.getId()));
            entity.setCurrentApproveStatus(bean.getCurrentApproveStatus());
            entity.setSignDate(bean.getSignDate());
            entity.setProjectName(bean.getProjectName());
            entity.setCustomerName(bean.getCustomerName());
            entity.setProjectStatus(bean.getProjectStatus() + "");
            entity.setTotalPrice(bean.getSalesPrice() + "");
            entity.setReceipts(bean.getReceipts() + "");
            entity.setApproveId(bean.getApproveId());
            entities.add(entity);
        }
        // setItems replaces the list with a fresh page.
        resultAdapter.setItems(entities);
    }

    @Override
    public void appendItems(List<OrderEntity> items, Object extra) {
        super.appendItems(items, extra);
        //需要转换一下
        List<ContractEntity> entities = new ArrayList<>();
        ContractEntity entity = null;
        // Same conversion as showItems, but the results are appended for the next page instead of
        // replacing the list.
        for (OrderEntity bean : items) {
            entity = new ContractEntity();
            entity.setName(bean.getOrderCode());
            entity.setId(Long.parseLong(bean.getId()));
            entity.setCurrentApproveStatus(bean.getCurrentApproveStatus());
            entity.setSignDate(bean.getSignDate());
            entity.setProjectName(bean.getProjectName());
            entity.setCustomerName(bean.getCustomerName());
            entity.setProjectStatus(bean.getProjectStatus() + "");
            entity.setTotalPrice(bean.getSalesPrice() + "");
            entity.setReceipts(bean.getReceipts() + "");
            entity.setApproveId(bean.getApproveId());
            entities.add(entity);
        }
        resultAdapter.addItems(entities);
    }

    @Override
    public void showSavedKeywords(List<String> keywords) {
        historyAdapter.setItems(keywords);
    }

    @Override
    public void showResult(int totalSize, String emptyMsg) {
        super.showResult(totalSize, emptyMsg);
        // totalSize goes only to the base class. Here the wrapper gets the message and the content
        // adapter is emptied.
        resultWrapperAdapter.setMessage(emptyMsg);
        resultAdapter.clearItems();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter reference is dropped after the base class has finished its own teardown.
        presenter = null;
    }
}
