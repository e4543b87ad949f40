package com.talnodex.customer.page.createorupdate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A new customer needs a name and may get a first contact; a customer being changed keeps its
 * contacts. (Saving goes through the customer repository, whose server addresses the customer
 * module injects; the test application has no modules yet.)
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerCreateOrUpdateActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void aNewCustomerNeedsANameAndMayGetAFirstContact() throws Exception {
        driver.step("open com.talnodex.customer.page.createorupdate.CustomerCreateOrUpdateActivity");
        assertTrue(driver.lastTexts.contains("New customer"));
        driver.step("click tv_save");
        assertEquals("Please enter the customer name", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.top() instanceof CustomerCreateOrUpdateActivity);

        assertFalse(driver.top().findViewById(com.talnodex.mgm.R.id.et_contact_name).isShown());
        driver.step("click add_social");
        assertTrue(driver.top().findViewById(com.talnodex.mgm.R.id.et_contact_name).isShown());
        assertFalse(driver.lastTexts.contains("Add a contact"));
    }
}
