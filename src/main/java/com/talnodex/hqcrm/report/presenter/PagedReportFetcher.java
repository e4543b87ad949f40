/*
 * Pages through the project visit list ten records at a time, keeping the current page number as
 * its only state between calls. reloadFirstPage sets the page to 1 and reports through
 * onFirstPageLoaded or onLoadFailed. loadNextPage advances the page and reports through
 * onPageLoaded, passing null on failure. After each successful page, onHasMoreChanged reports
 * whether the server's total record count is larger than the records covered so far. Replies
 * arrive on the Android main thread, and overlapping calls share the one counter.
 */
package com.talnodex.hqcrm.report.presenter;

import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.PagedRecords;
import com.talnodex.hqcrm.report.model.VisitSchedule;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import java.util.List;

/**
 * 分页加载数据的模型,处理分页参数, 通知view更新分页数据, 通知是否还有更多数据
 */
public class PagedReportFetcher {

    private Listener listener;

    /**
     * Starts at 0, so a loadNextPage called before any reload asks for page 1.
     */
    private  int pageNo;

    public PagedReportFetcher(Listener listener){
        this.listener = listener;
    }

    public void loadNextPage(String orgCode, String orgType, long beginTime, long endTime){
        // Incremented before buildParams so the request carries the new page number. The counter
        // is rolled back when the request fails.
        pageNo ++;
        RequestParamsBuilder builder  = buildParams(orgCode, orgType,beginTime,endTime);

        CrmRequests.observeType(CrmUrls.projectVisitListUrl(), builder.build(), new TypeToken<PagedRecords>() {
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<PagedRecords>() {
            @Override
            public void accept(PagedRecords pagedRecords) throws Exception {
                if(PagedReportFetcher.this.listener != null){
                    PagedReportFetcher.this.listener.onPageLoaded(pagedRecords.getRecords());
                }
                // recordCount arrives as a string and is parsed here. A count of 25 gives true
                // after page 2 (25 > 20) and false after page 3 (25 > 30).
                notifyHasMore(Integer.parseInt(pagedRecords.getRecordCount()) > pageNo * 10);
            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(PagedReportFetcher.this.listener != null){
                    PagedReportFetcher.this.listener.onPageLoaded(null);
                }
                pageNo --;
            }
        });
    }

    public void reloadFirstPage(String orgCode, String orgType, long beginTime, long endTime){
        // Reset before buildParams reads the field. On failure it stays 1, so the next
        // loadNextPage asks for page 2.
        pageNo = 1;
        RequestParamsBuilder builder = buildParams(orgCode, orgType,beginTime,endTime);

        CrmRequests.observeType(CrmUrls.projectVisitListUrl(), builder.build(), new TypeToken<PagedRecords>() {
        })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<PagedRecords>() {
            @Override
            public void accept(PagedRecords pagedRecords) throws Exception {
                if(PagedReportFetcher.this.listener != null){
                    PagedReportFetcher.this.listener.onFirstPageLoaded(pagedRecords.getRecords());
                }
                notifyHasMore(Integer.parseInt(pagedRecords.getRecordCount()) > pageNo * 10);

            }
        }, new io.reactivex.functions.Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                if(PagedReportFetcher.this.listener != null){
                    // Unlike loadNextPage, a failed first page goes to onLoadFailed and leaves the
                    // counter unchanged.
                    PagedReportFetcher.this.listener.onLoadFailed();
                }
            }
        });
    }


    private void notifyHasMore(boolean hasMore) {
        if(PagedReportFetcher.this.listener != null){
            PagedReportFetcher.this.listener.onHasMoreChanged(hasMore);
        }
    }


    /**
     * pageNo is read at call time, so callers must update it first; pageSize 10 has to match the
     * 10 used in the has-more check.
     */
    private RequestParamsBuilder buildParams(String orgCode, String orgType, long beginTime, long endTime){
        RequestParamsBuilder builder = RequestParamsBuilder.create();
        builder.put("orgCode",orgCode);
        builder.put("orgType",orgType);
        builder.put("pageNo",pageNo);
        builder.put("pageSize",10);
        builder.put("beginTime",beginTime);
        builder.put("endTime",endTime);
        return builder;
    }


    public interface Listener{
        void onHasMoreChanged(boolean canLoadMore);

        void onFirstPageLoaded(List<VisitSchedule> data);

        void onPageLoaded(List<VisitSchedule> pageData);

        void onLoadFailed();

    }


}
