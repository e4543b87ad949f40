/*
 * Lets the page pick customer columns in a native chooser screen. execute checks the parameters
 * and starts the chooser for a result; handleActivityResult later answers that same call with the
 * chosen columns, or with a cancellation code.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;

import com.google.gson.Gson;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.view.ChooseCustomerColumnActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamCustomerColumn;
import com.talnodex.plugin.jsbridge.param.ParamCustomerColumnWrapper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the page choose columns among a customer's fields (code, type, selectedCodeList) and
 * answers it with the chosen columns under "data".
 */
public class CustomerColumnSelectHandler extends BaseJsHandler {

    public CustomerColumnSelectHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        // false: returning from execute sends nothing to the page. The answer comes later from
        // handleActivityResult, through the task kept in task.
        task = new JsBridge.JsTask<ParamCustomerColumnWrapper>(false) {
            @Override
            protected JSONObject execute(ParamCustomerColumnWrapper request) {
                ParamCustomerColumn params = request == null ? null : request.getParams();
                if (params == null || !params.isValid()) {
                    // sendError marks the task answered, so nothing more reaches the page for this
                    // call.
                    sendError(JsBridge.ERROR_BAD_ARGUMENT);
                    return null;
                }
                // The chooser always gets a list: an empty one when the page sent no
                // selectedCodeList.
                List<String> selected = params.getSelectedCodeList() == null
                        ? new ArrayList<String>() : params.getSelectedCodeList();
                // 67 is the request code. The chooser's result must be passed on to
                // handleActivityResult for the page to get any answer.
                ChooseCustomerColumnActivity.start(fragment, params.getCode(), params.getType(), selected, 67);
                return null;
            }
        };
    }

    public void handleActivityResult(Intent data) {
        // Null data is answered as a cancellation, with the code "ERROR_USER_CANCELLED".
        if (data == null) {
            task.respond("ERROR_USER_CANCELLED");
            return;
        }
        List<CustomerColumnInfo> columns = data.getParcelableArrayListExtra("key_result_receivers");
        try {
            JSONObject result = new JSONObject();
            // A missing "key_result_receivers" extra makes Gson write "null". JSONArray rejects
            // that text, so the page gets ERROR_BAD_ARGUMENT.
            result.put("data", new JSONArray(new Gson().toJson(columns)));
            task.respond(result);
        } catch (JSONException e) {
            task.respond(JsBridge.ERROR_BAD_ARGUMENT);
        }
    }
}
