package com.talnodex.lib.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text checks treat null as empty, and passwords are kept only as their MD5 digest. */
@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

    @Test
    public void emptinessAndEqualityAreNullSafe() {
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils2.isEmpty(" "));
        assertTrue(StringUtils.isEqual(null, null));
        assertTrue(StringUtils.isEqual(new StringBuilder("0"), "0"));
        assertFalse(StringUtils.isEqual("0", null));
        assertTrue(StringUtils.isEqual(Double.valueOf(2), 2.0));
        assertEquals("", StringUtils.valueOf(null));
        assertTrue(StringUtils2.matches("13800001111", "0001"));
        assertFalse(StringUtils2.matches(null, "1"));
    }

    @Test
    public void passwordsAreEncodedAsLowerCaseMd5Hex() {
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", PasswordEncoder.encode("password"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", PasswordEncoder.encode(""));
        assertEquals(PasswordEncoder.encode("名字secret"), StringUtils2.hash("名字secret"));
        assertEquals("", PasswordEncoder.encode(null));
    }
}
