/*
 * Each test starts a stub server, logs in as the first seeded user and opens the project tab in
 * setUp, then creates, edits or name-checks a project. Every save click on top_right_text makes
 * the screen evaluate getTemplateData() in its WebView. answerTemplate plays the page's reply, and
 * only after that does the screen either refuse a missing field or send the project. Results are
 * read back from the server's "projects" table with project or last. The choose helper picks rows
 * in list dialogs, and the name-check test follows the form into ProjectNameSearchActivity.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.project.ui.ProjectNameSearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A project is created from the project tab and edited from its detail; the template page's form
 * data (which the page hands back when the app asks for it) is saved with it, and a missing
 * required field is refused first; its creator is its director; the form's name check lists the
 * projects of a like name. */
@RunWith(RobolectricTestRunner.class)
public class ProjectNewOrEditActivityTest {

    /**
     * A new driver per test instance, so each test starts from its own logged-in project tab.
     */
    private final AppDriver driver = new AppDriver();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"xiangmu\"");
    }

    @Test
    public void projectIsCreatedFromTheProjectTab() throws Exception {
        // Contact k9 belongs to customer c2, the customer picked below, so it appears among that
        // customer's contacts.
        server.table("customerContacts").add(contact("k9", "Han Mei", "c2"));
        driver.step("click iv_top_right");
        driver.step("type cet_proname Harbor crane retrofit");
        driver.step("click rl_customer");
        // The second customer row is picked; the created project's customer code must come out as
        // c2.
        driver.step("row listview 1");
        driver.step("click rl_xiaoshoujieduan");
        // Index 1 of the sales stage dialog is stored as stage key s2.
        choose(1);
        driver.step("click top_right_text");
        answerTemplate("{\"budget\":\"50000\"}");
        // The first save is refused because the contact situation is missing; the row count is
        // taken after the refusal, so the later check proves exactly one row was added.
        assertTrue(driver.lastTexts.contains("qingxuanzelianxiqingkuang"));
        int before = server.table("projects").size();

        driver.step("back");
        driver.step("click rl_lianxiqingkuang");
        choose(0);
        driver.step("click rl_saleforce");
        driver.step("type input_total 42000");
        // The date dialog's positive button accepts its date, which completes the 42000 forecast
        // before forcast_ok returns it to the form.
        driver.step("click time_value");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        driver.step("wait");
        driver.step("click forcast_ok");
        // The linker is taken from the customer's contacts; its first row is k9, which the project
        // stores under customerContactId.
        driver.step("click rl_addlinker");
        driver.step("click dlg_add_contact_from_customer_contacts");
        driver.step("row rv_contacts 0");
        driver.step("click tv_top_right");
        driver.step("click top_right_text");
        answerTemplate("{\"budget\":\"50000\"}");
        assertEquals("xinjianchenggong", ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, server.table("projects").size());
        JsonObject created = last(server.table("projects"));
        assertEquals("Harbor crane retrofit", created.get("projectName").getAsString());
        assertEquals("c2", created.getAsJsonObject("customer").get("code").getAsString());
        assertEquals("s2", created.getAsJsonObject("salesStage").get("key").getAsString());
        assertEquals("42000", created.getAsJsonObject("forecast").get("totalMoney").getAsString());
        assertEquals("k9", created.getAsJsonArray("contact").get(0).getAsJsonObject().get("customerContactId").getAsString());
        // The page's form data is stored nested under templateData, data and json.
        assertEquals("50000", created.getAsJsonObject("templateData").getAsJsonObject("data")
                .getAsJsonObject("json").get("budget").getAsString());
        assertTrue(driver.lastTexts.contains("Harbor crane retrofit"));
        // its creator is its director, so its detail draws its header
        driver.step("click \"Harbor crane retrofit\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River Foods") && driver.lastTexts.contains("Li Lei"));
    }

    @Test
    public void projectIsEditedFromItsDetail() throws Exception {
        JsonArray contacts = new JsonArray();
        JsonObject contact = new JsonObject();
        contact.addProperty("customerContactId", "k8");
        contact.addProperty("name", "Wang Fang");
        contacts.add(contact);
        // Before its detail is opened, p1 is given a contact list holding k8, so the edit form
        // loads a project that already has a contact.
        project("p1").add("contact", contacts);
        driver.step("click \"Acme workshop tools\"");
        driver.step("click top_more");
        driver.step("click tv_editproject");
        // A type step with no text empties the name, so this save must be refused and the stored
        // name must stay unchanged.
        driver.step("type cet_proname");
        driver.step("click top_right_text");
        // The template reply is still needed: the name refusal only appears after the page's data
        // comes back.
        answerTemplate("{\"budget\":\"60000\"}");
        assertTrue(driver.lastTexts.contains("qingshuruxiangmumingcheng"));
        assertEquals("Acme workshop tools", project("p1").get("projectName").getAsString());

        driver.step("back");
        driver.step("type cet_proname Acme workshop tools and fittings");
        driver.step("click top_right_text");
        answerTemplate("{\"budget\":\"60000\"}");
        assertEquals("bianjichenggong", ShadowToast.getTextOfLatestToast());
        assertEquals("Acme workshop tools and fittings", project("p1").get("projectName").getAsString());
        assertEquals("60000", project("p1").getAsJsonObject("templateData").getAsJsonObject("data")
                .getAsJsonObject("json").get("budget").getAsString());
    }

    @Test
    public void theNameCheckListsProjectsOfTheSameName() throws Exception {
        driver.step("click iv_top_right");
        driver.step("type cet_proname Acme");
        // The name check opens ProjectNameSearchActivity, which lists the matching project with
        // its amount and unit joined as "12000.00yuan".
        driver.step("click iv_check_proname");
        driver.step("wait");
        assertEquals(ProjectNameSearchActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("12000.00yuan"));
    }

    /**
     * Clicks row index of the latest AlertDialog's list, then waits so the screen applies the
     * choice.
     */
    private void choose(int index) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        driver.step("wait");
    }

    /** Under Robolectric the page runs no script: its answer to the app's getTemplateData() is handed in. */
    private void answerTemplate(String formData) throws Exception {
        // Finds the screen's WebView and checks that getTemplateData() was the last script it
        // evaluated, then hands the given JSON to that script's callback.
        WebView page = webView(driver.top().getWindow().getDecorView());
        assertEquals("getTemplateData()", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(formData);
        driver.step("wait");
    }

    /**
     * Depth-first search of the view tree in child order; returns the first WebView found, or null
     * if there is none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Customer contact rows use the key "id"; the project keeps the same value as
     * customerContactId.
     */
    private static JsonObject contact(String id, String name, String customerCode) {
        JsonObject contact = new JsonObject();
        contact.addProperty("id", id);
        contact.addProperty("name", name);
        contact.addProperty("customerCode", customerCode);
        return contact;
    }

    private JsonObject project(String id) {
        for (JsonElement e : server.table("projects")) {
            if (id.equals(e.getAsJsonObject().get("projectId").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no project " + id);
    }

    /**
     * The newest row, since created projects are appended at the end of the table.
     */
    private static JsonObject last(JsonArray table) {
        return table.get(table.size() - 1).getAsJsonObject();
    }
}
