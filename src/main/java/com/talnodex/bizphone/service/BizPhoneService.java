/*
 * A started service that owns a floating menu shown during a call. Callers send a request code in
 * the KEY_CODE extra: CREATE, SHOW, HIDE or CLOSE. createService also passes the BizPhone, which
 * is kept in the static mPhone. Clicking the float brings the app forward and reopens the call
 * screen for that phone. The static ISRUNNING flag is true from onCreate until onDestroy.
 */
package com.talnodex.bizphone.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.ui.BizPhoneCallActivity;
import com.talnodex.bizphone.widget.FloatMenu;

public class BizPhoneService extends Service implements View.OnClickListener {

    private static final String TAG = BizPhoneService.class.getSimpleName();

    private static final String KEY_CODE = "KEY_CODE";

    public static final int SHOW = 0;
    public static final int HIDE = 1;
    public static final int CLOSE = 2;
    public static final int CREATE = 3;
    public static boolean ISRUNNING = false;
    /**
     * This field is static and is written only by a CREATE request. It keeps the last call across
     * service instances until another CREATE replaces it.
     */
    public static BizPhone mPhone;

    private static final String KEY_OBJ = "KEY_OBJ";
    private FloatMenu mFloatMenu;

    public static void createService(Context context, BizPhone bizPhone) {
        Log.e("TTTAAAGGG", "create service");
        Intent intent = new Intent(context, BizPhoneService.class);
        intent.putExtra(KEY_CODE, CREATE);
        intent.putExtra(KEY_OBJ, bizPhone);
        context.startService(intent);
    }

    /**
     * Any int is accepted, because the Code annotation carries no allowed values. Only 0 to 3
     * match a branch in onStartCommand.
     */
    public static void start(Context context, @Code int code) {
        Log.e("TTTAAAGGG", "start requestCode = " + code);
        Intent intent = new Intent(context, BizPhoneService.class);
        intent.putExtra(KEY_CODE, code);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The float is built once for each service instance, with this service as its click
        // listener.
        mFloatMenu = new FloatMenu.Builder(this)
                .onClick(this)
                .build();
        ISRUNNING = true;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int onStartCommand;
        // A null intent skips command handling and returns the default result.
        if (intent == null) {
            onStartCommand = super.onStartCommand(intent, flags, startId);
        } else {
            // An intent without a code defaults to CLOSE, so such an intent destroys the float and
            // stops the service.
            int requestCode = intent.getIntExtra(KEY_CODE, CLOSE);
            if (requestCode == CREATE) {
                // CREATE stores the call and leaves the float hidden; a later SHOW makes it
                // visible.
                mPhone = (BizPhone) intent.getSerializableExtra(KEY_OBJ);
                hideFloat();
            } else if (requestCode == SHOW) {
                showFloat();
            } else if (requestCode == HIDE) {
                hideFloat();
            } else if (requestCode == CLOSE) {
                destroyFloat();
                stopSelf();
            }
            onStartCommand = super.onStartCommand(intent, flags, requestCode);
        }
        return onStartCommand;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click is first passed to the GrowingIO agent.
        VdsAgent.onClick(this, v);
        // The app's launch intent brings its task forward. Then the call screen opens for the
        // phone stored by the last CREATE.
        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
        BizPhoneCallActivity.start(this, mPhone, Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, Intent
                .FLAG_ACTIVITY_NEW_TASK);
    }

    public void showFloat() {
        if (mFloatMenu != null) {
            mFloatMenu.show();
        }
    }

    public void hideFloat() {
        if (mFloatMenu != null) {
            mFloatMenu.hide();
        }
    }

    public void destroyFloat() {
        // The float is hidden before it is dismissed. The field is then nulled, so later showFloat
        // or hideFloat calls do nothing.
        hideFloat();
        if (mFloatMenu != null) {
            mFloatMenu.dismiss();
        }
        mFloatMenu = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The CLOSE path already called destroyFloat before stopSelf, so here the null checks make
        // the second call do nothing.
        destroyFloat();
        ISRUNNING = false;
    }

    public @interface Code {}
}
