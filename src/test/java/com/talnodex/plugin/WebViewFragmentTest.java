/*
 * Opens a local page in PluginActivity, calls the duration picker through a driver js step and
 * checks the script the page is answered with. Picking 2 days answers callback 1 with only the day
 * part; cancelling answers callback 2 with ERROR_USER_CANCELLED.
 */
package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;

import android.widget.NumberPicker;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CrmServer;

/** A plug-in page has a duration picked in days and hours. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aPageGetsTheDurationPickedWithoutItsZeroParts() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.plugin.PluginActivity mode=url url=file:///android_asset/plugin.html");
        driver.step("js biz.util.durationPicker");
        ((NumberPicker) ShadowDialog.getLatestDialog().findViewById(R.id.apply_value_day)).setValue(2);
        driver.step("click \"ok\"");
        // Hours were left untouched, and the answer has the day part with a trailing space and no
        // hours part.
        assertEquals("JsBridgeCallback.onResult(1,{\"data\":\"2天 \"})", driver.lastAnswer);

        driver.step("js biz.util.durationPicker");
        // cancel() takes the dialog's cancel path rather than a button, and the wait step lets the
        // error answer arrive.
        ShadowDialog.getLatestDialog().cancel();
        driver.step("wait");
        assertEquals("JsBridgeCallback.onError(2,\"ERROR_USER_CANCELLED\")", driver.lastAnswer);
    }
}
