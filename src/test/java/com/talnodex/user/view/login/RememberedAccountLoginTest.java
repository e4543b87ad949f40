/*
 * Fills the UserInfo singleton with an account, phone and name, as a prior login would leave them,
 * then opens the password-only login screen, which must show the kept name. A wrong password keeps
 * that screen with the server's message. After the driver's back step, the right password opens
 * the main screen. tearDown clears UserInfo, so neither the remembered account nor this login's
 * session reaches other tests.
 */
package com.talnodex.user.view.login;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.user.view.login.loginByPhoneNumber.LoginInputPasswordActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RememberedAccountLoginTest {

    @After
    public void tearDown() {
        UserInfo.getUserInfo().clear();
    }

    @Test
    public void theRememberedAccountLogsInWithItsPasswordAlone() throws Exception {
        CrmServer.startForApp();
        // Account and phone hold the same number; the screen pairs them with the typed password
        // alone.
        UserInfo.getUserInfo().setAccount("13800000002");
        UserInfo.getUserInfo().setTelPhone("13800000002");
        UserInfo.getUserInfo().setName("Han Meimei");
        AppDriver driver = new AppDriver();
        driver.step("open " + LoginInputPasswordActivity.class.getName());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));

        driver.step("type et_password wrong123");
        driver.step("click bt_login");
        assertEquals(LoginInputPasswordActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("The password is wrong."));

        driver.step("back");
        driver.step("type et_password pass5678");
        driver.step("click bt_login");
        assertEquals(MainFragmentActivity.class, driver.top().getClass());
    }
}
