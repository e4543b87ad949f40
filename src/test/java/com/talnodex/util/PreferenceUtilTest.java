/*
 * Stores a JSON object of server settings with putPreferenceJson and reads each key back under its
 * own name and type. It then shows that the edition type set through SettingsUtil is what
 * getWorkMode returns, and that clear() removes a value saved with put while work mode 5 survives.
 * Finally it shows that the map-type reset flag starts true and follows setNeedsMapTypeReset.
 */
package com.talnodex.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Server-sent settings land under their own names; a web page's storage is kept apart. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceUtilTest {

    @Test
    public void serverSettingsAreStoredByNameAndWebStorageIsClearedAlone() {
        PreferenceUtil.putPreferenceJson("{\"work_mode\":4,\"need_to_remind_attandence_boolean\":false,\"tip\":\"x\"}");
        assertEquals(4, PreferenceUtil.getWorkMode());
        assertFalse(PreferenceUtil.getBoolean("need_to_remind_attandence_boolean", true));
        assertEquals("x", PreferenceUtil.getString("tip", ""));
        SettingsUtil.setEditionType(5);
        // The edition type replaces the work mode 4 that came from the JSON.
        assertEquals(5, PreferenceUtil.getWorkMode());

        PreferenceUtil.put("draft", "1");
        assertEquals("1", PreferenceUtil.get("draft", ""));
        PreferenceUtil.clear();
        assertEquals("", PreferenceUtil.get("draft", ""));
        // The work mode survives clear(), so clear() empties only the store that put and get use.
        assertEquals(5, PreferenceUtil.getWorkMode());

        assertTrue(PreferenceUtil.getRecentEmployees().isEmpty());
        // needResetMapType and isResetMapTypeNeeded read the same flag, which is true until it is
        // set otherwise.
        assertTrue(PreferenceUtil.needResetMapType());
        SettingsUtil.setNeedsMapTypeReset(false);
        assertFalse(PreferenceUtil.isResetMapTypeNeeded());
    }
}
