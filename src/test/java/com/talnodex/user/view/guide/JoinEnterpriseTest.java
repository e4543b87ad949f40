/*
 * Covers the join-an-enterprise screens with AppDriver and the stub server. The first test
 * requests a code, types one that differs from what StartRoutes issued, and expects the check
 * screen to stay with the error text. The second fills LoginCache with a phone and an enterprise
 * code before opening the register-and-apply screen, where the enterprise name must show. A
 * too-weak password is refused, then a stronger one leads to the login screen and one stored join
 * request. LoginCache is reset before and after, since it is shared static state.
 */
package com.talnodex.user.view.guide;

import com.talnodex.driver.AppDriver;
import com.talnodex.user.entity.LoginCache;
import com.talnodex.user.view.login.loginByPhoneNumber.LoginInputPhoneNumberPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;
import stubserver.routes.StartRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JoinEnterpriseTest {

    @Test
    public void aWrongVerifyCodeIsRefused() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("open " + CheckPhoneNumberStatusBeforeJoinEntActivity.class.getName());
        driver.step("type et_phone_number 13900000011");
        driver.step("click tv_request_verify_code");
        // Chooses a code that is surely wrong: "000000", unless that is the issued code, then
        // "111111".
        String wrongCode = "000000".equals(StartRoutes.verifyCode("13900000011")) ? "111111" : "000000";
        driver.step("type et_verify_code " + wrongCode);
        driver.step("click bt_next");
        assertEquals(CheckPhoneNumberStatusBeforeJoinEntActivity.class, driver.top().getClass());
        // The expected error text for a mismatched code.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("yanzhengmacuowu"));
    }

    @Test
    public void registerAndApplyShowsTheEnterpriseAndWaitsForApproval() throws Exception {
        CrmServer.startForApp();
        LoginCache.reset();
        LoginCache.getInstance().setTelPhone("13900000012");
        LoginCache.getInstance().setEntCode("demo");
        AppDriver driver = new AppDriver();
        driver.step("open " + RegisterAndApplyJoinEntActivity.class.getName());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Demo Trading Co."));

        driver.step("type et_name Wang");
        driver.step("type et_user_remark Sales");
        driver.step("type et_password abcdef");
        driver.step("click bt_apply_to_join");
        // The letters-only password "abcdef" is refused with the expected strength message, and
        // the screen stays.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("mimaqiangdubugou"));

        driver.step("back");
        driver.step("type et_password abc12345");
        driver.step("click bt_apply_to_join");
        assertEquals(LoginInputPhoneNumberPasswordActivity.class, driver.top().getClass());
        // Exactly one stored request shows that the refused attempt saved nothing.
        assertEquals(1, CrmServer.get().table("joinRequests").size());
        LoginCache.reset();
    }
}
