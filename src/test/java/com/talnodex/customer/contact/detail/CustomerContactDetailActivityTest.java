/*
 * Each test starts the stub server, installs CustomerInjection's bindings, sets the enterprise
 * code and the user e1, and empties TemplateManager's template list. tearDown puts back the saved
 * uid and templates, since both live in shared singletons and would otherwise reach other tests.
 * The tests open the contact form and detail screens through AppDriver steps with extras, then
 * read the collected texts and the stub server's tables.
 */
package com.talnodex.customer.contact.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.TemplateManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** A contact's detail: its name, customer and fields, its schedules; an unknown contact is refused. */
@RunWith(RobolectricTestRunner.class)
public class CustomerContactDetailActivityTest {

    private final AppDriver driver = new AppDriver();
    /**
     * The uid from before setUp, put back in tearDown.
     */
    private String uid;
    /**
     * A copy of the template list from before setUp, put back in tearDown.
     */
    private List<TemplateEntity> templates;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // Installed after the server starts; the form and detail screens take their URLs and title
        // provider from these bindings.
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
        // the signed-in user: the contact form keeps its local drafts per user
        uid = UserInfo.getUserInfo().getUid();
        UserInfo.getUserInfo().setUid("e1");
        // no contact template: the form saves without its template page, which needs a browser
        Field field = TemplateManager.class.getDeclaredField("templates");
        field.setAccessible(true);
        // The field is private, so it is read by reflection; copying it into a new list keeps the
        // saved templates apart from the list the manager gets from setTemplates.
        templates = new ArrayList<>((List<TemplateEntity>) field.get(TemplateManager.getInstance()));
        TemplateManager.getInstance().setTemplates(new ArrayList<TemplateEntity>());
    }

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setUid(uid);
        TemplateManager.getInstance().setTemplates(templates);
    }

    @Test
    public void showsTheContactWithItsSchedules() throws Exception {
        // a contact added to a customer, and a schedule planned with it
        driver.step("open com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity customer_code=c2 customer_name=Blue");
        driver.step("type name_edit Wang Wu");
        driver.step("type et_enter_phone_number 13900000009");
        driver.step("click top_right_btn");
        // The newest row of the contacts table is taken as the contact just saved, and its id ties
        // the schedule and the detail screen to it.
        JsonObject contact = CrmServer.get().table("customerContacts").get(
                CrmServer.get().table("customerContacts").size() - 1).getAsJsonObject();
        String id = contact.get("id").getAsString();
        JsonObject schedule = new JsonObject();
        schedule.addProperty("scheduleId", "sc-contact");
        schedule.addProperty("name", "Call Wang Wu");
        // 3600000 ms is one hour, so the schedule starts an hour after the test runs.
        schedule.addProperty("startTime", System.currentTimeMillis() + 3600000L);
        schedule.addProperty("contactCode", id);
        CrmServer.get().table("schedules").add(schedule);

        driver.step("open com.talnodex.customer.contact.detail.CustomerContactDetailActivity contact_id=" + id);
        assertTrue(driver.lastTexts.contains("Wang Wu"));
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        // The phone row reads the dianhua string, two spaces and the number.
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.dianhua) + "  13900000009"));
        assertTrue(driver.lastTexts.contains("Call Wang Wu"));

        // An id the server does not have ends in a toast that names it.
        driver.step("open com.talnodex.customer.contact.detail.CustomerContactDetailActivity contact_id=k999");
        assertEquals("no such contact: k999", ShadowToast.getTextOfLatestToast());
    }

    /** The contact's work records follow the time picked in their filter: Sun Hui's call of today this month, her visit of a year ago last year. */
    @Test
    public void theWorkRecordsFollowTheTimePicked() throws Exception {
        driver.step("open com.talnodex.customer.contact.detail.CustomerContactDetailActivity contact_id=k50");
        driver.step("click \"gongzuojilu\"");
        driver.step("click \"shaixuan\"");
        // benyue keeps the call of today and hides the visit of a year ago; qunian does the
        // reverse.
        driver.step("click \"benyue\"");
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.contains("Sun Hui confirmed the tasting date"));
        assertFalse(driver.lastTexts.contains("Met Sun Hui at the Park Street site"));
        driver.step("click \"shaixuan\"");
        driver.step("click \"qunian\"");
        driver.step("click btn_confirm");
        assertTrue(driver.lastTexts.contains("Met Sun Hui at the Park Street site"));
        assertFalse(driver.lastTexts.contains("Sun Hui confirmed the tasting date"));
    }

    /** Text typed in a contact's custom field stays when another custom field is added below it. */
    @Test
    public void aTypedCustomFieldStaysWhenAnotherIsAdded() throws Exception {
        // Opens the form on the seeded contact k50, with operation_type passed as the int 102.
        driver.step("open com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity contact_id=k50 operation_type=int:102");
        driver.step("wait");
        // the last row adds a field
        driver.step("click iv_date_selector_icon");
        driver.step("type et_custom_type Hobby");
        driver.step("type et_custom_content Golf");
        driver.step("click tv_save");
        // Overwrites the content of the first custom field, Hobby, with Tennis before a second
        // field is added.
        driver.step("type et_content 0 Tennis");
        driver.step("click iv_date_selector_icon");
        driver.step("type et_custom_type Size");
        driver.step("type et_custom_content L");
        driver.step("click tv_save");
        // Adding the second field must not reset the first: Tennis stays and Golf, typed first, is
        // gone.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Tennis"));
        assertFalse(driver.lastTexts.contains("Golf"));
    }
}
