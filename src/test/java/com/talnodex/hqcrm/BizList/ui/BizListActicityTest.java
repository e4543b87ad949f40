/*
 * Tests the order and contract lists of the home page end to end against the stub CRM server,
 * driving AppDriver through login, tab clicks, the sort menu, the filter panel and the new-order
 * popup. Some tests add rows to the server's orders or contracts tables, or remove function
 * authorities, before any app step asks for them. Results are read from lastTexts. The contracts
 * helper reduces them to four known contract names, so only list rows are compared.
 */
package com.talnodex.hqcrm.BizList.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.order.ui.ChooseOrderAcitivty;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders of the home page: the user's own, newest first, sorted by amount, and filtered by approval state;
 * an order of the list is chosen to reuse in a new one; the contracts filtered by participation, receipt
 * state, dates and department. */
@RunWith(RobolectricTestRunner.class)
public class BizListActicityTest {

    /**
     * Clears the global RxJava error handler so a handler set by the app does not leak into later
     * tests.
     */
    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void ownOrdersAreSortedAndFiltered() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // Order 203 is created by e1, not yet approved (status 0) and priced at 20000, which the
        // amount sort must put ahead of DD-2026-001 and the approved-only filter must drop.
        server.table("orders").add(JsonParser.parseString("{\"id\":\"203\",\"orderCode\":\"DD-2026-003\",\"createdOn\":1764000000000,"
                + "\"signDate\":1764000000000,\"salesPrice\":20000,\"projectId\":0,\"projectName\":\"\",\"customerCode\":\"c2\","
                + "\"customerName\":\"Blue River Foods\",\"createdBy\":\"e1\",\"createdName\":\"Li Lei\",\"signEmployeeName\":\"Li Lei\","
                + "\"currentApproveStatus\":0,\"receipts\":0,\"approveId\":9,\"lastUpdateOn\":1764000000000,\"projectStatus\":0,\"products\":[]}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"dingdan\"");
        List<String> texts = driver.lastTexts;
        // DD-2026-002 must be absent from the user's own list, and the default order puts
        // DD-2026-001 before the added order.
        assertFalse(texts.toString(), texts.contains("DD-2026-002"));
        assertTrue(texts.indexOf("DD-2026-001") < texts.indexOf("DD-2026-003"));

        driver.step("click btn_sort");
        driver.step("row recycleview 1");
        texts = driver.lastTexts;
        assertTrue(texts.toString(), texts.indexOf("DD-2026-003") >= 0 && texts.indexOf("DD-2026-003") < texts.indexOf("DD-2026-001"));

        driver.step("click btn_filter");
        driver.step("click \"shenpitongguo\"");
        driver.step("click btn_confirm");
        texts = driver.lastTexts;
        assertTrue(texts.toString(), texts.contains("DD-2026-001"));
        assertFalse(texts.contains("DD-2026-003"));
        // With only DD-2026-001 kept, the text right after that label must read 8,000.00, with a
        // thousands comma and two decimals.
        assertEquals("8,000.00", texts.get(texts.indexOf("dingdanzongjine") + 1));
    }

    @Test
    public void theNewOrderMenuOffersToReuseAnOrder() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("wait"); // the home page's entries follow the signed-in user's rights
        driver.step("click \"dingdan\"");

        // The menu: new by hand, reuse an order.
        driver.step("click topRight");
        // The menu lives in a popup window outside the activity's views, so it is taken from the
        // latest popup and measured and laid out by hand; only then do view holders exist for
        // position 1 to be clicked.
        RecyclerView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.recyclerview);
        menu.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        menu.layout(0, 0, 400, menu.getMeasuredHeight());
        assertEquals(2, menu.getAdapter().getItemCount());
        menu.findViewHolderForAdapterPosition(1).itemView.performClick();
        driver.step("wait");
        assertEquals(ChooseOrderAcitivty.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-001"));

        // The order chosen opens the order form to reuse with the order's form data.
        driver.step("click ckb_selected");
        driver.step("click tv_top_right");
        // The reuse screen gets its address as the url extra, and both the reuse action and the
        // chosen order's form data in JSON travel inside that string.
        String url = driver.top().getIntent().getStringExtra("url");
        assertTrue(url, url.contains("action=reuse"));
        assertTrue(url, url.contains("\"name\":\"Acme Tools\""));
    }

    @Test
    public void theOwnerReceiptAndDateGroupsNarrowTheContracts() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        List<List<String>> lists = new ArrayList<>();
        // Each confirm in the step file ends one filter round, and the contracts shown right after
        // it are kept, giving one list per round.
        for (String line : Files.readAllLines(Paths.get("docs/steps-biz-list-filters.txt"))) {
            driver.step(line);
            if (line.equals("click btn_confirm")) {
                lists.add(contracts(driver.lastTexts));
            }
        }
        // Three rounds are expected: one contract, then another, then none, with the empty list's
        // placeholder text on screen at the end.
        assertEquals(Arrays.asList(Arrays.asList("Acme tools supply 2026"), Arrays.asList("Acme service renewal"), Arrays.asList()), lists);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("zanwushuju"));
    }

    @Test
    public void theDepartmentGroupKeepsTheContractsItsPeopleCreated() throws Exception {
        CrmServer server = CrmServer.startForApp();
        // without the contract function the list opens on all contracts, whose filter offers the people group
        for (int i = server.table("functionAuthorities").size() - 1; i >= 0; i--) {
            if ("F_CONTRACT".equals(server.table("functionAuthorities").get(i).getAsJsonObject().get("code").getAsString())) {
                server.table("functionAuthorities").remove(i);
            }
        }
        // Wang Fang of Support created one; Zhao Qiang, at the enterprise's top, picks a department
        server.table("contracts").add(JsonParser.parseString("{\"id\":\"105\",\"name\":\"Cedar linen supply\",\"totalPrice\":2000,\"customerCode\":\"c3\","
                + "\"customerName\":\"Cedar Hotels\",\"projectId\":0,\"projectName\":\"\",\"currentApproveStatus\":1,\"signEmployeeCode\":\"e3\","
                + "\"signEmployeeName\":\"Wang Fang\",\"approveId\":0,\"createdBy\":\"e3\",\"createdName\":\"Wang Fang\",\"createdOn\":1765400000000,"
                + "\"signDate\":1765400000000,\"receipts\":\"0\"}"));
        AppDriver driver = new AppDriver();
        // Signs in as another user than the other tests, opens the contracts, picks the people
        // group and then the Support department in the filter, and confirms twice before reading
        // the list.
        for (String line : new String[]{"start", "type et_phone_number 13800000004", "type et_password pass3456", "click bt_login",
                "click \"hetong\"", "click btn_filter", "click \"suoyouyuangong\"", "click \"Support\"", "click btn_confirm", "click btn_confirm"}) {
            driver.step(line);
        }
        assertEquals(Arrays.asList("Cedar linen supply"), contracts(driver.lastTexts));
    }

    /**
     * Keeps only the texts that are one of the four contract names, in screen order and with
     * repeats, so labels and amounts do not affect the comparison.
     */
    private static List<String> contracts(List<String> texts) {
        List<String> contracts = new ArrayList<>(texts);
        contracts.retainAll(Arrays.asList("Acme tools supply 2026", "Acme service renewal", "Harbour crane parts", "Cedar linen supply"));
        return contracts;
    }
}
