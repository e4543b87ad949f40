/*
 * Opens the native track history screen for the employee code and time range the web page sends.
 * execute passes empCode, startTime and endTime straight from request.params with a final true
 * flag, and sends no reply itself.
 */
package com.talnodex.plugin.jsapi;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamDateRangeQuery;
import com.talnodex.report.module.location.PersonTracHistoryActivity;

import org.json.JSONObject;

public class PersonTrackHistoryHandler extends BaseJsHandler {

    public PersonTrackHistoryHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }
    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamDateRangeQuery>(true) {
            @Override
            protected JSONObject execute(ParamDateRangeQuery request) {
                // request and request.params must be non-null, since nothing here checks them.
                PersonTracHistoryActivity.start(fragment.getActivity(),request.params.empCode,request.params.startTime,request.params.endTime,true);
                return null;
            }
        };
    }
}
