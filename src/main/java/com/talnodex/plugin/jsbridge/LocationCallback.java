/*
 * Turns a location fix into the reply for the task held by a LocationThread. A non-null Location
 * is serialized with Gson and sent as a JSONObject; a null fix or a failure sends
 * ERROR_UNKOWN_ERROR.
 */
package com.talnodex.plugin.jsbridge;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talnodex.locate.LocationHelper;
import com.talnodex.location.entity.Location;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

class LocationCallback implements LocationHelper.LocationListener {
    final LocationThread thread;

    LocationCallback(LocationThread thread) {
        this.thread = thread;
    }

    @Override
    public void onLocation(Location location) {
        if (location != null) {
            Type type = new TypeToken<Location>() {
            }.getType();
            Gson gson = new Gson();
            String locationString = gson.toJson(location, type);

            try {
                thread.task.sendResult(new JSONObject(locationString));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Quitting the looper ends Looper.loop in the thread's run, so the thread finishes
            // after one answer.
            thread.looper.quit();
        } else {
            onLocationFailed();
        }
    }


    @Override
    public void onLocationFailed() {
        thread.task.sendError("ERROR_UNKOWN_ERROR");
        thread.looper.quit();
    }
}
