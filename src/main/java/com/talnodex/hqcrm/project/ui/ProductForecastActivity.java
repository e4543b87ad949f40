/*
 * Edits the list of product forecasts for a multi-product forecast and returns it to the caller.
 * The caller passes any existing rows and a total text; with no rows, one blank row is shown.
 * Adapter callbacks open the product picker for a row, add or delete rows, and refresh the total
 * shown from presenter.getTotalForecast. A picked product is parsed from JSON, rejected if its
 * product/spec pair is already listed, and written into the remembered row. Confirm calls
 * presenter.submit, and onValidated returns the total and rows with RESULT_OK.
 */
package com.talnodex.hqcrm.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.common.format.MoneyFormatter;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.project.presenter.MultiforecastSubmitPresenter;
import com.talnodex.hqcrm.project.repo.entity.MultiforecastPd;
import com.talnodex.hqcrm.project.ui.adapter.ProductForecastAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.product.util.ProductSelectLauncher;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多品 产品预测页面
 */
public class ProductForecastActivity extends CRMBaseActivity implements MultiforecastSubmitPresenter.MultiforecastSubmitView,
        ProductForecastAdapter.ForecastActionListener {
    /**
     * The same keys serve as launch extras in start and as result extras in onValidated.
     */
    private static final String PARAMS_PRODUCT_LIST = "product_list";
    private static final String PARAMS_TOTAL_MONEY = "money_total";
    @BindView(R.id.tv_top_left)
    TextView tvTopLeft;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_top_right)
    TextView tvTopRight;
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    @BindView(R.id.rv_product_list)
    RecyclerView rvProductList;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    /**
     * Null when the caller passed no list; initViews then adds one blank row instead.
     */
    private ArrayList<MultiforecastPd> products;
    private ProductForecastAdapter adapter;
    /**
     * Adapter position of the row whose picker is open; selectProduct sets it and onActivityResult
     * reads it, so only one pick can be pending at a time.
     */
    private int selectedPosition;
    private MultiforecastSubmitPresenter presenter;
    /**
     * Caller's snapshot text, shown until refreshTotal replaces it at the end of initViews.
     */
    private String totalMoneyText;

    /**
     * @param products 原来就有的产品
     */
    public static void start(Activity activity, int requestCode, String totalMoney, List<MultiforecastPd> products) {
        Intent intent = new Intent(activity, ProductForecastActivity.class);
        // The raw ArrayList cast requires the list to be an ArrayList instance, or it throws
        // ClassCastException; a null list simply leaves the extra empty.
        intent.putParcelableArrayListExtra(PARAMS_PRODUCT_LIST, (ArrayList) products);
        intent.putExtra(PARAMS_TOTAL_MONEY, totalMoney);//  用于显示不选择产品时的快照数据
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_forecast);
        ButterKnife.bind(this);
        // 获取Intent
        readIntent();
        // 初始化View
        initViews();
    }

    private void readIntent() {
        products = getIntent().getParcelableArrayListExtra(PARAMS_PRODUCT_LIST);
        totalMoneyText = getIntent().getStringExtra(PARAMS_TOTAL_MONEY);
    }

    private void initViews() {
        tvTitle.setText(R.string.product_forecast);
        tvTopRight.setText(R.string.confirm);

        // 预先给总额赋值
        tvMoney.setText(totalMoneyText);

        adapter = new ProductForecastAdapter(this);
        adapter.setListener(this);

        // A null list becomes a single blank row, so the editor opens with something to fill.
        if (products == null) {
            adapter.addItem(createEmptyProduct());
        } else {
            adapter.addItems(products);
        }

        rvProductList.setAdapter(adapter);
        rvProductList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvProductList.setItemAnimator(new DefaultItemAnimator());
        rvProductList.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        // The presenter is attached after the adapter is filled, and refreshTotal runs last,
        // overwriting the snapshot text with the computed total.
        presenter = new MultiforecastSubmitPresenter();
        presenter.attachView(this);
        refreshTotal();
    }

    @OnClick({R.id.tv_top_left, R.id.tv_top_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_top_left:
                onBackPressed();
                break;
            case R.id.tv_top_right:
                // The result is set only in onValidated, not by this call directly.
                presenter.submit();
                break;
            default:
                break;
        }
    }

    @Override
    public void selectProduct(View view) {
        // getChildAdapterPosition needs a direct child of the RecyclerView, so the adapter must
        // pass the row's item view.
        selectedPosition = rvProductList.getChildAdapterPosition(view);
        int requestCode = 1004;

        // Opens the picker for a single product; onActivityResult matches its reply by requestCode
        // 1004.
        new ProductSelectLauncher.Builder(this)
                .setRequestCode(requestCode)
                .setFrom("from_js_api")
                .setMultiple(false)
                .build()
                .launch();
    }

    @Override
    public void onAddForecast() {
        // Appends a blank row; notifyDataSetChanged then rebinds every row.
        adapter.addItem(createEmptyProduct());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void refreshItem(View view, int position) {
        // view and position are ignored; any row change just recomputes the whole total.
        refreshTotal();
    }

    public void refreshTotal() {
        tvMoney.setText(MoneyFormatter.formatMoney(presenter.getTotalForecast()));
    }

    @Override
    public void delCurrItem(View view) {
        int position = rvProductList.getChildAdapterPosition(view);

        // Removes the row only when its position is in range and more than one row exists, so the
        // list never drops below one row; the list and total are refreshed either way.
        if (adapter.getDataList().size() > position && adapter.getDataList().size() > 1) {
            adapter.getDataList().remove(position);
        }

        adapter.notifyDataSetChanged();
        refreshTotal();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1004 matches selectProduct, and this picker reports success with result code 2 rather
        // than RESULT_OK.
        int newProduct = 1004;
        int selectSuccess = 2;
        if (newProduct == requestCode && resultCode == selectSuccess && data != null) {
            // The picker returns its selection as one JSON string; optString yields "" for any
            // missing key.
            String params = data.getStringExtra("params");
            try {
                JSONObject jsonObject = new JSONObject(params);
                String productName = jsonObject.optString("productName");
                String productCode = jsonObject.optString("productCode");
                String specId = jsonObject.optString("specID");
                String specName = jsonObject.optString("specName");
                String specPrice = jsonObject.optString("specPrice");

                // 针对选择的多条数据做判断，不能添加相同的(产品-规格)数据
                if (containsProduct(productCode, specId)) {
                    Toast toast = Toast.makeText(this, "您已添加过该产品(规格)", Toast.LENGTH_SHORT);
                    if (!(toast instanceof Toast)) {
                        toast.show();
                    } else {
                        VdsAgent.showToast(toast);
                    }
                    return;
                }

                // The remembered row is updated in place, so selectedPosition must still point at
                // the row that opened the picker.
                MultiforecastPd mf = adapter.getItem(selectedPosition);

                mf.setProductCode(productCode);
                mf.setProductName(productName);
                mf.setSpecCode(specId);
                mf.setSpecName(specName);

                // Example: specPrice "12.5" with amount "4" gives money String.valueOf(50.0),
                // which is "50.0"; amount is parsed as an integer.
                if (!TextUtils.isEmpty(specPrice) && Double.valueOf(specPrice) > 0) {// 规格价大于零
                    mf.setPrice(specPrice);

                    //  如果预测数量已经填写了---------那么要进行总额的计算
                    if (!TextUtils.isEmpty(mf.getAmount())) {
                        String m = String.valueOf(Double.valueOf(mf.getPrice()) * Integer.valueOf(mf.getAmount()));
                        mf.setMoney(m);
                    }
                } else {// 规格价为0，为小于零（主要指价格为负数）都默认为空
                    // With no positive price, both price and money are cleared rather than kept
                    // from an earlier pick.
                    mf.setPrice("");
                    mf.setMoney("");
                }
                // The row rebind is posted through tvTopLeft's handler 100 ms later, so it runs
                // after onActivityResult returns; the total is not recomputed here.
                tvTopLeft.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(selectedPosition);
                    }
                }, 100);
            } catch (JSONException e) {
                // A malformed reply is only logged, and the row keeps its previous values.
                AppLogger.error("ProductForecastActivity", e.getMessage(), e);
            }
        }
    }

    /**
     * 针对选择的多条数据做判断，不能添加相同的(产品-规格)数据
     *
     * @param productCode 当前的产品Code
     * @param specId      当前的规格specID
     * @return 添加的(产品-规格)相同，返回true；否则返回false
     */
    private boolean containsProduct(String productCode, String specId) {
        // Example: with a row holding (P1, S1), picking P1 with no spec matches on product code
        // alone and is a duplicate, while picking P1 with S2 is not.
        boolean selectWithSpec = !TextUtils.isEmpty(specId);

        List<MultiforecastPd> list = adapter.getDataList();
        for (int i = 0; i < list.size(); i++) {
            MultiforecastPd pd = list.get(i);
            if (selectWithSpec) {// 带规格
                if (productCode.equals(pd.getProductCode()) && specId.equals(pd.getSpecCode())) {
                    return true;
                }
            } else {// 不带规格
                if (productCode.equals(pd.getProductCode())) {
                    return true;
                }
            }
        }
        return false;
    }

    private MultiforecastPd createEmptyProduct() {
        MultiforecastPd item = new MultiforecastPd();
        // Starts the name as "" rather than null; all other fields are left at the entity's
        // defaults.
        item.setProductName("");
        return item;
    }

    @Override
    public List<MultiforecastPd> getItems() {
        // Exposes the adapter's row list through the presenter's view interface.
        return adapter.getDataList();
    }

    @Override
    public void onValidated() {
        Intent intent = new Intent();

        // Returns the raw total as String.valueOf, unlike the formatted text shown in tvMoney.
        intent.putExtra(PARAMS_TOTAL_MONEY, String.valueOf(presenter.getTotalForecast()));
        // The same ArrayList cast requirement as in start applies to the adapter's list.
        intent.putParcelableArrayListExtra(PARAMS_PRODUCT_LIST, (ArrayList) adapter.getDataList());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
