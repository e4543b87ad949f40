/*
 * Sends a web page's area-pick request to a native cascade picker and returns the picked names to
 * the page. createCallback installs a task whose execute reads up to three optional strings from
 * the request and starts ProCityAreaCasCadeActivity with request code 64. The page gets its reply
 * only later, when handleAreaResult is given the picker's result Intent. That method uses the task
 * built in createCallback, so it must not run before createCallback.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;
import android.text.TextUtils;

import com.talnodex.deprecated._customernew.activity.ProCityAreaCasCadeActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamStringArray;

import org.json.JSONException;
import org.json.JSONObject;

public class AreaSelectHandler extends BaseJsHandler {


    public AreaSelectHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamStringArray>(false) {
            @Override
            protected JSONObject execute(ParamStringArray request) {
                // Missing or empty entries become null, so a request holding only one element
                // passes sheng and nulls for shi and xian.
                String sheng = paramAt(request, 0);
                String shi = paramAt(request, 1);
                String xian = paramAt(request, 2);
                ProCityAreaCasCadeActivity.startForResult(fragment,64,sheng,shi,xian);
                return null;
            }
        };
    }

    /**
     * Every step is guarded: a null request, a null array, too short an array or an empty string
     * gives null. For example, params {"A", ""} gives "A" at index 0 and null at 1 and 2.
     */
    private static String paramAt(ParamStringArray request, int index) {
        return request != null && request.getParams() != null && request.getParams().length > index
                && !TextUtils.isEmpty(request.getParams()[index]) ? request.getParams()[index] : null;
    }

    public void handleAreaResult(Intent data) {
        // A null Intent means the user left the picker, and the page gets the ERROR_USER_CANCELLED
        // string instead of an object.
        if (data == null) {
            task.respond("ERROR_USER_CANCELLED");
        } else {
            try {
                JSONObject object = new JSONObject();
                // Extras are read under province, city and country but sent as provinceName,
                // cityName and districtName. A missing extra is null, and JSONObject.put with a
                // null value removes the key, so that name is left out of the reply.
                String sheng = data.getStringExtra("province");
                String shi = data.getStringExtra("city");
                String xian = data.getStringExtra("country");
                object.put("provinceName", sheng);
                object.put("cityName", shi);
                object.put("districtName", xian);
                task.respond(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
