/*
 * Opens the contract list, its search screen and the sale-product report's contract list directly,
 * with no login, against the seeded stub server. search() types into each screen's search_edit and
 * fires the keyboard's search action. screenTexts() reads the visible TextViews of the top window.
 * The report test appends two contracts to the seeded table and removes them in its finally block.
 */
package com.talnodex.hqcrm.contract.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/**
 * The contract list shows the contracts not yet paid in full, and the paid ones after switching
 * the payment state; the search finds contracts by name or number and says when none matches;
 * the sale-product report lists (and searches) the contracts of a product.
 */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {

    /**
     * One driver for each test method, since JUnit 4 makes a new instance per test.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void listSwitchesBetweenUnpaidAndPaidContracts() throws Exception {
        driver.step("open com.talnodex.hqcrm.contract.ui.ContractListActivity");
        List<String> texts = screenTexts();
        // By default the list must show the seeded contracts that are not fully paid, and not the
        // paid one.
        assertTrue(texts.toString(), texts.contains("Acme tools supply 2026"));
        assertTrue(texts.contains("Acme service renewal"));
        assertFalse(texts.contains("Harbour crane parts"));

        // Switching the payment state lists the paid contract, whose amount line has equal figures
        // on both sides.
        driver.step("click tv_payment");
        texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Harbour crane parts"));
        assertTrue(texts.contains("45000yuan/45000yuan"));
        assertFalse(texts.contains("Acme tools supply 2026"));
    }

    @Test
    public void searchFindsContractsByNameOrNumber() throws Exception {
        driver.step("open com.talnodex.hqcrm.contract.ui.ContractListActivity");
        driver.step("click btn_search");
        assertTrue(driver.top() instanceof ContractSearchActivity);

        search("Harbour");
        List<String> texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Harbour crane parts"));
        assertFalse(texts.contains("Acme tools supply 2026"));
        // its one match shown, the page asks the server for no further page
        boolean asked = false;
        // Ten rounds of about 50 ms each run the main looper and sleep, recording whether the
        // server was busy in any round; one busy round fails the check.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            asked |= CrmServer.busy();
        }
        assertFalse(asked);

        // The contract number alone must find its contract.
        search("HT-2026-002");
        texts = screenTexts();
        assertTrue(texts.toString(), texts.contains("Acme service renewal"));
        assertFalse(texts.contains("Harbour crane parts"));

        // A keyword with no match must leave none of the earlier results on screen.
        search("no-such-contract");
        texts = screenTexts();
        assertFalse(texts.toString(), texts.contains("Acme service renewal"));
    }

    @Test
    public void theSaleProductReportListsAndSearchesTheContractsOfAProduct() throws Exception {
        // The Acme project names a drill; a contract of it is signed now.
        CrmServer server = CrmServer.get();
        // The same instant serves as the new contract's sign date and as the centre of the
        // report's one-hour-either-side window.
        long now = System.currentTimeMillis();
        // The first project gets a one-entry product list with key g1, which the report's launch
        // below asks for.
        server.table("projects").get(0).getAsJsonObject().add("products", JsonParser.parseString("[{\"key\":\"g1\",\"value\":\"Drill\"}]"));
        // deepCopy leaves the seeded row unchanged; the two copies differ only in id, name and
        // projectId.
        JsonObject contract = server.table("contracts").get(0).getAsJsonObject().deepCopy();
        contract.addProperty("id", "109");
        contract.addProperty("name", "Acme drills 2026");
        contract.addProperty("projectId", "p1");
        contract.addProperty("signDate", now);
        JsonObject other = contract.deepCopy();
        other.addProperty("id", "110");
        other.addProperty("name", "Blue River fridges");
        other.addProperty("projectId", "p2");
        server.table("contracts").add(contract);
        server.table("contracts").add(other);
        // Gson's JsonArray.remove(JsonElement) drops the first equal element, so the finally block
        // takes both added contracts out again even when an assertion fails.
        try {
            driver.step("open com.talnodex.hqcrm.report.ui.SaleProductActivity");

            // The drill's contract amount lists its contracts, as a tap on the cell does.
            SpecifiedContractListActivity.launch(driver.top(), "Drill", "Drill hetongjine:1.2wanyuan", "g1", "d1",
                    String.valueOf(now - 3600000L), String.valueOf(now + 3600000L));
            // The report's list is launched for product g1 with start and end times 3600000 ms
            // before and after now, which takes in the contract just signed.
            driver.step("wait");
            List<String> texts = screenTexts();
            assertTrue(texts.toString(), texts.contains("Acme drills 2026"));
            assertFalse(texts.toString(), texts.contains("Blue River fridges"));

            // its search looks among the same contracts only
            driver.step("click im_search");
            // A search for the other project's contract must find nothing, because the search only
            // looks among this product's contracts.
            search("Blue");
            texts = screenTexts();
            assertFalse(texts.toString(), texts.contains("Blue River fridges"));
            search("drills");
            texts = screenTexts();
            assertTrue(texts.toString(), texts.contains("Acme drills 2026"));
        } finally {
            server.table("contracts").remove(contract);
            server.table("contracts").remove(other);
        }
    }

    /**
     * Sets the text directly and calls onEditorAction with the search action, as the keyboard's
     * search key would, then waits for the results.
     */
    private void search(String keyword) throws Exception {
        TextView edit = (TextView) driver.top().findViewById(R.id.search_edit);
        edit.setText(keyword);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
    }

    /** The texts shown on the top screen itself (a loading dialog left open would hide them from
     * the driver's report). */
    private List<String> screenTexts() {
        List<String> out = new ArrayList<>();
        collect(driver.top().getWindow().getDecorView(), out);
        return out;
    }

    /**
     * A view that is not shown hides its whole subtree; empty texts are skipped, and the texts
     * come out in depth-first order.
     */
    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
