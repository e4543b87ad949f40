/*
 * Loads the visit list report from the CRM server one page at a time and opens the detail screen
 * for a tapped row. The view supplies the filter values that buildRequestParams packs into each
 * request. The view also receives results: onDataLoaded for page 1 and appendData for later pages.
 * setPageNo checks connectivity first. It then runs the request inside a Flowable that is
 * subscribed on the io scheduler and observed on the Android main thread. The page size of 100
 * appears both in the request and in the more-pages check, so the two must change together.
 */
package com.talnodex.hqcrm.report.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.fromcrm.remote.CrmCallResult;
import com.talnodex.fromcrm.remote.CrmSyncRequest;
import com.talnodex.hqcrm.crmcommon.sort.SortItem;
import com.talnodex.hqcrm.crmcommon.sort.SortItemFactory;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.project.errors.ProjectException;
import com.talnodex.hqcrm.project.ui.FollowRecordDetailActivity;
import com.talnodex.hqcrm.report.model.FollowRecord;
import com.talnodex.hqcrm.report.model.FollowRecordPage;
import com.talnodex.hqcrm.report.adapter.VisitListAdapter;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.util.DensityUtils;
import com.talnodex.visit.VisitNavigator;
import com.loopj.android.http.RequestParams;

import com.talnodex.mgm.R;

import io.reactivex.BackpressureStrategy;

import java.util.ArrayList;
import java.util.List;

public class VisitListPresenter implements ReportListPresenter.ReportListModel {

    /**
     * Set once by the constructor and never replaced. Every result callback reports to this same
     * view, and buildRequestParams reads the current filter values from it when each request is
     * built.
     */
    private ReportListPresenter.ReportListView view;

    /**
     * Also returned by getReportTitle, which is passed as the first argument of
     * CrmSyncRequest.syncRequestClass, so changing this path changes where every page is fetched
     * from.
     */
    public static final String getVisitListUrl() {
        return CrmUrls.crmBaseUrl() + "report/v622/salesWorkExeReport/visitList.do";
    }

    public VisitListPresenter(ReportListPresenter.ReportListView view) {
        this.view = view;
    }

