/*
 * Opens the multi-period forecast screen for project p2, moves back with forecast_back and edits
 * that period's product forecast. Saving with no product picked is refused with a toast. Once a
 * product comes back from a faked picker result and a quantity is typed, the period shows its
 * money and its product count. The second test types an amount into ed_forecast starting with its
 * decimal point, and checks that this amount is what the period shows.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A period's forecast by product needs a product picked; its products' money then becomes the
 * period's product forecast. */
@RunWith(RobolectricTestRunner.class)
public class ProductForecastActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void productForecastNeedsAProductThenFillsThePeriod() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForeCastMultiActivity intent_project_id=p2");
        driver.step("click forecast_back");
        driver.step("click tv_top_right");
        assertEquals("qingxuanzechanpin", ShadowToast.getTextOfLatestToast());

        pickTheCordlessDrill();
        assertTrue(driver.lastTexts.contains("Cordless drill"));
        driver.step("type ed_num 2");
        driver.step("click tv_top_right");
        // Unit price 320 from the picked product times quantity 2 gives 640.00, for one product.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("640.00元 | 1个产品"));
    }

    @Test
    public void anAmountTypedFromItsPointIsTaken() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForeCastMultiActivity intent_project_id=p2");
        driver.step("click forecast_back");
        pickTheCordlessDrill();
        driver.step("type ed_num 2");
        // ".5" as it is typed: the point first
        driver.step("type ed_forecast .");
        driver.step("type ed_forecast .5");
        driver.step("click tv_top_right");
        // The typed .5 replaces the 640.00 that price and quantity would give, and is shown with
        // two decimals as 0.50.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("0.50元 | 1个产品"));
    }

    /** The product picker (the product part's screen) answers with the product picked. */
    private void pickTheCordlessDrill() throws Exception {
        // Opens the picker, which becomes the driver's top activity.
        driver.step("click tv_select_name");
        Activity picker = driver.top();
        // Result code 2 carries the product as a JSON string under params; its specPrice of 320 is
        // the unit price behind the totals above.
        picker.setResult(2, new Intent().putExtra("params",
                "{\"productName\":\"Cordless drill\",\"productCode\":\"P100\",\"specID\":\"\",\"specName\":\"\",\"specPrice\":\"320\"}"));
        // Finishing the picker hands its result back to the forecast screen, and the wait step
        // lets that result be handled before the next step runs.
        picker.finish();
        driver.step("wait");
    }
}
