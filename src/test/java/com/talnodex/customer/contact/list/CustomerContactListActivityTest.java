/*
 * Seeds two contacts into the CrmServer "customerContacts" table before each test, then drives the
 * contact list screen through AppDriver text steps and checks that the list shows both names and
 * that the search keyword narrows it. setUp must finish first: the server is started,
 * CustomerInjection installed and the enterprise code set before the contacts are added, so the
 * screen opened later can read them.
 */
package com.talnodex.customer.contact.list;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** The customers' contacts: the list by name, and the search by name, customer or number. */
@RunWith(RobolectricTestRunner.class)
public class CustomerContactListActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
        // The two contacts differ in every field, so the keyword "Blue" later matches only Qian
        // Yu's customer, Blue River Foods, and nothing of Zhao Lei's.
        addContact("k1", "Zhao Lei", "13911110001", "c1", "Acme Tools");
        addContact("k2", "Qian Yu", "13922220002", "c2", "Blue River Foods");
    }

    private static void addContact(String id, String name, String phone, String customerCode, String customerName) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", id);
        contact.addProperty("name", name);
        contact.addProperty("telephone", phone);
        contact.addProperty("customerCode", customerCode);
        contact.addProperty("customerName", customerName);
        CrmServer.get().table("customerContacts").add(contact);
    }

    @Test
    public void listsAndSearchesTheContacts() throws Exception {
        driver.step("open com.talnodex.customer.contact.list.CustomerContactListActivity");
        assertTrue(driver.lastTexts.contains("Zhao Lei"));
        assertTrue(driver.lastTexts.contains("Qian Yu"));

        driver.step("click im_search");
        driver.step("type et_search_keyword Blue");
        assertTrue(driver.lastTexts.contains("Qian Yu"));
        assertFalse(driver.lastTexts.contains("Zhao Lei"));
        // "nobody" matches no name, customer or number, so even Qian Yu, who matched "Blue", must
        // leave the texts.
        driver.step("type et_search_keyword nobody");
        assertFalse(driver.lastTexts.contains("Qian Yu"));
    }
}
