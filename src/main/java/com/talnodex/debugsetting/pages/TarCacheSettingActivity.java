/*
 * A debug screen that shows details of the first stored tar plug record and toggles whether the
 * tar cache is enabled. initView reads plug records through PlugRecordHandler and writes version,
 * download flag, md5 and cache URLs into tar_info, or a not-found message when there are none.
 * setupData reads the stored flag on a background executor and shows it on the UI thread. Each tap
 * flips switchOn, stores the new value in the background and redraws the icon once the store
 * returns. switchToggled lets a tap made before the first read finishes win over that read.
 */
package com.talnodex.debugsetting.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.debugsetting.data.TarCacheManager;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PlugInfo;
import com.talnodex.storage.PlugRecordHandler;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class TarCacheSettingActivity extends DebugSettingBaseActivity {
    @BindView(R.id.iv_tar_switch)
    ImageView ivTarSwitch;
    @BindView(R.id.tar_info)
    TextView tar_info;

    /**
     * The value shown as current. It starts false until the background read or a tap sets it.
     */
    private boolean switchOn;
    /**
     * Set on the first tap. From then on, the initial read no longer overwrites switchOn.
     */
    private boolean switchToggled;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_server_url_setting);
        ButterKnife.bind(this);

        PlugRecordHandler alarmRecordHandler = new PlugRecordHandler(this);
        List<PlugInfo> plugInfoList = alarmRecordHandler.getPlugs();
        if (CollectionUtils.isEmpty(plugInfoList)) {
            tar_info.setText("没发现tar包信息");
        } else {
            // Only the first record is shown; any others are not displayed.
            PlugInfo plugInfo = plugInfoList.get(0);

            String pre = "tar包信息：\n";
            String version = "版本号: " + plugInfo.getVersion() + "\n";
            String download = "是否下载: " + plugInfo.isDownload() + "\n";
            String md5 = "md5: " + plugInfo.getMd5() + "\n";
            String fileurl = "CacheFileURL: " + plugInfo.getCacheFileUrl() + "\n";
            String fileurlprefix = "CacheFileURLPrefix: " + plugInfo.getCacheFileUrlPrefix();
            tar_info.setText(pre + version + download + md5 + fileurl + fileurlprefix);
        }
    }

    @Override
    protected void setupData() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                final boolean enabled = TarCacheManager.getInstance().isTarCacheEnabled();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Example: the stored flag is false and the user taps before the read
                        // returns, so switchOn goes from false to true and true is stored. The
                        // read's late false result is then skipped, and the icon keeps showing on.
                        if (!switchToggled) {
                            switchOn = enabled;
                            updateSwitchIcon(switchOn);
                        }
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_back, R.id.fl_tar_switch})
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        int id = view.getId();
        if (id == R.id.tv_back) {
            finish();
        } else if (id == R.id.fl_tar_switch) {
            toggleSwitch();
        }
    }

    private void toggleSwitch() {
        // The flag flips at once. The stored value and the icon follow when the background task
        // runs, and the task uses the value switchOn was given here.
        switchToggled = true;
        switchOn = !switchOn;
        // Copied into a final local so that the store and the icon update use this tap's value,
        // even if a later tap changes switchOn before they run.
        final boolean newValue = switchOn;
        BackgroundExecutor.getExecutor().submit(new Runnable() {

            @Override
            public void run() {
                TarCacheManager.getInstance().setTarCacheEnabled(newValue);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The icon changes only after setTarCacheEnabled returns, so until then
                        // the old icon stays visible.
                        updateSwitchIcon(newValue);
                    }
                });
            }
        });
    }

    /**
     * On shows radio_open and off shows close_icon. It touches a view, which is why background
     * callers post it through runOnUiThread.
     */
    public void updateSwitchIcon(boolean isOn) {
        this.ivTarSwitch.setImageResource(
                isOn ? R.drawable.radio_open : R.drawable.close_icon);
    }
}
