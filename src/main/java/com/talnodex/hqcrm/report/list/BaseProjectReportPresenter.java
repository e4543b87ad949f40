/*
 * Loads project report lists page by page and shows them. The base sets the sort choices, the
 * default sort, the list adapter and how a tapped project opens. Subclasses supply the endpoint
 * through getReportTitle and the query through buildRequestParams. setPageNo calls both on an I/O
 * thread for each page and then hands the records to the view on the main thread. There, page 1
 * replaces the list and any later page is appended to it. The sales-stage sort label is read from
 * the settings cache once, when the constructor that takes a view runs.
 */
package com.talnodex.hqcrm.report.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.report.adapter.ProjectListAdapter;
import com.talnodex.hqcrm.report.model.PageResult;
import com.talnodex.hqcrm.report.model.CustomerRecord2;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListModel;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.hqcrm.settings.cache.model.ConfigGroup;
import io.reactivex.Flowable;
import com.talnodex.fromcrm.support.ResponseChecker;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.BackpressureStrategy;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseProjectReportPresenter implements ReportListModel {
    protected ReportListView view;

    /**
     * Set only by initSettings. It stays null after the no-argument constructor, and then
     * getSortItems uses the default stage label.
     */
    private ConfigGroup salesStageSetting;

    /**
     * Skips initSettings and leaves view unassigned.
     */
    public BaseProjectReportPresenter() {
    }

    public BaseProjectReportPresenter(ReportListView view) {
        this.view = view;
        initSettings();
    }

    /**
     * Builds a new SettingsCache on each call and keeps only the default sales funnel taken from
     * it.
     */
    private void initSettings() {
        SettingsCache cache = new SettingsCache();
        salesStageSetting = cache.loadDefaultSalesFunnel();
    }

    @Override
    public List<SortItem> getSortItems() {
        // The second argument of each entry is the code that later selects the sort. Its first
        // entry, code 1, is also what getSortType returns.
        List<SortItem> sortItems = new ArrayList<SortItem>(); // 最新动态 1 , 最新立单 2, 项目金额 3, 名称 4, 销售节段 5 创建时间 6
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.zuixindongtai), Integer.valueOf("1")));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.zuixinlidan), Integer.valueOf("2")));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.xiangmujine), Integer.valueOf("3")));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.mingchengpaixu), Integer.valueOf("4")));
        // The stage entry shows the funnel's own name when the setting exists and its name is
        // non-empty. A null setting or an empty name falls back to the string resource. Either way
        // the code is 5.
        sortItems.add(SortItemFactory.create(salesStageSetting != null && !TextUtils.isEmpty(salesStageSetting.getName()) ? salesStageSetting.getName() : StringResolver.getString(R.string.xiaoshoujieduan), Integer.valueOf("5")));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.chuangjianshijian), Integer.valueOf("6")));

        return sortItems;
    }

    @Override
    public void setPageNo(final int pageNo) {
        // When offline, no request is attempted: page 1 is handed null at once, a later page an
        // empty page, so the loaded pages stay.
        if (!NetworkUtil.isConnected(SOSApplication.getAppContext())) {
            if (pageNo == 1) {
                view.onDataLoaded(null);
            } else {
                view.appendData(new ArrayList());
            }
            return;
        }

        // Each call builds a new stream that emits at most one list and then completes. LATEST
        // backpressure keeps only the newest item if the consumer lags.
        Flowable.create(new FlowableOnSubscribe<List<CustomerRecord2>>() {
            @Override
            public void subscribe(FlowableEmitter<List<CustomerRecord2>> emitter) throws Exception {
                try {
                    RequestParams params = buildRequestParams( pageNo);
                    CrmCallResult result = CrmSyncRequest.syncRequestClass(getReportTitle(),params,PageResult.class);
                    // A response that checkResult rejects becomes a generic error, and the error
                    // consumer turns that into an empty page.
                    if (ResponseChecker.checkResult(result, ProjectException.class)) {
                        PageResult page = (PageResult) result.response.getConvertedData();
                        List<CustomerRecord2> records = page.getRecords();
                        try {
                            // The flag is true while the server's total is larger than pageNo
                            // pages of 100 hold, and 100 must match the pageSize the subclasses
                            // send. Example: a total of "250" gives true on page 2 (250 > 200) and
                            // false on page 3. A total that fails to parse is swallowed, so
                            // setLoading is not called for that page.
                            view.setLoading(Integer.parseInt(page.getRecordCount()) > pageNo * 100);
                        } catch (Exception e) {
                            // ignore
                        }
                        emitter.onNext(records);
                        emitter.onComplete();
                    }else{
                        emitter.onError(new Throwable("error"));
                    }
                }catch (Exception e){
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CustomerRecord2>>() {
                    @Override
                    public void accept(List<CustomerRecord2> projects) throws Exception {
                        // The check uses the same pageNo captured when setPageNo was called, not
                        // any later page.
                        if (pageNo == 1) {
                            view.onDataLoaded(projects);
                        } else {
                            view.appendData(projects);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // A failure on page 1 replaces the list with an empty one; later pages keep
                        // what is shown.
                        if (pageNo == 1) {
                            view.onDataLoaded(new ArrayList());
                        } else {
                            view.appendData(new ArrayList());
                        }
                    }
                });
    }

    @Override
    public int getSortType() {
        // The default sort code, equal to the first entry of getSortItems.
        return Integer.valueOf("1");
    }

    @Override
    public RecyclerDataAdapter createAdapter(Context context) {
        return new ProjectListAdapter(context);
    }

    @Override
    public void showTarget(Activity activity, Object record) {
        // Records of any other type are ignored. A project record opens the detail screen with its
        // id in the PARAM_PROJECTID extra.
        if (record instanceof CustomerRecord2) {
            CustomerRecord2 r = (CustomerRecord2) record;
            Intent i = new Intent(activity, ProjectDetailActivity.class);
            i.putExtra("PARAM_PROJECTID", r.getId());
            activity.startActivity(i);
        }
    }
}
