package com.talnodex.usercenter.module.setting;

import android.support.annotation.NonNull;

import io.reactivex.b_2;
import io.reactivex.d.f_2;
import io.reactivex.l;
import io.reactivex.o;

import com.talnodex.usercenter.module.entity.AppInfoResponse;

/**
 * Pairs a server repository with a local one; reads come from the server and results are copied
 * locally.
 */
public class CachedModuleRepository implements ModuleRepository {

    private ModuleRepository remoteRepository;
    private ModuleRepository localRepository;

    /**
     * Holder idiom: the singleton is created on the first getInstance call, and JVM class loading
     * makes that creation thread-safe.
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
    public b_2 saveModules(AppInfoResponse response) {
        // The same response object is saved to both the remote and the local repository.
        return remoteRepository
                .saveModules(response)
                .b(localRepository.saveModules(response));
    }

    /**
     * Each response fetched from the server is also saved locally, and that same response is what
     * gets passed on.
     */
    public l<AppInfoResponse> refreshModules() {
        return remoteRepository
                .loadModules()
                .a(new f_2<AppInfoResponse, o<AppInfoResponse>>() {
                    @Override
                    public o<AppInfoResponse> a(@NonNull final AppInfoResponse response) throws Exception {
                        return localRepository.saveModules(response)
                                .a(l.b(response));
                    }
                });
    }

    @Override
    public l<AppInfoResponse> loadModules() {
        // Reads go straight to the server, and the local copy is not consulted.
        return remoteRepository.loadModules();
    }
}
