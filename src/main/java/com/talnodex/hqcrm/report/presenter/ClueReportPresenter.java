/*
 * Loads the clue conversion report and builds the filter sections that drive it, delivering both
 * to a ClueReportCallback on the Android main thread. queryWithFilters turns the time choice into
 * request parameters through the base class's buildCustomParams. It adds clue source and clue pool
 * arrays unless a selection means everything, and sorts the returned table before delivery.
 * loadClueFilters runs ClueFilterLoader on the io scheduler to build three FilterData sections in
 * a fixed order: sources, pools, then time. Both subscriptions are registered through
 * addDisposable, and a failed report request is delivered as null.
 */
package com.talnodex.hqcrm.report.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.commonfilters.entity.FilterData;
import com.talnodex.commonfilters.entity.IntentFilterData2;
import com.talnodex.commonfilters.entity.TimeChooseFilterDataImpl;
import com.talnodex.commonfilters.processer.handlers.ClueSelectProcessor;
import com.talnodex.fromcrm.remote.CrmRequests;
import com.talnodex.hqcrm.crmcommon.url.CrmUrls;
import com.talnodex.hqcrm.report.model.FunnelRow;
import com.talnodex.hqcrm.report.model.SalesFunnelReport;
import com.talnodex.hqcrm.report.model.TableReport;
import com.talnodex.hqcrm.report.ui.ClueSelectActivity;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.NumberFormatUtil;
import com.talnodex.widget.widget.AutoEllipsisTextView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 获取销售线索转化额报表的数据,提供筛选
 */

public class ClueReportPresenter extends ReportQueryBase<ClueReportPresenter.ClueReportCallback> {

    /**
     * The same object passed to super, kept with its concrete type so deliverResult and
     * loadClueFilters can call onReportLoaded and onFiltersLoaded directly.
     */
    private final ClueReportCallback callback;

    public ClueReportPresenter(ClueReportCallback callback) {
        super(callback);
        this.callback = callback;
    }

    // 空数组或包含"-1"时视为选择了全部
    private boolean containsAllMarker(String[] ids){
        // ids must be non-null, since ids.length is read first. For example, {"3","-1"} returns
        // true at the second element, while {"3","7"} scans every element and returns false.
        boolean isAll = false;
        if(ids.length==0){
            return true;
        }
        for(String id:ids){
            if("-1".equals(id)){
                isAll=true;
                break;
            }
        }
        return isAll;
    }

     @Override
    public void queryWithFilters(String deptCode ,int dateType,String year, String month,String quarter, String dateTime, String endYearForCustomQuery, String endMonthForCustomQuery, String endDayForCustomQuery, final String[] clueSources, final String[] cluePools) {
         // buildCustomParams maps the period code to dateType and queryTime; dateTime fills its
         // queryDay slot, which only the customize case (5) reads.
         RequestParamsBuilder builder = buildCustomParams(deptCode,dateType,year,month,quarter,dateTime,endYearForCustomQuery,endMonthForCustomQuery,endDayForCustomQuery);
         try {
             if(!containsAllMarker(clueSources)){
                 // Gson serializes the String array to JSON text and JSONArray parses it back, so
                 // the parameter carries a real JSON array; {"3","7"} becomes ["3","7"].
                 builder.put("clueSourceArr", new JSONArray(new Gson().toJson(clueSources)));
             }
             if(!containsAllMarker(cluePools)){
                 builder.put("cluePoolArr", new JSONArray(new Gson().toJson(cluePools)));
             }
         } catch (Exception e) {
             // A failure while building either array is only printed. The request still goes out,
             // without whichever array had not yet been added.
             e.printStackTrace();
         }

         addDisposable(CrmRequests.observeType(CrmUrls.clueConversionRateReportUrl(), builder.build(),
                 new TypeToken<TableReport<SalesFunnelReport,FunnelRow>>() {})
                 .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                 .subscribe(new io.reactivex.functions.Consumer<TableReport<SalesFunnelReport, FunnelRow>>() {
                     @Override
                     public void accept(TableReport<SalesFunnelReport, FunnelRow> report) throws Exception {
                         final List<FunnelRow> ds = report.getTableData();
                         // The rows after the summary are sorted with ClueNumComparator and then
                         // reversed, which gives the opposite of that comparator's order. With
                         // four rows, index 0 stays put and the other three are reordered. A table
                         // of zero or one row is delivered untouched.
                         if(ds.size() > 1){
                             // 第一行是汇总行, 只对其余行排序
                             FunnelRow all = ds.remove(0);
                             Collections.sort(ds,new FunnelRow.ClueNumComparator());
                             Collections.reverse(ds);
                             ds.add(0,all);
                             report.setTableData(ds);
                         }

                         deliverResult(report);
                     }
                 }, new io.reactivex.functions.Consumer<Throwable>() {
                     @Override
                     public void accept(Throwable throwable) throws Exception {
                         // Null tells onReportLoaded the request failed; an exception thrown while
                         // sorting in the success consumer also ends here.
                         deliverResult(null);
                     }
                 }));

    }

