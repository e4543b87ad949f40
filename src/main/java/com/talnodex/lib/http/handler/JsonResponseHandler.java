package com.talnodex.lib.http.handler;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * A handler for calls that answer with the server envelope: T is the envelope,
 * {@code HttpResponse<Data>}. An envelope with an error result still goes to onSuccess; the
 * caller checks isSuccess() and shows its desc.
 */
public class JsonResponseHandler<T> extends HttpResponseHandler<T> {

    private static final Type DEFAULT_TYPE = new TypeToken<HttpResponse<JsonElement>>() {
    }.getType();

    public JsonResponseHandler() {
        super();
    }

    public JsonResponseHandler(String encoding) {
        super(encoding);
    }

    @Override
    protected Type defaultType() {
        return DEFAULT_TYPE;
    }

    @Override
    protected Class<?> handedOnClass() {
        return HttpResponse.class;
    }
}
