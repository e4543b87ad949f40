package com.talnodex.hqcrm.publicsea.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** A pool customer's detail menu moves the customer to another pool, picked from the pools other
 * than its own. */
@RunWith(RobolectricTestRunner.class)
public class SelectPublicSeaDlgFragmentTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void transfersAPoolCustomerToThePickedPool() throws Exception {
        CrmServer.startForApp();
        JsonObject customer = (JsonObject) JsonParser.parseString(
                "{\"code\":\"c8\",\"name\":\"Delta Motors\",\"deptCode\":\"d1\",\"shareType\":\"1\",\"cluePoolId\":\"1\"}");
        CrmServer.get().table("customers").add(customer);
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
        driver.step("row menu 1");
        // the customer's own pool is not offered
        assertTrue(driver.lastTexts.contains("West pool"));
        assertFalse(driver.lastTexts.contains("East pool"));
        driver.step("row list 0");
        driver.step("click confirm");
        driver.step("click \"zhuanyi_dlg\"");
        assertEquals("zhuanyi_succeed", ShadowToast.getTextOfLatestToast());
        assertEquals("2", customer.get("cluePoolId").getAsString());
    }

    /** The pool switch open when the device turns: the screen made again shows the pool's list, not
     * an empty dialog whose confirm would reach nothing. */
    @Test
    public void aPoolSwitchOpenWhenTheDeviceTurnsLeavesNoEmptyDialog() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("click \"kehu\"");
        driver.step("click tv_public_sea");
        driver.step("click top_right_text");
        assertTrue(driver.lastTexts.contains("West pool"));
        // as the system does on a turn: the screen and its dialog fragment are made again
        driver.top().recreate();
        driver.step("wait");
        // the pool list shows its pools a second after they arrive
        Thread.sleep(1200);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("shaixuan"));
    }
}
