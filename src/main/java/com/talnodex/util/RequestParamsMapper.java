package com.talnodex.util;

import com.loopj.android.http.RequestParams;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.lib.http.params.RequestParamsBuilder;

/**
 * Turns a query bean into the form the server reads: the bean's fields as JSON in "userStr".
 */
public class RequestParamsMapper {

    public static RequestParams toParams(Object query) {
        return RequestParamsBuilder.create().buildWith(RequestParamsBuilder.DEFAULT_KEY, GsonHolder.getGson().toJson(query));
    }
}
