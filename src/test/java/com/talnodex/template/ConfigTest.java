/*
 * Exercises Config's static helpers against the UserInfo singleton. buildClientUrl adds clientType
 * to every url, and adds uid and sessionId only while a session exists. resolveServerUrl and
 * resolveImageUrl complete urls that start with "//" using the server or image host, and drop a
 * trailing semicolon. The owner and admin checks read the owner, org, enterprise and sysadmin
 * fields that the setters write. Each test changes shared UserInfo state step by step, so the
 * order of setter calls decides every assertion.
 */
package com.talnodex.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.talnodex.data.SessionManager;
import com.talnodex.data.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The urls the app builds carry the session only while there is one, and follow the server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void clientUrlsCarryTheSessionOnlyWhileLoggedIn() {
        Uri anonymous = Uri.parse(Config.buildClientUrl("http://h/page.html"));
        assertEquals("ANDROID", anonymous.getQueryParameter("clientType"));
        assertEquals(null, anonymous.getQueryParameter("uid"));

        UserInfo.getUserInfo().setUid("u7");
        UserInfo.getUserInfo().setSessionId("0123456789abcdef0123456789abcdef");
        Uri loggedIn = Uri.parse(Config.buildClientUrl("http://h/page.html"));
        assertEquals("u7", loggedIn.getQueryParameter("uid"));
        String sessionId = loggedIn.getQueryParameter("sessionId");
        assertFalse(sessionId.isEmpty());
        assertFalse(sessionId.contains("0123456789abcdef"));

        // After logout, isLoggedOut holds and the built url drops uid again.
        SessionManager.getInstance().logout();
        assertTrue(Config.isLoggedOut());
        assertEquals(null, Uri.parse(Config.buildClientUrl("http://h/page.html")).getQueryParameter("uid"));
    }

    @Test
    public void relativeServerUrlsAreCompletedWithTheHost() {
        // An absolute url keeps its host; only the trailing ";" goes.
        assertEquals("https://cdn/x.png", Config.resolveServerUrl("https://cdn/x.png;"));
        String resolved = Config.resolveServerUrl("//files/a.do");
        assertTrue(resolved.startsWith(Config.getServerHost()));
        assertTrue(resolved.endsWith("/files/a.do"));
        // Worked example: "//img/a.png;" becomes getImageHost() followed by "img/a.png". Both the
        // leading "//" and the trailing ";" are removed, and nothing is added between host and
        // path.
        assertEquals(Config.getImageHost() + "img/a.png", Config.resolveImageUrl("//img/a.png;"));
    }

    @Test
    public void ownersAndAdministratorsAreToldApart() {
        UserInfo user = UserInfo.getUserInfo();
        user.setEntCode("ENT");
        user.setIsOwner("1");
        // Owner flag "1" with an org code equal to the enterprise code counts as enterprise owner;
        // changing only the org code to "D1" ends it.
        user.setOrgCode("ENT");
        assertTrue(Config.isEnterpriseOwner());
        user.setOrgCode("D1");
        assertFalse(Config.isEnterpriseOwner());
        user.setIsOwner("0");
        // With isOwner "0", sysadmin "1" still counts for isAdminOrOwner and is not
        // isSysAdminZero; sysadmin "2" does not count.
        user.setIsSysAdmin("1");
        assertTrue(Config.isAdminOrOwner());
        assertFalse(Config.isSysAdminZero());
        user.setIsSysAdmin("2");
        assertFalse(Config.isAdminOrOwner());
    }
}
