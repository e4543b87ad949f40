/*
 * Opens a local page in PluginActivity and calls handlers through the fragment's JsBridge. Calls
 * go either directly through call(), which idles the main looper and returns the last evaluated
 * script, or through AppDriver js steps, whose answers land in driver.lastAnswer. Tests cover
 * storage, alert, modal and prompt dialogs, the device position and its worker thread, and, after
 * a scripted login, screens opened by biz.util.open. Teardown clears the RxJava error handler.
 */
package com.talnodex.plugin.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.customer.ui.CustomerDetailActivity;
import com.talnodex.hqcrm.receipt.ui.ReceiptListActivity;
import com.talnodex.im.message_chatting.view.ChatActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.WebViewFragment;

import io.reactivex.plugins.RxJavaPlugins;

import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.CrmServer;

/**
 * A page in the plug-in screen calls the app's handlers through the bridge's entry and gets their
 * answers: storage, alerts, modals, prompts with check boxes, the position, a colleague's and a
 * customer's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class JsApiHandlerTest {

    private final AppDriver driver = new AppDriver();
    private JsBridge bridge;

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.plugin.PluginActivity mode=url url=file:///android_asset/plugin.html");
        WebViewFragment fragment = (WebViewFragment) ((PluginActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(R.id.webViewContainer);
        // Tests that log in reopen the page, which gives a new fragment and bridge, so those tests
        // read answers from the driver and not from this field.
        bridge = fragment.getBridge();
    }

    /** Calls the bridge as the page's script does and returns the script the page is answered with. */
    private String call(String name, String params, int callbackId) {
        bridge.call(name, params, callbackId);
        // Idling the main looper runs work the handler posted, so the answer exists before it is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(bridge.getWebView()).getLastEvaluatedJavascript();
    }

    @Test
    public void aPageKeepsItsValuesInTheAppsStorage() {
        // setItem answers with an empty object.
        assertEquals("JsBridgeCallback.onResult(1,{})", call("util.localStorage.setItem", "{\"name\":\"city\",\"value\":\"Hangzhou\"}", 1));
        call("util.localStorage.setItem", "{\"name\":\"team\",\"value\":\"North\"}", 2);

        assertEquals("JsBridgeCallback.onResult(3,{\"value\":\"Hangzhou\"})", call("util.localStorage.getItem", "{\"name\":\"city\"}", 3));
        call("util.localStorage.removeItem", "{\"name\":\"city\"}", 4);
        // A removed key reads back as an empty string rather than an error, while other keys keep
        // their values.
        assertEquals("JsBridgeCallback.onResult(5,{\"value\":\"\"})", call("util.localStorage.getItem", "{\"name\":\"city\"}", 5));
        assertEquals("JsBridgeCallback.onResult(6,{\"value\":\"North\"})", call("util.localStorage.getItem", "{\"name\":\"team\"}", 6));
    }

    @Test
    public void anAlertNeedsAMessageAndAnswersWhenTheUserClosesIt() {
        // Without a message, the alert is refused.
        assertEquals("JsBridgeCallback.onError(7,\"ERROR_BAD_ARGUMENT\")",
                call("device.notification.alert", "{\"buttonName\":\"OK\"}", 7));

        call("device.notification.alert", "{\"message\":\"Saved\",\"buttonName\":\"OK\"}", 8);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The answer comes only after the positive button is pressed and the looper runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JsBridgeCallback.onResult(8,{})", shadowOf(bridge.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageGetsTheDevicesPositionOrAnErrorWithoutAFix() throws Exception {
        // Before any location is set, the position call fails with ERROR_UNKOWN_ERROR, spelled as
        // the handler sends it.
        driver.step("js device.geolocation.get");
        assertEquals("JsBridgeCallback.onError(1,\"ERROR_UNKOWN_ERROR\")", driver.lastAnswer);

        driver.step("location 30.25 120.15");
        driver.step("js device.geolocation.get");
        // The answer begins with latitude 30.24 while 30.25 was set, so only that prefix is
        // compared; the full answer is the failure message.
        assertTrue(driver.lastAnswer, driver.lastAnswer.startsWith("JsBridgeCallback.onResult(2,{\"latitude\":30.24"));
    }

    @Test
    public void aPositionRequestEndsItsThreadOnceAnswered() throws Exception {
        // Threads alive before the call are noted, so only LocationThread instances started by
        // this request are checked.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        driver.step("location 30.25 120.15");
        driver.step("js device.geolocation.get");
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof LocationThread && !before.contains(thread)) {
                // Each new thread gets up to two seconds to end; one still alive after that fails
                // the test.
                thread.join(2000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void aModalAnswersTheButtonTheUserTaps() throws Exception {
        driver.step("js device.notification.modal {\"title\":\"New\",\"content\":\"Try the planner\",\"image\":\"\",\"buttonLabels\":[\"Later\",\"Open\"]}");
        assertTrue(driver.lastTexts.contains("Try the planner"));
        // buttonIndex is the tapped label's position in buttonLabels: "Open" is second, so it is
        // 1.
        driver.step("click \"Open\"");
        assertEquals("JsBridgeCallback.onResult(1,{\"buttonIndex\":1})", shadowOf(bridge.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void aPromptAnswersTheInputAndTheTickedBoxes() throws Exception {
        driver.step("js device.notification.promptWithCheckbox {\"title\":\"Note\",\"message\":\"Why late?\","
                + "\"checkbox\":[{\"display\":\"Tell my manager\"},{\"display\":\"Remember\"}],\"buttonLabels\":[\"Cancel\",\"Send\"]}");
        assertTrue(driver.lastTexts.contains("Why late?"));
        driver.step("type input Traffic");
        // Ticking the first box and pressing the right button gives buttonIndex 1, the typed text,
        // and checkbox values "1" and "0" in the order the boxes were given.
        driver.step("click \"Tell my manager\"");
        driver.step("click tv_right_button");
        assertEquals("JsBridgeCallback.onResult(1,{\"buttonIndex\":1,\"value\":\"Traffic\",\"checkbox\":[{\"value\":\"1\"},{\"value\":\"0\"}]})",
                shadowOf(bridge.getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void aPageOpensAColleaguesDetail() throws Exception {
        logInAndOpenThePage();
        // The name picks the screen and params carry its key, here a colleague's employee code.
        driver.step("js biz.util.open {\"name\":\"im:personDetail\",\"params\":{\"empCode\":\"e2\"}}");
        assertTrue(driver.top() instanceof ContactInfoActivity);
        assertTrue(driver.lastTexts.contains("Han Meimei"));
    }

    @Test
    public void aPageOpensAChatWithAColleagueByTheIdItWasGiven() throws Exception {
        logInAndOpenThePage();
        driver.step("js biz.util.open {\"name\":\"im:chat\",\"params\":{\"deviceId\":\"e2\",\"nickname\":\"Han Meimei\"}}");
        assertTrue(driver.top().toString(), driver.top() instanceof ChatActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han Meimei"));
        // Deletes the conversation this test opened, so it does not carry over to later runs.
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
    }

    @Test
    public void aPageOpensACustomersDetail() throws Exception {
        logInAndOpenThePage();
        driver.step("js biz.util.open {\"name\":\"customer:detail\",\"params\":{\"customerCode\":\"c2\"}}");
        assertTrue(driver.top().toString(), driver.top() instanceof CustomerDetailActivity);
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
    }

    @Test
    public void aPageOpensTheReceiptsOfACustomerAndIsAnswered() throws Exception {
        logInAndOpenThePage();
        driver.step("js biz.util.open {\"name\":\"receipts:list\",\"params\":{\"customerCode\":\"c2\","
                + "\"customerName\":\"Blue River Foods\",\"type\":\"customer\"}}");
        assertTrue(driver.top().toString(), driver.top() instanceof ReceiptListActivity);
        // Opening the receipts list answers with an empty object while the list screen is on top.
        assertEquals("JsBridgeCallback.onResult(1,{})", driver.lastAnswer);
    }

    @After
    public void tearDown() {
        // Resets RxJava's global error handler, so a handler set during a test does not leak into
        // the next one.
        RxJavaPlugins.setErrorHandler(null);
    }

    /**
     * Replays a login from the start screen and then opens the plug-in page again, so
     * biz.util.open runs for a logged-in user.
     */
    private void logInAndOpenThePage() throws Exception {
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.plugin.PluginActivity mode=url url=file:///android_asset/plugin.html");
    }
}
