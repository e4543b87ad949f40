/*
 * Two Robolectric tests log in through AppDriver steps and open the choose-contact-by-project
 * screen for project p1. The first adds two contacts to p1's row in CrmServer's projects table
 * before the screen opens. It then checks the letter-grouped list, a search by phone digits and
 * the contact that confirm returns. The second makes the server's contact-add route throw and
 * checks the failure toast. The contact helper builds the JSON rows the first test adds.
 */
package com.talnodex.hqcrm.customer.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;
import stubserver.routes.ProjectRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Choosing a contact of a project: the project's contacts by letter, a search, and the choice. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCustomerContactByProjectActivityTest {

    @Test
    public void choosesOneOfTheProjectsContacts() throws Exception {
        CrmServer.startForApp();
        // The contacts are attached by changing the JsonObject held in the server table, so the
        // screen has to be opened after this loop to see them.
        JsonArray contacts = new JsonArray();
        contacts.add(contact("k8", "Zhao Min", "zhaomin"));
        contacts.add(contact("k9", "Wang Fang", "wangfang"));
        // Only the row whose projectId is p1 gets the contacts; if no row matched, nothing would
        // be added and the count check below would fail.
        for (JsonElement project : CrmServer.get().table("projects")) {
            if ("p1".equals(project.getAsJsonObject().get("projectId").getAsString())) {
                project.getAsJsonObject().add("contacts", contacts);
            }
        }
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.customer.ui.ChooseCustomerContactByProjectActivity PARAM_KEY_PROJECT_ID=p1");

        // two letter groups, W before Z, each with its contact
        assertEquals(4, ((ListView) driver.top().findViewById(R.id.lv_customer_contacts)).getAdapter().getCount());
        // indexOf gives -1 for an absent text, so this check alone would also pass with W missing;
        // the count of 4 above is what rules that out.
        assertTrue(driver.lastTexts.indexOf("W") < driver.lastTexts.indexOf("Z"));

        // The helper gives k8 the telephone 1390000008 and k9 1390000009; only the first contains
        // 0008, so k9's row drops out.
        driver.step("type search_group_name 0008");
        assertFalse(driver.lastTexts.contains("Wang Fang"));
        // Taken before the row tap so the result can still be read from this activity after
        // confirm finishes it.
        Activity screen = driver.top();
        // The id check below requires row 1 to be k8.
        driver.step("row lv_customer_contacts 1");
        driver.step("click tv_confirm");

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        // The data extra is a CustomerContactItem whose id is the customerContactId the helper
        // set, k8.
        assertEquals("k8", ((CustomerContactItem) result.getParcelableExtra("data")).getId());
    }

    @Test
    public void aContactTheServerFailsToAddIsToldSo() throws Exception {
        CrmServer.startForApp();
        // Replaces the handler for the contact-add path so that every call throws CrmServer.Fail
        // with code -1.
        CrmServer.get().on("crm/project/contact/add.do", req -> {
            throw new CrmServer.Fail("-1", "busy");
        });
        AppDriver driver = new AppDriver();
        try {
            // Steps run in order: log in, open the screen for p1, take the manual-create entry
            // from the top-right menu, fill the name and phone, save, then the form {} step.
            for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                    "click bt_login", "open com.talnodex.hqcrm.customer.ui.ChooseCustomerContactByProjectActivity PARAM_KEY_PROJECT_ID=p1",
                    "click iv_top_right", "click dlg_add_contact_manually_create", "type name_edit Zhou Jie",
                    "type et_enter_phone_number 13900000031", "click top_right_btn", "form {}"}) {
                driver.step(step);
            }
        } finally {
            // Puts ProjectRoutes' handlers back whether or not a step threw, replacing the failing
            // one.
            ProjectRoutes.register(CrmServer.get());
        }
        // The toast is compared with the text of resource fuwuqilianjieshibai rather than a
        // literal.
        assertEquals(StringResolver.resolve(R.string.fuwuqilianjieshibai), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Builds a contact row; the telephone is 139000000 followed by the id without its first
     * letter, so k8 gives 1390000008. Both contacts share the same customerCode and customerName.
     */
    private static JsonObject contact(String id, String name, String pinyin) {
        JsonObject contact = new JsonObject();
        contact.addProperty("customerContactId", id);
        contact.addProperty("name", name);
        // zhaomin and wangfang begin with Z and W, the two group letters checked in the test.
        contact.addProperty("name_py", pinyin);
        contact.addProperty("telephone", "139000000" + id.substring(1));
        contact.addProperty("customerCode", "c1");
        contact.addProperty("customerName", "Acme Tools");
        return contact;
    }
}
