/*
 * Logs in through the UI against the stub server, then watches the organization menu builder's
 * private itemCache map, read by reflection. The wait ends when the key of the granted report
 * appears or ten seconds pass. One report key must then be cached and another absent, as decided
 * by what the stub server grants the logged-in account. tearDown logs out of chat and clears
 * EmployeeManager's singleton, so later tests start without this login's data.
 */
package com.talnodex.sync.model.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import stubserver.CrmServer;

/**
 * The login sync builds ahead the organisation menus of the reports the user may view, and of
 * no others.
 */
@RunWith(RobolectricTestRunner.class)
public class PreloadTaskTest {

    @After
    public void tearDown() throws Exception {
        EMClient.getInstance().logout(true);
        Field instance = EmployeeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void theLoginSyncBuildsTheMenusOfTheGrantedReports() throws Exception {
        CrmServer.startForApp();

        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        // The map object is fetched once. The loop sees entries the sync adds to this same object
        // without reading the field again.
        Map<?, ?> menus = menuCache();
        long deadline = System.currentTimeMillis() + 10000;
        // idleFor runs queued main-thread work while sleep lets background threads progress; the
        // deadline caps the wait at 10000 ms.
        while (!menus.containsKey("F_WORK_TRACK") && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertTrue(menus.containsKey("F_WORK_TRACK"));
        // This is checked after the wait, so it shows a report that was left out, not one still
        // pending.
        assertFalse(menus.containsKey("F_NEW_CUSTOMER"));
    }

    private static Map<?, ?> menuCache() throws Exception {
        // getDeclaredField looks only at the builder's runtime class, so itemCache must be
        // declared there and not in a superclass.
        Field itemCache = EmployeeManager.getOrgMenuBuilder().getClass().getDeclaredField("itemCache");
        itemCache.setAccessible(true);
        return (Map<?, ?>) itemCache.get(EmployeeManager.getOrgMenuBuilder());
    }
}
