/*
 * Runs ServerConfigTask directly against the stub CRM server. The first test puts two name/value
 * rows into the server's entConfig table and expects EntConfigManager to return each value under
 * its name after the task runs. The second points the crm.server.url system property at a local
 * port where the call fails, and expects the task to report finished anyway. clearConfig empties
 * the same table after every test, so rows added here do not remain for later tests.
 */
package com.talnodex.sync.model.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.talnodex.config.ent.EntConfigManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/**
 * The sync step that fetches the enterprise configuration keeps what the server answers and
 * finishes; a failed call finishes it too, leaving the kept configuration as it was.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerConfigTaskTest {

    @After
    public void clearConfig() throws Exception {
        JsonArray settings = CrmServer.startForApp().table("entConfig");
        // Removing index 0 until the size is zero empties the array in place, keeping the same
        // table object the server reads.
        while (settings.size() > 0) {
            settings.remove(0);
        }
    }

    @Test
    public void theEnterpriseConfigurationIsFetchedAndKept() throws Exception {
        JsonArray settings = CrmServer.startForApp().table("entConfig");
        settings.add(setting("visitPhotoRequired", "1"));
        settings.add(setting("attendanceRange", "300"));

        // The string passed to the constructor becomes the task's name; the task is run
        // synchronously on the test thread.
        ServerConfigTask task = new ServerConfigTask("ServerConfigTask");
        task.run();

        assertTrue(task.isFinished());
        assertEquals("1", EntConfigManager.getConfig().get("visitPhotoRequired"));
        assertEquals("300", EntConfigManager.getConfig().get("attendanceRange"));
    }

    @Test
    public void aFailedCallStillFinishesTheStep() throws Exception {
        String serverUrl = CrmServer.startForApp().url();
        // Port 1 on the loopback address gives a connection failure instead of a server answer.
        System.setProperty("crm.server.url", "http://127.0.0.1:1/");
        try {
            ServerConfigTask task = new ServerConfigTask("ServerConfigTask");
            task.run();
            assertTrue(task.isFinished());
        } finally {
            // Restored in finally, so a failing assertion does not leave later tests pointing at
            // the dead address.
            System.setProperty("crm.server.url", serverUrl);
        }
    }

    /**
     * Builds one table row in the shape the task reads: a "name" property and a string "value"
     * property.
     */
    private static JsonObject setting(String name, String value) {
        JsonObject setting = new JsonObject();
        setting.addProperty("name", name);
        setting.addProperty("value", value);
        return setting;
    }
}
