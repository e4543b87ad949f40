/*
 * Starts the stub server and the product's application, so the product's real object graph is
 * built. It then seeds four areas and replays a login through the driver to reach the public
 * pool's filter screen. Areas are checked in the area tree and a product is picked from the
 * product list. The filter cards shown afterwards are read from the list's adapter as name and
 * code pairs.
 */
package com.talnodex.commonfilters.processer;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.hqcrm.crmcommon.entity.CrmOptionItem;
import com.talnodex.hqcrm.publicsea.adapter.FilterCardAdapter;
import com.talnodex.mgm.R;
import com.talnodex.product.provider.ProductProvider;
import com.talnodex.util.db.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

/** The public pool's filter screen: areas chosen in the area tree and a product picked from the
 * product list go through their processors and come back as the list's filter cards. */
@RunWith(RobolectricTestRunner.class)
public class ProcessorCacheTest {

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // The product's own application is created here, with no product provider, so its modules,
        // including the one injecting ProcessorCache, make up the graph.
        new ProductApp(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }
        }.onCreate();
        // Set after onCreate, so no error handler is left in place while the test runs.
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(null);
        // The area table's name comes from the live application instance, so the rows land where
        // the area tree reads.
        DatabaseHelper areas = DatabaseHelper.getInstance(SOSApplication.getAppContext(), SOSApplication.getInstance().areaTableNameString);
        // Two top-level provinces under parent "0" and two level-2 cities under "11"; only the
        // cities get picked.
        area(areas, "11", "Hebei", "0", 1);
        area(areas, "1101", "Shijiazhuang", "11", 2);
        area(areas, "1102", "Tangshan", "11", 2);
        area(areas, "12", "Shanxi", "0", 1);
    }

    private static void area(DatabaseHelper db, String code, String name, String parent, int level) {
        ContentValues row = new ContentValues();
        row.put("code", code);
        row.put("name", name);
        row.put("parent_code", parent);
        row.put("levels", level);
        db.insert("m60_areas", null, row);
    }

    @Test
    public void areasAndAProductPickedInTheFilterScreenBecomeTheListsFilters() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"kehu\"");
        driver.step("click tv_public_sea");
        // the pool list shows its pools a second after they arrive
        Thread.sleep(1200);
        driver.step("wait");
        driver.step("click btn_filter");
        driver.step("click \"customer_area\"");
        // Clicking the province opens its children, and the two cities are checked.
        driver.step("click \"Hebei\"");
        driver.step("click \"Shijiazhuang\"");
        driver.step("click \"Tangshan\"");
        driver.step("click btn_sift_confirm");
        driver.step("click \"xuanzechanpin\"");
        // Row 1 is the second product in the list.
        driver.step("row lv_products 1");
        driver.step("click btn_confirm");
        FilterCardAdapter cards = (FilterCardAdapter) ((RecyclerView) driver.top().findViewById(R.id.filter_card_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (CrmOptionItem card : cards.getDataList()) {
            names.add(card.getName() + "/" + card.getCode());
        }
        // The area cards come first in the order picked, then the product, each as name/code.
        assertEquals(Arrays.asList("Shijiazhuang/1101", "Tangshan/1102", "Tool case/pr200"), names);
    }
}
