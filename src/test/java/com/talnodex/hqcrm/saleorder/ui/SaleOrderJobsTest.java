package com.talnodex.hqcrm.saleorder.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * A sale order's detail shows its totals, discount and products (and the server error text when
 * no order came with it); editing the whole-order discount recomputes the amount after discount,
 * refuses an amount of zero, and hands the changed order back; a price list chosen by its square
 * there lets its products be added, and an order's received products that fail to load are told of.
 */
@RunWith(RobolectricTestRunner.class)
public class SaleOrderJobsTest {

    private static final String ORDER = "{\"priceListId\":\"1\",\"priceListName\":\"Standard\",\"wholeDiscount\":\"100\",\"totalPrice\":\"405.50\",\"salesPrice\":\"405.50\","
            + "\"products\":[{\"productCode\":\"P100\",\"productName\":\"Drill\",\"specification\":\"-\",\"productPrice\":320,\"productPriceOff\":320,\"productNum\":\"1\",\"productDiscount\":\"100\",\"totalPrice\":320},"
            + "{\"productCode\":\"P200\",\"productName\":\"ToolCase\",\"specification\":\"-\",\"productPrice\":85.5,\"productPriceOff\":76.95,\"productNum\":\"1\",\"productDiscount\":\"90\",\"totalPrice\":76.95}]}";

    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void detailShowsTotalsAndProducts() throws Exception {
        driver.step("open com.talnodex.hqcrm.saleorder.ui.SaleOrderDetailActivity OrderDetail=" + ORDER);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("¥ 405.50"));
        assertTrue(driver.lastTexts.contains("100 %"));
        assertTrue(driver.lastTexts.contains("Drill"));
        assertTrue(driver.lastTexts.contains("ToolCase"));
        // only the discounted product shows its discount
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("90 %"));

        driver.step("open com.talnodex.hqcrm.saleorder.ui.SaleOrderDetailActivity");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("fuwuduanyichang"));
    }

    @Test
    public void editRecomputesTheAmountAndRefusesZero() throws Exception {
        driver.step("open com.talnodex.hqcrm.saleorder.ui.EditSaleOrderDetailAcitvity OrderDetail=" + ORDER);
        Activity edit = driver.top();
        // the products' amounts add up to 320 + 76.95
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("396.95"));

        driver.step("type edOff 0");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("0.00"));
        driver.step("click tv_top_right");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("zhehoujinebunengweiling"));
        driver.step("back");
        assertTrue(driver.top() == edit);

        driver.step("type edOff 90");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("357.26"));
        driver.step("click tv_top_right");
        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        JsonObject order = JsonParser.parseString(shadowOf(edit).getResultIntent().getStringExtra("SaleOrderDetail")).getAsJsonObject();
        assertEquals("90", order.get("wholeDiscount").getAsString());
        assertEquals("357.26", order.get("salesPrice").getAsString());
        assertEquals(2, order.getAsJsonArray("products").size());
    }

    @Test
    public void aChosenPriceListsProductIsAdded() throws Exception {
        // a fresh start: no product is kept on the device until the picker syncs them
        driver.step("open com.talnodex.hqcrm.saleorder.ui.EditSaleOrderDetailAcitvity customerCode=c1");
        driver.step("click tvPriceTable");
        driver.step("click ivSelected 0");
        driver.step("click tv_top_right");
        driver.step("click tvAddProduct");
        driver.step("row child_type_recyclerView 1");
        driver.step("row child_type_recyclerView 2");
        driver.step("click btn_sift_confirm");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Tool case") && driver.lastTexts.contains("heji_crm 85.50"));
    }

    @Test
    public void receivedProductsThatFailToLoadAreToldOf() throws Exception {
        // the stand-in has no call of an order's received products, so asking for them fails
        driver.step("open com.talnodex.hqcrm.saleorder.ui.EditSaleOrderDetailAcitvity customerCode=c1 id=o1 type=1");
        driver.step("click tvPriceTable");
        driver.step("click ivSelected 0");
        driver.step("click tv_top_right");
        assertEquals("jiazaishibai", String.valueOf(ShadowToast.getTextOfLatestToast()));
    }
}
