package com.talnodex.plugin.jsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.talnodex.plugin.jsbridge.param.ParamBase;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge between a web page and the app. The page calls
 * {@code window.JsBridge.call(name, paramsJson, callbackId)}; the call is carried out on the main
 * thread by a task of the factory registered under that name, and the answer goes back to the
 * page's {@code JsBridgeCallback.onResult(callbackId, resultJson)} or
 * {@code JsBridgeCallback.onError(callbackId, errorCode)}. A name nothing is registered under, and
 * parameters that cannot be read or are not valid, are answered with an error code.
 */
public class JsBridge {

    /** The name the bridge has in the page's window. */
    public static final String INTERFACE_NAME = "JsBridge";
    /** The page's object that receives the answers. */
    public static final String CALLBACK_NAME = "JsBridgeCallback";

    public static final String ERROR_NOT_SUPPORTED = "ERROR_NOT_SUPPORTED";
    public static final String ERROR_BAD_ARGUMENT = "ERROR_BAD_ARGUMENT";

    private final WebView webView;
    private final Map<String, BridgeTaskFactory> factories = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public WebView getWebView() {
        return webView;
    }

    public void register(String name, BridgeTaskFactory factory) {
        factories.put(name, factory);
    }

    public boolean isRegistered(String name) {
        return factories.containsKey(name);
    }

    /**
     * Called by the page on the WebView's script thread; the work moves to the main thread.
     */
    @JavascriptInterface
    public void call(final String name, final String params, final int callbackId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(name, params, callbackId);
            }
        });
    }

    /**
     * Carries out one call of the page on the calling thread.
     */
    public void dispatch(String name, String params, int callbackId) {
        BridgeTaskFactory factory = factories.get(name);
        if (factory == null) {
            sendError(callbackId, ERROR_NOT_SUPPORTED);
            return;
        }
        factory.create(callbackId).run(this, callbackId, params);
    }

    void sendResult(int callbackId, JSONObject result) {
        evaluate(CALLBACK_NAME + ".onResult(" + callbackId + "," + (result == null ? "{}" : result.toString()) + ")");
    }

    void sendError(int callbackId, String error) {
        evaluate(CALLBACK_NAME + ".onError(" + callbackId + "," + JSONObject.quote(error) + ")");
    }

    /**
     * Asks the page for the value of a script expression, which comes back as JSON: a null value
     * as onResult(null), a script error as onError.
     */
    public void requestValue(String script, final ResultCallback callback) {
        webView.evaluateJavascript(script, new android.webkit.ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                JsonElement element;
                try {
                    element = value == null ? null : JsonParser.parseString(value);
                } catch (JsonParseException e) {
                    callback.onError(e.getMessage());
                    return;
                }
                callback.onResult(element == null || element.isJsonNull() ? null : element);
            }
        });
    }

    private void evaluate(final String script) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }

    /**
     * Receives a value the app asked the page for.
     */
    public interface ResultCallback {

        void onResult(JsonElement result);

        void onError(String message);
    }

    public interface Callback extends ResultCallback {
    }

    public interface ValueCallback extends ResultCallback {
    }

    /**
     * One call of a bridge function. The page's parameters are read from JSON into the task's
     * type argument (Void reads none). A task made to respond on return answers the page with what
     * execute returns (null as an empty result); any other task answers itself, at once or later,
     * through sendResult or sendError. A task answers once, so a task that responds on return
     * and has already answered (such as with an error) sends nothing more.
     */
    public abstract static class JsTask<T> {

        private final boolean respondOnReturn;
        private JsBridge bridge;
        private int callbackId;
        private boolean answered;

        public JsTask(boolean respondOnReturn) {
            this.respondOnReturn = respondOnReturn;
        }

        protected abstract JSONObject execute(T request);

        void run(JsBridge bridge, int callbackId, String params) {
            this.bridge = bridge;
            this.callbackId = callbackId;
            T request;
            try {
                request = readRequest(params);
            } catch (JsonParseException e) {
                sendError(ERROR_BAD_ARGUMENT);
                return;
            }
            if (request instanceof ParamBase && !((ParamBase) request).isValid()) {
                sendError(ERROR_BAD_ARGUMENT);
                return;
            }
            JSONObject result = execute(request);
            if (respondOnReturn) {
                sendResult(result);
            }
        }

        @SuppressWarnings("unchecked")
        private T readRequest(String params) {
            Type type = requestType();
            if (type == Void.class || params == null || params.isEmpty()) {
                return null;
            }
            return (T) new Gson().fromJson(params, type);
        }

        private Type requestType() {
            Class<?> cls = getClass();
            while (cls.getSuperclass() != JsTask.class) {
                cls = cls.getSuperclass();
            }
            Type superType = cls.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                return ((ParameterizedType) superType).getActualTypeArguments()[0];
            }
            return Void.class;
        }

        public void sendResult(JSONObject result) {
            if (bridge != null && !answered) {
                answered = true;
                bridge.sendResult(callbackId, result);
            }
        }

        /**
         * Answers with a result of one field.
         */
        public void sendResult(String key, Object value) {
            JSONObject result = new JSONObject();
            try {
                result.put(key, value);
            } catch (JSONException e) {
                sendError(ERROR_BAD_ARGUMENT);
                return;
            }
            sendResult(result);
        }

        public void sendError(String error) {
            if (bridge != null && !answered) {
                answered = true;
                bridge.sendError(callbackId, error);
            }
        }

        public void respond(JSONObject result) {
            sendResult(result);
        }

        public void respond(String error) {
            sendError(error);
        }

        public void onSuccess(JSONObject result) {
            sendResult(result);
        }

        public void onFailure(String error) {
            sendError(error);
        }
    }
}