    /**
     * Nothing is delivered when callback is null; otherwise the report, or null on failure, is
     * passed straight through.
     */
    private void deliverResult(TableReport<SalesFunnelReport, FunnelRow> data){
        if(callback != null){
            callback.onReportLoaded(data);
        }
    }

    /**
     * The arguments are copied into a ClueFilterLoader so the sections are built off the main
     * thread; the finished list reaches onFiltersLoaded on the main thread.
     */
    public void loadClueFilters(ClueSelectProcessor.NameListHolder clueSources,ClueSelectProcessor.NameListHolder cluePools,
                                TimeChooseFilterDataImpl timeData, String deptCode, int dateType,
                                String queryYear, String queryMonthOrQuarter, String queryDay) {
        addDisposable(io.reactivex.Observable.create(new ClueFilterLoader(clueSources, cluePools,timeData,deptCode,dateType,queryYear,queryMonthOrQuarter,queryDay))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<List<FilterData>>() {
                    @Override
                    public void accept(List<FilterData> result) throws Exception {
                        callback.onFiltersLoaded(result);
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }



    // 构建线索来源, 线索池, 录入时间三个筛选项
    private static class ClueFilterLoader implements io.reactivex.ObservableOnSubscribe<List<FilterData>> {

        /**
         * In each holder, nameList is a "#"-separated string of the chosen names; both the summary
         * text and the ellipsis items are cut from it.
         */
        private ClueSelectProcessor.NameListHolder clueSources;
        private ClueSelectProcessor.NameListHolder cluePools;
        private TimeChooseFilterDataImpl timeData;

        /**
         * deptCode, dateType and the query parts are read only by the pool section, which forwards
         * them in its params map.
         */
        private String deptCode;

        private int dateType;

        private String queryYear;

        private String queryMonthOrQuarter;

        private String queryDay;

        public ClueFilterLoader(ClueSelectProcessor.NameListHolder clueSources,ClueSelectProcessor.NameListHolder cluePools,
                                TimeChooseFilterDataImpl timeData, String deptCode, int dateType,
                                String queryYear, String queryMonthOrQuarter, String queryDay){
            this.clueSources = clueSources;
            this.cluePools = cluePools;
            this.timeData = timeData;
            this.deptCode = deptCode;
            this.dateType = dateType;
            this.queryYear = queryYear;
            this.queryMonthOrQuarter = queryMonthOrQuarter;
            this.queryDay = queryDay;

        }


        @Override
        public void subscribe(io.reactivex.ObservableEmitter<List<FilterData>> emitter) throws Exception {
            // Sections are appended in index order 1, 2, 3, matching the setIndex call in each
            // builder; one list is emitted, then completion.
            List<FilterData> datas = new ArrayList<FilterData>();
            addSourceSection(datas);
            addPoolSection(datas);
            addTimeSection(datas);
            emitter.onNext(datas);
            emitter.onComplete();
        }


        private void addSourceSection(List<FilterData> datas){
            IntentFilterData2 filterData = new IntentFilterData2();
            filterData.setName(StringResolver.getString(R.string.xiansuolaiyuan));
            // With no source chosen the value is R.string.quanbu; otherwise it is a summary of at
            // most three names.
            if (TextUtils.isEmpty(clueSources.nameList)) {
                filterData.setValue(StringResolver.getString(R.string.quanbu));
            } else {
                fillSectionSummary(clueSources.nameList, filterData);
            }
            filterData.setIndex(1);

            // request_content_type is 1 here and 2 in the pool section, the only difference
            // between the keys the two sections share; both also point setClazz at
            // ClueSelectActivity.
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("request_content_type", 1);
            params.put("result_name_list", clueSources);
            filterData.setEllipsisDatas((ArrayList) buildFilterItems(clueSources));
            // The raw "#"-joined string is also stored in the result map under this section's
            // index, 1.
            filterData.getResult().put(1,clueSources.nameList);
            filterData.setParams(params);
            filterData.setClazz(ClueSelectActivity.class);

            datas.add(filterData);
        }


        private List<AutoEllipsisTextView.Item> buildFilterItems( ClueSelectProcessor.NameListHolder holder){
            // nameList must be non-null. Each "#"-separated part becomes one NameItem after
            // NumberFormatUtil.format; an empty nameList still yields one item, because splitting
            // "" gives a single empty string.
            String nameList=holder.nameList;
            String[] names= nameList.split("#");
            List<String> nameStrList = new ArrayList<>();
            for(String name:names){
                nameStrList.add(NumberFormatUtil.format(name));
            }

           List<AutoEllipsisTextView.Item> items = CollectionUtils.map(nameStrList, new CollectionUtils.ListMapper<String,AutoEllipsisTextView.Item>() {
                @Override
                public AutoEllipsisTextView.Item map(int index, String name) {
                    ClueSelectProcessor.NameItem item = new ClueSelectProcessor.NameItem();
                    item.setName(name);
                    return item;
                }
            });

            return items;
        }



        private void addPoolSection(List<FilterData> datas){
            IntentFilterData2 filterData = new IntentFilterData2();
            filterData.setName(StringResolver.getString(R.string.xiansuochi));
            if (TextUtils.isEmpty(cluePools.nameList)) {
                filterData.setValue(StringResolver.getString(R.string.quanbu));
            } else {
                fillSectionSummary(cluePools.nameList, filterData);
            }
            // Index 2 places this section between sources (1) and time (3) and keys its entry in
            // the result map.
            filterData.setIndex(2);

            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("request_content_type", 2);
            params.put("result_name_list", cluePools);
            params.put("clueSelectProcessor_intent_deptcode", deptCode);
            // The period code becomes its server name, so 0 gives "month" and 2 gives "year", and
            // the query time is built with appendQuarterSuffix. With dateType 0, queryYear "Y" and
            // queryMonthOrQuarter "M", the query time is "Y-M"; with dateType 2 it is just "Y".
            String periodTypeName=periodTypeName(dateType);
            params.put("clueSelectProcessor_intent_dateType", periodTypeName);
            params.put("clueSelectProcessor_intent_queryTime",appendQuarterSuffix(dateType,queryYear,queryMonthOrQuarter,queryDay));
            filterData.setEllipsisDatas((ArrayList) buildFilterItems(cluePools));
            filterData.getResult().put(2,cluePools.nameList);
            filterData.setParams(params);
            filterData.setClazz(ClueSelectActivity.class);

            datas.add(filterData);
        }


        private void addTimeSection(List<FilterData> datas){
            // The caller's own object is changed in place and added, not copied, so after the load
            // it carries index 3 and the R.string.xiansuolurushijian title.
            TimeChooseFilterDataImpl timefilterData = this.timeData;
            timefilterData.setIndex(3);
            timefilterData.setTitle(StringResolver.getString(R.string.xiansuolurushijian));

            datas.add(timefilterData);
        }

        /**
         * 用于组装筛选选项的显示字符串
         */
        private void fillSectionSummary(String source,IntentFilterData2 filter){
            String[] ids=source.split("#");
            List<String> nameList1=new ArrayList<>();
            for(String id:ids){
                nameList1.add(NumberFormatUtil.format(id));
            }

            StringBuilder sb = new StringBuilder();
            if (nameList1 != null && !nameList1.isEmpty()) {
                // When there are more than three names, only the first three are shown and the
                // third is followed by "等"; three or fewer are joined with commas and nothing
                // after the last. For example, "a#b#c#d" gives "a,b,c等" and "a#b" gives "a,b".
                if (nameList1.size() > 3) {
                    for (int i = 0; i < 3; i++) {
                        String name = nameList1.get(i);
                        if (i == 2) {
                            sb.append(name + "等");
                        } else {
                            sb.append(name + ",");
                        }
                    }
                } else {
                    for (int i = 0; i < nameList1.size(); i++) {
                        String name = nameList1.get(i);
                        if (i == nameList1.size()-1) {
                            sb.append(name);
                        } else {
                            sb.append(name + ",");
                        }
                    }
                }
            }
            filter.setValue(sb.toString());
        }

    }

    /**
     * onReportLoaded receives null on failure; onFiltersLoaded receives the three sections in
     * index order.
     */
    public interface ClueReportCallback{
        void onReportLoaded(TableReport<SalesFunnelReport, FunnelRow> data);
        void onFiltersLoaded(List<FilterData> filters);
    }

}
