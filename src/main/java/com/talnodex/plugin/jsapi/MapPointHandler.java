/*
 * Opens a native map screen at a point sent by the web page and answers the page once that screen
 * returns. execute starts CustomerMapPointActivity with request code 66, an empty first string,
 * and the point's name, address and coordinates. sendResult sends the reply.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;

import com.talnodex.customer.page.map.mappoint.CustomerMapPointActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamsWrapper;
import com.talnodex.plugin.jsbridge.param.PoiInfo2;

import org.json.JSONObject;

public class MapPointHandler extends BaseJsHandler {

    public MapPointHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamsWrapper>(false) {
            @Override
            protected JSONObject execute(ParamsWrapper request) {
                PoiInfo2 poiInfo = request.getParams();
                // Latitude and longitude arrive as strings and go through Double.parseDouble, so a
                // null or non-numeric value throws before the screen opens.
                CustomerMapPointActivity.startForResult(fragment,66,"",poiInfo.getName(),poiInfo.getAddress(),Double.parseDouble(poiInfo.getLatitude()),Double.parseDouble(poiInfo.getLongitude()));
                return null;
            }
        };
    }



    /**
     * data is not read; the reply is always an empty JSON object.
     */
    public void sendResult(Intent data){
        JSONObject json = new JSONObject();
        task.respond(json);
    }


}
