/*
 * Both tests share openSettingsAs. It starts the stub server and logs in with a phone number and
 * password. It then opens PluginActivity on the bundled plugin.html and calls biz.util.open
 * through the JavaScript bridge with the name enterprise:setting. The two accounts differ in the
 * role their login carries, and that role alone decides whether the department item opens a page
 * or shows a refusal toast.
 */
package com.talnodex.userdefined.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;
import com.talnodex.plugin.PluginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/**
 * A plug-in page opens the enterprise settings, which list their groups; only an administrator
 * (as the login marks him) opens the department page, and a plain employee is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class EntSettingActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aPlainEmployeeIsRefusedTheDepartmentPage() throws Exception {
        openSettingsAs("13800000002", "pass5678");
        assertTrue(driver.lastTexts.contains("yuangongguanli"));

        driver.step("click \"bumenguanli\"");
        // The refusal is only a toast, so the settings screen stays on top.
        assertEquals("jinqiyeguanliyuankeyichakan", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof EntSettingActivity);
    }

    @Test
    public void theAdministratorOpensTheDepartmentPage() throws Exception {
        openSettingsAs("13800000001", "pass1234");

        driver.step("click \"bumenguanli\"");
        assertTrue(driver.top() instanceof PluginActivity);
        // An administrator gets a PluginActivity whose url extra ends with the department page's
        // path.
        assertTrue(driver.top().getIntent().getStringExtra("url").endsWith("enterprise/department/dp-index.html"));
    }

    private void openSettingsAs(String phone, String password) throws Exception {
        CrmServer.startForApp();
        // "start" launches the app's first screen, where the phone and password fields are typed
        // into.
        driver.step("start");
        driver.step("type et_phone_number " + phone);
        driver.step("type et_password " + password);
        driver.step("click bt_login");
        driver.step("open com.talnodex.plugin.PluginActivity mode=url url=file:///android_asset/plugin.html");
        driver.step("js biz.util.open {\"name\":\"enterprise:setting\",\"params\":{}}");
        // lastAnswer is the text the bridge sent back to the page; a successful open answers with
        // a JsBridgeCallback.onResult call, and the message shows the actual answer on failure.
        assertTrue(driver.lastAnswer, driver.lastAnswer.startsWith("JsBridgeCallback.onResult("));
        assertTrue(driver.top() instanceof EntSettingActivity);
    }
}
