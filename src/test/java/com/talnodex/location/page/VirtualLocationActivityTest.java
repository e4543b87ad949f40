/*
 * Checks that openVirtualLocationWarning starts VirtualLocationActivity from a host activity, that
 * the warning shows the app name passed in, and that its button finishes the warning.
 */
package com.talnodex.location.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.talnodex.driver.AppDriver;
import com.talnodex.location.LocationServiceChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * A virtual-location app found while the app is in front opens the warning, which names the app;
 * its button closes the warning.
 */
@RunWith(RobolectricTestRunner.class)
public class VirtualLocationActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theWarningNamesTheVirtualLocationApp() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VirtualLocationActivity.openVirtualLocationWarning(host, new LocationServiceChecker.VirtualAppInfo("FakeGPS"));
        // Robolectric only records the start without carrying it out. The test therefore opens the
        // screen itself through the driver, with the extra taken from the recorded intent.
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(VirtualLocationActivity.class.getName(), started.getComponent().getClassName());

        driver.step("open com.talnodex.location.page.VirtualLocationActivity virtualAppName=" + started.getStringExtra("virtualAppName"));
        assertTrue(driver.lastTexts.toString().contains("FakeGPS"));
        // The warning is captured before the click, so isFinishing is checked on it and not on
        // whatever is on top afterwards.
        Activity warning = driver.top();
        driver.step("click virtual_location_btn");
        assertTrue(warning.isFinishing());
    }
}
