/*
 * Asks whether the customer level should be shown and parses the response text into an
 * IsNeedCustomerLevelResult. fetch sets the callback, a RetrieveIsNeedCustomerLevelParam and the
 * URL from Config, then calls execute. The parseResult override of DefaultNetRequest delegates to
 * parseResponse.
 */
package com.talnodex.deprecated._customer.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.deprecated._customer.net.entity.IsNeedCustomerLevelResult;
import com.talnodex.deprecated._customer.net.entity.RetrieveIsNeedCustomerLevelParam;
import com.talnodex.template.Config;

/**
 * 是否显示客户级别请求类
 */

public class IsNeedCustomerLevelRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String response) {
        return parseResponse(response);
    }

    public IsNeedCustomerLevelResult parseResponse(String response) {
        try {
            // A null or empty response skips parsing and returns null. A Gson exception on
            // malformed text is caught and printed and also yields null, so callers must handle a
            // null result.
            if(!TextUtils.isEmpty(response)){
                Gson gson = new Gson();
                return gson.fromJson(response, IsNeedCustomerLevelResult.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 是否要显示客户级别请求方法
     * @param param 请求参数
     * @param callback 网络请求完成后的回调
     */
    public void fetch(RetrieveIsNeedCustomerLevelParam param, HttpCallback<IsNeedCustomerLevelResult> callback){
        // The chain sets the callback, parameters and URL, then calls execute last so the request
        // starts fully configured.
        setCallback(callback)
                .setParams(param)
                .setUrl(Config.getIsNeedCustomerLevelUrl())
                .execute();
    }
}
