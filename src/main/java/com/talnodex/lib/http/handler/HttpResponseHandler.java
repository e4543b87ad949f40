package com.talnodex.lib.http.handler;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.loopj.android.http.TextHttpResponseHandler;
import com.talnodex.lib.common.utils.GsonHolder;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

import cz.msebera.android.httpclient.Header;

/**
 * Reads a text answer into the handler's type T with Gson and hands it to onSuccess(T, String)
 * together with the raw body. A failed call, or a body that can't be read into T, goes to
 * onFailure(statusCode, isNetworkError, text), where isNetworkError is true when no answer came
 * at all (status 0).
 * <p>
 * T is taken from the type argument the handler's class gives. A handler written without one
 * (a raw {@code new HttpResponseHandler() {...}}) names the type only in the method that its
 * onSuccess(Object, String) hands the value on to, {@code handleX(SomeType value, String text)};
 * that method's first parameter type is taken then.
 */
public class HttpResponseHandler<T> extends TextHttpResponseHandler {

    protected Type type;

    public HttpResponseHandler() {
        this(DEFAULT_CHARSET);
    }

    public HttpResponseHandler(String encoding) {
        super(encoding);
        type = resolveType();
        // Made on a thread without a looper (a background task), the handler is called back on
        // the request's own thread, as the library's older versions did.
        if (Looper.myLooper() == null) {
            setUsePoolThread(true);
        }
    }

    /** The type T stands for when the handler's class names none. */
    protected Type defaultType() {
        return JsonElement.class;
    }

    /** The raw class that a value handed on from onSuccess(Object, String) must have. */
    protected Class<?> handedOnClass() {
        return Object.class;
    }

    private Type resolveType() {
        for (Class<?> c = getClass(); c != null && c != HttpResponseHandler.class; c = c.getSuperclass()) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType
                    && HttpResponseHandler.class.isAssignableFrom((Class<?>) ((ParameterizedType) superType).getRawType())) {
                Type argument = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (!(argument instanceof TypeVariable)) {
                    return argument;
                }
                break;
            }
        }
        for (Method method : getClass().getDeclaredMethods()) {
            Class<?>[] parameters = method.getParameterTypes();
            if (parameters.length == 2 && parameters[1] == String.class && !method.isBridge()
                    && !Modifier.isStatic(method.getModifiers())
                    && parameters[0] != Object.class && parameters[0] != String.class && !parameters[0].isPrimitive()
                    && handedOnClass().isAssignableFrom(parameters[0])
                    && (parameters[0] != handedOnClass() || method.getGenericParameterTypes()[0] instanceof ParameterizedType)) {
                return method.getGenericParameterTypes()[0];
            }
        }
        return defaultType();
    }

    /**
     * Reads the body into the handler's type. Throws when the body is not JSON of that shape.
     */
    protected Object parseResponse(String responseString, boolean isCache) throws Throwable {
        return GsonHolder.getGson().fromJson(responseString, type);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        T parsed;
        try {
            parsed = (T) parseResponse(responseString, false);
        } catch (Throwable e) {
            onFailure(statusCode, false, responseString);
            return;
        }
        if (parsed == null) {
            onFailure(statusCode, false, responseString);
            return;
        }
        if (parsed instanceof HttpResponse) {
            ((HttpResponse<?>) parsed).setBody(responseString);
        }
        onSuccess(parsed, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        String text = responseString;
        if (text == null && throwable != null) {
            text = throwable.getMessage();
        }
        onFailure(statusCode, statusCode == 0, text);
    }

    /**
     * @param t            the answer read into T
     * @param responseText the raw body
     */
    protected void onSuccess(T t, String responseText) {
    }

    /**
     * @param statusCode     the HTTP status, 0 when no answer came
     * @param isNetworkError true when no answer came
     * @param text           the body of the answer, or the failure's message
     */
    protected void onFailure(int statusCode, boolean isNetworkError, String text) {
    }
}
