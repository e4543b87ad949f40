package com.talnodex.usercenter.module.setting;

import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.lib.common.utils.GsonHolder;
import com.talnodex.user.util.UserPreferences;
import com.talnodex.usercenter.module.entity.AppInfoResponse;

import io.reactivex.b_2;
import io.reactivex.c_2;
import io.reactivex.e_2;
import io.reactivex.l;

/**
 * Keeps the module list in a preference file named after the user id, so each account has its own
 * saved list.
 */
class LocalModuleRepository implements ModuleRepository {

    private SharedPreferences preferences;

    LocalModuleRepository() {
        // The file name uses the uid that is current when this object is built and does not change
        // afterwards.
        String name = "CUSTOM_MODULE_SETTING_" + UserInfo.getUserInfo().getUid();
        preferences = UserPreferences.getPreferences(SOSApplication.getAppContext(), name);
    }

    @Override
    public b_2 saveModules(final AppInfoResponse response) {
        return b_2.a(new e_2() {
            @Override
            public void a(@NonNull c_2 emitter) throws Exception {
                String json;
                // A null response is written as an empty string, which overwrites any list saved
                // earlier.
                if (response == null) {
                    json = "";
                } else {
                    json = GsonHolder.getGson().toJson(response);
                }

                UserPreferences.putString(preferences, "PERSONAL_CENTER_SETTING_LIST_", json);
                emitter.c();
            }
        }).b(io.reactivex.g.a_2.b());
    }

    @Override
    public l<AppInfoResponse> loadModules() {
        return null;
    }
}
