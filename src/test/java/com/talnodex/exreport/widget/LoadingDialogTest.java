package com.talnodex.exreport.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The screens' dialog helper: buttons call their callbacks, choices report the index, dismiss closes. */
@RunWith(RobolectricTestRunner.class)
public class LoadingDialogTest {

    @Test
    public void buttonsCallTheirCallbacksAndDismissCloses() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();

        AlertDialog confirm = (AlertDialog) LoadingDialog.with(activity).showConfirm("title", "message",
                "save", new LoadingDialog.DialogCallback() {
                    @Override
                    public void onConfirm() {
                        calls.add("save");
                    }
                }, "cancel", new LoadingDialog.DialogCallback() {
                    @Override
                    public void onDismiss() {
                        calls.add("cancel");
                    }
                });
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancel"), calls);
        assertFalse(confirm.isShowing());

        AlertDialog question = (AlertDialog) ConfirmDialog.getInstance(activity).showConfirmDialog("title", "message",
                new LoadingDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        calls.add("confirm");
                    }

                    @Override
                    public void onCancel() {
                        calls.add("no");
                    }
                }, true);
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("cancel", "confirm"), calls);

        AlertDialog choice = (AlertDialog) LoadingDialog.getInstance(activity).showSingleChoice("", 0,
                Arrays.asList("a", "b", "c"), new LoadingDialog.OnChartSelectListener() {
                    @Override
                    public void onSelected(int index) {
                        calls.add("chose " + index);
                    }
                }, "hint", 2);
        ListView list = choice.getListView();
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertTrue(choice.isShowing());
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("chose 1", calls.get(2));
        assertFalse(choice.isShowing());

        LoadingDialog.getInstance(activity).showLoading("loading");
        assertTrue(LoadingDialog.getInstance(activity).isShowing());
        LoadingDialog.getInstance(activity).dismissLoading();
        assertFalse(LoadingDialog.getInstance(activity).isShowing());

        // A screen's own loading dialog.
        LoadingDialog loadingDialog = new LoadingDialog(activity);
        loadingDialog.show();
        assertTrue(loadingDialog.isShowing());
        loadingDialog.dismiss();
        assertFalse(loadingDialog.isShowing());
    }
}
