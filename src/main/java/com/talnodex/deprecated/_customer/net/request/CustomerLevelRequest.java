/*
 * Requests customer level data and parses the response text into a CustomerLevelResult. fetch sets
 * the callback, a CustomerLevelParam and the URL from Config, then calls execute. The parseResult
 * override of DefaultNetRequest delegates to parseResponse.
 */
package com.talnodex.deprecated._customer.net.request;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.base.http.request.DefaultNetRequest;
import com.talnodex.deprecated._customer.net.entity.CustomerLevelParam;
import com.talnodex.deprecated._customer.net.entity.CustomerLevelResult;
import com.talnodex.template.Config;

/**
 * 客户等级请求类
 */

public class CustomerLevelRequest extends DefaultNetRequest{

    @Override
    public Object parseResult(String response) {
        return parseResponse(response);
    }

    public CustomerLevelResult parseResponse(String response){
        // Stays null unless Gson parses a non-empty response. A null or empty response, or
        // malformed JSON whose exception is caught and printed, all return null.
        CustomerLevelResult result = null;
        try{
            if(!TextUtils.isEmpty(response)){
                Gson gson = new Gson();
                result = gson.fromJson(response, CustomerLevelResult.class);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取客户等级请求方法
     * @param param 请求参数
     * @param callback 网络请求回调
     */
    public void fetch(CustomerLevelParam param, HttpCallback<CustomerLevelResult> callback){
        // Execute comes last in the chain, after the callback, parameters and URL are set.
        setCallback(callback)
                .setParams(param)
                .setUrl(Config.getCustomerLevelUrl())
                .execute();
    }
}
