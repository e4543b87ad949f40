/*
 * Opens the native schedule settings screen for the web page and returns two recorded setting
 * values when it closes. execute ignores the ParamUrl request and starts
 * ScheduleManageSettingActivity with request code 56. handleActivityResult answers the page.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;

import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamUrl;
import com.talnodex.visit.activity.ScheduleManageSettingActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleManageSettingHandler extends BaseJsHandler {


    public ScheduleManageSettingHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }


    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamUrl>(false) {
            @Override
            protected JSONObject execute(ParamUrl request) {
                Intent intent = new Intent(fragment.getActivity(), ScheduleManageSettingActivity.class);
                fragment.startActivityForResult(intent, 56);
                return null;
            }
        };
    }

    /**
     * requestCode and resultCode are not checked. A null Intent is treated as cancel. Otherwise
     * the record_start_end_info and record_report_start_loc extras are sent as hasTimer and
     * hasLocation inside data.
     */
    public void handleActivityResult(final int requestCode, int resultCode, Intent data) {
        if (data == null) {
            task.respond("ERROR_USER_CANCELLED");
        }else {
            String hasTimer = data.getStringExtra("record_start_end_info");
            String hasLocation = data.getStringExtra("record_report_start_loc");
            JSONObject jsonObject = new JSONObject();
            JSONObject info = new JSONObject();
            try {
                // A missing extra is null, and put with null removes the key, so hasTimer or
                // hasLocation may be absent from info.
                info.put("hasTimer",hasTimer);
                info.put("hasLocation",hasLocation);
                jsonObject.put("data",info);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The reply is sent even if building it threw, so the page may get a partial or empty
            // object.
            task.respond(jsonObject);
        }
    }
}
