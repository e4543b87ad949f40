/*
 * Tests DataSync against the stub server with e1 signed in, reading what it keeps from the
 * device's sync_customers JSON table. The first test takes the data-sync task from the login
 * sync's tasks and checks both the kept customers and the progress reports. The second mixes whole
 * syncs and single tasks to show when customers are fetched again. The third checks where an area
 * with no parent is kept. Each run happens on its own thread and is joined with a time limit.
 * tearDown clears the kept customers and the sync preferences, so each test starts as a first
 * sync.
 */
package com.talnodex.sync;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.JsonObject;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.area.AreaDataSource;
import com.talnodex.deprecated._customernew.entity.SortableItem;
import com.talnodex.im.model.dao.JsonTable;
import com.talnodex.sync.model.MainSyncHandler;
import com.talnodex.sync.model.task.CustomerSyncTask;
import com.talnodex.sync.model.task.SynchronizeTask;
import com.talnodex.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/**
 * The login sync's data sync keeps the customers the employee follows on the device; a later
 * customer sync fetches them again only when the server's customers changed or a reset is due.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSyncTest {

    private final Context context = SOSApplication.getAppContext();
    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        // Marks e1 as the signed-in employee, the follower whose customers are kept.
        server.store.addProperty("signedIn", "e1");
    }

    @After
    public void tearDown() {
        // Puts the kept customers, last sync time, full-sync flag, saved version code and reset
        // flag back to their start.
        new DataSync(context).clearCustomers();
        PreferenceUtil.putLong("sync_customer_time", 0);
        PreferenceUtil.putBoolean("sync_full_customer", false);
        PreferenceUtil.setSavedVersionCode(0);
        PreferenceUtil.setCustomerResetNeeded(false);
    }

    @Test
    public void theLoginSyncKeepsTheCustomersTheEmployeeFollows() throws Exception {
        // Stays null if no task carries the data-sync ID, and the listener call below then fails
        // the test.
        SyncTask dataSync = null;
        for (SyncTask task : new MainSyncHandler(context).createTasks(new DataSync(context))) {
            if (MainSyncHandler.DATA_SYNC_TASK.equals(task.getId())) {
                dataSync = task;
            }
        }
        List<String> progress = new ArrayList<>();
        // Each report is recorded as "id done/total", so both order and counts can be compared.
        dataSync.setProgressListener((taskId, done, total) -> progress.add(taskId + " " + done + "/" + total));

        runOnWorker(dataSync);

        assertEquals(codes("c1", "c2"), kept());
        // One step for the synchronize task, then two for the customer sync task, in that order.
        assertEquals(Arrays.asList("SYNCHRONIZE_TASK 1/1", "CUSTOMER_SYNC_TASK 1/2", "CUSTOMER_SYNC_TASK 2/2"), progress);
    }

    @Test
    public void customersAreFetchedAgainWhenTheServersChangedOrAResetIsDue() throws Exception {
        DataSync dataSync = new DataSync(context);
        // A first full sync keeps c1 and c2.
        runOnWorker(() -> dataSync.startSync(null));
        // c2 is deleted on the device only. With the server unchanged, the next sync must not
        // fetch customers again, so c2 stays gone.
        table().delete("c2");

        runOnWorker(() -> dataSync.startSync(null));
        assertEquals(codes("c1"), kept());

        // The third server customer gets e1 as a follower, and afterwards c3 is kept.
        server.table("customers").get(2).getAsJsonObject().getAsJsonArray("followUpCodes").add("e1");
        // The tasks run in the login sync's order, synchronize then customer sync, as the first
        // test's progress shows.
        runOnWorker(new SynchronizeTask(dataSync, DataSync.SYNCHRONIZE_TASK));
        runOnWorker(new CustomerSyncTask(dataSync, DataSync.CUSTOMER_SYNC_TASK));
        assertEquals(codes("c1", "c2", "c3"), kept());

        table().delete("c1");
        // With nothing changed on the server, only the reset flag can make the customer task fetch
        // again and bring c1 back.
        PreferenceUtil.setCustomerResetNeeded(true);
        runOnWorker(new CustomerSyncTask(dataSync, DataSync.CUSTOMER_SYNC_TASK));
        assertEquals(codes("c1", "c2", "c3"), kept());
    }

    @Test
    public void anAreaWithoutAParentIsKeptAtTheTopOfTheAreas() throws Exception {
        // A zero area sync time is set before the run and again at the end, so later tests start
        // from the same value.
        PreferenceUtil.putLong("sync_area_time", 0);
        JsonObject hainan = new JsonObject();
        hainan.addProperty("code", "14");
        hainan.addProperty("name", "Hainan");
        // No parent code is given, yet the area is expected among parent "0"'s areas, next to 11,
        // 12 and 13.
        hainan.addProperty("levels", 1);
        server.table("areas").add(hainan);

        runOnWorker(new SynchronizeTask(new DataSync(context), DataSync.SYNCHRONIZE_TASK));

        List<String> topCodes = new ArrayList<>();
        for (SortableItem area : new AreaDataSource().getAreasByParent("0")) {
            topCodes.add(area.getCode());
        }
        // The top areas are expected in code order, with the added 14 last.
        assertEquals(Arrays.asList("11", "12", "13", "14"), topCodes);
        PreferenceUtil.putLong("sync_area_time", 0);
    }

    /** Runs the sync on a thread of its own, as the app's sync worker does. */
    private static void runOnWorker(Runnable sync) throws InterruptedException {
        Thread worker = new Thread(sync);
        worker.start();
        // The join gives up after 20 000 ms, and the assertions then run whatever the worker has
        // done.
        worker.join(20000);
    }

    private JsonTable<Object> table() {
        // A fresh handle on the device's sync_customers table, which DataSync fills with keys that
        // are customer codes.
        return new JsonTable<>(context, "sync_customers", Object.class);
    }

    private Set<String> kept() {
        // Compared as sets with codes(), so the order of the kept customers does not matter.
        return table().all().keySet();
    }

    private static Set<String> codes(String... codes) {
        return new HashSet<>(Arrays.asList(codes));
    }
}
