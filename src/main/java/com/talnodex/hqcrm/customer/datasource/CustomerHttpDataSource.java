/*
 * Performs two customer actions with HTTP posts from the application's synchronous client and
 * reports each outcome through a callback. Each request completes before its callback is invoked,
 * and the callback runs on the caller's thread. Both methods share one scheme of failure codes. A
 * failed request gives -254 with the wangluolianjieshibai string. A missing or rejected response
 * gives -256 with the return_erro string. A server refusal that carries extra data gives 26728
 * with that data as raw JSON text.
 */
package com.talnodex.hqcrm.customer.datasource;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.base.callback.OperationCallback;
import com.talnodex.template.Config;
import com.talnodex.customer.data.source.CustomerRepository;
import com.talnodex.hqcrm.publicsea.repository.PublicSeaUrls;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.handler.HttpResponse;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.util.NumberParser;

import com.talnodex.mgm.R;

import java.util.List;

public class CustomerHttpDataSource extends CustomerRepository {


    @Override
    public void recoverCustomer(String customerCode, List<String> employee, OperationCallback callback) {
        RequestParamsBuilder paramsBuilder = new RequestParamsBuilder();
        paramsBuilder.put("code", customerCode);
        // The employee list is sent as one joined value under a single key.
        paramsBuilder.put("employee", NumberParser.join(employee));

        // The outcome is checked in two layers: the transport result first, then the response's
        // own success flag.
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().postSync(Config.getRecoverCustomerUrl(),
                paramsBuilder.build(), JsonElement.class);
        if (result.isSuccess()) {
            HttpResponse<JsonElement> response = result.response;
            if (response == null) {
                callback.onFailure(-256, StringResolver.getString(R.string.return_erro));
            } else {
                if (response.isSuccess()) {
                    JsonElement data = response.getData();
                    // A successful response still counts as a refusal when its data is a JSON
                    // object with an exceedSetting key. In that case the whole data object goes
                    // out as text with code 26728, and the return skips onSuccess. Data that is
                    // null, a JSON array or an object without that key leads to onSuccess.
                    if (data != null && data.isJsonObject() && data.getAsJsonObject().has("exceedSetting")) {
                        callback.onFailure(26728, data.toString());
                        return;
                    }
                    callback.onSuccess();
                } else {
                    callback.onFailure(-256, StringResolver.getString(R.string.return_erro));
                }
            }
        } else {
            callback.onFailure(-254, StringResolver.getString(R.string.wangluolianjieshibai));
        }
    }

    @Override
    public void saveFollowUp(String customerCode, String
            employeeCodes, final DataCallback<String> callback) {
        RequestParamsBuilder params = new RequestParamsBuilder();
        params.put("customerCode", customerCode);
        params.put("employeeCodes", employeeCodes);

        // The typed variant with a TypeToken decodes the body as a JsonElement, the same as
        // recoverCustomer.
        HttpResult<JsonElement> result = SOSApplication.getInstance().getSyncHttpClient().postSyncTyped(
                PublicSeaUrls.getSaveFollowUpUrl(), params.build(), new TypeToken<JsonElement>() {
                });
        if (result.isSuccess()) {
            HttpResponse<JsonElement> response = result.response;
            if (response != null) {
                if (response.isSuccess()) {
                    // On success the fixed text "success" is passed on; the response data is not
                    // read.
                    callback.onSuccess("success");
                } else {
                    // On a rejected response, the result code picks the failure. "2" gives the
                    // siyoukehuyijingberirengenjin string. "-2" with an object containing extData
                    // gives 26728. Anything else, including "-2" without extData or a null result,
                    // gives the generic return_erro failure.
                    if ("2".equals(response.result)) {
                        callback.onFailure(-256, StringResolver.getString(R.string.siyoukehuyijingberirengenjin));
                    } else if ("-2".equals(response.result)) {
                        JsonElement data = response.getData();
                        if (data != null && data.isJsonObject()) {
                            JsonObject jsonObject = data.getAsJsonObject();
                            if (jsonObject != null && jsonObject.has("extData")) {
                                // JsonElement.toString keeps JSON form, so a string value arrives
                                // wrapped in its quotes.
                                callback.onFailure(26728, jsonObject.get("extData").toString());
                                return;
                            }
                        }
                        callback.onFailure(-256, StringResolver.getString(R.string.return_erro));
                    } else {
                        callback.onFailure(-256, StringResolver.getString(R.string.return_erro));
                    }
                }
            } else {
                callback.onFailure(-256, StringResolver.getString(R.string.return_erro));
            }
        } else {
            callback.onFailure(-254, StringResolver.getString(R.string.wangluolianjieshibai));
        }
    }

}
