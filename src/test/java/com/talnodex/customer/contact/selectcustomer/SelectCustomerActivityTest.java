/*
 * Opens the customer picker with an explicit intent and checks that the customers
 * CrmServer.startForApp provides are listed; this test adds none of its own. It then sets the
 * search bar's keyword directly and idles the main looper so the search runs before the texts are
 * read again. A keyword with no match must show the empty-result text, and a partial name must
 * narrow the list to one customer. Clicking that customer must finish the screen with RESULT_OK
 * and the customer's code and name as result extras.
 */
package com.talnodex.customer.contact.selectcustomer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.widget.searchbar.SearchBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubserver.CrmServer;

/** Picking the customer of a contact: search by name, an empty search result, the pick returned. */
@RunWith(RobolectricTestRunner.class)
public class SelectCustomerActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    /**
     * Setting the keyword skips typing. Idling the main looper for 300 ms runs tasks posted up to
     * that far ahead, and the "wait" step then refreshes driver.lastTexts. Without the idle, the
     * texts could still be those of the previous keyword.
     */
    private void search(String keyword) throws Exception {
        ((SearchBar) driver.top().findViewById(R.id.sb_search)).setKeyword(keyword);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        driver.step("wait");
    }

    @Test
    public void searchesByNameAndReturnsThePickedCustomer() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectCustomerActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from the application
        // context, not from another activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("type", 1);
        RuntimeEnvironment.getApplication().startActivity(intent);
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("Acme Tools"));
        assertTrue(driver.lastTexts.contains("Cedar Hotels"));

        // "zzz" matches no customer, so the list empties and the empty-result text takes its
        // place.
        search("zzz");
        assertFalse(driver.lastTexts.contains("Acme Tools"));
        assertTrue(driver.lastTexts.contains("meiyouzhaodaoxiangguanshuju"));

        search("River");
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        assertFalse(driver.lastTexts.contains("Acme Tools"));

        // The screen is captured before the click, because once it finishes driver.top() is not
        // relied on to still return it.
        Activity screen = driver.top();
        driver.step("click \"Blue River Foods\"");
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("c2", shadowOf(screen).getResultIntent().getStringExtra("code"));
        assertEquals("Blue River Foods", shadowOf(screen).getResultIntent().getStringExtra("name"));
    }
}
