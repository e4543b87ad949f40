/*
 * Checks the receipt list screen, opened either from an intent with customer extras or from the
 * steps in docs/steps-receipts-by-contract.txt. The first test reads every shown text by walking
 * the visible view tree with collect. That proves the rows sit on screen and are not hidden behind
 * the totals header. The second checks which receipts and plans belong to a contract. The third
 * grows one contract's receipts past a page, then triggers loading more and counts the adapter's
 * items before and after.
 */
package com.talnodex.hqcrm.receipt.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.common.format.DateFormatter;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.visit.widget.swipetoloadlayout.SwipeToLoadLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** A customer's receipt list, opened the way the plug-in bridge opens it after login, shows the
 * totals of the customer's receipts and return-money plans. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptListJobTest {

    @Test
    public void customerReceiptListShowsItsRecordsAndPlans() throws Exception {
        // The stub server is started before any step, so the login steps below talk to it.
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("open com.talnodex.hqcrm.receipt.ui.ReceiptListActivity params_customer_code=c1 params_customer_name=Acme key_customer_data=flag_customer_data");
        assertEquals(ReceiptListActivity.class, driver.top().getClass());
        List<String> texts = new ArrayList<>();
        // Reads texts from the visible view tree instead of lastTexts, so only views that are
        // shown count.
        collect(driver.top().getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.contains("5000.00"));
        // The record's row shows under the totals header (a header as tall as the list hid it).
        assertTrue(texts.toString(), texts.contains("5000.00yuan"));
        // with who entered it and when
        assertTrue(texts.toString(), texts.contains("Li Lei  " + DateFormatter.format(1765500000000L)));
        assertTrue(texts.toString(), texts.contains("12000.00"));
    }

    @Test
    public void theBridgeOpensTheReceiptsAndPlansOfAContract() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-receipts-by-contract.txt"))) {
            driver.step(line);
        }
        assertEquals(ReceiptListActivity.class, driver.top().getClass());
        // contract 101's receipt of 5000 and its plan HK-001 of 6000, each naming the contract; not the unlinked plan HK-002
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.containsAll(java.util.Arrays.asList(
                "5000.00yuan", "HK-001", "6000.00", "Acme tools supply 2026")));
        assertTrue(driver.lastTexts.toString(), !driver.lastTexts.contains("HK-002"));
    }

    @Test
    public void theListsEndLoadsAContractsSecondPageOfReceipts() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Thirty deep copies of the first receipt record give the contract 31 receipts, one more
        // than the first page holds.
        for (int i = 0; i < 30; i++) {
            server.table("receiptRecords").add(server.table("receiptRecords").get(0).deepCopy());
        }
        AppDriver driver = new AppDriver();
        for (String line : java.nio.file.Files.readAllLines(java.nio.file.Paths.get("docs/steps-receipts-by-contract.txt"))) {
            // Every step but the swipes is run, so the list is read as the other steps leave it.
            if (!line.startsWith("swipe")) {
                driver.step(line);
            }
        }
        // the receipt tab's first page holds 30 of the contract's 31 receipts, under the totals header
        RecyclerView list = driver.top().findViewById(R.id.swipe_target);
        // 31 items are the totals header plus the 30 receipts of the first page.
        assertEquals(31, list.getAdapter().getItemCount());
        SwipeToLoadLayout layout = driver.top().findViewById(R.id.swipeToLoadLayout);
        // Setting the layout to loading-more is what the test relies on to request the next page.
        layout.setLoadingMore(true);
        driver.step("wait");
        // 32 items are the header plus all 31 receipts, the second page having added the one left
        // over.
        assertEquals(32, list.getAdapter().getItemCount());
        // Once the second page has been added, the layout is no longer loading more.
        assertFalse(layout.isLoadingMore());
    }

    /**
     * Walks the views depth first and adds each non-empty TextView text in tree order. A view that
     * is not shown is skipped together with all its children.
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
