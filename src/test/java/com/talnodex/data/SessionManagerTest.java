package com.talnodex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The logged-in user and the session are kept, restored, ended and wiped. */
@RunWith(RobolectricTestRunner.class)
public class SessionManagerTest {

    @Test
    public void loginIsKeptLogoutEndsTheSessionAndClearWipesTheUser() {
        UserInfo user = UserInfo.getUserInfo();
        SessionManager session = SessionManager.getInstance();
        assertFalse(session.isLoggedIn());

        user.setUid("u7");
        user.setTelPhone("13800000000");
        user.setEmpCode("E1");
        user.setSessionId("0123456789abcdef0123");

        assertTrue(session.hasSession());
        assertEquals("u7", session.getUserKey());
        assertEquals("E1", UserInfo.getUserInfo().getEmpCode());

        session.logout();
        assertFalse(session.isLoggedIn());
        assertEquals("13800000000", UserInfo.getUserInfo().getTelPhone());

        user.clear();
        assertNull(UserInfo.getUserInfo().getTelPhone());
        assertNull(session.getUserKey());
    }

    @Test
    public void pcClientLoginFollowsTheReportedOperatingSystem() {
        UserInfo user = UserInfo.getUserInfo();
        user.setPcOsTypeName("unknownOS");
        assertTrue(user.isPCClientLogin());
        user.setPcOsTypeName("");
        assertFalse(user.isPCClientLogin());
    }
}
