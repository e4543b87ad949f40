/*
 * Base for the performance charts whose period the user can switch. It holds the selected period
 * ("month", "quarter" or "year") and its radio button id, and turns the period into start and end
 * timestamps through DateUtils. It also formats amounts together with a matching unit resource.
 * Subclasses bind their views through the shared ProjectChartPerformanceHelper and register
 * listener. When the user switches period, listener updates period and periodViewId and posts a
 * refresh event carrying belongsId and position.
 */
package com.talnodex.hqcrm.project.chart;

import android.support.annotation.IdRes;
import android.widget.RadioGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.utils.ProjectChartPerformanceHelper;
import com.talnodex.log.AppLogger;
import com.talnodex.util.DateUtils;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ChartBase implements ReportChart {
    /**
     * Shared by all instances; "0.##" prints at most two decimals and drops trailing zeros, so
     * 5.00 prints as 5.
     */
    static final DecimalFormat decimalFormat = new DecimalFormat("0.##");
    static final BigDecimal tenThousand = new BigDecimal(10000);
    static final BigDecimal hundredMillion = new BigDecimal(100000000);

    private int belongsId;
    private final int position;

    ProjectChartPerformanceHelper helper = new ProjectChartPerformanceHelper();
    PeriodChangeListener listener = new PeriodChangeListener();

    /**
     * Starts as "month", which matches periodViewId's R.id.month, so the first load and the
     * checked button agree.
     */
    String period = "month";
    @IdRes
    int periodViewId = R.id.month;

    private static final String TAG = ChartBase.class.getSimpleName();

    public ChartBase(int belongsId, int position) {
        this.belongsId = belongsId;
        this.position = position;
    }

    String formatValue(Double val) {
        if (val == null) {
            return "---";
        }
        // Values of 100000000 or more are divided by hundredMillion, and all others, negatives
        // included, by tenThousand, rounded half-up to two places: 123456789 gives 1.23 and 56789
        // gives 5.68.
        BigDecimal unit = val >= 100000000 ? hundredMillion : tenThousand;
        return decimalFormat.format(BigDecimal.valueOf(val).divide(unit, 2, RoundingMode.HALF_UP));
    }

    /**
     * Uses the same threshold as formatValue, so the unit resource matches how the number was
     * scaled; null maps to R.string.shuziweikong, just as formatValue returns "---".
     */
    protected int unitRes(Double val) {
        return val == null ? R.string.shuziweikong : val >= 100000000 ? R.string.unit_yi : R.string.wan;
    }

    long getPeriodStart() {
        // A period outside the three cases leaves 0; the listener only ever sets these three
        // values.
        long start = 0;
        switch (period) {
            case "month":
                start = DateUtils.getMonthStart();
                break;
            case "quarter":
                start = DateUtils.getQuarterStart();
                break;
            case "year":
                start = DateUtils.getYearStart();
                break;
        }
        return start;
    }

    long getPeriodEnd() {
        long end = 0;
        switch (period) {
            case "month":
                end = DateUtils.getMonthEnd();
                break;
            case "quarter":
                end = DateUtils.getQuarterEnd();
                break;
            case "year":
                end = DateUtils.getYearEnd();
                break;
        }
        return end;
    }

    class PeriodChangeListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        @Instrumented
        public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
            VdsAgent.onCheckedChanged(this, radioGroup, checkedId);
            // periodViewId is stored even for an id outside the three cases, while period then
            // keeps its previous value.
            periodViewId = checkedId;
            switch (checkedId) {
                case R.id.month:
                    period = "month";
                    break;
                case R.id.year:
                    period = "year";
                    break;
                case R.id.season:
                    period = "quarter";
                    break;
            }
            // A JSONException is only logged, and the event is still posted with whatever fields
            // were already put.
            JSONObject data = new JSONObject();
            try {
                data.put("belongs", belongsId);
                data.put("position", position);
            } catch (JSONException e) {
                AppLogger.error(TAG, e.getMessage(), e);
            }
            // Posted on every check change with type 7, carrying this chart's belongsId and
            // position.
            EventPoster.post(7, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.project_list_chart_performance;
    }

    @Override
    public void onDestroy() {

    }
}
