package com.talnodex.product.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.hqcrm.price.ui.PriceListNewOrEditActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The price list's "add product" opens the standard select; the product picked there comes back
 * as a row of the price list. */
@RunWith(RobolectricTestRunner.class)
public class ProductSelectLauncherTest {

    private static ProductEntity product(String id, String name, String parentCode) {
        ProductEntity product = new ProductEntity();
        product.setId(id);
        product.setCode(id.toUpperCase());
        product.setName(name);
        product.setParentCode(parentCode);
        product.setStatus("1");
        product.setType(parentCode.equals("0") ? "0" : "1");
        return product;
    }

    @Test
    public void thePickedProductJoinsThePriceList() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        ProductDao dao = new ProductDao();
        dao.saveOrUpdate(product("g1", "Drinks", "0"));
        dao.saveOrUpdate(product("p1", "Green tea", "G1"));
        dao.saveOrUpdate(product("p2", "Black tea", "G1"));
        PriceListNewOrEditActivity.start(driver.top());
        driver.step("wait");
        // the list's own add row (the fixed one shows only once the list scrolls past it)
        driver.step("click tv_add_product");
        Thread.sleep(500);
        driver.step("wait");
        driver.step("row child_type_recyclerView 1");
        driver.step("row child_type_recyclerView 2");
        driver.step("click btn_sift_confirm");

        assertEquals(PriceListNewOrEditActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.contains("Black tea"));
        assertFalse(driver.lastTexts.contains("Green tea"));
    }
}
