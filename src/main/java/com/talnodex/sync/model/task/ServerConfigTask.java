/*
 * Fetches the enterprise config from Config.getEntConfUrl with the application's sync HTTP client.
 * A successful response's data is passed to EntConfigManager.update. Every outcome this callback
 * receives marks the task finished: a successful response, an unsuccessful one, or a transport
 * failure. A missing config therefore does not keep the task unfinished.
 */
package com.talnodex.sync.model.task;

import com.talnodex.application.SOSApplication;
import com.talnodex.template.Config;
import com.talnodex.config.ent.EntConfig;
import com.talnodex.config.ent.EntConfigManager;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.handler.JsonResponseHandler;
import com.talnodex.sync.SyncTask;

public class ServerConfigTask extends SyncTask {
    public ServerConfigTask(String id) {
        super(id);
    }

    @Override
    public void run() {
        SOSApplication.getInstance().getSyncHttpClient().get(Config.getEntConfUrl(), null, new JsonResponseHandler() {
            @Override
            protected void onSuccess(Object result, String msg) {
                // The untyped result is cast to HttpResponse, and handleResponse reads its data as
                // an EntConfig.
                handleResponse((HttpResponse) result, msg);
            }

            protected void handleResponse(HttpResponse<EntConfig> resp, String msg) {
                // A cancelled task returns here without updating the config or setting its
                // finished state. The onFailure path has no such check.
                if (ServerConfigTask.this.isCancelled()) {
                    return;
                }
                if (resp.isSuccess()) {
                    EntConfigManager.update(resp.getData());
                    ServerConfigTask.this.setFinished(true);
                } else {
                    ServerConfigTask.this.setFinished(true);
                }
            }

            @Override
            protected void onFailure(int errorCode, boolean operationSucceed, String errorMsg) {
                ServerConfigTask.this.setFinished(true);
            }
        });
    }

}
