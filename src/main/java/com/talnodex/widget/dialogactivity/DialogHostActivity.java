/*
 * Hosts a single dialog fragment inside an activity, so a dialog can be raised from any Context,
 * including one that is not an activity. start packs the caller's extras into an intent. onCreate
 * and onNewIntent both read those extras, make the window pass and watch outside touches, and
 * build a fresh fragment through DialogFactory from the required event_id. The fragment gets the
 * listener that DialogConfigProvider returns for the same id. The fragment reports its close
 * through onDialogClosed, which finishes the activity, and the cancelable extra (default true)
 * decides whether Back or an outside tap ends it.
 */
package com.talnodex.widget.dialogactivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.widget.dialogactivity.fragment.BaseDialogFragment;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class DialogHostActivity extends UserTrackActivity implements DialogCloseListener {

    private int eventId; //携带Dialog信息类型

    private Bundle extras;

    private HashMap<String, WeakReference<BaseDialogFragment>> fragmentCache;

    private boolean cancelable;

    private DialogFactory factory;

    private DialogConfigProvider config;

    @Override
    public void onDialogClosed() {
        // The hosted fragment calls this when it is dismissed and after a button handler runs, so
        // the activity ends together with its dialog.
        finish();
    }

    public static void start(final Context context, Bundle extras) {
        Intent intent = new Intent();
        intent.putExtras(extras);
        // NEW_TASK is what lets a non-activity Context, such as the application context, start
        // this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, DialogHostActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initContentView();
        showDialog();
    }

    @Override
    @Instrumented
    protected void onNewIntent(Intent intent) {
        VdsAgent.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // Replaces the stored intent so that readIntent, which reads getIntent(), sees the new
        // extras rather than the launch extras.
        setIntent(intent);
        initWindow();
        initContentView();
        showDialog();
    }

    private void initWindow() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL); // 这種模式才能外边接收touch事件。不知为何这样。
        // Together with NOT_TOUCH_MODAL, this makes a tap outside the window arrive in
        // onTouchEvent as ACTION_OUTSIDE.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH, WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
        readIntent();
        factory = new DialogFactory();
        config = new DialogConfigProvider();
        fragmentCache = new HashMap<>();
    }

    private void readIntent() {
        Intent intent = getIntent();
        extras = intent.getExtras();
        // -1 marks a missing id, so a launch without event_id throws here before any dialog is
        // built.
        eventId = extras.getInt("event_id", -1);
        if (eventId == -1) {
            throw new IllegalArgumentException("event id must be set !");
        }
        cancelable = extras.getBoolean("cancelable", true);
        // Has the platform finish the activity on an outside tap only when the dialog is
        // cancelable.
        setFinishOnTouchOutside(cancelable);
    }

    private void initContentView() {
        setContentView(R.layout.activity_dialoig_activity);
    }

    /**
     * Both branches show the fragment under the same tag; the cast branch routes the show through
     * VdsAgent.
     */
    private void showDialog() {
        checkCache();
        BaseDialogFragment dialog = createFragment();
        FragmentManager manager = getSupportFragmentManager();
        if (!(dialog instanceof DialogFragment)) {
            dialog.show(manager, "title_hint_button");
        } else {
            VdsAgent.showDialogFragment((DialogFragment) dialog, manager, "title_hint_button");
        }
    }

    private void checkCache() {
        if (fragmentCache != null && fragmentCache.size() == 0) {
        }
    }

    private BaseDialogFragment createFragment() {
        BaseDialogFragment fragment = factory.createDialog(eventId, extras);
        // The listener is looked up by the same event id, and each fragment type checks it against
        // its own interface before calling it.
        fragment.setListener(config.getDialogListener(eventId));
        return fragment;
    }

    @Override
    public void onBackPressed() {
        // When not cancelable, Back is swallowed and the dialog has to close itself through
        // onDialogClosed.
        if (cancelable) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean b;
        // An outside tap is consumed in either case, but it only ends the activity when the dialog
        // is cancelable.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction()) {
            if (cancelable) {
                finish();
            }
            b = true;
        } else {
            b = super.onTouchEvent(event);
        }
        return b;
    }

}
