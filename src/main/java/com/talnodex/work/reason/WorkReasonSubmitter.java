/*
 * Sends a reason string to the server in one HTTP call whose result is returned directly, so this
 * method waits for it before reporting through the given OperationCallback. The checks run in a
 * fixed order and each ends the method, so the callback gets exactly one call: -254 with a
 * resolved string when the request itself fails, -256 with another resolved string when no
 * response object came back, onSuccess when the server accepts, and -252 with the server's own
 * message when it rejects.
 */
package com.talnodex.work.reason;

import com.google.gson.JsonElement;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

public class WorkReasonSubmitter {

    public void submitReason(String reason, final OperationCallback callback) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();
        paramsBuilder.put("reason", reason);

        final HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().execute(
                Config.getDeleteEntUrl(),
                paramsBuilder.build(),
                JsonElement.class);

        if (!result.isOk()) {
            callback.onFailure(-254, StringResolver.resolve(R.string.wangluolianjieshibai));
            return;
        }

        HttpResponse response = result.response;
        if (response == null) {
            callback.onFailure(-256, StringResolver.resolve(R.string.wufahuoqushuju));
            return;
        }

        // The message is read before the success check but only passed on in the rejection branch.
        final String message = response.getMessage();
        if (response.isSuccess()) {
            callback.onSuccess();
        } else {
            callback.onFailure(-252, message);
        }
    }
}
