/*
 * Opens a URL from the web page outside the WebView by firing an ACTION_VIEW intent in the
 * BROWSABLE category. execute sends no reply itself.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;
import android.net.Uri;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamUrl;

import org.json.JSONObject;

public class UrlViewHandler extends BaseJsHandler {
    public UrlViewHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamUrl>(true) {

            @Override
            protected JSONObject execute(ParamUrl request) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Uri.parse throws on a null URL. If no app can handle the intent, startActivity
                // throws ActivityNotFoundException.
                intent.setData(Uri.parse(request.getUrl()));
                fragment.getActivity().startActivity(intent);
                return null;
            }
        };
    }

}
