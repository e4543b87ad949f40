/*
 * Drives the customer detail screens end to end through AppDriver after a login, using CrmServer's
 * JSON tables as the data the app reads and writes. Before each test, setUp starts the server,
 * runs ProductApp.onCreate with no product provider and clears two static singletons by
 * reflection. tearDown clears them again and removes the Rx error handler, so no screen state or
 * local database carries into the next test. Tests seed or edit server rows directly, then assert
 * on screen texts, toasts and the rows the server kept. The followRecord and poolCustomer helpers
 * build the seeded rows.
 */
package com.talnodex.hqcrm.customer.ui;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.StringResolver;
import com.talnodex.customer.detail.CustomerDetailDelegate;
import com.talnodex.db.DaoManager;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.deprecated._customernew.activity.CustomerRefEmployeeActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.application.ProductApp;
import com.talnodex.hqcrm.publicsea.ui.PublicSeaCustomerDetailActivity;
import com.talnodex.mgm.R;
import com.talnodex.product.provider.ProductProvider;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import stubserver.CrmServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The customer tab opens a customer's detail, which shows the customer's base info; the tab's
 * public pool (and its search) opens a pool customer's detail, where the customer is claimed. */
@RunWith(RobolectricTestRunner.class)
public class CustomerDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // The product's own modules; no product type, so the main screen has no CRM home page.
        new ProductApp(RuntimeEnvironment.getApplication(), 0, false, 0, 0, (Intent) null) {
            @Override
            protected ProductProvider getProductProvider() {
                return null;
            }
        }.onCreate();
        // Cleared here as well as in tearDown, so this test does not reuse delegate or database
        // instances left from a previous test.
        resetDelegate();
    }

    @After
    public void tearDown() throws Exception {
        // @After runs even when the test fails, so a later test never meets the singletons this
        // one built.
        resetDelegate();
        // ProductApp installs a global Rx error handler
        RxJavaPlugins.setErrorHandler(null);
    }

    /**
     * Sets the static field named instance to null on CustomerDetailDelegate and on DaoManager; if
     * either class has no such field, getDeclaredField throws and setUp fails.
     */
    private static void resetDelegate() throws Exception {
        Field instance = CustomerDetailDelegate.class.getDeclaredField("instance");
        // setAccessible lets set write the field whatever its declared access.
        instance.setAccessible(true);
        // A null receiver is only valid for a static field.
        instance.set(null, null);
        // the local database of this test's app (drafts)
        Field daoManager = DaoManager.class.getDeclaredField("instance");
        daoManager.setAccessible(true);
        daoManager.set(null, null);
    }

    @Test
    public void rowOfTheCustomerTabOpensTheDetailWithItsBaseInfo() throws Exception {
        // One follow record for c1 and one for c2, so the detail of c1 can be shown to hold its
        // own record and not the other.
        JsonArray records = CrmServer.get().table("customerRecords");
        records.add(followRecord("c1", "Called about the spring order"));
        records.add(followRecord("c2", "Sent the catalogue"));
        // Contact k1 belongs to c1, the customer the first list row opens, as the name check below
        // shows.
        CrmServer.get().table("customerContacts").add(JsonParser.parseString(
                "{\"id\":\"k1\",\"name\":\"Zhao Min\",\"telephone\":\"13600000021\",\"customerCode\":\"c1\",\"customerName\":\"Acme Tools\"}"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // a visit of the customer begun on the device and not yet reported
        ScheduleDraft draft = new ScheduleDraft();
        // customerCode, draftKey and draftSubKey are all c1 and the type is visit.
        draft.setCustomerCode("c1");
        draft.setDraftKey("c1");
        draft.setDraftSubKey("c1");
        draft.setType("visit");
        // Written after login and before the detail opens, so the draft is already stored when the
        // detail loads.
        DaoManager.getInstance().getScheduleDraftDao().insertOrReplace(draft);
        driver.step("click \"kehu\"");
        driver.step("row lv_customer_list 0");

        assertTrue(driver.top() instanceof CustomerDetailActivity);
        // The detail's load must not have shown the wufahuoqushuju toast.
        assertFalse(ShadowToast.showedToast(StringResolver.getString(R.string.wufahuoqushuju)));
        // the menu offers to go on with the begun visit
        driver.step("click btn_new");
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.jixubaifang)));
        // back closes the menu that btn_new opened, and wait lets the detail settle before its
        // fields are read.
        driver.step("back");
        driver.step("wait");
        assertEquals("Acme Tools", ((TextView) driver.top().findViewById(R.id.tv_cus_name)).getText().toString());
        // endsWith leaves room for any text the address view puts before the street.
        assertTrue(((TextView) driver.top().findViewById(R.id.tv_cus_address)).getText().toString().endsWith("1 Harbour Road"));
        // its work records: its own follow-up record only
        assertTrue(driver.lastTexts.contains("Called about the spring order"));
        // The c2 record seeded above must not show on c1's detail.
        assertFalse(driver.lastTexts.contains("Sent the catalogue"));
        // its contacts
        assertTrue(driver.lastTexts.contains("Zhao Min"));
    }

    @Test
    public void withoutACustomerCodeTheNoticeShowsAndClosesTheScreen() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // Opened with no extras, so the screen gets no customer code.
        driver.step("open com.talnodex.hqcrm.customer.ui.CustomerDetailActivity");
        // Kept before the dialog step, so the finishing check targets this screen and not whatever
        // is on top afterwards.
        android.app.Activity screen = driver.top();
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains(StringResolver.getString(R.string.wufahuoqukehuxinxi)));
        driver.step("click \"OK\"");
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPublicPoolCustomerOpensFromThePoolAndIsClaimed() throws Exception {
        // Both rows come from poolCustomer with shareType 1 and cluePoolId 1; the test later
        // changes shareType on these same objects to change what the server holds.
        JsonArray customers = CrmServer.get().table("customers");
        customers.add(poolCustomer("c8", "Delta Motors"));
        customers.add(poolCustomer("c9", "Elm Bakery"));
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"kehu\"");
        driver.step("click tv_public_sea");
        // the pool list shows its pools a second after they arrive
        Thread.sleep(1200);
        driver.step("wait");
        // the pool's search
        driver.step("click btn_search");
        driver.step("type search_edit Elm");
        ((TextView) driver.top().findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search runs from the editor action sent above, and wait lets its answer reach the
        // list.
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("Elm Bakery"));
        assertFalse(driver.lastTexts.contains("Delta Motors"));
        // Leaves the search and returns to the pool list with both customers.
        driver.step("back");

        // Row 1 opens c9, the second row added, as the name check shows; row 0 is c8.
        driver.step("row swipe_target 1");

        assertTrue(driver.top() instanceof PublicSeaCustomerDetailActivity);
        assertEquals("Elm Bakery", ((TextView) driver.top().findViewById(R.id.tv_cus_name)).getText().toString());
        // another employee claims it first: the claim is refused
        customers.get(customers.size() - 1).getAsJsonObject().addProperty("shareType", "0");
        // customers.size() - 1 is c9, the last row added, whose shareType was just set to 0, so
        // this claim is refused.
        driver.step("click follow");
        assertEquals(StringResolver.getString(R.string.siyoukehuyijingberirengenjin), ShadowToast.getTextOfLatestToast());

        driver.step("back");
        // Row 0 is c8, whose shareType is still 1.
        driver.step("row swipe_target 0");
        assertEquals("Delta Motors", ((TextView) driver.top().findViewById(R.id.tv_cus_name)).getText().toString());
        driver.step("click follow");
        // customers.size() - 2 picks c8, the row added just before c9.
        JsonObject claimed = customers.get(customers.size() - 2).getAsJsonObject();
        assertEquals("0", claimed.get("shareType").getAsString());
        // The claim stores shareType 0 and puts the claimer's code, e1, first in followUpCodes.
        assertEquals("e1", claimed.getAsJsonArray("followUpCodes").get(0).getAsString());
        // the claimed customer reopens as the user's own
        assertEquals(CustomerDetailActivity.class, driver.top().getClass());
    }

    @Test
    public void theDetailsFollowersScreenAddsAPickedEmployee() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        driver.step("click \"kehu\"");
        // Row 0 opens the customer stored first in the customers table, which starts with the one
        // follower e1.
        driver.step("row lv_customer_list 0");
        driver.step("click ll_persons_layout");
        assertTrue(driver.lastTexts.contains("Li Lei"));
        // the grid's add item, after the one follower
        driver.step("click persons_header 1");
        driver.step("wait");
        // The search narrows the employee list so that row 0 is the employee added, e2 by the
        // followers check below.
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");

        JsonArray followers = CrmServer.get().table("customers").get(0).getAsJsonObject().getAsJsonArray("followUpCodes");
        // The new code is appended after the existing one, so the array is e1 then e2.
        assertEquals("[\"e1\",\"e2\"]", followers.toString());
        assertTrue(driver.top() instanceof CustomerRefEmployeeActivity);
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        // the customer list reads the follower back; the grid's "-" item removes her again
        driver.step("back");
        driver.step("back");
        // The list row names the followers joined by a comma and a space, in followUpCodes order.
        assertTrue(driver.lastTexts.toString().contains("Li Lei, Han Meimei"));
        driver.step("row lv_customer_list 0");
        driver.step("click ll_persons_layout");
        // With two followers in the grid at 0 and 1, the add item is at 2 and the remove item at
        // 3.
        driver.step("click persons_header 3");
        // Row 1 of the remove picker is e2, the second follower, as the stored array checked below
        // shows.
        driver.step("row rv_vertical 1");
        driver.step("click btn_confirm");
        assertFalse(driver.lastTexts.contains("Han Meimei"));
        driver.step("back");
        driver.step("back");
        // Acme's row names Li Lei alone (Blue River Foods below is followed by both)
        assertEquals(driver.lastTexts.toString(), "Li Lei", driver.lastTexts.get(driver.lastTexts.indexOf("1 Harbour Road") + 1));
        followers = CrmServer.get().table("customers").get(0).getAsJsonObject().getAsJsonArray("followUpCodes");
        assertEquals("[\"e1\"]", followers.toString());
    }

    /** An employee at the customer follow-up limit is refused with the exceed-limit dialog. */
    @Test
    public void theFollowersScreenRefusesAnEmployeeAtTheLimit() throws Exception {
        // Han Meimei (e2) may follow one customer and follows Blue River Foods
        CrmServer.get().table("takenLimits").add(com.google.gson.JsonParser.parseString(
                "{\"type\":\"0\",\"groups\":[{\"applyEmp\":[\"e2\"],\"applyDept\":[],\"limit\":1}]}"));
        // The same login and navigation as the previous test, walked in order from one array.
        AppDriver driver = new AppDriver();
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"kehu\"", "row lv_customer_list 0", "click ll_persons_layout"}) {
            driver.step(step);
        }
        // Index 1 is the add item, after the single follower e1.
        driver.step("click persons_header 1");
        driver.step("wait");
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");

        // customer_exceed_limit is matched as a literal text in lastTexts.
        assertTrue(driver.lastTexts.contains("customer_exceed_limit"));
        assertTrue(driver.lastTexts.contains("Han Meimei"));
        JsonArray followers = CrmServer.get().table("customers").get(0).getAsJsonObject().getAsJsonArray("followUpCodes");
        // The refused employee is not stored, so followUpCodes stays e1 alone.
        assertEquals("[\"e1\"]", followers.toString());
    }

    /** The detail's share-type row opens the bottom dialog, whose share button shows the customer as
     * shared and has the server keep it. */
    @Test
    public void theShareTypeDialogSharesTheCustomer() throws Exception {
        AppDriver driver = new AppDriver();
        // customer_sharetype_container is clicked last, so the bottom dialog is open when
        // btn_customer_share is clicked.
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"kehu\"", "row lv_customer_list 0", "click customer_sharetype_container"}) {
            driver.step(step);
        }
        driver.step("click btn_customer_share");

        // Both the screen label (string gongxiangkehu) and the server row (shareType 1) are
        // checked, so the change must show and also be stored.
        assertEquals(StringResolver.getString(R.string.gongxiangkehu),
                ((TextView) driver.top().findViewById(R.id.customer_sharetype)).getText().toString());
        // Row 0 of customers is the customer opened from the first list row.
        assertEquals("1", CrmServer.get().table("customers").get(0).getAsJsonObject().get("shareType").getAsString());
    }

    /** The detail's menu open when the device turns: the screen made again shows without the
     * menu, whose actions belonged to the screen before. */
    @Test
    public void theMenuOpenWhenTheDeviceTurnsClosesWithTheOldScreen() throws Exception {
        AppDriver driver = new AppDriver();
        for (String step : new String[]{"start", "type et_phone_number 13800000001", "type et_password pass1234",
                "click bt_login", "click \"kehu\"", "row lv_customer_list 0", "click btn_new"}) {
            driver.step(step);
        }
        // Activity.recreate destroys this activity and builds a new one, as a configuration change
        // would.
        driver.top().recreate();
        driver.step("wait");
        // the new screen's guide, in two steps
        driver.step("click \"zhidaole\"");
        driver.step("click \"zhidaole\"");

        // driver.top() is now the recreated detail, and its texts must hold the customer's name
        // again.
        assertTrue(driver.top() instanceof CustomerDetailActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Acme Tools"));
    }

    /**
     * Builds a customerRecords row with type 1 and content "-"; customerCode ties it to one
     * customer.
     */
    private static JsonObject followRecord(String customerCode, String title) {
        JsonObject record = new JsonObject();
        record.addProperty("customerCode", customerCode);
        record.addProperty("title", title);
        record.addProperty("content", "-");
        record.addProperty("type", "1");
        return record;
    }

    /**
     * Builds a pool row with shareType 1, cluePoolId 1, department d1 and a fixed address, so the
     * two pool rows differ only in code and name.
     */
    private static JsonObject poolCustomer(String code, String name) {
        JsonObject customer = new JsonObject();
        customer.addProperty("code", code);
        customer.addProperty("name", name);
        customer.addProperty("address", "5 Quay Street");
        customer.addProperty("deptCode", "d1");
        customer.addProperty("shareType", "1");
        customer.addProperty("cluePoolId", "1");
        return customer;
    }
}
