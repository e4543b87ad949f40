/*
 * Checks the environment step of the main sync in two device setups. The first test takes the step
 * from the list that MainSyncHandler.createTasks builds, choosing it by its id, so it runs as the
 * login sync would; that test installs no Google services package. The second installs that
 * package through the shadow package manager, marks the SIM ready, and runs new tasks directly
 * with two SIM operator codes. The overseas flag in BuildFlags is static, so resetFlag sets it
 * back to false after each test.
 */
package com.talnodex.sync.model.task;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.telephony.TelephonyManager;

import com.talnodex.application.SOSApplication;
import com.talnodex.config.BuildFlags;
import com.talnodex.sync.SyncTask;
import com.talnodex.sync.model.MainSyncHandler;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The login sync checks the device's environment; without Google's services the overseas flag
 * stays as it was and the step finishes; with them but with no position fix, the SIM card's
 * country decides.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleEnvironmentTaskTest {

    @After
    public void resetFlag() {
        BuildFlags.setOverseas(false);
    }

    @Test
    public void withoutGoogleServicesTheOverseasFlagStays() {
        // The flag starts as true, so a step that cleared it would fail the last assertion.
        BuildFlags.setOverseas(true);
        SyncTask environmentTask = null;
        for (SyncTask task : new MainSyncHandler(SOSApplication.getAppContext()).createTasks(null)) {
            // If no task carries this id, environmentTask stays null and the test fails with a
            // NullPointerException at run.
            if (GoogleEnvironmentTask.NAME.equals(task.getId())) {
                environmentTask = task;
            }
        }

        environmentTask.run();

        assertTrue(environmentTask.isFinished());
        assertTrue(BuildFlags.isOverseas());
    }

    @Test
    public void withNoPositionFixTheSimCardsCountryDecides() {
        Context context = SOSApplication.getAppContext();
        PackageInfo googleServices = new PackageInfo();
        googleServices.packageName = "com.google.android.gms";
        shadowOf(context.getPackageManager()).installPackage(googleServices);
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Nothing in this test supplies a location, so the SIM is the only source the task can
        // read.
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);

        shadowOf(telephony).setSimOperator("310260");
        // A new task runs for each operator code. The two codes lead to opposite flag values, so
        // the second assertion also shows the flag can be switched back off.
        new GoogleEnvironmentTask(context, GoogleEnvironmentTask.NAME).run();
        assertTrue(BuildFlags.isOverseas());

        shadowOf(telephony).setSimOperator("46000");
        new GoogleEnvironmentTask(context, GoogleEnvironmentTask.NAME).run();
        assertFalse(BuildFlags.isOverseas());
    }
}
