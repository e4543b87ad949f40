/*
 * Drives the app through login and then opens the contract-or-order picker for customer c1. The
 * first test checks that the picker stays open and lists a contract from the stub data. The second
 * test releases a preselected contract and confirms, expecting the picker to refuse with a toast.
 */
package com.talnodex.hqcrm.order.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** After login the seeded user holds the order and contract modules, so the picker stays open. */
@RunWith(RobolectricTestRunner.class)
public class ChooseContractOrOrderJobTest {

    @Test
    public void pickerOpensWithTheModulesGrantedAtLogin() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        // The login steps must come first, because the test relies on the modules granted at login
        // to keep the picker open.
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // The words after the class name are passed to the screen as extras: the picker's type and
        // the customer whose contracts it lists.
        driver.step("open com.talnodex.hqcrm.order.ui.ChooseContractOrOrderAcitivty key_type=contract key_customer_code=c1");
        assertEquals(ChooseContractOrOrderAcitivty.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme tools supply 2026"));
    }

    /** The contract handed in as chosen is let go by one tap on its mark, so confirm hands back none. */
    @Test
    public void oneTapReleasesTheContractHandedInAsChosen() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // key_id=101 hands in a preselected contract, and a single tap on ckb_selected clears it
        // before tv_top_right confirms.
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "open com.talnodex.hqcrm.order.ui.ChooseContractOrOrderAcitivty key_type=contract"
                + " key_customer_code=c1 key_id=101", "click ckb_selected", "click tv_top_right"}) {
            driver.step(step);
        }
        assertEquals(ChooseContractOrOrderAcitivty.class, driver.top().getClass());
        assertEquals("toast_agreement_select_first", ShadowToast.getTextOfLatestToast());
    }
}
