/*
 * Contract for a store that saves module lists as Completables and loads them as Observables.
 */
package com.talnodex.usercenter.module.setting;

import com.talnodex.usercenter.module.entity.AppInfoResponse;

import io.reactivex.Completable;
import io.reactivex.Observable;

public interface ModuleRepository {

    Completable saveModules(AppInfoResponse response);

    Observable<AppInfoResponse> loadModules();
}
