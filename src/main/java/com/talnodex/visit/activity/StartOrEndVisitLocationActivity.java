/*
 * Shows a customer's name and address and, on confirm, either starts a visit through
 * CustomerVisitHelper or ends one by returning the customer's location. launch packs the arguments
 * into extras, readIntent unpacks them, and initView builds the screen and gives the customer and
 * the visit source to the helper. Results of the screens the helper opens come back through
 * onActivityResult and are passed to the helper. launch uses request code 103 whether the screen
 * starts or ends a visit.
 */
package com.talnodex.visit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.dao.PointInfo;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.visit.customer.CustomerVisitHelper;
import com.talnodex.visit.entity.ScheduleEntity;

import java.io.Serializable;

/**
 * 开始/结束拜访的地点确认页：显示客户与拜访地点，确认后开始拜访（选择报告模板并提交临时拜访），
 * 或把结束拜访的地点交回调用方（请求码 103，结果 "pointInfo"）。
 */
public class StartOrEndVisitLocationActivity extends BaseActivity {
    public static final int REQUEST_END_VISIT = 103;

    private String title;
    private boolean isStart;
    private String from;
    private CustomerDetail customerDetail;
    private ScheduleEntity scheduleEntity;
    private String visitLocationId;
    private String visitFrom;
    private CustomerVisitHelper visitHelper;

    /**
     * Each argument becomes an extra of the same name, which readIntent reads back. customerDetail
     * is cast to Serializable so that the Serializable overload of putExtra is chosen.
     */
    public static void launch(Activity activity, String title, boolean isStart, String from,
                              CustomerDetail customerDetail, ScheduleEntity scheduleEntity,
                              String visitLocationId, String visitFrom) {
        Intent intent = new Intent(activity, StartOrEndVisitLocationActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("isStart", isStart);
        intent.putExtra("from", from);
        intent.putExtra("customerDetail", (Serializable) customerDetail);
        intent.putExtra("scheduleEntity", scheduleEntity);
        intent.putExtra("visitLocationId", visitLocationId);
        intent.putExtra("visitFrom", visitFrom);
        activity.startActivityForResult(intent, REQUEST_END_VISIT);
    }

    @Override
    public void readIntent(Bundle bundle) {
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        // A missing flag defaults to true, so the screen acts as a visit start unless isStart
        // false was passed.
        isStart = intent.getBooleanExtra("isStart", true);
        from = intent.getStringExtra("from");
        customerDetail = (CustomerDetail) intent.getSerializableExtra("customerDetail");
        scheduleEntity = (ScheduleEntity) intent.getSerializableExtra("scheduleEntity");
        visitLocationId = intent.getStringExtra("visitLocationId");
        visitFrom = intent.getStringExtra("visitFrom");
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_start_or_end_visit_location);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        // Without a customer, the name and address views keep what the layout gives them.
        if (customerDetail != null) {
            ((TextView) findViewById(R.id.cus_tv)).setText(customerDetail.getName());
            ((TextView) findViewById(R.id.tv_address)).setText(customerDetail.getAddress());
        }
        // visitHelper is set only here, and onActivityResult uses it, so that method depends on
        // initView having run.
        visitHelper = new CustomerVisitHelper(this);
        visitHelper.setCustomerDetail(customerDetail);
        visitHelper.setVisitFrom(visitFrom);
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                confirm();
            }
        });
    }

    /**
     * isStart picks the branch: a start hands over to the helper and leaves the screen open, while
     * an end returns the location at once.
     */
    private void confirm() {
        if (isStart) {
            // The visit is created on the server after the template is chosen; the helper closes
            // this page once the visit has started.
            visitHelper.startVisitReport(this, true, scheduleEntity);
            return;
        }
        Intent data = new Intent();
        data.putExtra("pointInfo", visitPoint());
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * 拜访地点：客户的定位地点。
     */
    private PointInfo visitPoint() {
        PointInfo pointInfo = new PointInfo();
        // With no customer, a PointInfo with nothing set is returned.
        if (customerDetail != null) {
            // Coordinates are set only when both strings are non-empty; otherwise the point
            // carries just the name and the address. Example: longitude "121.47" and latitude
            // "31.23" become the doubles 121.47 and 31.23.
            if (!TextUtils.isEmpty(customerDetail.getLocLongitude())
                    && !TextUtils.isEmpty(customerDetail.getLocLatitude())) {
                pointInfo.setLongitude(Double.parseDouble(customerDetail.getLocLongitude()));
                pointInfo.setLatitude(Double.parseDouble(customerDetail.getLocLatitude()));
            }
            pointInfo.setPoiName(customerDetail.getName());
            pointInfo.setAddress(customerDetail.getAddress());
        }
        return pointInfo;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, whatever its request code, is passed on to the helper unfiltered.
        visitHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
