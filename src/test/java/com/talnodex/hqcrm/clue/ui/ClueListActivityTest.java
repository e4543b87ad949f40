/*
 * Every test starts a seeded stub server and a freshly created app object, logs in as e1 and opens
 * the customer tab's lead list. It then drives one job: list and search, the pool, new and edited
 * leads, follow-up records, conversion or a refused move. Forms that save through an embedded
 * WebView are completed by save(), which answers the page's pending JavaScript with an empty
 * object, and choices from list dialogs go through pick(). Results are checked on screen through
 * driver.lastTexts or the top activity, and in the stub server's tables.
 */
package com.talnodex.hqcrm.clue.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.hqcrm.phonesearch.ui.PhoneNumberSearchActivity;
import com.talnodex.mgm.R;
import com.talnodex.product.provider.ProductProvider;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** The customer tab's leads: the list and its search, the lead pool, a new lead (refused without
 * its phone) and its phone looked up, editing one from its detail's menu with its history, a follow-up's detail and its comment,
 * converting a lead to a customer (whose detail shows the lead's contact), a move refused at the employee's lead limit, and
 * the lead pool's chosen sources shown as cards. */
@RunWith(RobolectricTestRunner.class)
public class ClueListActivityTest {

    /**
     * A new driver for each test method, because JUnit 4 makes a new instance per test.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // The anonymous subclass returns no product provider, and onCreate is called by hand so
        // the app's start-up runs before the login steps.
        new ProductApp(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }
        }.onCreate();
        // Logs in as e1 and opens the customer tab's lead list, which each test starts from.
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"kehu\"");
        driver.step("click \"xiansuochi\"");
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void theLeadsAreListedAndSearched() throws Exception {
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.contains("Harbour Cafe"));
        driver.step("click btn_search");
        driver.step("type search_edit Wang");
        // Sends the keyboard's search action from the search field rather than tapping a button.
        driver.step("key search_edit search");
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        // The pool's lead must be filtered out by the keyword.
        assertFalse(driver.lastTexts.contains("Li Qiang"));
    }

    @Test
    public void theNewLeadsPhoneIsLookedUpAmongLeadsAndContacts() throws Exception {
        // the list's menu opens the new-lead form
        driver.step("click top_right_image");
        driver.step("click \"xinzengxiansuo_title\"");
        // The typed number is a leading part of the seeded lead's phone, and the lookup must still
        // list that lead.
        driver.step("type et_enter_phone_number 1390000001");
        driver.step("click iv_check_phonenumber");
        // Lets the lookup's work finish before the top activity is checked.
        driver.step("wait");
        assertTrue(driver.top() instanceof PhoneNumberSearchActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang"));
        assertFalse(driver.lastTexts.contains("Li Qiang"));
    }

    @Test
    public void aNewLeadNeedsItsPhoneAndIsKept() throws Exception {
        // Launches the form directly from the list's activity rather than through the menu.
        ClueNewOrEditActivity.launchNewClue(driver.top());
        driver.step("wait");
        driver.step("type et_name Zhao Min");
        driver.step("type et_enter_company_name River Hotel");
        driver.step("click ll_clue_source");
        // Picks the second source, which the server then stores under key s2.
        pick(1);
        // The first save has no phone, so the hint checked next is shown; back then returns to the
        // form for the retry.
        save();
        assertTrue(driver.lastTexts.contains("please_input_clue_telephone"));
        driver.step("back");
        driver.step("type et_enter_phone_number 13900000021");
        save();

        assertEquals("xinjianchenggong", ShadowToast.getTextOfLatestToast());
        JsonArray clues = CrmServer.get().table("clues");
        // The new lead is read as the last row of the server's table, where it was appended.
        JsonObject added = clues.get(clues.size() - 1).getAsJsonObject();
        assertEquals("Zhao Min", added.get("name").getAsString());
        assertEquals("s2", added.getAsJsonObject("source").get("key").getAsString());
        // the list shows it, and its detail opens
        driver.step("row swipe_target 1");
        assertTrue(driver.top() instanceof ClueDetailActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("River Hotel"));
    }

    @Test
    public void aLeadIsEditedFromItsDetailAndTheChangeJoinsItsHistory() throws Exception {
        driver.step("row swipe_target 0");
        driver.step("click iv_top_right");
        // The first entry of the detail's menu opens the edit form.
        driver.step("row menu 0");
        driver.step("type et_enter_company_name Harbour Cafe Two");
        save();
        assertTrue(driver.top() instanceof ClueDetailActivity);
        assertTrue(driver.lastTexts.contains("Harbour Cafe Two"));
        // The top icon opens the lead's full history, which must list the lead's name.
        driver.step("click iv_top");
        assertTrue(driver.top() instanceof ClueAllHistoryActivity);
        assertTrue(driver.lastTexts.contains("Wang Fang"));
    }

    @Test
    public void aFollowUpOpensFromTheLeadsWorkRecords() throws Exception {
        driver.step("row swipe_target 0");
        driver.step("click tv_follow");
        driver.step("type et_desc Called about rooms");
        driver.step("click top_right_text");
        driver.step("click tab_title_work_log");
        // The first row of the work-log tab is the follow-up just written.
        driver.step("row work_list 0");
        assertTrue(driver.top() instanceof FollowRecordDetailActivity);
        assertTrue(driver.lastTexts.contains("Called about rooms"));
        // The latest dialog, such as one shown while loading, must be closed once the record's
        // detail is up.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // a comment has room under the record: typed, sent and listed
        driver.step("type et_comment Please send the price list");
        // The comment must reach the server's "clueComments" table and also be listed under the
        // record.
        driver.step("click tv_comment_send");
        assertTrue(CrmServer.get().table("clueComments").toString().contains("Please send the price list"));
        assertTrue(driver.lastTexts.contains("Please send the price list"));
    }

    @Test
    public void theLeadPoolListsItsLeads() throws Exception {
        driver.step("click top_right_image");
        driver.step("click \"xiansuochi\"");
        // The pool list shows the pool's lead with its pool name, and not the lead of no pool.
        assertTrue(driver.lastTexts.contains("Li Qiang"));
        assertTrue(driver.lastTexts.contains("East pool"));
        assertFalse(driver.lastTexts.contains("Wang Fang"));
    }

    /** docs/steps-lead-pool-source-cards.txt: two sources chosen in the pool's filter show a card each. */
    @Test
    public void theLeadPoolsTwoChosenSourcesShowACardEach() throws Exception {
        driver.step("click top_right_image");
        driver.step("click \"xiansuochi\"");
        // Opens the pool's filter, chooses two sources and confirms; each chosen source must then
        // show on screen.
        driver.step("click \"shaixuan\"");
        driver.step("click \"Trade fair\"");
        driver.step("click \"Website\"");
        driver.step("click \"queding\"");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Trade fair") && driver.lastTexts.contains("Website"));
    }

    @Test
    public void aLeadIsConvertedToACustomer() throws Exception {
        driver.step("row swipe_target 0");
        driver.step("click tv_trans2customer");
        // Saving the conversion form appends a customer whose name is the lead's company.
        driver.step("click \"Save\"");
        JsonArray customers = CrmServer.get().table("customers");
        JsonObject customer = customers.get(customers.size() - 1).getAsJsonObject();
        assertEquals("Harbour Cafe", customer.get("name").getAsString());
        // the converted lead's detail closes
        assertFalse(driver.top() instanceof ClueDetailActivity);
        // the lead's contact, name and phone, shows on the new customer's detail
        driver.step("open com.talnodex.hqcrm.customer.ui.CustomerDetailActivity customer_code=" + customer.get("code").getAsString());
        // The customer detail, opened by the code the server gave it, must show the lead's contact
        // name and phone.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Fang") && driver.lastTexts.contains("13900000011"));
    }

    @Test
    public void aLeadIsNotMovedToAnEmployeeAtTheLeadLimit() throws Exception {
        // The rows are edited in place: the second lead is given status 1, e2 becomes a follower
        // of the first lead, and a limit of 1 applies to her alone.
        JsonArray clues = CrmServer.get().table("clues");
        clues.get(1).getAsJsonObject().addProperty("status", 1);
        clues.get(0).getAsJsonObject().getAsJsonArray("followup").add(JsonParser.parseString("{\"code\":\"e2\",\"name\":\"Han Meimei\"}"));
        JsonObject limit = JsonParser.parseString("{\"type\":\"1\",\"groups\":[{\"applyDept\":[],\"applyEmp\":[\"e2\"],\"limit\":1}]}").getAsJsonObject();
        CrmServer.get().table("takenLimits").add(limit);
        // Opens the pool list directly so it loads the edited rows.
        CluePoolListActivity.start(driver.top());
        driver.step("wait");
        driver.step("row swipe_target 0");
        // The move to an employee picks the second row of the employee list and then the first
        // choice of the dialog that follows.
        driver.step("click tv_recovery_to_emp");
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        pick(0);

        // The refusal names the employee, and the second lead keeps pool 1 on the server.
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        assertEquals("1", clues.get(1).getAsJsonObject().get("cluePoolId").getAsString());
    }

    /**
     * Clicks the item at the given index in the latest AlertDialog's list with a null view, then
     * waits for the work the click starts.
     */
    private void pick(int index) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
        driver.step("wait");
    }

    /** Saves the form; its template page answers with no extra fields. */
    private void save() throws Exception {
        // The save makes the form's WebView evaluate JavaScript; Robolectric's shadow keeps the
        // last callback, and answering it with an empty object completes the save.
        driver.step("click tv_top_right");
        Shadows.shadowOf(page(driver.top().getWindow().getDecorView())).getLastEvaluatedJavascriptCallback().onReceiveValue("{}");
        driver.step("wait");
    }

    /**
     * Depth-first search for the first WebView under the view, or null when there is none.
     */
    private static WebView page(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = page(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