    @Override
    public List<SortItem> getSortItems() {
        // Each entry pairs a display string with an integer key of 1, 2 or 3; getSortType returns
        // 1, the key of the first entry.
        List<SortItem> items = new ArrayList<SortItem>();
        items.add(SortItemFactory.create(StringResolver.getString(R.string.baifangshijian), 1));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.kehumingcheng), 2));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.kehujibie), 3));
        return items;
    }

    /**
     * Page 1 replaces the shown list and higher pages append to it. The network check returns
     * after handing page 1 null or a higher page an empty page, so no request runs without a
     * connection.
     */
    @Override
    public void setPageNo(final int pageNo) {
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            if (pageNo == 1) {
                view.onDataLoaded(null);
            } else {
                view.appendData(new ArrayList<FollowRecord>());
            }
            return;
        }

        RxHelper.create(new io.reactivex.FlowableOnSubscribe<FollowRecordPage>() {
            @Override
            public void subscribe(io.reactivex.FlowableEmitter<FollowRecordPage> emitter) throws Exception {
                try {
                    // Built inside subscribe, so the view getters run on the io scheduler thread,
                    // not on the caller's thread.
                    RequestParams requestParams = buildRequestParams(pageNo);

                    CrmCallResult remoteResult
                            = CrmSyncRequest.syncRequestClass(getReportTitle(), requestParams,
                            FollowRecordPage.class);
                    // Any result that ResultChecker rejects takes the else branch and surfaces as
                    // an error, which the error consumer below turns into an empty page.
                    if (ResultChecker.isSuccess(remoteResult, ProjectException.class)) {
                        final FollowRecordPage data = (FollowRecordPage) remoteResult.response.getConvertedData();

                        // more pages remain while the total exceeds the records loaded so far
                        try {
                            // Example with recordCount 250: page 2 gives 250 > 200, so loading
                            // stays on; page 3 gives 250 > 300, which is false, so loading turns
                            // off. Any exception from this call is swallowed, so the page is still
                            // emitted.
                            VisitListPresenter.this.view.setLoading((data.getRecordCount() > pageNo * 100));
                        } catch (Exception ignored) {
                        }
                        ((io.reactivex.FlowableEmitter) emitter).onNext(remoteResult.response.getConvertedData());
                        emitter.onComplete();
                    } else {
                        // The server result is not attached to this error; the error consumer only
                        // looks at pageNo.
                        emitter.onError(new Throwable("error"));
                    }
                } catch (Exception e) {
                    // Exceptions from building the params, from the request or from the cast all
                    // end here, so they reach the same error consumer instead of escaping
                    // subscribe.
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.LATEST)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<FollowRecordPage>() {
                    @Override
                    public void accept(FollowRecordPage res) throws Exception {
                        if (pageNo == 1) {
                            view.onDataLoaded(res.getRecords());
                        } else {
                            view.appendData(res.getRecords());
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failure on page 1 replaces the list with an empty one; on later pages
                        // the loaded pages stay.
                        if (pageNo == 1) {
                            view.onDataLoaded(new ArrayList<FollowRecord>());
                        } else {
                            view.appendData(new ArrayList<FollowRecord>());
                        }
                    }
                });
    }

    @Override
    public String getReportTitle() {
        return getVisitListUrl();
    }

    /**
     * The pageSize of 100 must match the 100 in setPageNo's loading check. For example, with
     * pageSize 50 and recordCount 120, page 1 would test 120 > 100 and continue, but page 2 would
     * test 120 > 200 and stop while 20 records remain.
     */
    @Override
    public RequestParams buildRequestParams(int pageNo) {
        return RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", Integer.valueOf(pageNo))
                .put("pageSize", Integer.valueOf(100))
                .put("orgCode", view.getOrgCode())
                .put("dateType", view.getDateType())
                .put("orderType", view.getSearchKeyword())
                .put("queryTime", view.getReportType())
                .build();
    }

    @Override
    public int getSortType() {
        return 1;
    }

    @Override
    public RecyclerDataAdapter createAdapter(Context context) {
        return new VisitListAdapter(context);
    }

    /**
     * Only FollowRecord objects are handled, and any type or target type outside the listed
     * constants opens nothing. TYPE_DIRECT_VISIT and TYPE_DIRECT_VISIT_CUSTOMER go to the visit
     * detail with the record id and the fixed value 1. TYPE_RECORD_VISIT chooses a screen by
     * target type.
     */
    @Override
    public void showTarget(Activity context, Object object) {
        if (object instanceof FollowRecord) {
            FollowRecord record = (FollowRecord) object;
            if (FollowRecord.TYPE_DIRECT_VISIT.equals(record.getType()) || FollowRecord.TYPE_DIRECT_VISIT_CUSTOMER.equals(record.getType()))
            {
                //直接拜访
                VisitNavigator.startVisitDetail(context, record.getId(), 1, null);
            } else if (FollowRecord.TYPE_RECORD_VISIT.equals(record.getType())) {
                //拜访记录
                if (FollowRecord.TARGET_TYPE_RECORD_PROJECT.equals(record.getTargetType())) {
                    Intent intent = new Intent(context, FollowRecordDetailActivity.class);
                    intent.putExtra("PARAM_FOLLOWID", record.getId());
                    intent.putExtra("PARAM_PROJECTID", record.getTargetId());
                    context.startActivity(intent);
                } else if (FollowRecord.TARGET_TYPE_RECORD_CLUE.equals(record.getTargetType())) {
                    Intent intent = new Intent(context, com.talnodex.hqcrm.clue.ui.FollowRecordDetailActivity.class);
                    intent.putExtra("PARAM_FOLLOWID", record.getId());
                    // The clue screen receives the customer code rather than targetId, so a clue
                    // record must carry a customer, or reading getCustomer().code throws.
                    intent.putExtra("PARAM_CLUEID", record.getCustomer().code);
                    context.startActivity(intent);
                } else if (FollowRecord.TARGET_TYPE_RECORD_CUSTOMER.equals(record.getTargetType())) {
                    // The first string joins typeValue and title with a full-width colon; for
                    // example, typeValue Call and title Kickoff give Call：Kickoff. The time is
                    // passed through DensityUtils.formatTime with the pattern yyyy-MM-dd HH:mm.
                    CustomerFollowDetailActivity.start(context,
                            record.getTypeValue() + "：" + record.getTitle(),
                            record.getSubTitle(),
                            record.getContent(),
                            DensityUtils.formatTime(record.getTime(), "yyyy-MM-dd HH:mm"));
                }
            }
        }
    }
}
