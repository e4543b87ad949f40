/*
 * Base class for paged, pull-to-refresh lists of items tied to a project or customer. Subclasses
 * supply the data adapter, the row click handling and a presenter. This class reads the context
 * strings from the arguments, builds the list with a header carrying a title and a value, and
 * wires swipe gestures to the presenter's onRefresh and onLoadMore. The presenter answers through
 * the CustomerListView methods, and those forward to a PagedListPresenter over the adapter, the
 * swipe layout and the empty view. The fragment stays registered on the default EventBus from
 * onCreate until onDestroy.
 */
package com.talnodex.hqcrm.customer.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.base.mvp.RxPresenter;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.binding.PagedListPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.plugin.event.PluginEvent;
import com.talnodex.plugin.jsbridge.param.ParamSelectPoi;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.NumberParser;
import com.talnodex.visit.widget.swipetoloadlayout.OnLoadMoreListener;
import com.talnodex.visit.widget.swipetoloadlayout.OnRefreshListener;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;
import com.talnodex.common.widget.EmptyView;
import com.talnodex.widget.recyclerView.HeaderRecyclerAdapter;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * T is the row type shown by the adapter, and P is the presenter type that createPresenter returns
 * and the gesture callbacks drive.
 */
public abstract class BaseWorkContentListFragment<T, P extends RxPresenter> extends CRMBaseFragment implements CustomerListView<T>, OnRefreshListener, OnLoadMoreListener {

    public static final String INTENT_PROJECT_ID = "intent_project_id";
    public static final String INTENT_PROJECT_NAME = "intent_project_name";
    public static final String INTENT_PROJECT_STATUS = "intent_project_status";
    public static final String INTENT_ENTITY_CODE = "intent_customer_code";
    public static final String INTENT_ENTITY_NAME = "intent_customer_name";

    /**
     * The string stored under this key is compared with FLAG_CUSTOMER_DATA by isCustomerData. Any
     * other value, including null, means the list is not customer data.
     */
    public static final String KEY_CUSTOMER_DATA = "key_customer_data";

    public static final String FLAG_CUSTOMER_DATA = "flag_customer_data";

    public static final String PARAMS_CONTRACT_ORDER_ID = "params_contract_order_id";
    public static final String REF_TYPE = "refType";
    public static final String REF_OBJ = "refObj";

    /**
     * Builds the bundle that onCreate reads back. The entity name and code land in customerName
     * and customerCode. Any value may be null, and getString then returns null for it.
     */
    public static Bundle newArguments(String projectId, String projectName, String projectStatus, String entityName, String entityCode, String customerData, String contractOrderId, String refType, String refObj) {
        Bundle bundle = new Bundle();
        bundle.putString(INTENT_PROJECT_ID, projectId);
        bundle.putString(INTENT_PROJECT_NAME, projectName);
        bundle.putString(INTENT_PROJECT_STATUS, projectStatus);
        bundle.putString(INTENT_ENTITY_NAME, entityName);
        bundle.putString(INTENT_ENTITY_CODE, entityCode);
        bundle.putString(KEY_CUSTOMER_DATA, customerData);
        bundle.putString(PARAMS_CONTRACT_ORDER_ID, contractOrderId);
        bundle.putString(REF_TYPE,refType);
        bundle.putString(REF_OBJ,refObj);
        return bundle;
    }

    protected String projectId;
    protected String projectName;
    protected String projectStatus;
    protected String customerCode;
    protected String customerName;
    protected String contractOrderId;
    protected String refObj;
    protected String refType;

    @BindView(R.id.empty_view)
    EmptyView emptyView;
    @BindView(R.id.swipe_target)
    RecyclerView swipe_target;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private String customerData;

    TextView totalTitleView;
    TextView totalValueView;

    private RecyclerDataAdapter<T, ? extends RecyclerView.ViewHolder> adapter;

    private P presenter;

    private PagedListPresenter<T> loadMoreHelper;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read without a null check, so the fragment needs a bundle such as the
        // one from newArguments set before it is created.
        Bundle bundle = getArguments();
        projectId = bundle.getString(INTENT_PROJECT_ID);
        projectName = bundle.getString(INTENT_PROJECT_NAME);
        projectStatus = bundle.getString(INTENT_PROJECT_STATUS);
        customerName = bundle.getString(INTENT_ENTITY_NAME);
        customerCode = bundle.getString(INTENT_ENTITY_CODE);
        customerData = bundle.getString(KEY_CUSTOMER_DATA);
        contractOrderId = bundle.getString(PARAMS_CONTRACT_ORDER_ID);
        refObj = bundle.getString(REF_OBJ);
        refType = bundle.getString(REF_TYPE);
        // Paired with the unregister in onDestroy, so events reach the fragment for its whole
        // lifetime, including while its view is gone.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_refresh_load_more_recycler_view, container, false);
        ButterKnife.bind(this, view);

        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Load-more starts off. The presenter turns it on later through setLoadMoreEnabled, which
        // goes through loadMoreHelper.
        swipeToLoadLayout.setLoadMoreEnabled(false);

