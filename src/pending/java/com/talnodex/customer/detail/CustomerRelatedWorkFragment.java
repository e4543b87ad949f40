/*
 * Lists web search results about one customer and links to that customer's project and news
 * screens. onCreate reads the arguments, has the application inject mPresenter, and starts
 * loadCustomer. When the customer detail arrives, FetchBaiduResultsTask is started on the UI
 * thread; it fetches a page of results at pageOffset and appends them to newsList. Load-more
 * raises pageOffset by 10 and runs the task again, and a failed fetch rolls the offset back. The
 * project and news actions need the loaded customer; without it they show a dialog that closes the
 * host activity.
 */
package com.talnodex.customer.detail;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.adapter.NewsAdapter;
import com.talnodex.application.SOSApplication;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.source.CustomerDataSource;
import com.talnodex.dao.News;
import com.talnodex.deprecated._customer.view.impl.CustomerNewsActivity;
import com.talnodex.deprecated._customernew.presenter2.TitleProvider;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.datasource.DataSourceFactory;
import com.talnodex.lib.pageroute.PageRouter;
import com.talnodex.mgm.R;
import com.talnodex.share.view.impl.WebBrowserActivity;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.DeviceUtils;
import com.talnodex.util.NewsSearchClient;
import com.talnodex.util.ToastUtil;
import com.talnodex.widget.ptrListview.ClassicLoadMoreListView;
import com.talnodex.widget.ptrListview.LoadMoreListView;
import com.talnodex.work.mvp.view.impl.CustomerRelatedProjectActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CustomerRelatedWorkFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    public static String TAG = "CustomerNewsActivity";
    
    private ClassicLoadMoreListView listView;
    private LinearLayout emptyLayout;
    private View headerView;
    private NewsAdapter adapter;
    /**
     * Result offset sent with each search request, in steps of 10. Every task run shares it: each
     * reads it in the background and adjusts it on the UI thread.
     */
    public int pageOffset = 0;
    
    private CustomerDetail customer;
    private CustomerDataSource customerDataSource;
    
    private String customerCode;
    private boolean isShare; // 是否是分享页面进来的
    private boolean hasProjectAuthority; //是否有项目相关模块权限
    
    /**
     * Accumulates every page fetched so far; each successful task appends to it and rebuilds the
     * adapter over it.
     */
    List<News> newsList = new ArrayList<News>();
    private Context context;
    private RelativeLayout relatedProjectLayout;
    private View relatedProjectLine;
    private TextView relatedProjectText;
    private RelativeLayout crmProjectLayout;
    private TextView crmProjectText;

    // ** 是否是客户详情页面 */
    private boolean isCustomerDetail = true;


    @Inject
    TitleProvider mPresenter;

    /**
     * The is-customer-detail flag is written under two keys; onCreate reads code, param_is_share
     * and PARAM_IS_CUSTOMERDETAIL.
     */
    public static CustomerRelatedWorkFragment newInstance(String code, boolean restore,boolean isShare, boolean isCustomerDetail) {
        Bundle args = new Bundle();
        args.putString("code", code);
        args.putBoolean("restore", restore);
        args.putBoolean("isCustomerDetail", isCustomerDetail);
        args.putBoolean("param_is_share", isShare);
        args.putBoolean("PARAM_IS_CUSTOMERDETAIL", isCustomerDetail);
        CustomerRelatedWorkFragment fragment = new CustomerRelatedWorkFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The header is inflated here because initViews sizes it and adds it to the list before
        // any adapter is set.
        final View view = inflater.inflate(R.layout.activity_customer_news, null);
        headerView = inflater.inflate(R.layout.listview_headview_customer_news, null);
        initViews(view);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
        // Injection happens in onCreate, which runs before onCreateView, so mPresenter is ready
        // when initViews reads its title.
        SOSApplication.getInstance().inject(this);
        Bundle arguments = getArguments();
        customerCode = arguments.getString("code");
        isShare = arguments.getBoolean("param_is_share");
        // Defaults to true when the argument is absent. It is read here, before initViews uses it
        // to decide whether the related-project row shows.
        isCustomerDetail = arguments.getBoolean("PARAM_IS_CUSTOMERDETAIL", true);

        customerDataSource = DataSourceFactory.getCustomerDataSource(context);
        // Starts the customer fetch before the views exist; the search runs only once the detail
        // has arrived.
        loadCustomer();
    }

    private void initViews(View view) {
        hasProjectAuthority = AuthorityManager.getInstance().hasAuthority("M_PROJECT");
        
        listView = (ClassicLoadMoreListView) view.findViewById(R.id.news_listview);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_empty);
        listView.setOnMoreRefreshListener(new LoadMoreHandler());
        // Fixes the header height at 37 dp, converted to pixels for this device.
        headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(SOSApplication.getAppContext(), 37.0f)));
        headerView.setOnClickListener(this);
        listView.addHeaderView(headerView);
        listView.setOnItemClickListener(this);

        relatedProjectLayout = (RelativeLayout) view.findViewById(R.id.rl_related_project);
        relatedProjectLine = view.findViewById(R.id.rl_related_project_line);
        // The related-project row is hidden outside the customer detail screen or without the
        // M_PROJECT authority. The device check below can hide it too, and it attaches the click
        // listener only when it does not hide the row.
        if(!isCustomerDetail || !hasProjectAuthority){
            relatedProjectLayout.setVisibility(View.GONE);
        }
        crmProjectLayout = (RelativeLayout) view.findViewById(R.id.rl_related_crmproject);
        relatedProjectText = (TextView) view.findViewById(R.id.tv_related_project);
        crmProjectText = (TextView) view.findViewById(R.id.tv_crm_project);
        if(DeviceUtils.isRelatedProjectHidden()){
            relatedProjectLayout.setVisibility(View.GONE);
        }else {
            relatedProjectLayout.setOnClickListener(this);
        }
        // With CRM projects enabled, both project rows show, separated by the divider line, and
        // the CRM row's title comes from the injected TitleProvider. Otherwise only the
        // related-project row remains, under its single label.
        if (DeviceUtils.isCrmProjectEnabled()){
            crmProjectLayout.setVisibility(View.VISIBLE);
            crmProjectLayout.setOnClickListener(this);
            relatedProjectText.setText(StringResolver.getString(R.string.neibuxiangmu));
            crmProjectText.setText(mPresenter.getTitle());
            relatedProjectLine.setVisibility(View.VISIBLE);
        }else {
            crmProjectLayout.setVisibility(View.GONE);
            relatedProjectText.setText(StringResolver.getString(R.string.xiangguanxiangmu));
            relatedProjectLine.setVisibility(View.GONE);
        }


    }

    private void loadCustomer() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                customerDataSource.queryCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(CustomerDetail t) {
                        // A null detail ends here without a message and leaves customer null, so
                        // no search starts and the project and news actions show the failure
                        // dialog.
                        if (t == null) {
                            return;
                        }
                        customer = t;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // AsyncTask.execute must be called on the main thread, hence the
                                // hop through runOnUiThread.
                                new FetchBaiduResultsTask().execute(new Void[0]);
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errMsg) {
                        // Shows the connection-failure toast; customer stays null in this case
                        // too.
                        ToastUtil.showToast(mActivity, StringResolver.getString(R.string.wangluolianjieshibai));
                    }
                });
            }
        });
    }

    

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        if (adapter != null) {
            // Looks the item up by the row id the list reports. Only a News item opens, in
            // WebBrowserActivity at its URL.
            Object result = adapter.getItem((int) id);
            if (result != null && result instanceof News) {
                News news = (News) result;
                WebBrowserActivity.start(getActivity(), news.getUrl());
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id=v.getId();
        // Dispatches by view id to the related-project row, the more-info row and the CRM project
        // row. Each of these shows a dialog whose confirm finishes the activity when customer is
        // still null.
        if (id==R.id.rl_related_project){//点击相关项目
            if (customer == null) {
                ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi), StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        mActivity.finish();
                    }
                });
            } else {
                openRelatedProjects(customerCode, customer.getName());
            }
        }else if (id==R.id.rl_custom_info_more_info){//点击更多信息
            openCustomerNews();
        }else if (id==R.id.rl_related_crmproject){//点击相关crm项目
            if (customer == null) {
                ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi), StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        mActivity.finish();
                    }
                });
            } else {
                // The CRM list screen is resolved by class name through PageRouter and receives
                // the code, name and share flag as extras.
                Intent intent = PageRouter.getInstance().createIntent(activity, "com.talnodex.hqcrm.project.ui.ListActivityByCustomer");
                intent.putExtra("PARAM_CUSTOMERCODE", customerCode);
                intent.putExtra("PARAM_CUSTOMERNAME", customer.getName());
                intent.putExtra("param_is_share",isShare);
                startActivity(intent);
            }
        }
        
    }
    
    private void openCustomerNews() {
        if (customer == null) {
            ConfirmDialog.with(activity).show(StringResolver.getString(R.string.wenxintishi), StringResolver.getString(R.string.wufahuoqukehuxinxi), StringResolver.getString(R.string.queding), new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    mActivity.finish();
                }
            });
        } else {
            // getActivity can return null once the fragment is detached; in that case nothing is
            // launched.
            FragmentActivity activity = this.getActivity();
            if (activity != null) {
                Intent intent = new Intent();
                intent.putExtra("customer_name", customer.getName());
                intent.putExtra("customer_code", customerCode);
                ActivityLauncher.startActivity(activity, CustomerNewsActivity.class, intent);
            }
        }
    }
    
    private void openRelatedProjects(String customerCode, String customerName) {
        Intent intent = new Intent(getActivity(), CustomerRelatedProjectActivity.class);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("customer_name", customerName);
        startActivity(intent);
    }
    
    class LoadMoreHandler implements LoadMoreListView.LoadMoreListener {
        @Override
        public void onLoadStart() {
        }
        
        @Override
        public void onLoadEnd() {
        }
        
        @Override
        public void onLoadMore() {
            // Advances to the next block of 10 results before fetching; updateAdapter subtracts
            // the step again if the fetch fails.
            pageOffset = pageOffset + 10;
            new FetchBaiduResultsTask().execute(new Void[0]);
        }
    }
    
    /**
     * doInBackground always returns null. onPostExecute adds the fetched page to the shared
     * newsList.
     */
    class FetchBaiduResultsTask extends AsyncTask {
        /**
         * Per-run results: fetched holds this run's page, and failed is set when any exception
         * occurs during the fetch. Both are written in doInBackground and read in onPostExecute,
         * which AsyncTask runs afterwards on the main thread.
         */
        private List<News> fetched;
        private boolean failed;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchSearchResults((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            updateAdapter((Message) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected Message fetchSearchResults(Void... arg0) {
            try {
                // The single-argument URLEncoder.encode uses the platform default charset.
                // pageOffset is sent as the pn parameter to pick the starting result.
                String customerName = URLEncoder.encode(customer.getName());
                String requestUrl = "https://www.baidu.com/s?wd=" + customerName + "&pn=" + pageOffset + "&tn=baidulocal&ie=utf-8";
                // Copies the fetched list into a new ArrayList before it is later appended to
                // newsList.
                fetched = new ArrayList<News>(NewsSearchClient.fetchNews(requestUrl));
            } catch (Exception e) {
                e.printStackTrace();
                failed = true;
            }
            return null;
        }

        protected void updateAdapter(Message reusult) {
            if (failed) {
                ToastUtil.showToast(mActivity, StringResolver.getString(R.string.wangluolianjieshibai));
                // Example: a failed fetch at offset 10 sets it back to 0, so the next load-more
                // asks for 10 again; at 0 it stays 0.
                if (pageOffset > 0) {
                    pageOffset = pageOffset - 10;
                }
                return;
            }
            if (fetched != null) {
                newsList.addAll(fetched);
            }
            // Each success builds a new adapter over the whole newsList, and the selection moves
            // to row pageOffset, for example 10 after the second page, near where the new results
            // begin.
            adapter = new NewsAdapter(mActivity, newsList);
            listView.setAdapter(adapter);
            listView.setSelection(pageOffset);
            adapter.notifyDataSetChanged();
            // The empty layout replaces the list only when no results have been gathered at all.
            if(adapter.getList().size() > 0){
                emptyLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            }else{
                emptyLayout.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }

        }
    }
}
