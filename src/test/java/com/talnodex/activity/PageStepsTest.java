package com.talnodex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.talnodex.base.ui.handler.DelayedMessage;
import com.talnodex.im.view.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** A page runs its steps in order, tracks being resumed, and gets its messages only while alive. */
@RunWith(RobolectricTestRunner.class)
public class PageStepsTest {

    public static class StepsActivity extends BaseActivity {
        final List<String> steps = new ArrayList<>();

        @Override
        public void initData(Bundle savedInstanceState) {
            steps.add("data");
            uiHandler.addDelayedMessage(new DelayedMessage(7));
        }

        @Override
        public void initView() {
            steps.add("view");
            FrameLayout root = new FrameLayout(this);
            root.setId(android.R.id.custom);
            setContentView(root);
        }

        @Override
        public void loadData() {
            steps.add("load");
        }

        @Override
        public void handleMessage(Message msg) {
            steps.add("message " + msg.what);
        }
    }

    private static ActivityController<StepsActivity> build() {
        ActivityController<StepsActivity> controller = Robolectric.buildActivity(StepsActivity.class);
        controller.get().setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        return controller;
    }

    @Test
    public void stepsRunInOrderAndQueuedMessagesArriveAfterSetup() {
        ActivityController<StepsActivity> controller = build().create();
        StepsActivity activity = controller.get();
        assertEquals("[data, view, load]", activity.steps.toString());
        assertNotNull(activity.findView(android.R.id.custom));

        controller.start().resume();
        assertTrue(activity.isResumed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[data, view, load, message 7]", activity.steps.toString());

        controller.pause();
        assertFalse(activity.isResumed);
        controller.stop().destroy();
        assertFalse(activity.isAlive());
        activity.uiHandler.sendEmptyMessage(8);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[data, view, load, message 7]", activity.steps.toString());
    }
}
