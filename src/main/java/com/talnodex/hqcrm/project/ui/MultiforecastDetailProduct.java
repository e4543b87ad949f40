/*
 * Shows the products of a single forecast entry passed in as a Parcelable extra. onCreate parses
 * the entry into a title built from its pay month, a formatted total, and a product list. It then
 * inflates and fills the views and hands the products to the adapter. The screen is read-only; its
 * only action is the back button, which finishes the activity.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.common.format.MoneyFormatter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastDetail;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastPd;
import com.talnodex.hqcrm.project.ui.adapter.MultiforecastPdAdapter;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 产品预测
 */
public class MultiforecastDetailProduct extends CRMBaseActivity implements View.OnClickListener {
    /**
     * The key is named after a title, but it carries the whole Multiforecast entry.
     */
    private static final String PARAMS_TITLE = "ForecastDetailPd";
    private MultiforecastPdAdapter adapter;
    private RecyclerView recyclerView;
    private String title;
    private String totalMoney;
    private List<MultiforecastPd> products;

    public static void start(Context context, MultiforecastDetail.Multiforecast multiforecast) {
        Intent intent = new Intent(context, MultiforecastDetailProduct.class);
        // The cast picks the Parcelable overload of putExtra; an entry that is not Parcelable
        // throws ClassCastException here.
        intent.putExtra(PARAMS_TITLE, (Parcelable) multiforecast);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取Intent
        parseIntent();
        // 初始化View
        initViews();
        // 加载数据
        loadProducts();
    }

    private void parseIntent() {
        Intent intent = getIntent();
        MultiforecastDetail.Multiforecast multiforecast = intent.getParcelableExtra(PARAMS_TITLE);
        if (multiforecast == null) {
            // Every later step depends on this entry, so a missing extra stops the activity at
            // once instead of showing a blank screen.
            throw new RuntimeException("未获取到相应的数据参数:MultiforecastDetail.Multiforecast");
        }
        // getPayTime is read as epoch milliseconds and formatted in the device's time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月", Locale.getDefault());
        // The yyyy年MM月 pattern keeps only the four-digit year and two-digit month of the pay time.
        String month = sdf.format(new Date(multiforecast.getPayTime()));
        title = String.format(Locale.getDefault(), StringResolver.getString(R.string.chanpinyuceformat), month);
        // An empty total becomes "0.00" before parsing.
        String money = TextUtils.isEmpty(multiforecast.getTotalMoney()) ? "0.00" : multiforecast.getTotalMoney();
        // Rounds half-up to two places, so "99.995" becomes 100.00, which then gets grouping from
        // the pattern.
        BigDecimal b = new BigDecimal(money).setScale(2, BigDecimal.ROUND_HALF_UP);
        totalMoney = MoneyFormatter.format(",###,##0.00", b);

        // May be null; loadProducts checks for this before touching the adapter.
        products = multiforecast.getMultiforecastDetailVos();
    }

    private void initViews() {
        // The layout is inflated here, after parseIntent, so title and totalMoney are already
        // computed.
        setContentView(R.layout.act_multiforecast_detail_pd);
        TextView tvTopLeft = (TextView) findViewById(R.id.tv_top_left);
        TextView tvTopMid = (TextView) findViewById(R.id.tv_top_mid);
        TextView totalMoneyTV = (TextView) findViewById(R.id.total_money);
        tvTopLeft.setOnClickListener(this);
        tvTopMid.setText(title);

        // totalMoney is already grouped and rounded; only the resource template wraps it.
        String decimal = String.format(Locale.getDefault(), StringResolver.getString(R.string.goal_item_amount_content), totalMoney);
        totalMoneyTV.setText(decimal);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        adapter = new MultiforecastPdAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    private void loadProducts() {
        // A null or empty list leaves the adapter with no data.
        if (!CollectionUtils.isEmpty(products)) {
            adapter.setData(products);
        }
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.tv_top_left:
                // Finishes without setting a result.
                finish();
                break;
            default:
                break;
        }
    }
}
