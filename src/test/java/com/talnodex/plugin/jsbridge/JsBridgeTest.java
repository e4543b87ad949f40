package com.talnodex.plugin.jsbridge;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.talnodex.plugin.jsbridge.param.DraftParams;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A page's call reaches the handler registered under its name, and is answered on the page. */
@RunWith(RobolectricTestRunner.class)
public class JsBridgeTest {

    private WebView webView;
    private JsBridge bridge;

    @Before
    public void setUp() {
        webView = new WebView(RuntimeEnvironment.getApplication());
        bridge = new JsBridge(webView);
        bridge.register("biz.template.delDraft", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<DraftParams>(true) {
                    @Override
                    protected JSONObject execute(DraftParams params) {
                        JSONObject result = new JSONObject();
                        try {
                            result.put("deleted", params.templateType + "/" + params.draftId);
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                        return result;
                    }
                };
            }
        });
    }

    private String lastScript() {
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void aKnownCallRunsItsHandlerWithTheParametersAndAnswersWithItsResult() {
        bridge.dispatch("biz.template.delDraft", "{\"templateType\":\"log\",\"draftId\":\"7\"}", 3);

        assertEquals("JsBridgeCallback.onResult(3,{\"deleted\":\"log\\/7\"})", lastScript());
    }

    @Test
    public void anUnknownCallInvalidParametersOrAFailingHandlerAreAnsweredWithAnError() {
        bridge.dispatch("biz.unknown", "{}", 4);
        assertEquals("JsBridgeCallback.onError(4,\"ERROR_NOT_SUPPORTED\")", lastScript());

        bridge.dispatch("biz.template.delDraft", "{\"templateType\":\"log\"}", 5);
        assertEquals("JsBridgeCallback.onError(5,\"ERROR_BAD_ARGUMENT\")", lastScript());

        bridge.dispatch("biz.template.delDraft", "[not json", 6);
        assertEquals("JsBridgeCallback.onError(6,\"ERROR_BAD_ARGUMENT\")", lastScript());

        // A task that answers with an error itself sends no result after it.
        bridge.register("biz.template.getDetail", new BridgeTaskFactory() {
            @Override
            public JsBridge.JsTask create(int id) {
                return new JsBridge.JsTask<Void>(true) {
                    @Override
                    protected JSONObject execute(Void request) {
                        sendError("ERROR_RECORD_NOT_FOUND");
                        return null;
                    }
                };
            }
        });
        bridge.dispatch("biz.template.getDetail", null, 7);
        assertEquals("JsBridgeCallback.onError(7,\"ERROR_RECORD_NOT_FOUND\")", lastScript());
    }
}
