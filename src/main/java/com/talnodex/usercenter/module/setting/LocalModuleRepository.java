/*
 * Stores the module list as JSON in a per-user preferences file. Each save serializes the response
 * with Gson on the io scheduler. It writes the JSON under a fixed key in a file named after the
 * current user id.
 */
package com.talnodex.usercenter.module.setting;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.user.preference.UserPreferences;
import com.talnodex.usercenter.module.entity.AppInfoResponse;

import io.reactivex.Completable;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

class LocalModuleRepository implements ModuleRepository {

    /** The file of the uid that is current at the time of saving. */
    private SharedPreferences currentPreferences() {
        // The uid is read on every call, so a save after a user switch goes to the new user's
        // file.
        String name = "CUSTOM_MODULE_SETTING_" + UserInfo.getUserInfo().getUid();
        return UserPreferences.getPreferences(SOSApplication.getAppContext(), name);
    }

    @Override
    public Completable saveModules(final AppInfoResponse response) {
        // Nothing is written until subscription, and subscribeOn moves the write off the calling
        // thread.
        return Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull CompletableEmitter emitter) throws Exception {
                String json;
                // A null response is stored as an empty string rather than skipped, overwriting
                // any earlier list.
                if (response == null) {
                    json = "";
                } else {
                    json = GsonHolder.getGson().toJson(response);
                }

                UserPreferences.putString(currentPreferences(), "PERSONAL_CENTER_SETTING_LIST_",
                        json);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    @Override
    public Observable<AppInfoResponse> loadModules() {
        return null;
    }
}
