/*
 * Loads one sale order for the detail screen and tells the view what to show. The order is parsed
 * with Gson from the intent's "OrderDetail" string extra, or read from a bundle's serialized
 * "OrderDetail" entry. When a bundle is passed, it takes precedence.
 */
package com.talnodex.hqcrm.saleorder.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.talnodex.StringResolver;
import com.talnodex.base.mvp.MvpPresenter;
import com.talnodex.hqcrm.saleorder.model.SaleOrder;
import com.talnodex.hqcrm.saleorder.model.SaleOrderProduct;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * 移动订货 订单详情界面presenter
 */
public class SaleOrderDetailPresenter extends MvpPresenter<SaleOrderDetailPresenter.SaleOrderDetailView> {

    private SaleOrder saleOrder;

    public void loadOrder(Intent intent, Bundle bundle) {
        // Cleared first so that a failed load cannot show an order from an earlier call.
        saleOrder = null;

        if (intent != null) {
            String jsonString = intent.getStringExtra("OrderDetail");
            Gson gson = new Gson();
            try {
                // A missing extra makes fromJson return null, and malformed JSON is caught below.
                // Either way, saleOrder stays null.
                saleOrder = gson.fromJson(jsonString, SaleOrder.class);
            } catch (Exception e) {
                // 解析失败时订单保持为空
            }
        }
        if (bundle != null) {
            // Overrides the intent result whenever a bundle is given, even replacing a parsed
            // order with null if the bundle has no such key.
            saleOrder = (SaleOrder) bundle.getSerializable("OrderDetail");
        }
        if (saleOrder == null) {
            getView().showMessage(StringResolver.getString(R.string.fuwuduanyichang));
        } else {
            // The header is shown for any loaded order. An empty or null product list then shows
            // the no-data message instead of rows.
            getView().showHeader(saleOrder.getTotalPrice(),saleOrder.getWholeDiscount(),saleOrder.getSalesPrice());
            if (saleOrder.getProductList() != null && !saleOrder.getProductList().isEmpty()) {
                getView().showItems(saleOrder.getProductList());
            } else {
                getView().showMessage(StringResolver.getString(R.string.zanwushuju));
            }
        }
    }

    public interface SaleOrderDetailView {
        void showMessage(String message);

        void showHeader(String total, String discount, String salesTotal);

        void showItems(List<SaleOrderProduct> productList);
    }
}
