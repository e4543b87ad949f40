/*
 * Shows one switch that reads and writes the shared MapEnvironment oversea flag. onCreate runs
 * three init steps in order, and only the middle one does work: it inflates the layout, binds
 * views, seeds the switch from the current flag and then listens for toggles.
 */
package com.talnodex.debugsetting.pages.maptest.environment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.CompoundButton;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.mgm.R;

public class EnvironmentSettingActivity extends Activity {

    @BindView(R.id.sw_oversea)
    Switch swOversea;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBeforeViews();
        initViews();
        initAfterViews();
    }

    private void initBeforeViews() {
    }

    private void initViews() {
        setContentView(R.layout.activity_map_environment);
        // Binding has to follow setContentView, because it looks up sw_oversea in the inflated
        // layout; otherwise swOversea would stay null.
        ButterKnife.bind(this);

        // The initial state is set before the listener is attached, so seeding the switch does not
        // write the flag back.
        swOversea.setChecked(MapEnvironment.getInstance().isOversea());
        swOversea.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The change goes to VdsAgent before it is applied to MapEnvironment.
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                MapEnvironment.getInstance().setOversea(isChecked);
            }
        });
    }

    private void initAfterViews() {
    }
}
