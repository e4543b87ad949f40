package com.talnodex.customer.data.source;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.customer.CustomerInjection;
import com.talnodex.data.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** Counting a claimed customer against the taker's limit: a known customer is marked, an unknown one fails. */
@RunWith(RobolectricTestRunner.class)
public class CustomerRepositoryTakenLimitTest {

    private CrmServer server;
    private String outcome;

    @Before
    public void setUp() throws Exception {
        server = CrmServer.startForApp();
        CustomerInjection.install();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void marksTheKnownCustomerAndRefusesAnUnknownOne() {
        CustomerRepository repository = new CustomerRepository();
        repository.updateTakenLimit("c2", callback());
        assertEquals("ok", outcome);
        assertEquals("1", customer("c2").get("takenLimit").getAsString());
        assertNull(customer("c1").get("takenLimit"));

        repository.updateTakenLimit("nobody", callback());
        assertEquals("failed -256", outcome);
    }

    private OperationCallback callback() {
        return new OperationCallback() {
            @Override
            public void onSuccess() {
                outcome = "ok";
            }

            @Override
            public void onFailure(int code, String message) {
                outcome = "failed " + code;
            }
        };
    }

    private JsonObject customer(String code) {
        for (JsonElement e : server.table("customers")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
