/*
 * Seeds the stub server's bizPhones table with one call record, signs in with explicit steps,
 * opens that call's detail and binds a project picked from the online select. The search box
 * narrows the list before the pick. The last assertion reads the seeded object itself, so it
 * expects the server to update the added object in place.
 */
package com.talnodex.hqcrm.ui.impl;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A business call is tied to a project picked in the online select, narrowed by a typed name. */
@RunWith(RobolectricTestRunner.class)
public class OnlineSelectActivityTest {

    @Test
    public void pickedProjectIsBoundToTheCall() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // The sid is the id the detail screen is opened with through PARAM_DETAILID below.
        JsonObject call = JsonParser.parseString("{\"sid\":\"call-1\",\"originatorCode\":\"e1\",\"callName\":\"Talk\",\"type\":\"0\","
                + "\"members\":[{\"code\":\"e2\",\"name\":\"Han Mei\",\"phone\":\"13800000002\"}],\"total\":1,\"status\":2,"
                + "\"callRole\":1,\"startTime\":1765000000000,\"timeLength\":30}").getAsJsonObject();
        server.table("bizPhones").add(call);
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.bizphone.ui.SingleCallDetailActivity PARAM_DETAILID=call-1");
        driver.step("click constraintLayout2");
        // Before any search the select lists projects that do not match the later search text.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));

        driver.step("type cet_search Acme");
        // Typing into cet_search filters the list, so a project whose name lacks the text
        // disappears.
        assertFalse(driver.lastTexts.contains("Blue River cold store"));
        // Row 0 of the filtered list is the matching project, and picking it binds it to the call.
        driver.step("row listview 0");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertEquals("Acme workshop tools", call.get("crmProjectName").getAsString());
    }
}
