/*
 * Signs in through the shared step script, read as UTF-8, and opens home settings from the home
 * page. It toggles the switch icon of the app list's child view 1 and saves, then expects the
 * toast text. It reads the stored personal settings back through SettingsCache, expecting saved
 * item 0 off and item 1 still on.
 */
package com.talnodex.hqcrm.home.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.home.cards.FunctionItem;
import com.talnodex.hqcrm.settings.cache.SettingsCache;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import stubserver.CrmServer;

/** Home settings: an entry switched off and saved stays off, the others stay on. */
@RunWith(RobolectricTestRunner.class)
public class HomeSettingActivityTest {

    @Test
    public void switchedOffEntryIsSaved() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"), StandardCharsets.UTF_8)) {
            driver.step(line);
        }
        driver.step("click tv_setting");
        assertTrue(driver.top() instanceof HomeSettingActivity);
        // The settings list must be loaded before its child views are read.
        driver.step("wait");

        RecyclerView apps = driver.top().findViewById(R.id.rv_setting_app);
        // Clicks the icon view directly rather than through a driver step; the checks below expect
        // this to turn saved item 0 off.
        apps.getChildAt(1).findViewById(R.id.iv_opencloseicon).performClick();
        driver.step("click tv_save");

        assertEquals("\u8bbe\u7f6e\u6210\u529f", ShadowToast.getTextOfLatestToast());
        // Reads the settings back from the local cache rather than from the screen, so this checks
        // what was persisted by the save.
        List<FunctionItem> saved = new SettingsCache().getPersonalHomeSettings(false).getApp();
        assertFalse(saved.get(0).isOpen());
        assertTrue(saved.get(1).isOpen());
    }
}
