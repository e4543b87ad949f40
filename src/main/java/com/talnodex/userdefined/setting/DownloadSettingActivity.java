/*
 * Lets the user choose whether the app's update may download over Wi-Fi only or over any network.
 * The choice is stored as "0" or "1" under one settings key, which getDownloadSetting reads back
 * with Wi-Fi only as the default.
 */
package com.talnodex.userdefined.setting;

import android.content.Context;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.SettingsUtil;

/**
 * On which networks an update may download by itself: over Wi-Fi only ("0", the default) or over
 * Wi-Fi and the mobile network ("1").
 */
public class DownloadSettingActivity extends UserTrackActivity {

    private static final String KEY_DOWNLOAD_SETTING = "upgrade_download_setting";
    public static final String WIFI_ONLY = "0";
    public static final String ANY_NETWORK = "1";

    public static String getDownloadSetting(Context context) {
        // Returns the stored text as it is; callers compare it with WIFI_ONLY and ANY_NETWORK.
        return SettingsUtil.getString(KEY_DOWNLOAD_SETTING, WIFI_ONLY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_setting);
        RadioGroup group = findViewById(R.id.rg_download);
        // Any stored value other than "1" selects the Wi-Fi option, so an unknown value shows as
        // the default.
        group.check(ANY_NETWORK.equals(getDownloadSetting(this)) ? R.id.rb_any_network : R.id.rb_wifi_only);
        // The listener is attached after check, so restoring the saved choice does not write it
        // back.
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each change is saved at once; the screen has no separate save step.
                SettingsUtil.putString(KEY_DOWNLOAD_SETTING, checkedId == R.id.rb_any_network ? ANY_NETWORK : WIFI_ONLY);
            }
        });
    }
}
