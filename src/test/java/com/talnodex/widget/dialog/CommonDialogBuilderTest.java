package com.talnodex.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The builder's buttons close the dialog and tell their listeners; a kept builder shows again. */
@RunWith(RobolectricTestRunner.class)
public class CommonDialogBuilderTest {

    private static ViewGroup buttons() {
        ViewGroup content = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup root = (ViewGroup) content.getChildAt(0);
        return (ViewGroup) root.getChildAt(root.getChildCount() - 1);
    }

    @Test
    public void buttonsCloseTheDialogAndTellTheirListeners() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        ConfirmDialogBuilder2 builder = new ConfirmDialogBuilder2(activity)
                .setTitle(android.R.string.dialog_alert_title)
                .setMessage(android.R.string.unknownName)
                .setNegativeText(android.R.string.cancel)
                .setPositiveText(android.R.string.ok)
                .onNegative(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        calls.add("negative");
                    }
                })
                .onPositive(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        calls.add("positive");
                    }
                });

        builder.show();
        assertTrue(builder.isShowing());
        buttons().getChildAt(1).performClick();
        assertFalse(builder.isShowing());

        builder.show();
        buttons().getChildAt(0).performClick();
        assertFalse(builder.isShowing());
        assertEquals(2, calls.size());
        assertEquals("positive", calls.get(0));
        assertEquals("negative", calls.get(1));
    }
}
