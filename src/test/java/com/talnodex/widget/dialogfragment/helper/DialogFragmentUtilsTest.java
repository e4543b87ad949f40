/*
 * Shows dialog fragments from DialogFragmentUtils on a bare FragmentActivity and clicks their
 * buttons. A shared call list records what each listener hears, so its size and order show which
 * callback a button fired. After each handled click the fragment must no longer be found by its
 * tag, which shows the dialog closed.
 */
package com.talnodex.widget.dialogfragment.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.talnodex.mgm.R;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The dialog fragments' buttons tell their listeners and close the dialog. */
@RunWith(RobolectricTestRunner.class)
public class DialogFragmentUtilsTest {

    /**
     * Holds the listener calls in click order; JUnit makes a new instance for each test, so each
     * test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    private FragmentActivity activity() {
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    /**
     * Idles the main looper so pending fragment adds and removals land, then returns the tagged
     * fragment's view, or null once it has gone; the null is what the closing checks rely on.
     */
    private View shown(FragmentActivity activity, String tag) {
        ShadowLooper.idleMainLooper();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return fragment == null ? null : fragment.getView();
    }

    @Test
    public void cancelableConfirmButtonsTellTheListenerAndClose() {
        FragmentActivity activity = activity();
        ConfirmDialogListener listener = new ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        DialogFragmentUtils.showCancelableConfirm(activity.getSupportFragmentManager(), "tips", "ok", "no", listener);
        // The cancel button of the first dialog must record a cancel and remove the fragment
        // before the second dialog reuses the same tag.
        shown(activity, "DialogCancelableConfirmFragment").findViewById(R.id.btnCancel).performClick();
        assertNull(shown(activity, "DialogCancelableConfirmFragment"));

        DialogFragmentUtils.showCancelableConfirmWithButtons(activity.getSupportFragmentManager(), "title", "tips",
                "ok", "no", listener);
        shown(activity, "DialogCancelableConfirmFragment").findViewById(R.id.btnDetermin).performClick();
        // One cancel from the first dialog and one confirm from the second, in that order, with
        // nothing else recorded.
        assertEquals(2, calls.size());
        assertEquals("cancel", calls.get(0));
        assertEquals("confirm", calls.get(1));
        assertNull(shown(activity, "DialogCancelableConfirmFragment"));
    }

    @Test
    public void customDialogHandsTheGivenClicksToTheListenerAndCloses() {
        FragmentActivity activity = activity();
        // Only btnDetermin is passed as a clickable id, so a click on btnCancel in the same layout
        // must not reach the listener.
        DialogFragmentUtils.showCustomDialog(activity.getSupportFragmentManager(), -1, R.layout.dialog_cancelable_confirm,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        calls.add(view.getId() == R.id.btnDetermin ? "ok" : "other");
                    }
                }, R.id.btnDetermin);
        View content = shown(activity, "CustomDialogFragment");
        content.findViewById(R.id.btnCancel).performClick();
        // The click on the id that was not passed leaves the list without "other".
        assertFalse(calls.contains("other"));
        content.findViewById(R.id.btnDetermin).performClick();
        assertEquals(1, calls.size());
        assertEquals("ok", calls.get(0));
        // The handled click both reaches the listener once and closes the dialog.
        assertNull(shown(activity, "CustomDialogFragment"));
    }
}
