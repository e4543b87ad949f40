/*
 * Puts a remote and a local module repository behind one interface. Saves reach the server first
 * and then the local copy. refreshModules fetches from the server and caches the result locally
 * before emitting it, and loadModules reads only from the server.
 */
package com.talnodex.usercenter.module.setting;

import android.support.annotation.NonNull;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.talnodex.usercenter.module.entity.AppInfoResponse;

public class CachedModuleRepository implements ModuleRepository {

    private ModuleRepository remoteRepository;
    private ModuleRepository localRepository;

    /**
     * Holder idiom: the singleton is built on the first getInstance call.
     */
    private static class InstanceHolder {
        private static final CachedModuleRepository INSTANCE =
                new CachedModuleRepository(new RemoteModuleRepository(), new LocalModuleRepository());
    }

    public static CachedModuleRepository getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public CachedModuleRepository(ModuleRepository remote, ModuleRepository local) {
        remoteRepository = remote;
        localRepository = local;
    }

    @Override
    public Completable saveModules(AppInfoResponse response) {
        // andThen starts the local save only after the remote save completes, so a server error
        // leaves the local copy untouched.
        return remoteRepository
                .saveModules(response)
                .andThen(localRepository.saveModules(response));
    }

    public Observable<AppInfoResponse> refreshModules() {
        return remoteRepository
                .loadModules()
                .flatMap(new Function<AppInfoResponse, ObservableSource<AppInfoResponse>>() {
                    @Override
                    public ObservableSource<AppInfoResponse> apply(@NonNull final AppInfoResponse response) throws Exception {
                        // The response reaches subscribers only after the local write completes,
                        // and a failed write delivers the error instead.
                        return localRepository.saveModules(response)
                                .andThen(Observable.just(response));
                    }
                });
    }

    @Override
    public Observable<AppInfoResponse> loadModules() {
        return remoteRepository.loadModules();
    }
}
