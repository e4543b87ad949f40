/*
 * Drives a full phone-and-password login through AppDriver against the stub CRM server. It then
 * pumps the Robolectric main looper until the employee cache knows employee "e3" or ten seconds
 * pass. Three results of the sync are checked: that employee's organization name, one granted
 * module, and the chat client's current user. setUp and tearDown both log the chat client out and
 * clear EmployeeManager's static instance, so a test neither starts nor leaves behind a cached
 * organization or chat session.
 */
package com.talnodex.sync.model;

import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A login starts the main data sync: the user's authorities and the organization are fetched and
 * kept before the user needs them, and the user is logged into the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginSyncTest {

    /**
     * JUnit builds a new instance of this class for each test method, so every test gets its own
     * driver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        EMClient.getInstance().logout(true);
        // Nulling the static field drops whatever employees an earlier test loaded into the
        // manager.
        resetEmployeeManager();
    }

    @After
    public void tearDown() throws Exception {
        EMClient.getInstance().logout(true);
        resetEmployeeManager();
    }

    @Test
    public void aLoginSyncsAuthoritiesAndOrganization() throws Exception {
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");

        // Both clocks must move. idleFor runs main-thread work for 50 ms of simulated time, and
        // Thread.sleep gives background sync threads real time. After 10000 ms the loop stops and
        // the assertions below report what is missing.
        long deadline = System.currentTimeMillis() + 10000;
        while (!EmployeeManager.getInstance().hasEmployee(EmployeeField.USER_CODE, "e3")
                && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        assertEquals("Support", EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, "e3").getOrg().getName());
        assertTrue(AuthorityManager.getInstance().hasModule("M_ANNOUNCEMENT"));
        // The chat login must use the IM login id that UserInfo holds after the login.
        assertEquals(UserInfo.getUserInfo().getImLoginId(), EMClient.getInstance().getCurrentUser());
    }

    private static void resetEmployeeManager() throws Exception {
        // Reflection is needed because "instance" is a private static field; passing null as the
        // target in set addresses the static field.
        Field instance = EmployeeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
