/*
 * Shows a customer's latest news entry above a paged list of nearby customers, all in one
 * RecyclerView whose header holds the news block and the nearby-section title. The customer
 * arrives through arguments in onCreate or later through updateCustomer. bindCustomer pushes its
 * code, name and location into CustomerMoreNewsPresenter and resets paging. onViewCreated triggers
 * the first load, and the presenter answers through showNews and showNearbyCustomers. The fields
 * refresh, hasLocation and pageNumber are passed to every loadData call. pageNumber rises on
 * load-more and is rolled back when a page comes back empty or fails. Tapping an empty or error
 * view retries, and the add-location link opens a map picker whose result the presenter saves as a
 * check-in.
 */
package com.talnodex.customer.page.detail.morenews;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.dao.News;
import com.talnodex.deprecated._customer.view.impl.CustomerNewsActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.mgm.R;
import com.talnodex.serverstate.widget.ServerUpdatingView;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.GeoUtils;
import com.talnodex.widget.LoadMoreView;
import com.talnodex.exreport.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class CustomerMoreNewsFragment extends BaseFragment implements View.OnClickListener, CustomerMoreNewsContract.View2 {

    public static String TAG = "CustomerMoreNewsFragment";
    private TextView newsTitleView;
    private TextView newsTimeView;
    private TextView newsContentView;
    private View newsDetailView;
    private View newsEmptyView;
    private TextView newsEmptyText;
    private TextView addLocationView;

    private TextView moreNewsView;
    private TextView nearbyEmptyText;
    /**
     * The final list is shared with nearbyAdapter as its backing data. Pages are appended to it,
     * and it is emptied only in updateCustomer.
     */
    private final List<Customer> nearbyCustomers = new ArrayList<>();
    private NearbyCustomerAdapter nearbyAdapter;

    private Context context;
    private CustomerDetail customerDetail;
    private CustomerMoreNewsPresenter presenter;
    private LoadingDialog loadingDialog;

    /**
     * Set true by bindCustomer and cleared once showNews gets a successful result. It is the first
     * argument of loadData.
     */
    private boolean refresh;
    /**
     * Page of nearby customers, counted from 1. Load-more increments it before the request, and
     * showNearbyCustomers decrements it when that page is empty or fails.
     */
    private int pageNumber = 1;
    /**
     * Copied from the bound customer. It decides whether load-more is enabled in initViews and is
     * the second argument of loadData.
     */
    private boolean hasLocation;
    /**
     * Holds the latest list from showNews. Tapping the news block opens the link of its first
     * entry.
     */
    private List<News> news = new ArrayList<>();
    private View nearbyEmptyView;
    private String customerCode;
    private ServerUpdatingView serverStateView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for the resource lookups in the show*Empty and show*Error methods, which run after
        // presenter callbacks.
        context = getContext();
        presenter = new CustomerMoreNewsPresenter(this);

        Bundle args = getArguments();
        // The fragment expects the arguments set by newInstance. A missing customer_detail leaves
        // customerDetail null, and then loadNews never asks the presenter for data.
        CustomerDetail customerDetail = (CustomerDetail) args.getParcelable("customer_detail");
        if (customerDetail != null) {
            bindCustomer(customerDetail);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_customer_news_more_news, null);
        // The head view holds the news block and the nearby-section title; initViews adds it to
        // nearbyAdapter as a header.
        View headView = inflater.inflate(R.layout.headview_customer_more_news, null);

        // initViews must run first, because bindListeners attaches to views and to the adapter
        // that initViews creates.
        initViews(contentView, headView);
        bindListeners();
        return contentView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first load waits until the views exist, because the presenter's callbacks write
        // straight into them.
        loadNews();
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /**
     * The presenter gets coordinates only when the customer has a location. setLocation takes
     * longitude before latitude. Paging restarts at page 1 with refresh set, so the next loadNews
     * fetches afresh.
     */
    private void bindCustomer(CustomerDetail customer) {
        this.customerDetail = customer;
        customerCode = this.customerDetail.getCode();
        presenter.setCustomerDetail(customerDetail);
        presenter.setKeyword(customerDetail.getName());
        if (customerDetail.hasLocation()) {
            double lng = customerDetail.getLongitude();
            double lat = customerDetail.getLatitude();
            presenter.setLocation(lng, lat);
            hasLocation = true;
        } else {
            hasLocation = false;
        }

        refresh = true;
        pageNumber = 1;
    }

    public static CustomerMoreNewsFragment newInstance(CustomerDetail customerDetail) {
        Bundle b = new Bundle();
        b.putParcelable("customer_detail", customerDetail);

        CustomerMoreNewsFragment f = new CustomerMoreNewsFragment();
        f.setArguments(b);
        return f;
    }

    private void bindListeners() {

        moreNewsView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openMoreNews();
            }
        });

        // For example, on page 2 a load-more request sets pageNumber to 3 and loads. If page 3
        // comes back empty, showNearbyCustomers puts it back to 2 and ends load-more.
        nearbyAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                pageNumber++;
                loadNews();
            }
        });

        addLocationView.setOnClickListener(this);
        newsDetailView.setOnClickListener(this);
        newsEmptyView.setOnClickListener(this);
        nearbyEmptyView.setOnClickListener(this);
        // Opens the detail screen of the tapped nearby customer by its code.
        nearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Customer customer = ((NearbyCustomerAdapter) adapter).getItem(position);
                String code = customer.getCode();
                CustomerDetailActivity.start(getActivity(), code);
            }
        });
    }

    private void initViews(View contentView, View headView) {
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
        serverStateView = (ServerUpdatingView) contentView.findViewById(R.id.suv_server_state);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        nearbyAdapter = new NearbyCustomerAdapter(nearbyCustomers);
        nearbyAdapter.addHeaderView(headView);
        // The three ids are the loading, failed and no-more-data views inside the load-more footer
        // layout.
        nearbyAdapter.setLoadMoreView(new LoadMoreView(R.layout.quick_view_load_more, R.id.load_more_loading_view, R.id.load_more_load_fail_view, R.id.nearly_customer_load_more_load_end_view));
        recyclerView.setAdapter(nearbyAdapter);
        // hasLocation is already set in onCreate, so a customer without coordinates never gets a
        // load-more footer here.
        if (!hasLocation) {
            nearbyAdapter.setEnableLoadMore(false);
        }

        // 客户动态
        {
            final View root = headView.findViewById(R.id.ll_customer_news_root);
            final View titleRoot = root.findViewById(R.id.news_title);
            {
                newsDetailView = root.findViewById(R.id.new_detail_root);
                newsEmptyView = root.findViewById(R.id.fl_news_empty);
                newsEmptyText = (TextView) newsEmptyView.findViewById(R.id.tv_empty);
                TextView newsTextView = (TextView) titleRoot.findViewById(R.id.tv_title);
                newsTextView.setText(StringResolver.getString(R.string.kehuzixun));

                moreNewsView = (TextView) titleRoot.findViewById(R.id.tv_view_all);
                moreNewsView.setText(StringResolver.getString(R.string.chakangengduo));

                newsTitleView = (TextView) newsDetailView.findViewById(R.id.tv_title);
                newsTimeView = (TextView) newsDetailView.findViewById(R.id.tv_time);
                newsContentView = (TextView) newsDetailView.findViewById(R.id.tv_content);
                View newsLine = newsDetailView.findViewById(R.id.v_line);
                newsLine.setVisibility(View.INVISIBLE);
            }

            // 附近的客户
            {
                final View nearbyTitle = headView.findViewById(R.id.nearly_customer_title);
                TextView titleView = (TextView) nearbyTitle.findViewById(R.id.tv_title);
                titleView.setText(StringResolver.getString(R.string.fujinkehu));
                View moreNearbyView = nearbyTitle.findViewById(R.id.tv_view_all);
                moreNearbyView.setVisibility(View.GONE);
                nearbyEmptyView = headView.findViewById(R.id.fl_nearlycustomer_empty);
                nearbyEmptyText = (TextView) nearbyEmptyView.findViewById(R.id.tv_empty);
                addLocationView = (TextView) headView.findViewById(R.id.tv_add_location);
                // The link is shown only when a bound customer has no location; otherwise it keeps
                // whatever visibility the layout gives it.
                if (customerDetail != null && !customerDetail.hasLocation()) {
                    addLocationView.setVisibility(View.VISIBLE);
                    addLocationView.setText(R.string.qingweibiaozhu_biaozhuhoukebaifangkehu__);
                    addLocationView.setTextColor(SOSApplication.getAppContext().getResources().getColor(R.color.main_red));
                    // setFlags replaces every paint flag with underline alone, so anti-aliasing
                    // has to be switched back on afterwards.
                    addLocationView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                    addLocationView.getPaint().setAntiAlias(true);
                }
            }
        }

    }

    /**
     * An empty result is final, so the view is made unclickable. The error variants make it
     * clickable so that a tap reaches the retry branch of onClick.
     */
    private void showNewsEmpty() {
        newsEmptyView.setClickable(false);
        String empty = context.getResources().getString(R.string.zhegekehuhendidiao_);
        newsEmptyText.setText(empty);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.home_empty_schedule);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // intrinsic minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        newsEmptyText.setCompoundDrawablePadding(DisplayUtil2.dp2px(context, 6.0F));
        newsEmptyText.setCompoundDrawables(drawable, null, null, null);
    }

    private void showNearbyEmpty() {
        nearbyEmptyView.setClickable(false);
        String empty = context.getResources().getString(R.string.fujinmeiyouqitakehu);
        nearbyEmptyText.setText(empty);
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.home_empty_schedule);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        nearbyEmptyText.setCompoundDrawablePadding(DisplayUtil2.dp2px(context, 6.0F));
        nearbyEmptyText.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Only the text changes here; an icon set earlier by showNewsEmpty stays on the view.
     */
    private void showNewsError() {
        newsEmptyView.setClickable(true);
        String empty = context.getResources().getString(R.string.jiazaishibai);
        newsEmptyText.setText(empty);
    }

    private void showNearbyError() {
        nearbyEmptyView.setClickable(true);
        String empty = context.getResources().getString(R.string.jiazaishibai);
        nearbyEmptyText.setText(empty);
    }

    private void loadNews() {
        if (customerDetail != null) {
            presenter.loadData(refresh, hasLocation, pageNumber);
        }
    }

    /**
     * There are three outcomes. A success with no items shows the empty state and hides the more
     * link. A success with items shows the first entry. A failure shows the clickable error.
     * refresh is cleared only on success.
     */
    @Override
    public void showNews(boolean result, List<News> news) {
        this.news = news;
        if (result && CollectionUtils.isEmpty(news)) {
            refresh = false;
            showNewsEmpty();
            newsDetailView.setVisibility(View.GONE);
            newsEmptyView.setVisibility(View.VISIBLE);
            moreNewsView.setVisibility(View.GONE);
        } else if (result && !CollectionUtils.isEmpty(news)) {
            newsEmptyView.setVisibility(View.GONE);
            newsDetailView.setVisibility(View.VISIBLE);
            refresh = false;
            // Only the first entry is shown here, so the more link appears only when there is
            // something beyond it. For example, 3 items show the link and 1 item hides it.
            if (news.size() > 1) {
                moreNewsView.setVisibility(View.VISIBLE);
            } else {
                moreNewsView.setVisibility(View.GONE);
            }

            News first = news.get(0);
            newsTitleView.setText(first.getTitle());
            newsTimeView.setText(first.getTime());
            newsContentView.setText(first.getContent());

        } else {
            showNewsError();
            newsDetailView.setVisibility(View.GONE);
            newsEmptyView.setVisibility(View.VISIBLE);
            newsEmptyView.setClickable(true);

        }
    }

    /**
     * On success with no customers, page 1 shows the empty view and turns off load-more, while a
     * later page is rolled back and marked as the end. On failure, a later page is rolled back and
     * the footer shows a failure; page 1 shows the server-state view when offline, or the
     * clickable error otherwise.
     */
    @Override
    public void showNearbyCustomers(boolean result, List<Customer> customers, boolean offline) {
        if (result) {
            if (CollectionUtils.isEmpty(customers)) {
                if (pageNumber == 1) {
                    showNearbyEmpty();
                    nearbyEmptyView.setVisibility(View.VISIBLE);
                    nearbyAdapter.setEnableLoadMore(false);
                } else {
                    pageNumber--;
                    nearbyAdapter.loadMoreEnd();
                }
            } else {
                setServerStateVisible(false);
                nearbyEmptyView.setVisibility(View.GONE);
                // Results are appended, so page 2 lands below page 1. A new customer starts clean
                // only because updateCustomer clears the list.
                nearbyCustomers.addAll(customers);
                nearbyAdapter.notifyDataSetChanged();
                if (pageNumber > 1) {
                    // Page 1 is not a load-more request, so only later pages mark the footer's
                    // load as complete.
                    nearbyAdapter.loadMoreComplete();
                }
            }
            setServerStateVisible(false);
        } else {
            if (pageNumber > 1) {
                pageNumber--;
                nearbyAdapter.loadMoreFail();
                setServerStateVisible(false);
            } else {
                if (offline) {
                    setServerStateVisible(true);
                } else {
                    showNearbyError();
                    nearbyEmptyView.setVisibility(View.VISIBLE);
                    nearbyEmptyView.setClickable(true);
                }
            }
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();
        if (id == R.id.new_detail_root) {
            if (!CollectionUtils.isEmpty(news)) {
                WebBrowserActivity.start(getActivity(), news.get(0).getLink());
            }
        } else if (id == R.id.tv_add_location) {
            openMapPicker();
        } else if (id == R.id.fl_nearlycustomer_empty) {
            // The nearby retry restarts at page 1 and passes false for refresh and true for
            // location, whatever the fields hold. The view stays unclickable until another error
            // makes it clickable again.
            pageNumber = 1;
            presenter.loadData(false, true, pageNumber);
            v.setClickable(false);
        } else if (id == R.id.fl_news_empty) {
            // The news retry passes true for refresh and false for location, and keeps the current
            // pageNumber.
            presenter.loadData(true, false, pageNumber);
            v.setClickable(false);
        }
    }

    private void openMapPicker() {
        // 103: request code for picking the customer's location
        CustomerMapActivity.startWithAddressFromFragment(
                this,
                103,
                customerDetail.getAddress(),
                customerDetail.getName(),
                customerDetail.getLocDesc());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is matched; handleLocationResult works only when the intent and
        // its result_poi extra are present.
        if (103 == requestCode) {
            handleLocationResult(data);
        }
    }

    private void handleLocationResult(Intent data) {
        if (data != null) {
            Poi poi = (Poi) data.getParcelableExtra("result_poi");
            if (poi != null) {
                // The picked coordinates go through GeoUtils.createMapPoint before saving. Note
                // that saveCheckIn takes latitude first, while the Poi supplies longitude first.
                MapPoint mapPoint = GeoUtils.createMapPoint(poi.getLongitude(), poi.getLatitude());
                double longitude = mapPoint.getLongitude();
                double latitude = mapPoint.getLatitude();
                String address = poi.getAddress();
                String locateDescription = poi.getDescription();
                presenter.saveCheckIn(latitude, longitude, locateDescription, address);
            }
        }
    }

    private void openMoreNews() {
        // With no bound customer, a dialog is shown whose confirm button finishes the host
        // activity, held in the inherited activity field.
        if (customerDetail == null) {
            LoadingDialog.create(activity).show(
                    StringResolver.getString(R.string.wenxintishi),
                    StringResolver.getString(R.string.wufahuoqukehuxinxi),
                    StringResolver.getString(R.string.queding),
                    new LoadingDialog.DialogCallback() {
                        @Override
                        public void onConfirm() {
                            activity.finish();
                        }
                    });
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            Intent data = new Intent();
            // The news list screen gets the customer's name and the code saved by bindCustomer.
            data.putExtra("customer_name", customerDetail.getName());
            data.putExtra("customer_code", customerCode);
            ActivityNavigator.navigate(fragmentActivity, CustomerNewsActivity.class, data);
        }
    }

    /**
     * This rebinds the customer, clears the nearby list, resets paging to page 1, and reloads. It
     * must be called after onCreateView, because it touches addLocationView and nearbyAdapter. A
     * null customer is ignored.
     */
    public void updateCustomer(CustomerDetail customerDetail) {
        if (null != customerDetail) {
            bindCustomer(customerDetail);
            // The old customer's rows are cleared before loading, so the new page 1 is not
            // appended below them.
            nearbyCustomers.clear();
            nearbyAdapter.notifyDataSetChanged();
            // This checks the customer just bound by bindCustomer, not the parameter. Both are the
            // same object, but the field is the one later code reads.
            if (!this.customerDetail.hasLocation()) {
                addLocationView.setVisibility(View.VISIBLE);
            } else {
                addLocationView.setVisibility(View.GONE);
            }
            loadNews();
        }
    }

    /**
     * Each row uses customer_list_item_nearby_customer, and convert simply delegates to bindItem.
     */
    private class NearbyCustomerAdapter extends BaseQuickAdapter<Customer, BaseViewHolder> {

        public NearbyCustomerAdapter(List<Customer> data) {
            super(R.layout.customer_list_item_nearby_customer, data);
        }

        protected void bindItem(BaseViewHolder helper, Customer item) {
            TextView nameView = (TextView) helper.getView(R.id.tv_customer_name);
            nameView.setText(item.getName());
            if (item.isTop()) {
                helper.getView(R.id.iv_top).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.iv_top).setVisibility(View.GONE);
            }
            TextView levelView = (TextView) helper.getView(R.id.tv_levels);
            levelView.setText(item.getLevelName());
            // An address type of "1" gets the location icon; any other value, including null, gets
            // the handwrite icon.
            if ("1".equals(item.getAddressType())) {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.work_icon_location);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                TextView addressView = (TextView) helper.getView(R.id.tv_customer_address);
                addressView.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.loc_icon_handwrite);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                TextView addressView = (TextView) helper.getView(R.id.tv_customer_address);
                addressView.setCompoundDrawables(drawable, null, null, null);
            }
            TextView mAddressView = (TextView) helper.getView(R.id.tv_customer_address);
            // An empty or null address shows a placeholder string instead of blank text.
            if (TextUtils.isEmpty(item.getAddress())) {
                mAddressView.setText(StringResolver.getString(R.string.weitianxiedizhi));
            } else {
                mAddressView.setText(item.getAddress());
            }
            TextView contracterView = (TextView) helper.getView(R.id.tv_customer_follo);
            contracterView.setText(item.getFollowupNames());

            Drawable drawable = mContext.getResources().getDrawable(R.drawable.customer_item_distance);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            }
            TextView mTextView = (TextView) helper.getView(R.id.tv_customer_records);
            mTextView.setCompoundDrawables(drawable, null, null, null);

            mTextView.setText(item.getDistanceText());
            mTextView.setVisibility(View.VISIBLE);

            // The last row hides its bottom divider. indexOf compares with equals and scans the
            // list, so a row counts as last only when its first equal element sits at the end.
            if (mData.indexOf(item) == mData.size() - 1) {
                helper.getView(R.id.bottom_line).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.bottom_line).setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void convert(BaseViewHolder helper, Customer item) {
            bindItem(helper, item);
        }
    }

    /**
     * This does nothing if the dialog was never created or is already hidden.
     */
    @Override
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * One dialog is created lazily and reused; if it is already showing it is dismissed and shown
     * again rather than stacked.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog.show();
    }

    /**
     * Hiding uses GONE, so the server-state view takes no space while it is hidden.
     */
    private void setServerStateVisible(boolean visible) {
        int stateVisible = visible ? View.VISIBLE : View.GONE;
        serverStateView.setVisibility(stateVisible);
    }
}
