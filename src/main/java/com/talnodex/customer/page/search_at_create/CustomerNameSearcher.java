/*
 * Runs a keyword lookup through CustomerLevelRequest and reduces the reply to one of three
 * outcomes on SearchResultCallback: a non-empty item list, an empty result, or an error message.
 * When the keyword is empty or the callback is null, nothing is sent and no callback ever fires.
 */
package com.talnodex.customer.page.search_at_create;

import android.text.TextUtils;

import com.talnodex.StringResolver;
import com.talnodex.base.http.callback.HttpCallback;
import com.talnodex.deprecated._customer.net.entity.CustomerItem;
import com.talnodex.deprecated._customer.net.entity.CustomerLevelParam;
import com.talnodex.deprecated._customer.net.entity.CustomerLevelResult;
import com.talnodex.deprecated._customer.net.request.CustomerLevelRequest;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class CustomerNameSearcher {

    public void search(String keyword, final SearchResultCallback callback){
        // Returning here skips every callback, so CustomerSearchPresenter checks for an empty
        // keyword itself before it calls search.
        if(TextUtils.isEmpty(keyword) || callback == null){
            return;
        }

        CustomerLevelParam param = new CustomerLevelParam();
        param.setKeyword(keyword);

        CustomerLevelRequest request = new CustomerLevelRequest();
        request.fetch(param, new HttpCallback<CustomerLevelResult>() {
            @Override
            public void onSuccess(int statusCode, CustomerLevelResult customerLevelResult) {
                // Only the code "0" counts as success; any other code hands the server's own
                // message to onError.
                if("0".equals(customerLevelResult.getCode())){
                    List<CustomerItem> items = customerLevelResult.getData();
                    if(CollectionUtils.isEmpty(items)){
                        callback.onEmpty();
                    } else {
                        callback.onSuccess(items);
                    }
                } else {
                    callback.onError(customerLevelResult.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, String message) {
                // Transport failures ignore statusCode and message and always report the same
                // localized string resource.
                callback.onError(StringResolver.getString(R.string.wangluolianjieshibai));
            }
        });
    }

    public interface SearchResultCallback {
        void onSuccess(List<CustomerItem> pelles);
        void onEmpty();
        void onError(String errMsg);
    }
}
