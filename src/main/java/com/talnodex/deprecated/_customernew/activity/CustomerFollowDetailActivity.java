/*
 * Shows one follow-up record read-only by reusing the follow-records page and disabling its title
 * and content fields. Callers open it through start, which passes the title and subtitle directly,
 * or through launch, which passes a customer code and follow id. With launch, initViews fetches
 * the customer's name and the record's title in the background. On both paths the time arrives as
 * preformatted text, and showSubTitle hides the subtitle row whenever it has no text.
 */
package com.talnodex.deprecated._customernew.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.customer.data.entity.WorkRecord;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A follow-up record as the work lists open it: the follow-records page in its show mode ("show"
 * with the record's "title" and "content"), with the record's subtitle and time below.
 */
public class CustomerFollowDetailActivity extends CustomerFollowRecordsActivity {

    /**
     * These are the keys this page reads itself in initViews; the literal keys set next to them
     * drive the parent page's show mode.
     */
    public static final String EXTRA_SUB_TITLE = "subTitle";
    public static final String EXTRA_TIME = "time";
    public static final String EXTRA_FOLLOW_ID = "followId";

    public static void start(Context context, String title, String subTitle, String content, String time) {
        Intent intent = new Intent(context, CustomerFollowDetailActivity.class);
        intent.putExtra("show", true);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_TIME, time);
        context.startActivity(intent);
    }

    /** A customer's follow-up record; the time is in epoch milliseconds. The customer's name and the
     * record's title are loaded by the customer code and the follow id. */
    public static void launch(Context context, String followId, String customerCode, String content, long followTime) {
        Intent intent = new Intent(context, CustomerFollowDetailActivity.class);
        intent.putExtra("show", true);
        intent.putExtra("code", customerCode);
        intent.putExtra(EXTRA_FOLLOW_ID, followId);
        intent.putExtra("content", content);
        // A time of zero or less becomes an empty string, so the time row stays blank; any other
        // time is formatted as year-month-day hour:minute in the device's default locale and time
        // zone.
        intent.putExtra(EXTRA_TIME, followTime > 0
                ? new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(followTime)) : "");
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_customer_follow_detail;
    }

    @Override
    public void initViews() {
        // The parent sets the page up first, and only then are the two fields locked, so the
        // record can be read but not edited.
        super.initViews();
        findViewById(R.id.et_follow_title).setEnabled(false);
        findViewById(R.id.et_follow_content).setEnabled(false);
        showSubTitle(getIntent().getStringExtra(EXTRA_SUB_TITLE));
        ((TextView) findViewById(R.id.tv_follow_time)).setText(getIntent().getStringExtra(EXTRA_TIME));
        String followId = getIntent().getStringExtra(EXTRA_FOLLOW_ID);
        // Only launch sets a follow id; with start the title and subtitle already come from the
        // intent, so nothing is loaded.
        if (!TextUtils.isEmpty(followId)) {
            loadFollow(getIntent().getStringExtra("code"), followId);
        }
    }

    /** Shows the customer's name as the title and, from the customer's work records (the first
     * page, as its detail's work record tab loads it), the title of the record with the follow id
     * as the subtitle. */
    private void loadFollow(final String customerCode, final String followId) {
        // Both requests run from the same background task, one after the other, and each view
        // update is posted back with runOnUiThread because the work starts off the UI thread.
        final CustomerRepository dataSource = new CustomerRepository();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                dataSource.loadCustomerDetail(customerCode, new DataCallback<CustomerDetail>() {
                    @Override
                    public void onSuccess(final CustomerDetail detail) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((TextView) findViewById(R.id.et_follow_title)).setText(detail.getName());
                            }
                        });
                    }

                    // On failure the title field keeps whatever it already had.
                    @Override
                    public void onFailure(int code, String message) {
                    }
                });
                // Only the first page of 30 records (page index 0) is searched, so a record past
                // it never sets the subtitle; a null list is treated as empty, and each record
                // whose id equals the follow id sets the subtitle.
                dataSource.queryCustomerTrackRecords(customerCode, 0, 30, null, null, null, null, null, null, true,
                        new DataCallback<List<WorkRecord>>() {
                            @Override
                            public void onSuccess(List<WorkRecord> records) {
                                for (final WorkRecord record : records != null ? records : new ArrayList<WorkRecord>()) {
                                    if (followId.equals(record.getId())) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                showSubTitle(record.getTitle());
                                            }
                                        });
                                    }
                                }
                            }

                            @Override
                            public void onFailure(int code, String message) {
                            }
                        });
            }
        });
    }

    private void showSubTitle(String subTitle) {
        TextView subTitleView = (TextView) findViewById(R.id.tv_follow_subtitle);
        subTitleView.setText(subTitle);
        // A null or empty subtitle removes the row from the layout rather than leaving a blank
        // line.
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
    }
}
