/*
 * Runs the app's blocking form posts and returns each answer as an HttpResult holding the status,
 * the raw text and the server envelope read with Gson. Every public request method only picks how
 * the data type is given, a Class or a TypeToken, and passes it to call. Inside call, the envelope
 * type is built around that data type and a text handler fills a shared HttpResult. Because this
 * client runs the handler before post returns, call can return that result at once.
 */
package com.talnodex.lib.http;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;

import java.lang.reflect.Type;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * The blocking client: each call posts the form and returns when the answer is read. The
 * request methods read the answer as the server envelope whose data node has the given type.
 * Call it off the main thread.
 */
public class HttpSyncClient extends SyncHttpClient {

    /**
     * Each call keeps its own context over the client's (whose cookies it still reads): calls run
     * at once on several threads, and in the one shared context a call could read the connection
     * another call had already given back, and fail.
     */
    @Override
    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // Wrapping the client's context means attributes such as the connection are set on this
        // call's own context, while lookups it misses still fall through to the shared one.
        return super.sendRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
    }

    /**
     * Every public request method down to post(TypeToken) hands the same arguments to call; only
     * the way the data type is given differs.
     */
    public <T> HttpResult<T> request(String url, RequestParams params, Class<T> dataClass) {
        return call(url, params, dataClass);
    }

    public <T> HttpResult<T> request(String url, RequestParams params, TypeToken<T> dataType) {
        return call(url, params, dataType.getType());
    }

    public <T> HttpResult<T> requestTyped(String url, RequestParams params, TypeToken<T> dataType) {
        return call(url, params, dataType.getType());
    }

    public <T> HttpResult<T> requestByType(String url, RequestParams params, TypeToken<T> dataType) {
        return call(url, params, dataType.getType());
    }

    public <T> HttpResult<T> execute(String url, RequestParams params, Class<T> dataClass) {
        return call(url, params, dataClass);
    }

    public <T> HttpResult<T> postSync(String url, RequestParams params, Class<T> dataClass) {
        return call(url, params, dataClass);
    }

    public <T> HttpResult<T> postSync(String url, RequestParams params, TypeToken<T> dataType) {
        return call(url, params, dataType.getType());
    }

    public <T> HttpResult<T> postSyncTyped(String url, RequestParams params, TypeToken<T> dataType) {
        return call(url, params, dataType.getType());
    }

    public <T> HttpResult<T> post(String url, RequestParams params, TypeToken<T> dataType) {
        return call(url, params, dataType.getType());
    }

    /**
     * The result is final so the anonymous handler can write into it; it is returned only after
     * post has returned and the handler has run.
     */
    private <T> HttpResult<T> call(String url, RequestParams params, Type dataType) {
        final HttpResult<T> result = new HttpResult<T>();
        // A data type of User, for example, gives HttpResponse<User>, so Gson reads the data node
        // straight into User.
        final Type envelopeType = TypeToken.getParameterized(HttpResponse.class, dataType).getType();
        post(url, params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                result.code = statusCode;
                result.setRawResponse(responseString);
                // A body that is not JSON, or does not have the envelope's shape, makes Gson
                // throw; the result then keeps the status and raw text with a null envelope.
                try {
                    HttpResponse<T> response = GsonHolder.getGson().fromJson(responseString, envelopeType);
                    if (response != null) {
                        // The raw body is kept on the envelope so callers can read the text it
                        // came from.
                        response.setBody(responseString);
                    }
                    result.setResponse(response);
                } catch (RuntimeException notEnvelope) {
                    result.setResponse(null);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // On failure the envelope stays null; the text is the body when one came, else the
                // exception's message, so rawResponse holds whichever explains the failure.
                result.code = statusCode;
                result.setRawResponse(responseString != null ? responseString
                        : throwable != null ? throwable.getMessage() : null);
            }
        });
        return result;
    }
}
