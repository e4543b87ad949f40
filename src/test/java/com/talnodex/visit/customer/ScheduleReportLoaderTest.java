/*
 * Logs in through the step script against the stub server, then seeds the server's visitSettings
 * table and sends a command message through the chat client so the app reloads them. It polls
 * until the stored visit config shows the seeded range of 300. It then sets a location fix and
 * runs a visit check for a customer that has a location address, which must leave the start-or-end
 * location screen on top.
 */
package com.talnodex.visit.customer;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonParser;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.preference.PreferenceManager;
import com.talnodex.driver.AppDriver;
import com.talnodex.visit.activity.StartOrEndVisitLocationActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

/** When the server tells of changed visit settings (command 434) the app loads them: with visits
 * located at start and end, starting a visit first locates it. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReportLoaderTest {

    @After
    public void tearDown() {
        // The RxJava error handler and the chat client are both reached through static state and
        // outlive a single test, so both are reset here.
        RxJavaPlugins.setErrorHandler(null);
        EMClient.getInstance().logout(true);
    }

    @Test
    public void changedVisitSettingsMakeAVisitStartWithItsLocation() throws Exception {
        CrmServer server = CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Each line of the login script is one driver step, replayed in file order.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        server.table("visitSettings").add(JsonParser.parseString(
                "{\"recordStartEndInfo\":2,\"recordReportStartLoc\":1,\"allowOtherTemplate\":1,\"locationRange\":300}"));
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.CMD);
        message.setFrom("server");
        message.setTo(EMClient.getInstance().getCurrentUser());
        message.addBody(new EMCmdMessageBody("cmd"));
        message.setAttribute("type", "434");
        message.setAttribute("id", "m434");
        // The content is just an empty JSON object in Base64; the settings the test checks come
        // from the table seeded above.
        message.setAttribute("content", Base64.getEncoder().encodeToString("{}".getBytes(StandardCharsets.UTF_8)));
        EMClient.getInstance().chatManager().sendMessage(message);
        // Waits at most 50 steps and stops early once the range reads 300; if it never does, the
        // assertion below fails with the last value.
        for (int i = 0; i < 50 && !"300".equals(PreferenceManager.getVisitConfig().getLocationRange()); i++) {
            driver.step("wait");
        }
        assertEquals("300", PreferenceManager.getVisitConfig().getLocationRange());

        driver.step("location 31.23 121.47");
        CustomerDetail customer = new CustomerDetail();
        customer.setCode("C1");
        customer.setName("Acme");
        customer.setHasLocAddress("1");
        CustomerVisitHelper helper = new CustomerVisitHelper(driver.top());
        helper.setCustomerDetail(customer);
        helper.startVisitCheck();
        driver.step("wait");
        assertEquals(StartOrEndVisitLocationActivity.class, driver.top().getClass());
    }
}
