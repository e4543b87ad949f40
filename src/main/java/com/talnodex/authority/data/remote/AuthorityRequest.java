package com.talnodex.authority.data.remote;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.AuthorityAddedEntity;
import com.talnodex.lib.authority.data.entity.AuthorityRemovedEntity;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.template.Config;

import java.util.List;

/**
 * Asks the server's authority engine for the user's authorities: the modules turned on, the
 * actions on functions, and the authorities the administrator added or removed since the user
 * last saw them. The calls block, so they run off the main thread.
 */
public class AuthorityRequest {

    public static final String TYPE_MODULE = "module";
    public static final String TYPE_FUNCTION = "function";
    public static final String TYPE_ADDED = "added";
    public static final String TYPE_REMOVED = "removed";

    private final Context context;

    public AuthorityRequest(Context context) {
        this.context = context;
    }

    public HttpResult<List<ModuleAuthority>> requestModuleAuthorities() {
        return request(TYPE_MODULE, new TypeToken<List<ModuleAuthority>>() { });
    }

    public HttpResult<List<FunctionAuthority>> requestFunctionAuthorities() {
        return request(TYPE_FUNCTION, new TypeToken<List<FunctionAuthority>>() { });
    }

    public void fetchAddedAuthorities(DataCallback<List<AuthorityAddedEntity>> callback) {
        deliver(request(TYPE_ADDED, new TypeToken<List<AuthorityAddedEntity>>() { }), callback);
    }

    public void fetchRemovedAuthorities(DataCallback<List<AuthorityRemovedEntity>> callback) {
        deliver(request(TYPE_REMOVED, new TypeToken<List<AuthorityRemovedEntity>>() { }), callback);
    }

    private <T> HttpResult<T> request(String type, TypeToken<T> dataType) {
        return SOSApplication.getInstance().getSyncHttpClient().request(Config.getAuthUrl(),
                RequestParamsBuilder.create().put("type", type).build(), dataType);
    }

    /** Hands the data of a successful answer to the callback, or the failure with its code and text. */
    public static <T> void deliver(HttpResult<T> result, DataCallback<T> callback) {
        if (result == null) {
            callback.onFailure(0, null);
        } else if (result.isSuccess() && result.response != null && result.response.isSuccess()) {
            callback.onSuccess(result.response.getData());
        } else if (result.response != null) {
            callback.onFailure(result.code, result.response.getDesc());
        } else {
            callback.onFailure(result.code, result.rawResponse);
        }
    }
}
