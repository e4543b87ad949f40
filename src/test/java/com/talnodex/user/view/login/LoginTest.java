/*
 * Each test starts the app through AppDriver against the stub server and works from the
 * phone-and-password login screen. A wrong password keeps that screen and shows the server's
 * message. The verify-code path goes from the code screen to setting a new password and then to
 * the main screen, while a wrong code keeps the code screen. Codes come from
 * StartRoutes.verifyCode, which gives the code the stub issued for a number, so each test requests
 * the code before reading it.
 */
package com.talnodex.user.view.login;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.user.view.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;
import com.talnodex.user.view.login.loginByVerifyCode.CheckVerifyCodeActivity;
import com.talnodex.user.view.login.loginByVerifyCode.LoginByVerifyCodeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;
import stubserver.routes.StartRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Assigned anew in setUp, so each test drives its own app session.
     */
    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        driver = new AppDriver();
        driver.step("start");
    }

    @Test
    public void wrongPasswordStaysOnTheLoginScreenWithTheMessage() throws Exception {
        driver.step("type et_phone_number 13800000002");
        driver.step("type et_password wrong123");
        driver.step("click bt_login");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("The password is wrong."));
    }

    @Test
    public void verifyCodeLoginSetsTheNewPasswordAndOpensTheMainScreen() throws Exception {
        driver.step("type et_phone_number 13800000003");
        driver.step("click tv_login_by_captcha");
        assertEquals(CheckVerifyCodeActivity.class, driver.top().getClass());
        driver.step("click tv_request_verify_code");
        // Read only after tv_request_verify_code was clicked, so the stub has already issued this
        // number's code.
        driver.step("type et_verify_code " + StartRoutes.verifyCode("13800000003"));
        driver.step("click bt_next");
        assertEquals(LoginByVerifyCodeActivity.class, driver.top().getClass());
        driver.step("type et_password newpass99");
        driver.step("click bt_complete");
        assertEquals(MainFragmentActivity.class, driver.top().getClass());
    }

    @Test
    public void wrongVerifyCodeStaysOnTheCodeScreen() throws Exception {
        driver.step("type et_phone_number 13800000001");
        driver.step("click tv_login_by_captcha");
        driver.step("click tv_request_verify_code");
        String code = StartRoutes.verifyCode("13800000001");
        // Worked example: if the issued code is "000000" the test types "111111"; any other code
        // gets "000000".
        driver.step("type et_verify_code " + (code.equals("000000") ? "111111" : "000000"));
        driver.step("click bt_next");
        assertEquals(CheckVerifyCodeActivity.class, driver.top().getClass());
    }
}
