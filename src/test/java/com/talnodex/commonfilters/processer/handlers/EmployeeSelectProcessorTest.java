package com.talnodex.commonfilters.processer.handlers;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.BizList.ui.BizListActicity;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.product.provider.ProductProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** The contract list's filter screen, for a user who sees all contracts: the employee picked in
 * the staff filter shows as its value and stays picked when the filter screen opens again. */
@RunWith(RobolectricTestRunner.class)
public class EmployeeSelectProcessorTest {

    @Test
    public void thePickedEmployeeStaysTheFiltersValue() throws Exception {
        AppDriver driver = allEmployeesSearchedForHan();
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        driver.step("click btn_confirm");

        driver.step("click btn_filter");
        assertTrue(driver.lastTexts.contains("Han Meimei"));
    }

    /** Unticking the one picked employee gives the value of all employees, which the row shows. */
    @Test
    public void untickingThePickedEmployeeShowsAllEmployeesAgain() throws Exception {
        AppDriver driver = allEmployeesSearchedForHan();
        driver.step("click \"Han Meimei\"");
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.contains("Han Meimei"));

        driver.step("click \"Han Meimei\"");
        driver.step("type et_search Han");
        driver.step("click \"Han Meimei\"");
        driver.step("click btn_confirm");
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        assertTrue(driver.lastTexts.contains("suoyouyuangong"));
    }

    /** The contract list's filter, opened by Li Lei, with its staff picker searched for "Han". */
    private static AppDriver allEmployeesSearchedForHan() throws Exception {
        CrmServer.startForApp();
        // without the contract function the list opens on all contracts, which the staff filter narrows
        JsonArray functions = CrmServer.get().table("functionAuthorities");
        for (int i = functions.size() - 1; i >= 0; i--) {
            if ("F_CONTRACT".equals(functions.get(i).getAsJsonObject().get("code").getAsString())) {
                functions.remove(i);
            }
        }
        new ProductApp(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }
        }.onCreate();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // as the home tab's contract card opens it
        BizListActicity.start(driver.top(), 2);
        driver.step("wait");
        driver.step("click btn_filter");
        driver.step("click \"suoyouyuangong\"");
        driver.step("type et_search Han");
        return driver;
    }
}
