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
        server.table("customers").add(JsonParser.parseString("{\"code\":\"c1\",\"name\":\"Acme\"}"));
        server.table("customers").add(JsonParser.parseString("{\"code\":\"c2\",\"name\":\"Globex\"}"));
    }

    @After
    public void tearDown() {
        server.store.remove("customers");
    }

    @Test
    @SuppressWarnings("unchecked")
    public void tickedCustomersGoBackWithResultCode55() throws Exception {
        ItemModel globex = new ItemModel();
        globex.setCode("c2");
        globex.setName("Globex");
        ArrayList<ItemModel> given = new ArrayList<>();
        given.add(globex);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomerSelectFromNetActivity.class)
                .putExtra("selected_customers", given);
        CustomerSelectFromNetActivity activity = Robolectric.buildActivity(CustomerSelectFromNetActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.lv_customers);
        waitForRows(list, 2);
        assertTrue(list.isItemChecked(1));

        ((EditText) activity.findViewById(R.id.et_search)).setText("Ac");
        activity.findViewById(R.id.tv_search).performClick();
        waitForRows(list, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        activity.findViewById(R.id.tv_confirm).performClick();

        assertEquals(55, shadowOf(activity).getResultCode());
        List<ItemModel> items = (List<ItemModel>) shadowOf(activity).getResultIntent().getSerializableExtra("items");
        assertEquals(2, items.size());
        assertEquals("c2", items.get(0).getCode());
        assertEquals("Acme", items.get(1).getName());
    }

    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 200 && list.getAdapter().getCount() != rows; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
    }
}
