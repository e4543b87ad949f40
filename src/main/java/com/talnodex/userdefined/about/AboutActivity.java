/*
 * Shows the app version and checks for an update. The check button binds UpgradeService, the
 * connection hands the service a callback, and the callback's state and progress reports move to
 * the UI thread and are written into one status line. The binding lasts until the next check or
 * onDestroy. The download-setting link only opens its screen.
 */
package com.talnodex.userdefined.about;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.lib.common.utils.VersionUtil;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.setting.DownloadSettingActivity;
import com.talnodex.userdefined.upgrade.UpgradeService;

import java.util.Locale;

/**
 * About the app: its version, and the check for an update (UpgradeService), whose state and
 * download progress it shows; the download setting is opened from here.
 */
public class AboutActivity extends UserTrackActivity {

    private TextView stateView;
    /**
     * Holds what bindService returned for the last check. The next check and onDestroy unbind only
     * when it is true.
     */
    private boolean bound;

    /**
     * The service calls these, possibly off the UI thread, so each call is posted with
     * runOnUiThread before it touches stateView.
     */
    private final UpgradeService.DownloadCallback downloadCallback = new UpgradeService.DownloadCallback() {
        @Override
        public void onStateChanged(final int upgradeState) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showState(upgradeState);
                }
            });
        }

        @Override
        public void onProgress(final float percent) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the percent rounded to no decimals, in Locale.ROOT so the digits don't
                    // follow the device locale. For example, 42.6 becomes "43".
                    stateView.setText(getString(R.string.about_upgrade_progress, String.format(Locale.ROOT, "%.0f", percent)));
                }
            });
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Only UpgradeService's own binder can give the service. Any other binder is ignored,
            // and then no callback is set.
            if (service instanceof UpgradeService.UpgradeBinder) {
                ((UpgradeService.UpgradeBinder) service).getService().setmDowloadCallback(downloadCallback);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.about_version, VersionUtil.getVersionName(this)));
        stateView = findViewById(R.id.tv_upgrade_state);
        findViewById(R.id.bt_check_upgrade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpgrade();
            }
        });
        findViewById(R.id.tv_download_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AboutActivity.this, DownloadSettingActivity.class));
            }
        });
    }

    private void checkUpgrade() {
        // Drops the earlier binding first, so repeated taps don't stack bindings on the same
        // connection and the new binding is delivered to onServiceConnected again.
        if (bound) {
            unbindService(connection);
        }
        stateView.setText(R.string.about_upgrade_checking);
        // BIND_AUTO_CREATE creates the service if it isn't running.
        bound = bindService(new Intent(this, UpgradeService.class), connection, Context.BIND_AUTO_CREATE);
    }

    private void showState(int upgradeState) {
        int text;
        switch (upgradeState) {
            case UpgradeService.STATE_NOT_NEED_UPDATE:
                text = R.string.about_upgrade_latest;
                break;
            case UpgradeService.STATE_HASNEWVERSION:
                text = R.string.about_upgrade_new_version;
                break;
            case UpgradeService.STATE_DOWNLOADING_UPDATE:
                text = R.string.about_upgrade_downloading;
                break;
            case UpgradeService.STATE_TO_INSTALL_UPDATE:
                text = R.string.about_upgrade_to_install;
                break;
            case UpgradeService.STATE_NETWORK_ERROR:
                text = R.string.about_upgrade_no_network;
                break;
            // Any state not listed above shows the failure text.
            default:
                text = R.string.about_upgrade_failed;
                break;
        }
        stateView.setText(text);
    }

    @Override
    protected void onDestroy() {
        // Unbinds before super.onDestroy so the connection isn't left bound to a finished
        // activity.
        if (bound) {
            unbindService(connection);
            bound = false;
        }
        super.onDestroy();
    }
}
