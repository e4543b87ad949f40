package com.talnodex.data.contact;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.FriendSettings;

/**
 * Changes the current user's chat settings for a colleague: stores them and keeps the
 * application's settings map in step. Each change returns the settings as they are now.
 */
public class FriendSettingsDao {

    public FriendSettings setTop(Employee employee, boolean top) {
        FriendSettings settings = settingsOf(employee);
        settings.setTop(top);
        return save(settings);
    }

    public FriendSettings setNoDisturb(Employee employee, boolean noDisturb) {
        FriendSettings settings = settingsOf(employee);
        settings.setNoDisturb(noDisturb);
        return save(settings);
    }

    private FriendSettings settingsOf(Employee employee) {
        FriendSettings settings = SOSApplication.getInstance().getFriendSettingsMap().get(employee.getLoginId());
        if (settings == null) {
            settings = new FriendSettings();
            settings.setFriendId(employee.getLoginId());
        }
        return settings;
    }

    private FriendSettings save(FriendSettings settings) {
        new FriendSettings.FriendSettingsTable(SOSApplication.getAppContext()).save(settings);
        SOSApplication.getInstance().getFriendSettingsMap().put(settings.getFriendId(), settings);
        return settings;
    }
}
