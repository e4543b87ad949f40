/*
 * Loads the sales-work project list page by page and shows it with the project adapter. setPageNo
 * sends the query from buildRequestParams to the addProList URL on an I/O thread and reads the
 * result as a RecordPage. On the main thread, page 1 replaces the list and later pages append to
 * it. Tapping a project record opens its detail screen by id.
 */
package com.talnodex.hqcrm.report.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnodex.application.SOSApplication;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.ui.ProjectDetailActivity;
import com.talnodex.hqcrm.report.adapter.ProjectListAdapter;
import com.talnodex.hqcrm.report.model.CustomerRecord2;
import com.talnodex.hqcrm.report.model.RecordPage;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListModel;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import io.reactivex.Flowable;
import com.talnodex.fromcrm.support.ResponseChecker;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;
import com.talnodex.StringResolver;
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

public class SalesWorkProjectPresenter implements ReportListModel {
    /**
     * Assigned in the constructor. It supplies the filters for each request and receives each
     * page.
     */
    private ReportListView view;

    /**
     * Rebuilt on every call from the current CRM base URL.
     */
    public static final String getAddProListUrl() {
        return CrmUrls.crmBaseUrl() + "report/v617/salesWorkExeReport/addProList.do";
    }

    public SalesWorkProjectPresenter(ReportListView view) {
        this.view = view;
    }

    @Override
    public List<SortItem> getSortItems() {
        // The project-name label passes through ProjectNameLabels.translate before it is shown.
        // The first entry's code, 1, is the default from getSortType.
        List<SortItem> sortItems = new ArrayList<SortItem>(); // 最新动态 1, 名称 4, 最新创建 6, 长期未跟进 7
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.zuixindongtai), 1));
        sortItems.add(SortItemFactory.create(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmumingcheng)), 4));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.zuixinchuangjian), 6));
        sortItems.add(SortItemFactory.create(StringResolver.getString(R.string.changqiweigenjin), 7));


        return sortItems;
    }

    @Override
    public void setPageNo(final int pageNo) {
        // When offline, no request is attempted: page 1 gets null, a later page an empty page, so
        // the loaded pages stay.
        if (!NetworkUtil.isConnected(SOSApplication.getAppContext())) {
            if (pageNo == 1) {
                view.onDataLoaded(null);
            } else {
                view.appendData(new ArrayList());
            }
            return;
        }

        // Emits one RecordPage per call and then completes. Records are unwrapped only in the
        // success consumer.
        Flowable.create(new FlowableOnSubscribe<RecordPage>() {
            @Override
            public void subscribe(FlowableEmitter<RecordPage> emitter) throws Exception {
                try {
                    RequestParams params = buildRequestParams( pageNo);
                    CrmCallResult result = CrmSyncRequest.syncRequestClass(getReportTitle(),params,RecordPage.class);
                    if (ResponseChecker.checkResult(result, ProjectException.class)) {
                        // The page is read as a RecordPage for its count only. The emitted value
                        // is the same converted data, sent through a raw-typed emitter.
                        RecordPage page = (RecordPage) result.response.getConvertedData();
                        try {
                            // True while the total is larger than pageNo pages of 100, the
                            // pageSize sent below. Example: 300 records give true on pages 1 and 2
                            // and false on page 3 (300 > 300 is false).
                            view.setLoading(page.getRecordCount() > pageNo * 100);
                        } catch (Exception e) {
                            // ignore
                        }
                        ((FlowableEmitter) emitter).onNext(result.response.getConvertedData());
                        emitter.onComplete();
                    }else{
                        // When checkResult rejects the response, the stream fails with a generic
                        // error and the error consumer shows an empty page.
                        emitter.onError(new Throwable("error"));
                    }
                }catch (Exception e){
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RecordPage>() {
                    @Override
                    public void accept(RecordPage records) throws Exception {

                        if (pageNo == 1) {
                            // The view receives the list held in the RecordPage, not the page
                            // object.
                            view.onDataLoaded(records.getRecords());
                        } else {
                            view.appendData(records.getRecords());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // An error on page 1 resets the list to empty. On later pages the loaded
                        // pages stay and nothing is appended.
                        if (pageNo == 1) {
                            view.onDataLoaded(new ArrayList());
                        } else {
                            view.appendData(new ArrayList());
                        }
                    }
                });
    }
    @Override
    public String getReportTitle(){
        // The URL doubles as the report title for the synchronous request.
        return getAddProListUrl();
    }
    @Override
    public RequestParams buildRequestParams(int pageNo) {
        // pageSize 100 must match the 100 in the more-pages check in setPageNo.
        RequestParamsBuilder paramsBuilder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", pageNo)
                .put("pageSize", 100)
                .put("orgCode", view.getOrgCode())
                .put("dateType", view.getDateType())
                .put("orderType", view.getSearchKeyword())// 排序
                .put("queryTime", view.getReportType());


        return paramsBuilder.build();
    }

    @Override
    public int getSortType() {
        // The default sort code, 1, the first entry in getSortItems.
        return 1;
    }

    @Override
    public RecyclerDataAdapter createAdapter(Context context) {
        return new ProjectListAdapter(context);
    }

    @Override
    public void showTarget(Activity activity, Object record) {
        // Records of other types are ignored. A project record passes its id in the
        // PARAM_PROJECTID extra.
        if (record instanceof CustomerRecord2) {
            CustomerRecord2 r = (CustomerRecord2) record;
            Intent i = new Intent(activity, ProjectDetailActivity.class);
            i.putExtra("PARAM_PROJECTID", r.getId());
            activity.startActivity(i);
        }
    }
}
