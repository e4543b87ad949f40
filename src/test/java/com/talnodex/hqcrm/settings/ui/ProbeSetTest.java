package com.talnodex.hqcrm.settings.ui;

import com.talnodex.driver.AppDriver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import stubserver.CrmServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProbeSetTest {
    @Test
    public void probe() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String l : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234", "click bt_login",
                "open com.talnodex.userdefined.setting.EntSettingActivity"}) {
            driver.step(l);
        }
        com.talnodex.data.UserInfo.getUserInfo().setIsSysAdmin("0");
        for (String t : new String[]{"kehuguanli", "qiyeshezhi"}) {
            try {
                driver.step("click \"" + t + "\"");
                if (!(driver.top() instanceof com.talnodex.userdefined.setting.EntSettingActivity)) {
                    driver.step("back");
                }
            } catch (Throwable e) {
                System.out.println("FAILED " + t + " " + e);
            }
        }
    }
}
