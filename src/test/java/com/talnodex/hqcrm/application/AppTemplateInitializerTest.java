/*
 * Adds a choice field with two options to the order template on the stub server before the app
 * starts. The test then logs in and opens the order list's filter. It expects the field's label
 * and both options among the texts shown.
 */
package com.talnodex.hqcrm.application;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertTrue;

/** The templates registered at start load their choice fields, which the order filter offers. */
@RunWith(RobolectricTestRunner.class)
public class AppTemplateInitializerTest {

    @Test
    public void orderFilterOffersTheOrderTemplatesChoices() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // The template is changed in the server table before any driver step, so it is already
        // there when the app loads the templates at start.
        for (JsonElement e : server.table("templates")) {
            JsonObject template = e.getAsJsonObject();
            if ("t-order".equals(template.get("templateId").getAsString())) {
                // The field has type 1 and two selections; the filter must show its desc and the
                // desc of each selection.
                template.add("selectOptions", JsonParser.parseString("[{\"code\":\"delivery\",\"desc\":\"Delivery\",\"type\":\"1\","
                        + "\"selections\":[{\"code\":\"p\",\"desc\":\"Pickup\"},{\"code\":\"c\",\"desc\":\"Courier\"}]}]"));
            }
        }
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"dingdan\"");
        driver.step("click btn_filter");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Delivery"));
        assertTrue(driver.lastTexts.contains("Pickup"));
        assertTrue(driver.lastTexts.contains("Courier"));
    }
}
