package com.talnodex.map.nav;

import static org.junit.Assert.assertEquals;

import com.talnodex.config.BuildFlags;
import com.talnodex.data.UserInfo;
import com.talnodex.lib_map.util.MapType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The map provider follows the user's choice, and overseas the app keeps to Google's map. */
@RunWith(RobolectricTestRunner.class)
public class MapProviderTest {

    @After
    public void backHome() {
        BuildFlags.setOverseas(false);
    }

    @Test
    public void theChosenProviderIsUsedAndOverseasOnlyGoogle() {
        MapNavigator.setMapProvider(MapType.BAIDU);
        assertEquals(MapType.BAIDU, MapTypeHelper.getMapProvider());

        // At home a stored Google choice is shown and switched as Gaode.
        MapNavigator.setMapProvider(MapType.GOOGLE);
        assertEquals(MapType.GAODE, MapTypeHelper.getMapProvider());
        MapNavigator.switchMapProvider();
        assertEquals("com.talnodex.sales.gaode", UserInfo.getUserInfo().getMapType());

        // Overseas every choice becomes Google, and the switch is hidden.
        BuildFlags.setOverseas(true);
        assertEquals(MapType.GOOGLE, MapTypeHelper.getMapProvider());
        MapNavigator.switchMapProvider();
        assertEquals(MapType.GOOGLE, MapNavigator.getMapProvider());
        assertEquals(true, BuildFlags.isMapSwitchHidden());
    }
}
