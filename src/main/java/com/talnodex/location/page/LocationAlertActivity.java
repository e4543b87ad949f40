/*
 * Shows a full-screen alert whose title and body depend on an integer type code from the launching
 * intent, with a top-left text that closes the screen. initData copies the intent's type and
 * no-trace minutes into fields. initView inflates the layout, finds the views and calls
 * updateAlertContent, which reads those fields, so initData must have run before initView.
 */
package com.talnodex.location.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.mgm.R;

@AuthorityRule("M_EMPLOYEE_LOCATION")
public class LocationAlertActivity extends BaseActivity implements View.OnClickListener {
    private TextView topActivityName;

    private TextView topLeftText;

    private LinearLayout textLabel;

    private TextView titleText;

    private TextView contentText;

    private TextView settingText;

    /**
     * Minutes without a trace, formatted into the title for type 10007; defaults to 15 when the
     * intent lacks the extra.
     */
    private int noTraceTime;

    private int alertType;

    @Override
    public void initData(Bundle bundle) {
        Intent bundleIntent = getIntent();
        // With no intent both fields stay 0, so no type branch in updateAlertContent matches. A
        // missing type extra falls back to 10003.
        if (bundleIntent != null) {
            alertType = bundleIntent.getIntExtra("type", 10003);
            noTraceTime = bundleIntent.getIntExtra("key_no_trace_time", 15);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_location_alert);

        topActivityName = (TextView) findViewById(R.id.top_activity_name);

        topLeftText = (TextView) findViewById(R.id.top_left_text);

        topLeftText.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.title);

        contentText = (TextView) findViewById(R.id.content);

        settingText = (TextView) findViewById(R.id.setting);

        textLabel = (LinearLayout) findViewById(R.id.text_label);

        updateAlertContent();
    }

    private void updateAlertContent() {
        String activityTitle = getResources().getString(R.string.dingweitixing);

        topActivityName.setText(activityTitle);

        // 10003 and 10006 share the same texts. A type that matches no branch sets only the bar
        // title and leaves title, content and panel visibility as the layout defines them.
        if (alertType == 10006 || alertType == 10003) {
            textLabel.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.GONE);
            titleText.setText(StringResolver.getString(R.string.dingweijiluyilixian));
            contentText.setText(StringResolver.getString(R.string.nindewangluohuanjing));
        } else if (alertType == 10007) {
            textLabel.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.GONE);
            // The minutes are passed as text, so a noTraceTime of 30 is formatted into the title
            // string as "30".
            titleText.setText(StringResolver.getString(R.string.ninyijing15fenwuguiji, new Object[]{String.valueOf(noTraceTime)}));
            contentText.setText(StringResolver.getString(R.string.qingbaochihongquantongyuxing));
        } else if (alertType == 10004) {
            textLabel.setVisibility(View.VISIBLE);
            settingText.setVisibility(View.GONE);
            titleText.setText(StringResolver.getString(R.string.nindeshoujidianliangguodi));
            contentText.setText(StringResolver.getString(R.string.qingbaochijishichongdian));
        }
    }


    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.top_left_text) {
            LocationAlertActivity.this.finish();
        }
    }
}
