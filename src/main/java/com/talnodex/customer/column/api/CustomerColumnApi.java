/*
 * Posts a customer code and column type as form parameters to the customer-fields endpoint through
 * the application's shared HTTP client, handing the reply to the caller's handler.
 */
package com.talnodex.customer.column.api;

import com.talnodex.application.SOSApplication;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.template.Config;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

public class CustomerColumnApi {
    /**
     * Returns at once; the response arrives later on the handler.
     */
    public void fetchColumnList(String code, String columnType, ResponseHandlerInterface responseHandler) {
        RequestParams params = RequestParamsBuilder.create()
                .put("code", code)
                .put("type", columnType)
                .build();
        SOSApplication.getInstance().getHttpClient().post(Config.getCustomerFieldsByCodeUrl(), params, responseHandler);
    }

}
