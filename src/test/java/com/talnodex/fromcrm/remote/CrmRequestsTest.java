/*
 * Checks two typed entry points of CrmRequests against a stub CRM server started for the app.
 * observeType reads a success's data into a generic type given by a TypeToken, and observeClass
 * turns an error result into a failed stream. Each test builds its URL from the stub server's base
 * url plus a call path. blockingGet then waits for the single result or rethrows the stream's
 * error.
 */
package com.talnodex.fromcrm.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.talnodex.fromcrm.error.CrmServerException;
import com.talnodex.lib.http.params.RequestParamsBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import stubserver.CrmServer;

/** The CRM call streams over the blocking client: typed data on success, an error otherwise. */
@RunWith(RobolectricTestRunner.class)
public class CrmRequestsTest {

    /** A department as the organization call answers it. */
    public static class Unit {
        String code;
        String parentCode;
    }

    @Test
    public void theDataOfASuccessIsReadIntoTheRequestedType() throws Exception {
        String url = CrmServer.startForApp().url() + "mobile/organization/getOrgListByPaging.do";
        // observeType takes an anonymous TypeToken subclass, so the element type Unit is still
        // known at runtime despite erasure, which a plain class literal could not give for
        // List<Unit>.
        List<Unit> units = CrmRequests.observeType(url,
                RequestParamsBuilder.create().put("pageNo", 1).put("pageSize", 3).build(),
                new TypeToken<List<Unit>>() {
                }).blockingGet();

        assertEquals(3, units.size());
        assertEquals("d1", units.get(1).code);
        // The second row's parentCode must equal the first row's code, so the fields are filled by
        // name from each JSON object.
        assertEquals(units.get(0).code, units.get(1).parentCode);
    }

    @Test
    public void anErrorResultFailsTheStream() throws Exception {
        String url = CrmServer.startForApp().url() + "mobile/no/such/call.do";
        try {
            CrmRequests.observeClass(url, RequestParamsBuilder.create().build(), JsonElement.class).blockingGet();
            fail("an error result must fail the stream");
        } catch (CrmServerException expected) {
            // the server's result code "1" is no success
        }
    }
}
