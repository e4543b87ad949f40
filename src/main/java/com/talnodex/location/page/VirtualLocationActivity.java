/*
 * Warns the user that a virtual-location app was found and names it. openVirtualLocationWarning
 * decides how to deliver the warning: nothing while the application is in the background, an
 * activity start when given an Activity context, and otherwise an EventBus post of the app info
 * for a subscriber to handle. The screen itself only fills in the app name and closes when its
 * button is tapped.
 */
package com.talnodex.location.page;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.log.AppLogger;
import com.talnodex.location.LocationServiceChecker;
import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

public class VirtualLocationActivity extends UserTrackActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_virtual_location);
        TextView virtualLocationTips = (TextView) findViewById(R.id.virtual_location_tips);
        Intent intent = getIntent();
        if(intent != null){
            String virtualAppName = intent.getStringExtra("virtualAppName");
            // An absent or empty name keeps the layout's default tip text.
            if(!TextUtils.isEmpty(virtualAppName)){
                virtualLocationTips.setText(String.format(getResources().getString(R.string.virtual_location_forbidden), virtualAppName));
            }
        }

        findViewById(R.id.virtual_location_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this,view);
                finish();
            }
        });

    }

    public static void openVirtualLocationWarning(Context context, LocationServiceChecker.VirtualAppInfo virtualAppInfo){
        if(SOSApplication.getInstance().isBackground()){
            AppLogger.info("VirtualLocation", "用户在后台，发现虚拟定位软件也不弹对话框");
            return;
        }
        // Only an Activity context is used to start the screen. Any other context, such as a
        // service or the application, hands the info to the event bus instead.
        if(context instanceof Activity) {
            Intent intent = new Intent(context,VirtualLocationActivity.class);
            intent.putExtra("virtualAppName",virtualAppInfo.appName);
            context.startActivity(intent);
        } else {
            EventBus.getDefault().post(virtualAppInfo);
        }
    }
}