        swipe_target.setItemAnimator(new DefaultItemAnimator());
        swipe_target.setLayoutManager(new LinearLayoutManager(activity));

        // The header is inflated against the list without being attached, so its layout params
        // suit the list. Its two text views back setTotalTitle and showMessage.
        View headerView = inflater.inflate(R.layout.layout_total_amount_header, swipe_target, false);
        totalTitleView = (TextView) headerView.findViewById(R.id.total_title);
        totalValueView = (TextView) headerView.findViewById(R.id.total_value);

        adapter = createAdapter(activity);
        adapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The tap is handed to the subclass with both the row item, looked up in the data
                // adapter, and the position that was reported.
                BaseWorkContentListFragment.this.onItemClick(adapter.getItem(position), position);
            }
        });

        // The data adapter is wrapped so the header shows in the list with the data rows. The
        // RecyclerView holds the wrapper, not the data adapter.
        HeaderRecyclerAdapter temp = new HeaderRecyclerAdapter(adapter);
        temp.addHeaderView(headerView);
        swipe_target.setAdapter(temp);
        // Adds 100 dp, converted to pixels for the screen density, on top of the empty view's
        // existing top padding. For example, at density 2.0 that is about 200 px more.
        emptyView.setPadding(emptyView.getPaddingLeft(), emptyView.getPaddingTop() + DensityUtil.dip2px(activity, 100.0F), emptyView.getPaddingRight(), emptyView.getPaddingBottom());
        // A presenter is built for each new view from the project id, the customer name and the
        // customer-data string, and it starts its first load at once. onDestroyView detaches it.
        presenter = createPresenter(this.projectId, this.customerName, customerData);
        presenter.onRefresh();

        // All list callbacks below forward to this helper, which applies them to the same adapter,
        // swipe layout and empty view.
        loadMoreHelper = new PagedListPresenter<>(adapter, swipeToLoadLayout, emptyView);
        return view;
    }

    public boolean isCustomerData() {
        return FLAG_CUSTOMER_DATA.equals(customerData);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detached together with the view. The next onCreateView builds a fresh presenter.
        if (presenter != null) {
            presenter.detach();
        }
    }

    public EmptyView getEmptyView() {
        return emptyView;
    }

    public abstract void onItemClick(T task, int position);

    public abstract RecyclerDataAdapter<T, ? extends RecyclerView.ViewHolder> createAdapter(FragmentActivity activity);

    public abstract P createPresenter(String projectId, String customerName, String customerData);

    /**
     * Called by EventBus by the onEvent naming rule. A PluginEvent whose ParamSelectPoi has data
     * puts the swipe layout into the refreshing state. An event with no param or no data is
     * ignored.
     */
    public void onEvent(PluginEvent event) {
        ParamSelectPoi paramSelectPoi = event.getParam();
        if (paramSelectPoi != null && paramSelectPoi.getData() != null) {
            swipeToLoadLayout.setRefreshing(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setTotalTitle(String title) {
        totalTitleView.setText(title);
    }

    /**
     * A static helper for subclasses that hands the text to NumberParser.encode and returns its
     * result.
     */
    public static String encodeText(String text) {
        return NumberParser.encode(text);
    }

    @Override
    public void showMessage(String msg) {
        // The message goes into the header's value view rather than a popup, next to the title set
        // by setTotalTitle.
        totalValueView.setText(msg);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh from the swipe layout starts a reload in the presenter.
        presenter.onRefresh();
    }

    @Override
    public void showData(List<T> data) {
        loadMoreHelper.showData(data);
    }

    @Override
    public void showMoreData(List<T> data) {
        loadMoreHelper.showMoreData(data);
    }

    @Override
    public void setLoadingMore(boolean loadingMore) {
        loadMoreHelper.setLoadingMore(loadingMore);
    }

    @Override
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreHelper.setLoadMoreEnabled(enabled);
    }

    @Override
    public void setRefreshing(final boolean refreshing) {
        loadMoreHelper.setRefreshing(refreshing);
    }

    @Override
    public void updateEmptyState() {
        loadMoreHelper.updateEmptyState();
    }

    @Override
    public void onLoadMore() {
        // A load-more gesture, which is possible only after the presenter has enabled it, asks the
        // presenter for the next page.
        presenter.onLoadMore();
    }

}
