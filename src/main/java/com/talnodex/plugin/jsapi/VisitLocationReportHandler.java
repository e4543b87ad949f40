/*
 * Opens the visit location report screen using a customer and visit record that other code stored
 * in DataStore, not data from the web page. execute reads the cached customer and visit record.
 * Only when both have the expected types does it read the visiting flag and current time and start
 * VisitLocationReportActivity. The page gets no reply from this handler, and handleActivityResult
 * does nothing.
 */
package com.talnodex.plugin.jsapi;

import android.content.Intent;

import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.data.DataStore;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.jsapi.BaseJsHandler;
import com.talnodex.plugin.jsbridge.JsBridge;
import com.talnodex.plugin.jsbridge.param.ParamOpenMap;
import com.talnodex.visit.entity.ScheduleVisitRecord;
import com.talnodex.visit.locationreport.VisitLocationReportActivity;

import org.json.JSONObject;

public class VisitLocationReportHandler extends BaseJsHandler {


    public VisitLocationReportHandler(String fname, WebViewFragment fragment) {
        super(fname, fragment);
    }

    @Override
    protected void createCallback() {
        task = new JsBridge.JsTask<ParamOpenMap>(true) {
            @Override
            protected JSONObject execute(ParamOpenMap request) {
                Object cacheCustomer = DataStore.getInstance().get("schedule_report_cache_customer_detail");
                // If the customer entry is missing or has another type, no screen opens and
                // nothing is reported.
                if (cacheCustomer != null && cacheCustomer instanceof CustomerDetail) {
                    CustomerDetail customer = (CustomerDetail) cacheCustomer;
                    Object cacheVisitRecord = DataStore.getInstance().get("schedule_report_cache_visit_record_detail");
                    if (cacheVisitRecord != null && cacheVisitRecord instanceof ScheduleVisitRecord) {
                        ScheduleVisitRecord visitRecord = (ScheduleVisitRecord) cacheVisitRecord;
                        // These two entries are unboxed without checks, so they must hold Boolean
                        // and Long values whenever the first two entries are present. A null here
                        // throws NullPointerException.
                        boolean isVisiting = (boolean) DataStore.getInstance().get("schedule_report_cache_visit_record_is_visiting");
                        long currentTiem = (long) DataStore.getInstance().get("schedule_report_cache_visit_record_is_current_time");
                        VisitLocationReportActivity.start(fragment,visitRecord,customer,isVisiting,currentTiem);
                    }
                }
                return null;
            }
        };
    }

    /**
     * Empty, so nothing from the report screen is passed back to the page.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }


}
