/*
 * Requests a customer's details and parses the response text into a CustomerDetailResult. fetch
 * takes a CustomerContactUpdateRequest as its parameters, sets the callback and the URL from
 * Config, then calls execute. The parseResult override of DefaultNetRequest returns whatever
 * parseResponse produces.
 */
package com.talnodex.deprecated._customer.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerContactUpdateRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerDetailResult;
import com.talnodex.template.Config;

/**
 * 客户详情请求类
 */

public class CustomerDetailRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String response) {
        return parseResponse(response);
    }

    public CustomerDetailResult parseResponse(String response){
        // result starts as null and is assigned only by a successful parse. An empty response and
        // a caught parse exception therefore both return null.
        CustomerDetailResult result = null;
        try {
            if(!TextUtils.isEmpty(response)){
                Gson gson = new Gson();
                result = gson.fromJson(response, CustomerDetailResult.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取客户详情请求方法
     * @param param 请求参数
     * @param callback 网络请求回调
     */
    public void fetch(CustomerContactUpdateRequest param, HttpCallback<CustomerDetailResult> callback){
        // The callback, parameters and URL are set before execute so the request runs with all
        // three in place.
        setCallback(callback)
                .setParams(param)
                .setUrl(Config.getQueryCustomerDetailInfoPzUrl())
                .execute();
    }
}
