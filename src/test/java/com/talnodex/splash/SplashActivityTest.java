/*
 * Checks where a start lands depending on the session. Logging in moves from the login screen to
 * the main screen, and a start with the session open skips login. Logging out returns to the login
 * screen with the phone filled in, and later starts stay there. setUp gives each test the stub
 * server and a new driver. logIn first asserts that a start without a session shows the login
 * screen.
 */
package com.talnodex.splash;

import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.driver.AppDriver;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.view.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private AppDriver driver;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        driver = new AppDriver();
    }

    private void logIn() throws Exception {
        driver.step("start");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
    }

    @Test
    public void startWithoutSessionLogsInToTheMainScreen() throws Exception {
        logIn();
        assertEquals(MainFragmentActivity.class, driver.top().getClass());
    }

    @Test
    public void startWithOpenSessionGoesStraightToTheMainScreen() throws Exception {
        logIn();
        // A start after login finds the open session and goes straight to the main screen.
        driver.step("start");
        assertEquals(MainFragmentActivity.class, driver.top().getClass());
    }

    @Test
    public void logoutReturnsToTheLoginScreenWithTheRememberedPhone() throws Exception {
        logIn();
        SessionHelper.logOut(SOSApplication.getAppContext(), null);
        // The wait lets the logout's screen change finish before the top activity is read.
        driver.step("wait");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
        // The phone number typed at login is shown again on the login screen.
        assertTrue(driver.lastTexts.contains("13800000001"));
        // Once logged out, a start finds no session and stays on login.
        driver.step("start");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
    }
}
