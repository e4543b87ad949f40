/*
 * Shows a vertical list with the report's title and one row per customer level from the local
 * level loader. Each row starts with the level's name. A background query fetches that level's
 * customers by area, and the sum of the area counts is added to the row on the UI thread. Tapping
 * a row opens the district map with the map status, level code, date type and query time. The
 * new-customer subclass overrides these four hooks and the report type to reuse the whole flow.
 */
package com.talnodex.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.AreaInfo;
import com.talnodex.customer.data.source.CustomerRemoteDataSource;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.deprecated._customer.dao.CustomerCategoryLoader;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.report.map.customer.CustomerDistrictFromNetActivity;

import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * The customer total report (report type 3), opened from the report list and the home page's
 * customer card: the number of customers of each level, counted from the customers by region. A
 * level opens the customers' district map of that level.
 */
public class CustomLevelPieActivity extends CRMBaseActivity {

    /**
     * Row container. It is created in onCreate before any countLevel call, because countLevel adds
     * its rows here.
     */
    private LinearLayout levelsView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView titleView = new TextView(this);
        titleView.setText(ReportType.typeTextOf(getReportType()));
        content.addView(titleView);
        levelsView = new LinearLayout(this);
        levelsView.setOrientation(LinearLayout.VERTICAL);
        content.addView(levelsView);
        setContentView(content);
        // Runs after levelsView is assigned and the content is set. Each level gets its row at
        // once and its own background query, so totals can arrive in any order.
        for (CustomerCategory level : new CustomerCategoryLoader(this).getLevelList()) {
            countLevel(level);
        }
    }

    /**
     * Gives the title text. The new-customer subclass returns its own type here.
     */
    protected String getReportType() {
        return ReportType.TYPE_TOTAL_CUSTOMER;
    }

    /** The status of the district map: 569 all customers, 576 the new ones. */
    protected int getMapStatus() {
        return 569;
    }

    /** The period of new customers; all customers have none. */
    protected String getDateType() {
        return null;
    }

    /**
     * Sent together with getDateType. It is null here; the new-customer subclass returns
     * thisMonth().
     */
    protected String getQueryTime() {
        return null;
    }

    /**
     * level is final so both the click listener and the query callback can capture it. The row
     * shows only the name until the count arrives.
     */
    private void countLevel(final CustomerCategory level) {
        final TextView levelView = new TextView(this);
        levelView.setText(level.getName());
        levelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hooks are read at tap time, not at creation. The map receives the level's
                // own code, not the mapped levelCode used below for the count.
                Intent intent = new Intent(CustomLevelPieActivity.this, CustomerDistrictFromNetActivity.class);
                intent.putExtra("status", getMapStatus());
                intent.putExtra("level", level.getCode());
                intent.putExtra("dateType", getDateType());
                intent.putExtra("queryTime", getQueryTime());
                startActivity(intent);
            }
        });
        levelsView.addView(levelView);
        // "All" is asked without a level, "unclassified" as level -1, as the district map asks.
        final String levelCode = getString(R.string.quanbu).equals(level.getCode()) ? ""
                : getString(R.string.weifenlei).equals(level.getCode()) ? "-1" : level.getCode();
        // The remote query is started off the main thread, so the result has to be posted back
        // before the view is touched.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // getDateType and getQueryTime are read here on the background thread. With this
                // class both are null; with the subclass they are "month" and the current month.
                new CustomerRemoteDataSource().queryCustomersByLevelAndTime(levelCode, getDateType(), getQueryTime(),
                        new DataCallback<List<AreaInfo>>() {
                            @Override
                            public void onSuccess(List<AreaInfo> areas) {
                                // Adds the area counts together: areas counting 3, 5 and 0 give 8.
                                // An empty list gives 0.
                                int count = 0;
                                for (AreaInfo area : areas) {
                                    count += area.getCount();
                                }
                                // A final copy so the UI Runnable can capture the sum.
                                final int total = count;
                                // The row text can change only on the UI thread.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Replaces the plain name, so a level named "A" with total
                                        // 8 reads "A 8".
                                        levelView.setText(level.getName() + " " + total);
                                    }
                                });
                            }

                            // On failure the row keeps just the level name.
                            @Override
                            public void onFailure(int errorCode, String errorMsg) {
                            }
                        });
            }
        });
    }

    /** This month, as the new customers report counts them. */
    static String thisMonth() {
        // Formats the current date as a four-digit year, a dash and a two-digit month.
        // Package-private static so the subclass in this package can call it.
        return new SimpleDateFormat("yyyy-MM").format(new Date());
    }
}
