/*
 * Gives report presenters a set of query entry points to override, plus static helpers that turn a
 * numeric period code and date parts into the server's dateType and queryTime values. The instance
 * query methods have empty bodies here; ClueReportPresenter overrides queryWithFilters and
 * DailyReportPresenter overrides queryDaily. The protected builders start a RequestParamsBuilder
 * with an optional deptCode and add dateType and queryTime for each period code. Subclasses then
 * add their own parameters to the result.
 */
package com.talnodex.hqcrm.report.presenter;

import android.text.TextUtils;

import com.talnodex.hqcrm.crmcommon.presenter.SearchBasePresenter;
import com.talnodex.lib.http.params.RequestParamsBuilder;

/**
 *
 * 报表查询的基类
 * periodType 取值: 0 月, 1 季度, 2 年, 3 日, 4 周, 5 自定义
 */

public class ReportQueryBase<V> extends SearchBasePresenter<V> {


    /**
     * 使用deptCode/dateType等进行查询的公用方法
     */
    public void queryByPeriod(String deptCode, int dateType, String year, String month, String quarter){

    }

    public void queryWithFilters(String deptCode, int dateType, String year, String month, String quarter, String dateByMonth,
                                 String endYearForCustomQuery, String endMonthForCustomQuery, String endDayForCustomQuery, String[] clueSources, String[] cluePools){
        // do nothing
    }


    public void queryDaily(String deptCode, String year, String month, int day){

    }

    public void queryBase(String deptCode){

    }

    public void queryWithPeriodCode(String deptCode, int dateType, String year, String month,
                                    String quarter, String day){

    }

    public void queryWithTimeRange(String deptCode,int dateType, String year, String selectedItemId,
                                   String selectedBtn,String dateByMonth, String endYearForCustomQuery, String endMonthForCustomQuery, String endDayForCustomQuery, int index){

    }

    public void queryWithDeptAndTime(String deptCode, String dataType, int year, String month, String day, String extra){

    }

    public ReportQueryBase(V view) {
        super(view);
    }

    /**
     * Codes 0, 1, 3, 4 and 5 map to their own names; 2 and any unknown code both fall through to
     * "year".
     */
    public static String periodTypeName(int periodType){
        String dateType;
        switch (periodType) {
            case 0:
                dateType="month";
                break;
            case 1:
                dateType="quarter";
                break;
            case 5:
                dateType="customize";
                break;
            case 4:
                dateType="week";
                break;
            case 3:
                dateType="day";
                break;
            default:
                dateType="year";
                break;
        }

        return dateType;
    }

    /**
     * Only codes 0 and 1 extend the year. Code 0 appends "-" and the month, and code 1 appends the
     * quarter with no separator, so year "Y" and quarter "Q" give "YQ". Every other code returns
     * the year alone.
     */
    public static String appendQuarterSuffix(int periodType, String queryYear, String queryMonth, String queryQuarter){
        String queryTime = queryYear;
        switch (periodType) {
            case 0:
                queryTime += "-" + queryMonth;
                break;
            case 1:
                queryTime += queryQuarter;
                break;
            default:
                break;
        }
        return queryTime;
    }

    /**
     * Codes 0 and 1 work as in appendQuarterSuffix. Code 3 gives "Y-M-D" from year, month and day,
     * and code 4 returns an empty string instead of the year.
     */
    public static String appendPeriodSuffix(int periodTypeIndex, String year, String month, String quarter, String day){
        String queryTime=year;
        switch (periodTypeIndex) {
            case 0:
                queryTime+="-" + month;
                break;
            case 1:
                queryTime+=quarter;
                break;
            case 3:
                queryTime+="-" + month+"-"+day;
                break;
            case 4:
                queryTime="";
                break;
            default:
                break;
        }
        return queryTime;
    }

