package com.talnodex.customer.contact.createorupdate;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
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

/** Adding a contact to a customer: a malformed number is refused, a good one is saved. */
@RunWith(RobolectricTestRunner.class)
public class CustomerContactCreateOrUpdateActivityTest {

    private final AppDriver driver = new AppDriver();
    private String uid;
    private List<TemplateEntity> templates;

    @Before
    @SuppressWarnings("unchecked")
    public void setUp() throws Exception {
        CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
        // the signed-in user: the contact form keeps its local drafts per user
        uid = UserInfo.getUserInfo().getUid();
        UserInfo.getUserInfo().setUid("e1");
        // no contact template: the form saves without its template page, which needs a browser
        Field field = TemplateManager.class.getDeclaredField("templates");
        field.setAccessible(true);
        templates = new ArrayList<>((List<TemplateEntity>) field.get(TemplateManager.getInstance()));
        TemplateManager.getInstance().setTemplates(new ArrayList<TemplateEntity>());
    }

    @After
    public void tearDown() {
        UserInfo.getUserInfo().setUid(uid);
        TemplateManager.getInstance().setTemplates(templates);
    }

    @Test
    public void savesTheContactToTheCustomer() throws Exception {
        driver.step("open com.talnodex.customer.contact.createorupdate.CustomerContactCreateOrUpdateActivity customer_code=c2 customer_name=Blue");
        driver.step("type name_edit Wang Wu");
        driver.step("type et_enter_phone_number -1390000");
        driver.step("click top_right_btn");
        assertEquals(StringResolver.getString(R.string.dianhuahaomageshibudui), ShadowToast.getTextOfLatestToast());
        assertEquals(0, contactsOf("c2").size());

        driver.step("type et_enter_phone_number 13900000009");
        driver.step("click top_right_btn");
        JsonArray saved = contactsOf("c2");
        assertEquals(1, saved.size());
        assertEquals("Wang Wu", saved.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("13900000009", saved.get(0).getAsJsonObject().get("telephone").getAsString());
    }

    private static JsonArray contactsOf(String customerCode) {
        JsonArray found = new JsonArray();
        for (com.google.gson.JsonElement e : CrmServer.get().table("customerContacts")) {
            if (customerCode.equals(e.getAsJsonObject().get("customerCode").getAsString())) {
                found.add(e);
            }
        }
        return found;
    }
}
