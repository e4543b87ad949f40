/*
 * Starts the app, then calls SessionHelper.gotoBindPhone from the top activity for the platform
 * PlatformUtils.getWechat returns, with no platform user available. After the driver's wait step,
 * the flow must end back on the login screen with the expected toast text. LoginCache is reset at
 * the end, so nothing left in it reaches later tests.
 */
package com.talnodex.user.view.login.loginByThirdPart;

import com.talnodex.driver.AppDriver;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.helper.SessionHelper;
import com.talnodex.user.utils.PlatformUtils;
import com.talnodex.user.view.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BindPhoneNumberActivityTest {

    @Test
    public void aPlatformWithoutItsUserClosesTheBindScreenWithTheMessage() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        // Called directly rather than through a driver step; driver.top() supplies the activity
        // the bind screen starts from.
        SessionHelper.gotoBindPhone(driver.top(), PlatformUtils.getWechat());
        driver.step("wait");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
        assertEquals("wufahuoqudisanfangpingtaixin1", ShadowToast.getTextOfLatestToast());
        LoginCache.reset();
    }
}
