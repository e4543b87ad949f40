/*
 * Shows a commodity code with its bar code, either as one editable field or as a scrolling list,
 * depending on what the launching intent supplies. onCreate reads the "base_code", "norms" and
 * "bar_codes" extras and creates a SkuPresenterImpl that holds this activity as its view. It then
 * binds the layout and asks the presenter to load. The presenter answers through showSku or
 * showSkus, and each of these shows one of the two layouts and hides the other. A tap on the
 * top-left text closes the screen.
 */
package com.talnodex.commodity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.commodity.adapter.BarCodeAdapter;
import com.talnodex.commodity.contract.SkuView;
import com.talnodex.commodity.presenter.SkuPresenterImpl;
import com.talnodex.commodity.spec.CommodityItem;
import com.talnodex.commodity.spec.NormGroup;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;

import com.talnodex.mgm.R;

import java.util.ArrayList;

public class BarCodeSettingActivity extends UserTrackActivity implements SkuView {

    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_container)
    RelativeLayout topContainer;
    @BindView(R.id.tv_single_code)
    TextView tvSingleCode;
    @BindView(R.id.et_single_bar)
    EditText etSingleBar;
    @BindView(R.id.ll_single_bar_code)
    LinearLayout llSingleBarCode;
    @BindView(R.id.cb_select_all)
    CheckBox cbSelectAll;
    @BindView(R.id.rv_bar_codes)
    RecyclerView rvBarCodes;
    @BindView(R.id.ll_multi_bar_code)
    LinearLayout llMultiBarCode;

    /**
     * Set in initData, which runs before loadData, so it is non-null whenever a load method is
     * called on it.
     */
    SkuView.SkuPresenter presenter;
    BarCodeAdapter adapter;

    /**
     * Copied from the intent extras in initData; loadData uses them to choose which presenter call
     * to make.
     */
    String baseCode;
    ArrayList<NormGroup> norms;
    ArrayList<CommodityItem> barCodes;

    /**
     * Order matters. initData creates the presenter and reads the extras that loadData() uses, and
     * initView binds the views that the presenter's show callbacks write to.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
        initView();
        loadData();
    }

    /**
     * Checks the inputs in priority order: existing bar codes first, then spec groups, then the
     * bare code. For example, extras with norms but no bar_codes lead to loadSpecs(baseCode,
     * norms).
     */
    private void loadData() {
        if (!CollectionUtils.isEmpty(barCodes)) {
            presenter.loadSkus(baseCode, norms, barCodes);
        } else if (!CollectionUtils.isEmpty(norms)) {
            presenter.loadSpecs(baseCode, norms);
        } else {
            presenter.setName(baseCode);
        }
    }

    private void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        baseCode = intent.getStringExtra("base_code");
        // These casts are unchecked on the element type; only an extra that is not an ArrayList at
        // all fails here, with a ClassCastException.
        norms = (ArrayList<NormGroup>) intent.getSerializableExtra("norms");
        barCodes = (ArrayList<CommodityItem>) intent.getSerializableExtra("bar_codes");
        presenter = new SkuPresenterImpl(this);
    }

    private void initView() {
        setContentView(R.layout.activity_bar_code_setting);
        // Must follow setContentView, because the @BindView lookups search the content that call
        // installs; before this line every bound field is null.
        ButterKnife.bind(this);
        topLeftText.setText(R.string.fanhui);
        topRightText.setText(R.string.baocun);
        // The title is three resource strings joined, with a "/" between the second and the third.
        topActivityName.setText(StringResolver.getString(R.string.bianji)
            + StringResolver.getString(R.string.bianma) + "/"
            + StringResolver.getString(R.string.tiaoxingma));

        // Starts empty; showSkus supplies its items.
        adapter = new BarCodeAdapter(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvBarCodes.setLayoutManager(layoutManager);

        // Both sizes are given in dp and passed through DisplayUtil2.dp2px; the line colour is
        // #dddddd.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(DisplayUtil2.dp2px(this, 20f),
            Color.parseColor("#dddddd")).setLeftPadding(DisplayUtil2.dp2px(this, 60f));
        rvBarCodes.addItemDecoration(itemDecoration);
        rvBarCodes.setVerticalScrollBarEnabled(false);
        rvBarCodes.setAdapter(adapter);
    }

    @OnClick({ R.id.top_left_text, R.id.top_right_text, R.id.cb_select_all })
    @Instrumented
    public void onClick(View view) {
        // Reports the click to the GrowingIO agent before the click is handled.
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.top_right_text) {

        } else if (id == R.id.cb_select_all) {

        }
    }

    /**
     * Single-item mode. The code is shown as plain text and the bar code goes into the editable
     * field.
     */
    @Override
    public void showSku(CommodityItem skuItem) {
        llSingleBarCode.setVisibility(View.VISIBLE);
        llMultiBarCode.setVisibility(View.GONE);
        tvSingleCode.setText(skuItem.getCode());
        etSingleBar.setText(skuItem.getBar());
    }

    /**
     * List mode. notifyDataSetChanged follows setItems so the RecyclerView redraws from the new
     * list.
     */
    @Override
    public void showSkus(ArrayList<CommodityItem> skuItems) {
        llSingleBarCode.setVisibility(View.GONE);
        llMultiBarCode.setVisibility(View.VISIBLE);
        adapter.setItems(skuItems);
        adapter.notifyDataSetChanged();
    }
}
