package com.talnodex.authority.data.repository;

import android.content.Context;

import com.talnodex.authority.data.remote.AuthorityRequest;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.lib.authority.data.entity.FunctionAuthority;
import com.talnodex.lib.authority.data.entity.ModuleAuthority;
import com.talnodex.lib.http.result.HttpResult;

import java.util.List;

/**
 * The user's authorities from the server, in two steps: prepare asks the server (blocking), load
 * hands the answer to a callback. A load without a prepare before it fails.
 */
public class AuthorityRepository {

    private final AuthorityRequest request;
    private HttpResult<List<ModuleAuthority>> moduleAuthorities;
    private HttpResult<List<FunctionAuthority>> functionAuthorities;

    public AuthorityRepository(Context context) {
        request = new AuthorityRequest(context);
    }

    public void prepareModuleAuthorities() {
        moduleAuthorities = request.requestModuleAuthorities();
    }

    public void loadModuleAuthorities(DataCallback<List<ModuleAuthority>> callback) {
        AuthorityRequest.deliver(moduleAuthorities, callback);
    }

    public void prepareFunctionAuthorities() {
        functionAuthorities = request.requestFunctionAuthorities();
    }

    public void loadFunctionAuthorities(DataCallback<List<FunctionAuthority>> callback) {
        AuthorityRequest.deliver(functionAuthorities, callback);
    }
}
