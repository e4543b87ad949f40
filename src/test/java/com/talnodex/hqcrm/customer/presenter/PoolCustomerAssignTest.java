package com.talnodex.hqcrm.customer.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaCustomerDetailActivity;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The pool's manager assigns a pool customer from its detail menu to employees the pool is shared
 * with; an employee at the customer follow-up limit is refused and the customer stays in the pool. */
@RunWith(RobolectricTestRunner.class)
public class PoolCustomerAssignTest {

    @Test
    public void assignsAPoolCustomerUnlessAnEmployeeIsOverTheLimit() throws Exception {
        CrmServer.startForApp();
        JsonObject customer = (JsonObject) JsonParser.parseString(
                "{\"code\":\"c8\",\"name\":\"Delta Motors\",\"deptCode\":\"d1\",\"shareType\":\"1\",\"cluePoolId\":\"1\"}");
        CrmServer.get().table("customers").add(customer);
        // Li Lei (e1) may follow two customers and follows two already
        CrmServer.get().table("takenLimits").add(JsonParser.parseString(
                "{\"type\":\"0\",\"groups\":[{\"applyEmp\":[\"e1\"],\"applyDept\":[],\"limit\":2}]}"));
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("click tv_public_sea");
        // the pool list shows its pools a second after they arrive
        Thread.sleep(1200);
        driver.step("wait");
        driver.step("row swipe_target 0");
        assertTrue(driver.top() instanceof PublicSeaCustomerDetailActivity);
        driver.step("click iv_top_right");
        driver.step("row menu 0");
        // the pool's employees (department d1) come checked
        assertTrue(driver.top() instanceof ListAndSearchDataPickerActivity);
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.contains("Li Lei"));
        assertEquals("fenpeishibai_dlg", ShadowToast.getTextOfLatestToast());
        assertEquals("1", customer.get("shareType").getAsString());

        // Li Lei is unchecked by the refusal; Han Meimei alone is assigned
        driver.step("back");
        driver.step("click btn_confirm");
        assertTrue(driver.top() instanceof PublicSeaCustomerDetailActivity);
        assertEquals("fenpeichenggong_dlg", ShadowToast.getTextOfLatestToast());
        assertEquals("0", customer.get("shareType").getAsString());
        assertEquals("[\"e2\"]", customer.getAsJsonArray("followUpCodes").toString());
        assertTrue(driver.lastTexts.contains("Han Meimei"));
    }
}
