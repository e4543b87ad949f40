package com.talnodex.lib.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.application.SOSApplication;
import com.talnodex.host.HostManager;
import com.talnodex.host.constant.HostType;
import com.talnodex.host.constant.ServiceType;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLDecoder;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

/**
 * The request side (parameters as JSON in "userStr"), the server envelope read into typed data,
 * error answers and bodies that are not the envelope, over HTTP against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    /** An employee as the organization call answers it. */
    public static class Employee {
        String code;
        String name;
    }

    private String employeesUrl;

    @Before
    public void startServer() throws Exception {
        CrmServer.startForApp();
        String host = HostManager.getInstance().getHost(HostType.HQCRM, ServiceType.SERVER);
        assertEquals(CrmServer.get().url(), host);
        employeesUrl = host + "mobile/organization/getEmployeeListByPaging.do";
    }

    @Test
    public void parametersGoAsJsonAndTheAnswerIsReadIntoTheGivenType() throws Exception {
        RequestParams params = RequestParamsBuilder.create().put("pageNo", 2).put("pageSize", (Object) "2").build();
        HttpResult<List<Employee>> result = SOSApplication.getInstance().getSyncHttpClient()
                .requestTyped(employeesUrl, params, new TypeToken<List<Employee>>() {
                });

        assertTrue(result.isSuccess());
        assertTrue(result.response.isSuccess());
        List<Employee> page = result.response.getData();
        assertEquals(1, page.size());
        assertEquals("e3", page.get(0).code);
        assertEquals("Wang Fang", page.get(0).name);
    }

    @Test
    public void valuesKeepTheirJsonKind() throws Exception {
        Employee bean = new Employee();
        bean.code = "e1";
        RequestParams params = RequestParamsBuilder.create()
                .put("text", (Object) "a&b")
                .put("count", 3)
                .put("codes", Arrays.asList("x", "y"))
                .put("filter", new JSONObject().put("state", 1))
                .put("owner", bean)
                .build();

        String form = params.toString();
        assertTrue(form.startsWith("userStr="));
        JsonObject sent = JsonParser.parseString(URLDecoder.decode(form.substring("userStr=".length()), "UTF-8"))
                .getAsJsonObject();
        assertEquals("a&b", sent.get("text").getAsString());
        assertEquals(3, sent.get("count").getAsInt());
        assertEquals(2, sent.getAsJsonArray("codes").size());
        assertEquals(1, sent.getAsJsonObject("filter").get("state").getAsInt());
        assertEquals("e1", sent.getAsJsonObject("owner").get("code").getAsString());
    }

    @Test
    public void anErrorResultComesBackAsAnEnvelopeThatIsNoSuccess() {
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient()
                .request(CrmServer.get().url() + "mobile/no/such/call.do", RequestParamsBuilder.create().build(), JsonElement.class);

        assertTrue(result.isSuccess());
        assertFalse(result.response.isSuccess());
        assertEquals("1", result.response.getErrorCode());
        assertTrue(result.response.getErrorMessage().contains("no such call"));
    }

    @Test
    public void theAsyncHandlerReadsTheTypeItsCallbackNames() throws Exception {
        final Object[] received = new Object[1];
        SOSApplication.getInstance().getHttpClient().post(employeesUrl, RequestParamsBuilder.create().build(),
                new JsonResponseHandler() {
                    @Override
                    protected void onSuccess(Object obj, String text) {
                        handleSuccess((HttpResponse) obj, text);
                    }

                    protected void handleSuccess(HttpResponse<List<Employee>> response, String text) {
                        received[0] = response.getData().get(0);
                    }

                    @Override
                    protected void onFailure(int code, boolean isNetworkError, String text) {
                        received[0] = text;
                    }
                });
        long end = System.currentTimeMillis() + 10000;
        while (received[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertTrue(String.valueOf(received[0]), received[0] instanceof Employee);
        assertEquals("e1", ((Employee) received[0]).code);
    }

    @Test
    public void aBodyThatIsNotTheEnvelopeIsAFailure() {
        final Object[] failure = new Object[2];
        JsonResponseHandler<HttpResponse<JsonElement>> handler = new JsonResponseHandler<HttpResponse<JsonElement>>() {
            @Override
            protected void onSuccess(HttpResponse<JsonElement> response, String text) {
                failure[0] = "success";
            }

            @Override
            protected void onFailure(int code, boolean isNetworkError, String text) {
                failure[0] = code;
                failure[1] = text;
            }
        };
        handler.onSuccess(200, null, "<html>gateway error</html>");

        assertEquals(200, failure[0]);
        assertEquals("<html>gateway error</html>", failure[1]);
    }
}
