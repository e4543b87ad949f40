/*
 * Edits one sale order that arrives as JSON and returns the edited order as JSON. The intent's
 * order is parsed twice into originalDetail and editingDetail; adapter callbacks write header
 * values into editingDetail, while line items live in saleOrderAdapter until a save copies them
 * in. SaleOrderEditPresenter first receives the order's items, later the results of the product
 * and price list pickers, and calls back showOrderDetail, showProducts and showWarning. Saving
 * goes through presenter.validate and returns the order under "SaleOrderDetail" with RESULT_OK;
 * leaving with changes first asks whether to save.
 */
package com.talnodex.hqcrm.saleorder.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.price.model.PriceList;
import com.talnodex.hqcrm.price.ui.PriceListCopyActivity;
import com.talnodex.hqcrm.saleorder.adapter.EditSaleOrderAdapter;
import com.talnodex.hqcrm.saleorder.adapter.SaleOrderEditAdapter;
import com.talnodex.hqcrm.saleorder.calc.SaleOrderCalc;
import com.talnodex.hqcrm.saleorder.model.SaleOrder;
import com.talnodex.hqcrm.saleorder.model.SaleOrderProduct;
import com.talnodex.hqcrm.saleorder.presenter.SaleOrderEditPresenter;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.product.model.Product;
import com.talnodex.product.util.ProductSelectLauncher;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 销售订单的编辑界面
 */
@Page("com.talnodex.hqcrm.saleorder.ui.EditSaleOrderDetailAcitvity")
public class EditSaleOrderDetailAcitvity extends CRMBaseActivity implements View.OnClickListener, SaleOrderEditPresenter.SaleOrderEditView {

    /**
     * The two request codes must stay distinct because onActivityResult routes on them.
     */
    private static final int REQUEST_ADD_SALE_ITEM = 17;//添加销售商品
    private static final int REQUEST_SELECT_PRICE_LIST = 16;//选择价格表

    private String customerCode;//客户编号
    /**
     * Left untouched as the baseline the back button compares against to detect changes.
     */
    private SaleOrder originalDetail; // 原始的数据
    private SaleOrder editingDetail;//正在编辑中的数据
    private String orderType;//订单的类型

    private SaleOrderEditPresenter presenter;
    /**
     * Holds the order's line items; it is shown inside productAdapter, which is the adapter
     * actually set on the RecyclerView and has header rows of its own.
     */
    private EditSaleOrderAdapter saleOrderAdapter;//Product
    private SaleOrderEditAdapter productAdapter;
    private RecyclerView recyclerView;
    private FrameLayout floatLayout;
    private View topLine;
    private TextView totalText;
    private TextView addProductView;

    //编辑的时的主键
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData must run first because initViews reads editingDetail for the presenter and the
        // pickers.
        initData();
        initViews(savedInstanceState);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        if (getIntent() != null) {
            customerCode = getIntent().getStringExtra("customerCode");
            orderType = getIntent().getStringExtra("type");
            orderId = getIntent().getStringExtra("id");
            String originDataStr = getIntent().getStringExtra("OrderDetail");
            Gson gson = new Gson();
            try {
                // Parsing the same JSON twice gives two separate objects, so edits to
                // editingDetail never change originalDetail; a missing extra or a parse error
                // leaves null, and the checks below fall back to SaleOrder.create().
                originalDetail = gson.fromJson(originDataStr, SaleOrder.class);
                editingDetail = gson.fromJson(originDataStr, SaleOrder.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (originalDetail == null) {
            originalDetail = SaleOrder.create();
        }
        if (editingDetail == null) {
            editingDetail = SaleOrder.create();
        }
    }

    /**
     * 初始化View
     */
    private void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.edit_saleorder_layout);

        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        TextView leftText = (TextView) findViewById(R.id.tv_top_left);
        TextView rightText = (TextView) findViewById(R.id.tv_top_right);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        floatLayout = (FrameLayout) findViewById(R.id.flayout);
        topLine = findViewById(R.id.topline);
        totalText = (TextView) findViewById(R.id.tvProductTotal);
        addProductView = (TextView) findViewById(R.id.tvAddProduct);


        tvTitle.setText(R.string.bianjidingdanmingxi);
        rightText.setText(StringResolver.resolve(R.string.queding));

        leftText.setOnClickListener(this);
        rightText.setOnClickListener(this);
        addProductView.setOnClickListener(this);

        productAdapter = new SaleOrderEditAdapter(this);
        productAdapter.setListener(new SaleOrderEditAdapter.SaleOrderEditListener() {

            // Opens the price list picker with the order's current price list id and the customer
            // code; the chosen list comes back in onActivityResult under
            // REQUEST_SELECT_PRICE_LIST.
            @Override
            public void onPriceTableClick() {
                //选择价格表
                PriceListCopyActivity.startWithCodes(EditSaleOrderDetailAcitvity.this, REQUEST_SELECT_PRICE_LIST
                        , 21
                        , editingDetail.getPriceListId()
                        , customerCode);
            }

            // Products already on the order are passed as disabled codes, built by joinNames from
            // the adapter's current items; the add button in onClick does the same launch.
            @Override
            public void onAddProductClick() {
                //选择商品
                new ProductSelectLauncher.Builder(EditSaleOrderDetailAcitvity.this)
                        .setRequestCode(REQUEST_ADD_SALE_ITEM)
                        .setPriceRangeMap(editingDetail.getProductPriceMap())
                        .setDisableCodes(SaleOrderCalc.joinNames(saleOrderAdapter.getItems()))
                        .build().launch();
            }

            // These three callbacks copy the values the adapter reports into editingDetail, so the
            // change check and the saved JSON include them.
            @Override
            public void onDiscountChanged(String discount) {
                editingDetail.setWholeDiscount(discount);
            }

            @Override
            public void onTotalChanged(String totalText) {
                editingDetail.setSalesPrice(totalText);
            }

            @Override
            public void onProductTotalChanged(String text) {
                editingDetail.setTotalPrice(text);
                // The product total is also shown in the bottom total text through the heji_crm
                // format string.
                String total = String.format(Locale.getDefault(), StringResolver.resolve(R.string.heji_crm), text);
                totalText.setText(total);
            }
        });

        saleOrderAdapter = new EditSaleOrderAdapter(this);
        saleOrderAdapter.setPositionListener(new EditSaleOrderAdapter.PositionListener() {
            @Override
            public int getPosition(int index) {
                // Lets saleOrderAdapter ask productAdapter for the row position of an item index,
                // since row positions in the combined list belong to productAdapter.
                return productAdapter.getContentPosition(index);
            }
        });

        // saleOrderAdapter is attached to productAdapter rather than to the RecyclerView itself.
        productAdapter.setContentAdapter(saleOrderAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(productAdapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstPosition = layoutManager.findFirstVisibleItemPosition();

                // The floating layout and its top line appear once the first visible position is
                // past 1, e.g. at 2, and hide again at 0 or 1.
                floatLayout.setVisibility(firstPosition > 1 ? View.VISIBLE : View.GONE);
                topLine.setVisibility(firstPosition > 1 ? View.VISIBLE : View.GONE);
            }
        });

