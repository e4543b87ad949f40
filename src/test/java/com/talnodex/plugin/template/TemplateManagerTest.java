/*
 * Drives TemplateManager against the stub CRM server: a fresh manager holds nothing until refresh
 * fetches the list, after which lookups by type, by id and for the customer template work. The
 * list then outlasts a failed server answer and is read by a second manager built on the same
 * Application. The other two tests go through AppDriver: starting the app fills the shared
 * instance, and a form page's saveDetail and getDetail bridge calls store a draft id under its
 * type and template id, return it, refuse it under another type, and drop it once submit is 1.
 */
package com.talnodex.plugin.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.plugin.template.entity.TemplateBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** Templates come from the server and are found by type and id; drafts are kept until submitted. */
@RunWith(RobolectricTestRunner.class)
public class TemplateManagerTest {

    @Test
    public void templatesFromTheServerAreFoundByTypeAndIdAndKept() throws Exception {
        // The server has to be up before refresh, which fetches the list from it.
        CrmServer.startForApp();
        Application app = RuntimeEnvironment.getApplication();
        TemplateManager manager = new TemplateManager(app);
        // Before the first refresh nothing is held, so a lookup by type returns null rather than
        // throwing.
        assertNull(manager.getTemplate("crm-contract"));

        manager.refresh();
        // refresh answers asynchronously, so the loop polls for up to 10 seconds, sleeping 20 ms
        // and then idling the main looper so callbacks posted there run; if the deadline passes,
        // the next assertion fails on a null template instead of the test hanging.
        long end = System.currentTimeMillis() + 10000;
        while (manager.getTemplate("crm-contract") == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("t-contract", manager.getTemplate("crm-contract").getTemplateId());
        assertEquals("Visit", manager.findTemplate("t-visit").getTemplateName());
        assertEquals("t-customer", manager.getCustomerTemplate().getTemplateId());
        // Exactly one template of type log is expected, and the replacement later must keep that
        // count at 1.
        assertEquals(1, manager.getTemplates("log").size());
        // An unknown id yields null, not an exception.
        assertNull(manager.findTemplate("t-none"));

        // A failed answer keeps the list, and a new manager reads the stored one.
        manager.onTemplateList("{\"result\":\"1\",\"desc\":\"down\"}");
        // No refresh is called on this manager, so what it returns comes from what the first
        // manager stored.
        TemplateManager restarted = new TemplateManager(app);
        assertEquals("t-log", restarted.getTemplate("log").getTemplateId());

        // A template message replaces the template with the same id.
        TemplateBean changed = new TemplateBean();
        // Only templateId has to equal the existing entry, t-log, for saveTemplate to replace it
        // rather than add one.
        changed.list = new com.google.gson.JsonArray();
        JsonObject renamed = new JsonObject();
        renamed.addProperty("templateId", "t-log");
        renamed.addProperty("templateName", "Work log");
        renamed.addProperty("templateType", "log");
        changed.list.add(renamed);
        restarted.saveTemplate(changed);
        assertEquals("Work log", restarted.getTemplate("log").getTemplateName());
        // The count is still one, so the entry with the same id was replaced, not appended beside
        // the old one.
        assertEquals(1, restarted.getTemplates("log").size());
    }

    /** The application asks for the template list while it is created: the list is kept before the first screen. */
    @Test
    public void theListAskedWhileTheAppIsCreatedIsKept() throws Exception {
        // The test calls no refresh itself, so the log template below must already be in the
        // shared instance once the start step has run application creation.
        new AppDriver().step("start");
        assertEquals("t-log", TemplateManager.getInstance().getTemplate("log").getTemplateId());
    }

    /** A form page saves its draft and reads it back through the bridge. */
    @Test
    public void aDraftIsKeptUnderItsIdUntilTheFormIsSubmitted() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // The bridge calls below need a live form page in PluginActivity to be dispatched to.
        driver.step("open com.talnodex.plugin.PluginActivity mode=url url=file:///android_asset/form.html");
        String draft = "{\"templateType\":\"examine\",\"submit\":\"0\",\"draftId\":\"d1\",\"data\":{\"templateId\":\"t-examine\"}}";
        driver.step("js biz.template.saveDetail " + draft);
        // The two-argument getTemplate returns the draft id stored under type examine and the
        // template id taken from the detail's data.templateId.
        assertEquals("d1", TemplateManager.getInstance().getTemplate("examine", "t-examine"));
        driver.step("js biz.template.getDetail {\"templateType\":\"examine\",\"draftId\":\"d1\"}");
        // The stored draft comes back through JsBridgeCallback.onResult with its id, template id
        // and type.
        assertEquals("JsBridgeCallback.onResult(2,{\"id\":\"d1\",\"templateId\":\"t-examine\",\"templateType\":\"examine\"})",
                driver.lastAnswer);
        // Same draft id but type log: drafts are looked up by type as well as id, so this ends in
        // onError with ERROR_RECORD_NOT_FOUND.
        driver.step("js biz.template.getDetail {\"templateType\":\"log\",\"draftId\":\"d1\"}");
        assertEquals("JsBridgeCallback.onError(3,\"ERROR_RECORD_NOT_FOUND\")", driver.lastAnswer);

        // Saving the same detail with submit 1 removes the draft, so the lookup below returns
        // null.
        driver.step("js biz.template.saveDetail " + draft.replace("\"submit\":\"0\"", "\"submit\":\"1\""));
        assertNull(TemplateManager.getInstance().getTemplate("examine", "t-examine"));
    }
}
