/*
 * Checks that secretary cards given to the chat navigator open the matching CRM detail screen for
 * a customer, a lead and a goal. Each card is parsed from JSON and navigated on the top activity.
 * The open helper then polls for the started intent, and the test checks the target class and, for
 * the customer, the code passed as an extra.
 */
package com.talnodex.hqcrm.im.secretary.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.talnodex.driver.AppDriver;
import com.talnodex.im.ChatNavigator;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The secretary's cards of the CRM, through the factory registered at start, open what they are about. */
@RunWith(RobolectricTestRunner.class)
public class CRMCardConvertFactoryTest {

    @Test
    public void cardsOpenTheirCustomerLeadAndGoal() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        Activity activity = driver.top();

        // A type 60 card carries the customer code in objectId, and the screen receives it as
        // customer_code.
        Intent opened = open(activity, "{\"type\":60,\"objectId\":\"c1\"}");
        assertEquals("com.talnodex.hqcrm.customer.ui.CustomerDetailActivity", opened.getComponent().getClassName());
        assertEquals("c1", opened.getStringExtra("customer_code"));
        opened = open(activity, "{\"type\":67,\"objectId\":\"101\"}");
        assertEquals("com.talnodex.hqcrm.clue.ui.ClueDetailActivity", opened.getComponent().getClassName());
        // Goal cards keep their fields nested under content.elements, not at the top level like
        // the other two cards.
        opened = open(activity, "{\"type\":32,\"content\":{\"elements\":{\"isDecompose\":0,\"objectId\":\"e1\",\"goalDate\":\"2026\",\"goalDateType\":0}}}");
        assertEquals("com.talnodex.hqcrm.goal.ui.GoalDetailActivity", opened.getComponent().getClassName());
    }

    /**
     * Polls the main looper for up to about five seconds until an activity start shows up, failing
     * with the card JSON as the message if none does.
     */
    private static Intent open(Activity activity, String card) throws InterruptedException {
        ChatNavigator.navigate(activity, SmartMessage.parse(card));
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull(card, opened);
        return opened;
    }
}
