/*
 * Builds the select-from-net activity directly with Robolectric, passing one customer as already
 * selected, and drives its search box and list by hand. Each search sets the text, clicks search
 * and idles the main looper until the list holds just the matching customer. The list is then laid
 * out so its rows exist as child views that can be clicked. setUp appends two customers to the
 * server's table and tearDown removes the last two rows, so nothing else may be appended in
 * between.
 */
package com.talnodex.deprecated._customernew.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonParser;
import com.talnodex.entity.ItemModel;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** Customers are searched on the server and the ticked ones, kept across searches, go back as "items". */
@RunWith(RobolectricTestRunner.class)
public class CustomerSelectFromNetActivityTest {

    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        server.table("customers").add(JsonParser.parseString("{\"code\":\"sel-1\",\"name\":\"Quokka Ltd\"}"));
        server.table("customers").add(JsonParser.parseString("{\"code\":\"sel-2\",\"name\":\"Wombat Inc\"}"));
    }

    @After
    public void tearDown() {
        server.table("customers").remove(server.table("customers").size() - 1);
        server.table("customers").remove(server.table("customers").size() - 1);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tickedCustomersGoBackWithResultCode55() throws Exception {
        ItemModel wombat = new ItemModel();
        wombat.setCode("sel-2");
        wombat.setName("Wombat Inc");
        ArrayList<ItemModel> given = new ArrayList<>();
        given.add(wombat);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSelectFromNetActivity.class)
                .putExtra("selected_customers", given);
        // setup runs the activity through create, start and resume so its views exist.
        CustomerSelectFromNetActivity activity = Robolectric.buildActivity(CustomerSelectFromNetActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_customers);
        search(activity, list, "Wombat");
        // Wombat, passed in as already selected, must show ticked when the search brings it up.
        assertTrue(list.isItemChecked(0));

        search(activity, list, "Quokka");
        // Clicking Quokka's row ticks it, while Wombat stays selected though the list now shows
        // only Quokka.
        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.findViewById(R.id.tv_confirm).performClick();

        // Confirming must return code 55 with the selection under "items", the given customer
        // first and the newly ticked one after.
        assertEquals(55, shadowOf(activity).getResultCode());
        List<ItemModel> items = (List<ItemModel>) shadowOf(activity).getResultIntent().getSerializableExtra("items");
        assertEquals(2, items.size());
        assertEquals("sel-2", items.get(0).getCode());
        assertEquals("Quokka Ltd", items.get(1).getName());
    }

    private static void search(CustomerSelectFromNetActivity activity, ListView list, String text) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        activity.findViewById(R.id.tv_search).performClick();
        // At most 200 rounds of 20 ms. A result counts only when it is one row whose text starts
        // with the searched word, so the previous search's list is not mistaken for the new one.
        for (int i = 0; i < 200 && (list.getAdapter().getCount() != 1 || !text.equals(firstName(list))); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Without measure and layout the ListView has no child views, and getChildAt(0) would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }

    private static String firstName(ListView list) {
        // Keeps the item's string form up to the first space; for example, an item whose string is
        // "Wombat Inc" gives "Wombat".
        return String.valueOf(list.getAdapter().getItem(0)).split(" ")[0];
    }
}
