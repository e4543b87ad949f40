/*
 * Builds DialogHostActivity from an intent whose extras come from DialogBundleBuilder, idles the
 * main looper so the dialog fragment is added, then finds it by the tag title_hint_button and
 * reads its title and content views. One case checks that the dialog's button finishes the host.
 * The other sends a second intent to a running host and checks that the dialog then shows the
 * second message.
 */
package com.talnodex.widget.dialogactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** A dialog built from a bundle shows its texts, and its button closes the host. */
@RunWith(RobolectricTestRunner.class)
public class DialogHostActivityTest {

    @Test
    public void bundleDialogShowsItsTextsAndItsButtonClosesTheHost() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogHostActivity.class);
        intent.putExtras(new DialogBundleBuilder().setType(1).setCancelable(false)
                .setTitle("notice").setMessage("settings changed").setButton("got it").build());
        DialogHostActivity activity = Robolectric.buildActivity(DialogHostActivity.class, intent).setup().get();
        // Fragment transactions run on the main looper, so without idling it the lookup by tag may
        // not yet find the dialog.
        ShadowLooper.idleMainLooper();

        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("title_hint_button");
        assertEquals("notice", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        assertEquals("settings changed", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
        // The host is still open before the click, so the finish checked below comes from the
        // button alone.
        assertFalse(activity.isFinishing());

        dialog.getView().findViewById(R.id.tv_button).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewIntentShowsItsOwnDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogHostActivity.class);
        intent.putExtras(new DialogBundleBuilder().setType(1).setTitle("notice").setMessage("first").setButton("ok").build());
        ActivityController<DialogHostActivity> controller = Robolectric.buildActivity(DialogHostActivity.class, intent).setup();
        Intent next = new Intent(RuntimeEnvironment.getApplication(), DialogHostActivity.class);
        // The second bundle has type 5 yet is looked up under the same tag, so the check passes
        // only if that type also shows there with the newer message.
        next.putExtras(new DialogBundleBuilder().setType(5).setTitle("notice").setMessage("second").setButton("ok").build());
        // newIntent hands the second intent to the same running activity instead of building a new
        // one.
        controller.newIntent(next);
        ShadowLooper.idleMainLooper();

        Fragment dialog = controller.get().getSupportFragmentManager().findFragmentByTag("title_hint_button");
        assertEquals("second", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());
    }
}
