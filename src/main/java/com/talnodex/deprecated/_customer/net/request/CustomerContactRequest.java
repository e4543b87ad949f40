/*
 * Sends the customer contact query and turns the response text into a CustomerContactResponse.
 * fetch sets the callback, the parameters and the URL taken from Config, then calls execute. The
 * parseResult override of DefaultNetRequest delegates to parseResponse.
 */
package com.talnodex.deprecated._customer.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerContactParam;
import com.talnodex.deprecated._customer.net.entity.CustomerContactResponse;
import com.talnodex.template.Config;

/**
 * 客户联系人查询网络请求类
 */
public class CustomerContactRequest extends DefaultNetRequest {

    @Override
    public Object parseResult(String response) {
        return parseResponse(response);
    }

    public CustomerContactResponse parseResponse(String response) {
        try{
            // A null or empty response returns null without parsing. Malformed JSON makes Gson
            // throw, and the exception is caught and printed, which also gives null, so callers
            // must handle a null result.
            if(!TextUtils.isEmpty(response)){
                Gson gson = new Gson();
                return gson.fromJson(response, CustomerContactResponse.class);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 客户联系人查询
     * @param param 请求参数
     * @param callback 网络请求完成后回调用
     */
    public void fetch(CustomerContactParam param, HttpCallback<CustomerContactResponse> callback){
        // The setters are chained so that execute runs last, after the callback, parameters and
        // URL are in place.
        setCallback(callback)
                .setParams(param)
                .setUrl(Config.getCustomerContactUrl())
                .execute();
    }

}
