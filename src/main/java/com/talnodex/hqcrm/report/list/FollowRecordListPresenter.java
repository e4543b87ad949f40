/*
 * Loads a paged list of follow-up records into a TelephoneListAdapter and opens the matching
 * detail screen for a tapped record. setPageNo skips the request when offline. Otherwise it sends
 * the parameters from buildRequestParams to the address from getReportTitle on an IO thread and
 * decodes a RecordListPage. It hands the records to the view on the main thread, replacing the
 * list for page 1 and appending later pages. showTarget picks the screen from the record's target
 * type.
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
import com.talnodex.hqcrm.report.model.RecordItem;
import com.talnodex.hqcrm.report.model.RecordListPage;
import com.talnodex.hqcrm.report.adapter.TelephoneListAdapter;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListModel;
import com.talnodex.hqcrm.report.presenter.ReportListPresenter.ReportListView;
import com.talnodex.hqcrm.rx.ResultChecker;
import com.talnodex.hqcrm.rx.RxHelper;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.util.DensityUtils;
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

public class FollowRecordListPresenter implements ReportListModel {
    /**
     * The report view that supplies the filters and receives each loaded page.
     */
    private ReportListView view;

    /**
     * Request address; getReportTitle returns it.
     */
    public static final String getPhoneListUrl() {
        return CrmUrls.crmBaseUrl() + "report/v622/salesWorkExeReport/phoneList.do";
    }

    public FollowRecordListPresenter(ReportListView view) {
        this.view = view;
    }

    @Override
    public List<SortItem> getSortItems() {
        List<SortItem> items = new ArrayList<>();
        // Three sort entries with ids 1 to 3; getSortType returns 1, the first.
        items.add(SortItemFactory.create(StringResolver.getString(R.string.baifangshijian), 1));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.kehumingcheng), 2));
        items.add(SortItemFactory.create(StringResolver.getString(R.string.kehujibie), 3));
        return items;
    }

    @Override
    public void setPageNo(final int pageNo) {
        // When offline, no request is attempted: page 1 is handed null, a later page an empty page,
        // so the loaded pages stay.
        if (!NetworkUtil.isNetworkAvailable(SOSApplication.getAppContext())) {
            if (pageNo == 1) {
                view.onDataLoaded(null);
            } else {
                view.appendData(new ArrayList<RecordItem>());
            }
            return;
        }
        // The request body runs on an IO thread because of subscribeOn, and both consumers run on
        // the main thread because of observeOn.
        RxHelper.createFlowable(new FlowableOnSubscribe<RecordListPage>() {
            @Override
            public void subscribe(FlowableEmitter<RecordListPage> e) throws Exception {
                try {
                    RequestParams params = buildRequestParams(pageNo);
                    // Blocking request whose response is decoded as RecordListPage.
                    CrmCallResult result = CrmSyncRequest.syncRequestClass(getReportTitle(), params, RecordListPage.class);
                    // A non-success result becomes a generic error and takes the same path as an
                    // exception.
                    if (ResultChecker.isSuccess(result, ProjectException.class)) {
                        RecordListPage listPage = (RecordListPage) result.response.getConvertedData();
                        // With 320 records, page 3 gives 320 > 300 and loading stays on; page 4
                        // gives 320 > 400 and stops it. This runs on the IO thread, and any
                        // exception is swallowed.
                        try {
                            // more pages remain while the total exceeds the rows loaded so far
                            view.setLoading(listPage.getRecordCount() > pageNo * 100);
                        } catch (Exception e1) {
                        }
                        ((FlowableEmitter) e).onNext(result.response.getConvertedData());
                        e.onComplete();
                    } else {
                        e.onError(new Throwable("error"));
                    }
                } catch (Exception e1) {
                    // Exceptions from building the parameters or from the request also go to the
                    // error consumer.
                    e.onError(e1);
                }
            }
        }, BackpressureStrategy.LATEST).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<RecordListPage>() {
            @Override
            public void accept(RecordListPage recordListPage) throws Exception {
                // Page 1 replaces the shown list; higher pages are appended.
                if (pageNo == 1) {
                    view.onDataLoaded(recordListPage.getRecords());
                } else {
                    view.appendData(recordListPage.getRecords());
                }
            }
        }, new Consumer<Throwable>() {
            // Any failure, including a non-success result, replaces the shown list with an empty
            // one on page 1; on later pages the loaded pages stay.
            @Override
            public void accept(Throwable throwable) throws Exception {
                if (pageNo == 1) {
                    view.onDataLoaded(new ArrayList<RecordItem>());
                } else {
                    view.appendData(new ArrayList<RecordItem>());
                }
            }
        });
    }

    @Override
    public String getReportTitle() {
        return getPhoneListUrl();
    }

    @Override
    public RequestParams buildRequestParams(int pageNo) {
        // Page size is fixed at 100. This report sends orgCode and dateType, and queryTime is
        // taken from getReportType; no begin or end time is sent.
        final RequestParamsBuilder builder = RequestParamsBuilder.create()
                .put("type", view.getDeptCode())
                .put("pageNo", Integer.valueOf(pageNo))
                .put("pageSize", Integer.valueOf(100))
                .put("orgCode", view.getOrgCode())
                .put("dateType", view.getDateType())
                .put("orderType", view.getSearchKeyword())
                .put("queryTime", view.getReportType());
        return builder.build();

    }

    @Override
    public int getSortType() {
        // The id of the first sort entry.
        return 1;
    }


    @Override
    public RecyclerDataAdapter createAdapter(Context context) {
        // A new adapter each call; it is not kept, since nothing here updates it later.
        return new TelephoneListAdapter(context);
    }

    @Override
    public void showTarget(Activity clazz, Object o) {
        if (o instanceof RecordItem) {
            RecordItem item = (RecordItem) o;
            // Target type 1 opens the project follow-up detail, passing the record id and using
            // its target id as the project id.
            if ("1".equals(item.getTargetType())) {
                Intent intent=new Intent(clazz, FollowRecordDetailActivity.class);
                intent.putExtra("PARAM_FOLLOWID",item.getId());
                intent.putExtra("PARAM_PROJECTID",item.getTargetId());
                clazz.startActivity(intent);
            } else if ("2".equals(item.getTargetType())) {
                // Target type 2 opens the clue follow-up detail. The clue id is the customer's
                // code, so getCustomer() must not be null here.
                Intent intent=new Intent(clazz,  com.talnodex.hqcrm.clue.ui.FollowRecordDetailActivity.class);
                intent.putExtra("PARAM_FOLLOWID",item.getId());
                intent.putExtra("PARAM_CLUEID",item.getCustomer().code);
                clazz.startActivity(intent);
            } else if ("3".equals(item.getTargetType())) {
                // Target type 3 shows the follow-up fields directly. The title joins type value
                // and title with a full-width colon, and the time is formatted as yyyy-MM-dd
                // HH:mm. Any other target type opens nothing.
                CustomerFollowDetailActivity.start(clazz, item.getTypeValue()+"："+item.getTitle(),item.getSubTitle(),item.getContent(),
                        DensityUtils.formatDate(item.getTime(),"yyyy-MM-dd HH:mm"));
            }
        }

    }


}
