package com.talnodex.deprecated._customernew.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A follow-up record as the work lists open it: the follow-records page in its show mode ("show"
 * with the record's "title" and "content"), with the record's subtitle and time below.
 */
public class CustomerFollowDetailActivity extends CustomerFollowRecordsActivity {

    public static final String EXTRA_SUB_TITLE = "subTitle";
    public static final String EXTRA_TIME = "time";

    public static void start(Context context, String title, String subTitle, String content, String time) {
        Intent intent = new Intent(context, CustomerFollowDetailActivity.class);
        intent.putExtra("show", true);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra(EXTRA_SUB_TITLE, subTitle);
        intent.putExtra(EXTRA_TIME, time);
        context.startActivity(intent);
    }

    /** A customer's follow-up record; the time is in epoch milliseconds. */
    public static void launch(Context context, String followId, String customerCode, String content, long followTime) {
        Intent intent = new Intent(context, CustomerFollowDetailActivity.class);
        intent.putExtra("show", true);
        intent.putExtra("code", customerCode);
        intent.putExtra("content", content);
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
        super.initViews();
        findViewById(R.id.et_follow_title).setEnabled(false);
        findViewById(R.id.et_follow_content).setEnabled(false);
        String subTitle = getIntent().getStringExtra(EXTRA_SUB_TITLE);
        TextView subTitleView = (TextView) findViewById(R.id.tv_follow_subtitle);
        subTitleView.setText(subTitle);
        subTitleView.setVisibility(TextUtils.isEmpty(subTitle) ? View.GONE : View.VISIBLE);
        ((TextView) findViewById(R.id.tv_follow_time)).setText(getIntent().getStringExtra(EXTRA_TIME));
    }
}
