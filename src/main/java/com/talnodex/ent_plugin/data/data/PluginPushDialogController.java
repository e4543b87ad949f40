/*
 * Turns an incoming push JSON into a plugin-install dialog, using one shared instance that is
 * built on the application context. handlePushJson parses and filters the message, stores it with
 * its notice, marks a show as pending and then schedules showDialog through ThreadUtils. show()
 * marks the controller ready and tries at once. The dialog appears only when both flags are set
 * and a notice is present, so whichever of the two calls comes last brings it up. The dialog
 * object is created on the first pass that gets past the guards and is reused after that, so later
 * pushes reuse it.
 */
package com.talnodex.ent_plugin.data.data;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.ent_plugin.data.entity.ActivateInfo;
import com.talnodex.ent_plugin.data.entity.PluginPushMsg;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil2;
import com.talnodex.util.ThreadUtils;
import com.xingray.activitydialog.a_2;
import com.xingray.activitydialog.e_2;

public class PluginPushDialogController {

    /**
     * Declared volatile so that the double-checked locking in getInstance hands other threads a
     * fully constructed instance.
     */
    private static volatile PluginPushDialogController instance;

    private a_2 dialog;
    private PluginPushDialogViewHolder viewHolder;
    private PluginPushMsg pushInfo;
    private ActivateInfo activateInfo;

    /**
     * Set by show() and never cleared in this class; until then every showDialog call returns at
     * the first guard.
     */
    private boolean readyToShow;
    /**
     * Set by each accepted push and cleared only at the end of a showDialog pass that got past
     * every guard.
     */
    private boolean pendingShow;

    public static PluginPushDialogController getInstance() {

        // The outer check avoids taking the lock once the instance exists. The inner check stops
        // two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (PluginPushDialogController.class) {
                if (instance == null) {
                    instance = new PluginPushDialogController();
                }
            }
        }

        return instance;
    }

    private PluginPushDialogController() {
    }

    public void handlePushJson(String json) {
        // Parsed into a local so that a dropped push does not replace the stored message.
        PluginPushMsg msg = null;
        try {
            msg = new Gson().fromJson(json, PluginPushMsg.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Drops parse failures (msg is null), messages whose isInstallAction() is false, and
        // messages whose employee code equals the current user's. TextUtils.equals treats two
        // nulls as equal, so a push without an employee code is also dropped when the user's code
        // is null.
        if (msg == null || !msg.isInstallAction() || TextUtils.equals(msg.getEmployeeCode(), UserInfo.getUserInfo().getEmpCode())) {
            return;
        }
        pushInfo = msg;
        activateInfo = pushInfo.getNotice();
        pendingShow = true;
        // showDialog runs through ThreadUtils.execute rather than directly. If show() has not been
        // called yet it returns at once and leaves pendingShow set for show() to pick up.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                showDialog();
            }
        });
    }

    /**
     * Marks the controller ready and presents any push that arrived earlier; with nothing pending
     * it has no effect.
     */
    public void show() {
        readyToShow = true;
        showDialog();
    }

    private void showDialog() {

        if (!readyToShow) return;
        if (!pendingShow) return;
        if (activateInfo == null) return;

        // The application context is used, not an activity, both for building the dialog and for
        // starting the detail screen.
        final Context context = SOSApplication.getAppContext();

        // Only the first pass that gets this far builds the dialog. The anonymous e_2's a(View)
        // creates the view holder, binds it and wires both buttons.
        if (dialog == null) {
            dialog = new a_2(context)
                    .c(R.layout.dialog_plugin_info_two_button)
                    .a(DisplayUtil2.dpToPx(context, 300.0F))
                    .a(new e_2() {
                        @Override
                        protected void a(View view) {

                            viewHolder = new PluginPushDialogViewHolder(context, view);
                            // Reads the activateInfo field at the moment a(View) runs, so it shows
                            // the most recently stored notice.
                            viewHolder.bind(activateInfo);
                            viewHolder.setLeftClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    b();
                                }
                            });
                            viewHolder.setRightClickListener(new View.OnClickListener() {
                                @Override
                                @Instrumented
                                public void onClick(View v) {
                                    VdsAgent.onClick(this, v);
                                    // The right button opens PluginDetailActivity with the plugin
                                    // id of the latest accepted push, read at click time, and then
                                    // calls b().
                                    PluginDetailActivity.startFromContext(context, pushInfo.getPluginId());
                                    b();
                                }
                            });
                        }
                    });
        }


        // When dialog.b() returns true, the existing views are rebound with the new notice instead
        // of calling dialog.a() again.
        if (dialog.b()) {
            viewHolder.bind(activateInfo);
        } else {
            dialog.a();
        }

        // Reached only after all three guards passed, so a push that was blocked stays pending for
        // a later call.
        pendingShow = false;

    }
}
