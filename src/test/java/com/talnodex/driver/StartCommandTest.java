/*
 * Drives the app through AppDriver's text steps: an "open" step given a fully qualified activity
 * class name starts that screen, and a "click" step given a view id name taps that view. The test
 * then checks the top activity's class and the oversea flag that the tap sets.
 */
package com.talnodex.driver;

import com.talnodex.debugsetting.pages.maptest.environment.EnvironmentSettingActivity;
import com.talnodex.debugsetting.pages.maptest.environment.MapEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartCommandTest {

    @After
    public void restoreEnvironment() {
        // The oversea flag lives on the shared MapEnvironment instance, so it is reset after each
        // test to keep the switch's change out of later tests.
        MapEnvironment.getInstance().setOversea(false);
    }

    @Test
    public void opensAScreenByClassNameAndClicksOnIt() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open " + EnvironmentSettingActivity.class.getName());
        assertEquals(EnvironmentSettingActivity.class, driver.top().getClass());
        driver.step("click sw_oversea");
        assertTrue(MapEnvironment.getInstance().isOversea());
    }
}
