package com.talnodex.usercenter.module.setting;

import com.talnodex.usercenter.module.entity.AppInfoResponse;

import io.reactivex.b_2;
import io.reactivex.l;

/**
 * Stores and fetches the user's module list as one AppInfoResponse.
 */
public interface ModuleRepository {

    b_2 saveModules(AppInfoResponse response);

    l<AppInfoResponse> loadModules();
}
