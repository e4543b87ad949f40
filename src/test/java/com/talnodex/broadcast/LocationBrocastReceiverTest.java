/*
 * Sends both location permission broadcasts through the application and checks that each shows the
 * same toast. A separate test calls the receiver directly with another action and checks that no
 * toast appears. A broadcast reaches the receiver only through its registration, while the direct
 * call tests the action check alone.
 */
package com.talnodex.broadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A missing location permission, reported by either locating service, asks the user to check it. */
@RunWith(RobolectricTestRunner.class)
public class LocationBrocastReceiverTest {

    private void send(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        // Robolectric queues broadcast delivery on the main looper; idling it runs the receiver
        // before the toast is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bothPermissionReportsAskToCheckThePermission() {
        send("com.talnodex.location.requireGpsPermission");
        assertEquals("qingjianchayingyongdedingweiquanxian", ShadowToast.getTextOfLatestToast());
        // Clears the latest toast, so the second assertion cannot pass on the toast left by the
        // first broadcast.
        ShadowToast.reset();
        send("com.talnodex.location.requireNetworkLocationPermission");
        assertEquals("qingjianchayingyongdedingweiquanxian", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anotherActionShowsNothing() {
        // Calling onReceive directly skips registration, so only the receiver's own action check
        // decides whether a toast shows.
        new LocationBrocastReceiver().onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.talnodex.location.located"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
