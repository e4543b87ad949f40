/*
 * Checks that the contact card screen finds a colleague either from a chat contact id that carries
 * the enterprise code as a prefix or from an employee code. It lists the person's name, title and
 * department, and a tap on the phone row becomes a dial intent. An unknown employee code shows a
 * not-found text instead. Before any screen opens, setUp starts the stub server, sets the
 * enterprise code to "demo" and reloads the employee list.
 */
package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** A colleague's card opens by chat contact id or by employee code and dials the phone. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver and
     * lastTexts never carries over between tests.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
        // Asserting the refresh result makes a failed load fail in setup, not later as a missing
        // name on the card.
        assertTrue(EmployeeManager.getInstance().refresh());
    }

    @Test
    public void chatContactIdWithEnterprisePrefixShowsTheColleagueAndDials() throws Exception {
        // The id is the enterprise code "demo" set in setUp, then "__", then the employee code e1.
        driver.step("open com.talnodex.activity.ContactInfoActivity im_contact_id=demo__e1");
        assertTrue(driver.lastTexts.contains("Li Lei"));
        assertTrue(driver.lastTexts.contains("Sales manager"));
        assertTrue(driver.lastTexts.contains("Sales"));

        driver.top().findViewById(R.id.tv_phone).performClick();
        // Robolectric records the intent the click started without launching it, so its action and
        // tel: data can be read directly.
        Intent dial = shadowOf(driver.top()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000001", dial.getDataString());
    }

    @Test
    public void employeeCodeOpensTheCardAndAnUnknownOneSaysSo() throws Exception {
        driver.step("open com.talnodex.activity.ContactInfoActivity emp_code=e2 OTHER_COMPANY_FRIEND=x");
        assertTrue(driver.lastTexts.contains("Han Meimei"));

        // "nobody" matches no employee, so the card must show the not-found text and offer no
        // "Message" action.
        driver.step("open com.talnodex.activity.ContactInfoActivity emp_code=nobody");
        assertTrue(driver.lastTexts.contains("No such colleague"));
        assertFalse(driver.lastTexts.contains("Message"));
    }
}
