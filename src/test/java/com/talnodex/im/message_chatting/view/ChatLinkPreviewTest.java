/*
 * Starts a local HTTP server on a free loopback port that serves one page titled with the expected
 * card title. The test types that page's address into a chat and waits for the preview card to
 * show the title. Clicking the card must send a message whose "link" attribute holds JSON with the
 * same title. tearDown stops the server and empties both sides of the conversation.
 */
package com.talnodex.im.message_chatting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sun.net.httpserver.HttpServer;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A web address typed in a chat shows the page's card, which is sent as a link. */
@RunWith(RobolectricTestRunner.class)
public class ChatLinkPreviewTest {

    private final AppDriver driver = new AppDriver();
    private HttpServer site;

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        site.stop(0);
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        EMClient.getInstance().login("demo__e2", null, null);
        EMClient.getInstance().chatManager().deleteConversation(me, true);
        EMClient.getInstance().login(me, null, null);
    }

    @Test
    public void aTypedAddressShowsItsCardAndTheCardIsSent() throws Exception {
        // Port 0 lets the system pick a free port, which is read back with getAddress().getPort();
        // a backlog of 0 uses the system default.
        site = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        site.createContext("/offer.html", exchange -> {
            byte[] page = "<html><head><title>Spring offer</title></head></html>".getBytes(StandardCharsets.UTF_8);
            // The declared length is the page's byte count, so exactly the page is sent.
            exchange.sendResponseHeaders(200, page.length);
            // Closing the response body ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        site.start();
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");

        // The typed address is built from the port the server actually got.
        driver.step("type input_edit http://127.0.0.1:" + site.getAddress().getPort() + "/offer.html");
        // The preview is fetched in the background, so the loop sleeps 100 ms and runs a wait
        // step, at most 20 times (about 2 s), until the title shows.
        for (int i = 0; i < 20 && !driver.lastTexts.contains("Spring offer"); i++) {
            Thread.sleep(100);
            driver.step("wait");
        }
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Spring offer"));
        driver.step("click card_container");

        // The conversation's last message on the app user's side is the one sent by clicking the
        // card.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("demo__e2").getLastMessage();
        // If the attribute is missing it defaults to "{}", and getString then throws
        // JSONException, which fails the test.
        assertEquals("Spring offer", new JSONObject(sent.getStringAttribute("link", "{}")).getString("title"));
        // The title stays visible, now in the sent message's row.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Spring offer"));
        closeScreens();
    }

    /** Closes the screens opened over the main screen, so that they stop following the events of the tests after this one. */
    private void closeScreens() throws Exception {
        // Finishes the top screen and waits after each one, until MainFragmentActivity is on top.
        while (!(driver.top() instanceof com.talnodex.activity.MainFragmentActivity)) {
            driver.top().finish();
            driver.step("wait");
        }
    }
}
