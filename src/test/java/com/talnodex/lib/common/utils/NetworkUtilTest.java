package com.talnodex.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The network check: connected or not, and the kind the upgrade and login screens act on. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilTest {

    private void activeNetwork(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    @Test
    public void theKindOfTheConnectedNetworkIsTold() {
        Context context = RuntimeEnvironment.getApplication();
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(NetworkUtil.isNetworkAvailable(context));
        assertEquals(NetworkUtil.NETWORK_WIFI, NetworkUtil.getNetworkType(context));

        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_EDGE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtil.NETWORK_2G, NetworkUtil.getNetworkType(context));

        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetworkUtil.NETWORK_4G, NetworkUtil.getNetworkType(context));
    }

    @Test
    public void noConnectedNetworkIsNoNetwork() {
        Context context = RuntimeEnvironment.getApplication();
        activeNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        assertFalse(NetworkUtil.isNetworkAvailable(context));
        assertEquals(NetworkUtil.NETWORK_NONE, NetworkUtil.getNetworkType(context));

        activeNetwork(null);
        assertFalse(NetworkUtil.isConnected(context));
    }
}