    /**
     * Code 5 builds a range "BY-BM-BD,EY-EM-ED" from the begin and end parts joined by a comma.
     * Codes 0 and 1 work as in appendQuarterSuffix, and every other code returns beginYear.
     */
    public static String appendCustomSuffix(int periodTypeIndex, String beginYear, String beginMonth, String quarter, String beginDay,String endYear, String endMonth, String endDay){
        String queryTime=beginYear;
        switch (periodTypeIndex) {
            case 0:
                queryTime+="-" + beginMonth;
                break;
            case 1:
                queryTime+=quarter;
                break;
            case 5:
                queryTime+= "-" + beginMonth+"-"+beginDay + "," + endYear+  "-" + endMonth + "-" + endDay;
                break;
            default:
                break;
        }
        return queryTime;
    }


    /**
     * buildBasicParams covers 0, 1 and 2; this adds week (4), which sends no queryTime, and day
     * (3), whose queryTime is sent only when year, month and queryDay are all non-null.
     */
    protected RequestParamsBuilder buildPeriodParams(String deptCode, int periodType, String year, String month, String quarter, String queryDay) {
        RequestParamsBuilder builder = buildBasicParams(deptCode,periodType,year,month,quarter);
        switch (periodType) {
            case 4:
                builder.put("dateType","week");
                break;
            case 3:
                builder.put("dateType","day");
                if(year!= null && month!=null && queryDay!=null){
                    builder.put("queryTime",year+"-"+month+"-"+queryDay);
                }
                break;
            default:
                break;
        }
        return builder;
    }


    /**
     * Same as buildBasicParams plus the customize case 5; codes 3 and 4 and unknown codes get
     * neither dateType nor queryTime.
     */
    protected RequestParamsBuilder buildCustomParams(String deptCode, int periodType, String year, String month, String quarter, String queryDay, String endYear, String endMonth, String endDay) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();

        if(!TextUtils.isEmpty(deptCode)){
            builder.put("deptCode", deptCode);
        }
        switch (periodType) {
            case 2:
                builder.put("dateType","year");
                // In the year, quarter and month cases alike, queryTime is added only when year
                // and month are both non-null; otherwise the request carries dateType alone.
                if(year!= null && month!=null){
                    builder.put("queryTime",year);
                }
                break;
            case 1:
                builder.put("dateType","quarter");
                if(year!= null && month!=null){
                    // Year and quarter are concatenated with no separator, as in
                    // appendQuarterSuffix.
                    builder.put("queryTime",year+quarter);
                }
                break;
            case 5:
                builder.put("dateType","customize");
                // This case has no null checks, so a null part is concatenated as the text "null".
                // Begin parts Y, M, D and end parts Y2, M2, D2 give "Y-M-D,Y2-M2-D2".
                builder.put("queryTime",year+"-"+month+"-"+queryDay + "," + endYear+  "-" + endMonth + "-" + endDay);
                break;
            case 0:
                builder.put("dateType","month");
                if(year!= null && month!=null){
                    builder.put("queryTime",year+"-"+month);
                }
                break;
            default:
                break;
        }
        return builder;
    }

    protected RequestParamsBuilder buildBasicParams(String deptCode, int periodType, String year, String month, String quarter) {
        RequestParamsBuilder builder = RequestParamsBuilder.create();

        // TextUtils.isEmpty treats null and "" the same way, so either one leaves deptCode out.
        if(!TextUtils.isEmpty(deptCode)){
            builder.put("deptCode", deptCode);
        }
        switch (periodType) {
            case 2:
                builder.put("dateType","year");
                if(year!= null && month!=null){
                    builder.put("queryTime",year);
                }
                break;
            case 1:
                builder.put("dateType","quarter");
                if(year!= null && month!=null){
                    builder.put("queryTime",year+quarter);
                }
                break;
            case 0:
                builder.put("dateType","month");
                if(year!= null && month!=null){
                    builder.put("queryTime",year+"-"+month);
                }
                break;
            default:
                break;
        }
        return builder;
    }



}
