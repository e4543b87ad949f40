package com.talnodex.product.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.db.dao.ProductDao;
import com.talnodex.db.entity.ProductEntity;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The standard select lists the products kept on the device, group by group; removed ones are gone. */
@RunWith(RobolectricTestRunner.class)
public class ProductStandardSelectActivityTest {

    private static ProductEntity product(String id, String name, String parentCode, String status) {
        ProductEntity product = new ProductEntity();
        product.setId(id);
        product.setCode(id.toUpperCase());
        product.setName(name);
        product.setParentCode(parentCode);
        product.setStatus(status);
        product.setType(parentCode.equals("0") ? "0" : "1");
        return product;
    }

    @Test
    public void theStoredGroupsAndProductsAreListed() throws Exception {
        AppDriver driver = new AppDriver();
        ProductDao dao = new ProductDao();
        dao.saveOrUpdate(product("g1", "Drinks", "0", "1"));
        dao.saveOrUpdate(product("p1", "Green tea", "G1", "1"));
        dao.saveOrUpdate(product("p2", "Black tea", "G1", "1"));
        dao.saveOrUpdate(product("p3", "Old tea", "G1", "1"));
        dao.deleteById("p3");

        driver.step("open com.talnodex.product.activity.ProductStandardSelectActivity");
        for (int i = 0; i < 5 && !driver.lastTexts.contains("Drinks"); i++) {
            Thread.sleep(200);
            driver.step("wait");
        }
        assertTrue(driver.lastTexts.contains("Drinks"));
        assertTrue(driver.lastTexts.contains("2"));
        assertFalse(driver.lastTexts.contains("3"));
    }
}
