/*
 * Registers a new number through RegisterActivity with the code the stub issued. Registration
 * returns to the login screen showing that number, and logging in with the new password then keeps
 * the login screen with the no-enterprise message. The second test requests a code and then asks
 * for it by voice call, checking the toast text. Both tests use the same number against the stub
 * server.
 */
package com.talnodex.user.view.register;

import com.talnodex.driver.AppDriver;
import com.talnodex.user.view.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;
import stubserver.routes.StartRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Test
    public void aRegisteredAccountLogsInButHasNoEnterpriseYet() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open " + RegisterActivity.class.getName());
        driver.step("type et_phone_number 13900000009");
        driver.step("click tv_request_verify_code");
        // The code is read after the request step, once the stub has issued it for this number.
        driver.step("type et_verify_code " + StartRoutes.verifyCode("13900000009"));
        driver.step("type et_password abc12345");
        driver.step("click bt_next");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.contains("13900000009"));

        // The login reaches the server with the registered credentials but still stays on the
        // login screen, because the account has no enterprise.
        driver.step("type et_password abc12345");
        driver.step("click bt_login");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("dangqianzhanghuwuqiye"));
    }

    @Test
    public void aNewNumberGetsItsCodeByVoiceCall() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open " + RegisterActivity.class.getName());
        driver.step("type et_phone_number 13900000009");
        driver.step("click tv_request_verify_code");
        // The voice option is clicked after the text-code request, and the latest toast must be
        // the voice-call message.
        driver.step("click tv_voice_verify_code");
        assertEquals("qingjietingshoujilaidian", ShadowToast.getTextOfLatestToast());
    }
}
