/*
 * Checks that the tiles of customer c1's work-content tab open lists of the customer's contracts,
 * expenses and orders. The order list's copy action must offer only orders that carry form data.
 * openTile logs in, opens the customer detail and clicks a tile by adapter position. Tests that
 * need extra rows add them to the stub server's tables between login and openTile. The fields keep
 * those rows so that tearDown can take them out again.
 */
package com.talnodex.hqcrm.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.hqcrm.customer.ui.WorkFragment;
import com.talnodex.mgm.R;

import com.google.gson.JsonObject;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** The work-content tiles of a customer's detail open the customer's contracts, expenses and orders. */
@RunWith(RobolectricTestRunner.class)
public class ProjectDetailFragmentActivityTest {

    /**
     * The expense added by the expense test. JUnit makes a new instance for each test method, so
     * in other tests this field is never set.
     */
    private JsonObject expense;

    /**
     * The order added by the order test, with form data under templateData.data.json.
     */
    private JsonObject order;

    /**
     * A copy of that order with templateData removed, which the copy action must not offer.
     */
    private JsonObject orderWithoutForm;

    @After
    public void tearDown() throws Exception {
        CrmServer server = CrmServer.get();
        // The tables are shared by later tests in the run, so rows left behind would show up in
        // their lists.
        server.table("expenses").remove(expense);
        server.table("orders").remove(order);
        server.table("orders").remove(orderWithoutForm);
        RxJavaPlugins.setErrorHandler(null);
    }

    /** Logs in, opens customer c1's detail on its work-content tab and taps the tile at the index. */
    private AppDriver openTile(int index) throws Exception {
        // Starts from a fresh login. Tests that seed rows instead log in themselves, add the rows,
        // then call the two-argument form.
        return openTile(LoginFixture.logIn(), index);
    }

    /**
     * Takes a driver that is already logged in, so the server tables can change before the tiles
     * load.
     */
    private AppDriver openTile(AppDriver driver, int index) throws Exception {
        driver.step("open com.talnodex.hqcrm.customer.ui.CustomerDetailActivity customer_code=c1");
        driver.step("click \"gongzuoneirong\"");
        // The tiles are the swipe_target list of the WorkFragment. If that fragment is missing,
        // tiles stays null and the click below throws.
        RecyclerView tiles = null;
        for (Fragment fragment : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof WorkFragment) {
                tiles = fragment.getView().findViewById(R.id.swipe_target);
            }
        }
        // The tile's view holder must already be laid out at that adapter position before it can
        // be clicked.
        tiles.findViewHolderForAdapterPosition(index).itemView.performClick();
        driver.step("wait");
        return driver;
    }

    @Test
    public void theContractTileListsTheCustomersContracts() throws Exception {
        AppDriver driver = openTile(1);
        assertEquals(ProjectDetailFragmentActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme tools supply 2026"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme service renewal"));
        // The amount is shown with two decimals.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("15000.00"));
    }

    @Test
    public void theExpenseTileListsTheCustomersExpenses() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        // The expense is tied to customer c1 through a nested customer object with code c1, which
        // is how it lands in c1's list. Its times are epoch milliseconds given as strings.
        expense = new JsonObject();
        expense.addProperty("id", "e9");
        expense.addProperty("expenseCode", "FY-2026-009");
        expense.addProperty("money", "260");
        expense.addProperty("happenTime", "1765000000000");
        expense.addProperty("createdOn", "1765000000000");
        expense.addProperty("createdBy", "e1");
        expense.addProperty("currentApproveStatus", "1");
        JsonObject customer = new JsonObject();
        customer.addProperty("code", "c1");
        expense.add("customer", customer);
        CrmServer.get().table("expenses").add(expense);
        openTile(driver, 2);
        assertEquals(ProjectDetailFragmentActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("FY-2026-009"));
        // The money value "260" is shown as "260.00".
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("260.00"));
    }

    @Test
    public void anOrderOfTheOrderTileIsCopiedIntoTheOrderForm() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        // an order made on the order form carries the form's data
        order = CrmServer.get().table("orders").get(0).getAsJsonObject().deepCopy();
        order.addProperty("id", "209");
        order.addProperty("orderCode", "DD-2026-009");
        JsonObject form = new JsonObject();
        form.addProperty("orderCode", "DD-2026-009");
        JsonObject data = new JsonObject();
        data.add("json", form);
        // Form data is nested as templateData.data.json. The url check at the end expects that
        // JSON object, starting with {"orderCode":"DD-2026-009", in formData.
        JsonObject templateData = new JsonObject();
        templateData.add("data", data);
        order.add("templateData", templateData);
        CrmServer.get().table("orders").add(order);
        // an order without the form's data
        orderWithoutForm = order.deepCopy();
        orderWithoutForm.addProperty("id", "208");
        orderWithoutForm.addProperty("orderCode", "DD-2026-008");
        orderWithoutForm.remove("templateData");
        CrmServer.get().table("orders").add(orderWithoutForm);
        openTile(driver, 3);
        // Both orders show in the tile's list, including the one without form data.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-008"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("24000.00"));
        driver.step("click iv_right");
        // The menu is a popup window, found through the latest popup window Robolectric recorded.
        ListView menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.list);
        // Its second row is built straight from the adapter and clicked, so this relies on the
        // adapter setting a click listener on the row view itself.
        menu.getAdapter().getView(1, null, menu).performClick();
        driver.step("wait");
        // only orders made on the form can be copied (the seeded DD-2026-001 carries its form data)
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-001"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-009"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("DD-2026-008"));
        // The url check below shows that the second checkbox is the one of DD-2026-009.
        driver.step("click ckb_selected 1");
        driver.step("click tv_top_right");
        String url = driver.top().getIntent().getStringExtra("url");
        // The opened screen's url must carry the reuse action and the crm-order template type.
        assertTrue(url, url.contains("action=reuse") && url.contains("templateType=crm-order"));
        assertTrue(url, url.contains("formData={\"orderCode\":\"DD-2026-009\""));
    }
}