        presenter = new SaleOrderEditPresenter();
        presenter.attach(this);
        presenter.setPriceTableId(orderId);
        //设置订单类型
        presenter.setOrgId(orderType);

        //显示列表
        presenter.showSaleOrderItems(editingDetail.getPriceListName(), editingDetail.getWholeDiscount(), editingDetail.getProductList());

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Line items are compared against the adapter's list because they reach editingDetail
            // only on save; a difference in either check shows the save prompt, otherwise the
            // screen just closes.
            case R.id.tv_top_left:
                //确定是否有修改？
                if (!editingDetail.equals(originalDetail) || !originalDetail.getProductList().equals(saleOrderAdapter.getItems())) {
                    //有修改数据，提交
                    LoadingDialog.create(this).showConfirm(null, StringResolver.resolve(R.string.shujuxiugaitishi), StringResolver.resolve(R.string.baocun), new LoadingDialog.DialogCallback() {
                        @Override
                        public void onClick() {
                            // The adapter's items are copied in before validating; if validate
                            // fails the screen stays open with the edits.
                            editingDetail.setProductList(saleOrderAdapter.getItems());
                            if (presenter.validate(editingDetail)) {
                                Gson gson = new Gson();
                                Intent intent = new Intent();
                                intent.putExtra("SaleOrderDetail", gson.toJson(editingDetail));
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }
                    }, StringResolver.resolve(R.string.quxiao), new LoadingDialog.DialogCallback() {
                        @Override
                        public void onClick() {
                            // Cancel closes without setting a result, so the edits are dropped.
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.tv_top_right:
                // Saves without asking, by the same path as the prompt's save option.
                editingDetail.setProductList(saleOrderAdapter.getItems());
                if (presenter.validate(editingDetail)) {
                    Gson gson = new Gson();
                    Intent intent = new Intent();
                    intent.putExtra("SaleOrderDetail", gson.toJson(editingDetail));
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.tvAddProduct:
                //选择商品
                new ProductSelectLauncher.Builder(this)
                        .setRequestCode(REQUEST_ADD_SALE_ITEM)
                        .setPriceRangeMap(editingDetail.getProductPriceMap())
                        .setDisableCodes(SaleOrderCalc.joinNames(saleOrderAdapter.getItems()))
                        .build().launch();
                break;
            default:
                break;
        }
    }

    /**
     * 显示订单信息
     *
     * @param priceTable 价格表
     * @param discount   整单折扣
     * @param items      商品
     */
    @Override
    public void showOrderDetail(String priceTable, String discount, List<SaleOrderProduct> items) {
        productAdapter.setPriceTableName(priceTable);
        productAdapter.setDiscount(discount);
        saleOrderAdapter.setItems(items);
    }

    /**
     * 显示新增的商品
     *
     * @param productList 商品列表
     */
    @Override
    public void showProducts(List<SaleOrderProduct> productList) {
        saleOrderAdapter.addItems(productList);
        // Scrolls to the first added row: with 5 items after adding 2 and 1 header row, the target
        // is 5 - 2 + 1 = 4.
        recyclerView.smoothScrollToPosition(saleOrderAdapter.getItemCount() - productList.size() + productAdapter.getHeaderViewCount());
    }

    @Override
    public void showWarning(String msg) {
        LoadingDialog.create(this).showMessage(StringResolver.resolve(R.string.tishi), msg);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ADD_SALE_ITEM:
                //添加商品
                if (resultCode == 121 && data != null) {
                    ArrayList<Product> productList = ProductSelectLauncher.takePendingSelection();
                    presenter.loadProducts(productList);
                }
                break;
            case REQUEST_SELECT_PRICE_LIST:
                //选择价格表
                if (resultCode == RESULT_OK && data != null) {
                    // The picked list arrives as a Serializable PriceList under "priceListEntity"
                    // and is applied by the presenter together with editingDetail.
                    PriceList changedPriceList = (PriceList) data.getSerializableExtra("priceListEntity");
                    presenter.onPriceTableChanged(changedPriceList, editingDetail);
                }
                break;
            default:
                break;
        }
    }
}
