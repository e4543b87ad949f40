/*
 * Each test starts the stub CRM server and drives the app with AppDriver, from a steps file's
 * lines and further steps. It checks the collected texts, the top activity, toasts and the
 * server's tables. Saving a contact waits on a web page for template data. answerTemplate finds
 * that page's WebView, checks that the app asked for getTemplateData() and hands in the answer.
 * Two tests make a stub route fail through server.on and CrmServer.Fail. The refresh test
 * re-registers the customer routes afterwards so later requests answer normally.
 */
package com.talnodex.customer.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.talnodex.customer.contact.detail.CustomerContactDetailActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.phonesearch.ui.PhoneNumberSearchActivity;
import com.talnodex.mgm.R;
import com.talnodex.widget.ptrListview.PtrFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;
import stubserver.routes.CustomerRoutes;

/** From the address book after login: a contact is added to a picked customer (a malformed number
 * refused first), listed, opened and renamed; the form's phone controls search its number and open
 * the phone's contacts; a number that nothing has shows the search's "no data" message. */
@RunWith(RobolectricTestRunner.class)
public class CustomerContactsFromStartTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void addsListsOpensAndUpdatesAContact() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.activity.ContactActivity");
        driver.step("click customer_contact");
        driver.step("click top_right");
        driver.step("click ll_customer");
        driver.step("click \"Blue River Foods\"");
        driver.step("type name_edit Wang Wu");
        // The first number is refused with the toast asserted below; the second, 13900000009, is
        // accepted.
        driver.step("type et_enter_phone_number -1390000");
        driver.step("click top_right_btn");
        assertEquals("dianhuahaomageshibudui", ShadowToast.getTextOfLatestToast());
        driver.step("type et_enter_phone_number 13900000009");
        driver.step("click top_right_btn");
        // The save goes on only once the page has answered; {} gives it an empty form.
        answerTemplate("{}");
        // the user follows the customer: no notice that the contact shows only in its detail
        assertFalse(ShadowToast.showedToast("feiningenjindekehu_qilianxirenjinkezaikehuxiangqingyechakan"));
        assertTrue(driver.lastTexts.contains("Wang Wu"));

        driver.step("row listview 1"); // after Cedar Hotels' seeded Sun Hui
        assertTrue(driver.top() instanceof CustomerContactDetailActivity);
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        driver.step("click tv_more");
        // the menu's first item, "bianji"
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        driver.step("wait");
        driver.step("type name_edit Wang Liu");
        driver.step("click top_right_btn");
        answerTemplate("{}");
        // lastTexts is the assertion message, so a failure prints what the screen showed.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Wang Liu"));

        // Back on the list, the keyword search finds the contact by its new name.
        driver.step("back");
        driver.step("click im_search");
        driver.step("type et_search_keyword Liu");
        assertTrue(driver.lastTexts.contains("Wang Liu"));
    }

    @Test
    public void theFormsPhoneControlsSearchTheNumberAndOpenThePhonesContacts() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-contact-phone-check.txt"))) {
            driver.step(line);
            // After every wait line, the phone number search must be on top and show Harbour Cafe;
            // the file's later steps open the phone's contacts.
            if (line.equals("wait")) {
                assertTrue(driver.top() instanceof com.talnodex.hqcrm.phonesearch.ui.PhoneNumberSearchActivity);
                assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Harbour Cafe"));
            }
        }
        assertTrue(driver.top() instanceof com.talnodex.im.phone_contact.list.PhoneContactActivity);
    }

    @Test
    public void aNumberWithNoMatchShowsTheNoDataMessageAndNoRow() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-contact-phone-check-none.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.top() instanceof PhoneNumberSearchActivity);
        TextView message = (TextView) driver.top().findViewById(R.id.empty_msg);
        int[] at = new int[2];
        message.getLocationOnScreen(at);
        assertEquals("zanwushuju", message.getText().toString());
        // The message must be shown and end within the display height. On a 1920-pixel display, a
        // 60-pixel message at y 1900 fails, since 1900 + 60 = 1960 > 1920.
        assertTrue(message.isShown() && at[1] + message.getHeight() <= message.getResources().getDisplayMetrics().heightPixels);
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("tvName"));
    }

    @Test
    public void aFailedPhoneCheckIsToldAndTheContactNotSaved() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Every phone check now answers with error -1 and its message.
        server.on("customer/accurateCheck.do", req -> {
            throw new CrmServer.Fail("-1", "phone check unavailable");
        });
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        // the enterprise's "no repeated contact phone" switch on
        driver.step("open com.talnodex.hqcrm.settings.ui.CRMEntSettingsUI");
        driver.step("click iv_checkphonenumber");
        driver.step("back");
        driver.step("open com.talnodex.activity.ContactActivity");
        driver.step("click customer_contact");
        driver.step("click top_right");
        driver.step("click ll_customer");
        driver.step("click \"Blue River Foods\"");
        driver.step("type name_edit Wang Wu");
        driver.step("type et_enter_phone_number 13900000009");
        driver.step("click top_right_btn");
        answerTemplate("{}");
        // the failure is told in an alert (the server error's text), which the user confirms
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("fuwuqilianjieshibai"));
        driver.step("click \"wozhidaole\"");
        // The table, read as one string, must not hold the name: the failed check stops the save.
        assertFalse(server.table("customerContacts").toString().contains("Wang Wu"));
    }

    @Test
    public void aPullToRefreshThatFailsStopsRefreshing() throws Exception {
        CrmServer server = CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.activity.ContactActivity");
        driver.step("click customer_contact");
        // The failing route is put in only after the list has loaded, so only the refresh fails.
        server.on("customer/queryCustomerContactsForPC.do", req -> {
            throw new CrmServer.Fail("-1", "contacts unavailable");
        });
        PtrFrameLayout refresh = (PtrFrameLayout) driver.top().findViewById(R.id.listview_ptr);
        try {
            // as the user's pull past the header does
            refresh.autoRefresh();
            driver.step("wait");
        } finally {
            // finally re-registers the customer routes even if the wait throws.
            CustomerRoutes.register(server);
        }
        // The failed load must still end the refreshing state.
        assertFalse(refresh.isRefreshing());
    }

    /** Under Robolectric the page runs no script: its answer to the app's getTemplateData() is handed in. */
    private void answerTemplate(String formData) throws Exception {
        // If the screen has no WebView, this is null and shadowOf fails here.
        WebView page = webView(driver.top().getWindow().getDecorView());
        // The latest script the app evaluated must be the template request, so the answer goes to
        // that call.
        assertEquals("getTemplateData()", shadowOf(page).getLastEvaluatedJavascript());
        shadowOf(page).getLastEvaluatedJavascriptCallback().onReceiveValue(formData);
        driver.step("wait");
    }

    /**
     * Searches depth-first and returns the first WebView it meets, or null when the tree has none.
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
}
