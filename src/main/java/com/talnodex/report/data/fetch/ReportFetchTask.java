/*
 * An AsyncTask whose background step does nothing. Its work starts in onPostExecute, on the main
 * thread. It posts to the report selections call with the default parameters. On a successful
 * answer with data, it saves the data's JSON text through the settings utility and then posts a
 * ReportRefreshEvent on the default EventBus. No failure callback is overridden, so a failed call
 * saves nothing and posts no event.
 */
package com.talnodex.report.data.fetch;

import android.os.AsyncTask;

import com.google.gson.JsonElement;
import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.report.module.event.ReportRefreshEvent;
import com.talnodex.template.Config;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

import de.greenrobot.event.EventBus;

/**
 * Fetches the user's report selections from the server when it pushes that they changed, keeps
 * them and lets the report screens load again.
 */
public class ReportFetchTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... params) {
        // Nothing happens in the background; the request is made from onPostExecute.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        SOSApplication.getInstance().getHttpClient().post(Config.getReportSelectionsWithPluginUrl(),
                RequestParamsBuilder.getInstance().build(), new JsonResponseHandler<HttpResponse<JsonElement>>() {
                    @Override
                    protected void onSuccess(HttpResponse<JsonElement> response, String rawJsonResponse) {
                        if (response.isSuccess() && response.data != null) {
                            // The JsonElement is turned back into JSON text for storage.
                            UserSettingsUploadAndSaveUtil.saveSettings(response.data.toString());
                            // Posted after saving, so subscribers that reload see the new
                            // selections.
                            EventBus.getDefault().post(new ReportRefreshEvent());
                        }
                    }
                });
    }
}
