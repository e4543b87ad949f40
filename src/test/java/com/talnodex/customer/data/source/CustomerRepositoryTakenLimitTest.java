/*
 * Calls CustomerRemoteRepo.setTakenLimit against CrmServer and reads the "customers" table
 * directly to see which row got the "takenLimit" property. A known code must set it to "1" on that
 * row only, leaving c1 without it. An unknown code must make blockingAwait throw. The server is
 * kept from setUp so the helper can read its tables.
 */
package com.talnodex.customer.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.customer.remote.CustomerRemoteRepo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** Counting a claimed customer against the taker's limit: a known customer is marked, an unknown one fails. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRepositoryTakenLimitTest {

    private CrmServer server;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void marksTheKnownCustomerAndRefusesAnUnknownOne() {
        // as the customer detail's delete runs it
        CustomerRemoteRepo repository = new CustomerRemoteRepo();
        // blockingAwait waits for the Completable to end and rethrows its error as a
        // RuntimeException, which is what the catch below relies on.
        repository.setTakenLimit("c2").blockingAwait();
        assertEquals("1", customer("c2").get("takenLimit").getAsString());
        assertNull(customer("c1").get("takenLimit"));

        try {
            repository.setTakenLimit("nobody").blockingAwait();
            fail("an unknown customer must fail");
        } catch (RuntimeException expected) {
            // the server's refusal
        }
    }

    /**
     * A linear scan by the "code" property that returns null when no row matches; a missing
     * customer would then fail at the get call with a NullPointerException.
     */
    private JsonObject customer(String code) {
        for (JsonElement e : server.table("customers")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
