/*
 * Runs the file chooser over a temporary folder. Two tests start it through FileChooserLauncher
 * from a bare host activity, take the intent the launcher started and build the chooser from it.
 * clickRow then lays out the list and clicks a row once its view holder exists. One test holds the
 * shared background executor busy with a latch, so a folder's listing is still pending when back
 * is pressed. The last test goes through the app driver on the chooser's own test screen, with a
 * file placed in external storage.
 */
package com.talnodex.filechooser.view.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.talnodex.base.BackgroundExecutor;
import com.talnodex.driver.AppDriver;
import com.talnodex.filechooser.launcher.FileChooserLauncher;
import com.talnodex.filechooser.model.FileChooseOptions;
import com.talnodex.mgm.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

/** The file chooser lists a folder, keeps to its count limit and answers the chosen paths. */
@RunWith(RobolectricTestRunner.class)
public class FileChooseActivityTest {

    /**
     * Each test gets a fresh folder, deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Creates the file under the temporary folder and writes "content of" plus its name, so it is
     * not empty. A name with a slash lands in a subfolder that must already exist.
     */
    private File file(String name) throws Exception {
        File file = folder.newFile(name);
        FileWriter writer = new FileWriter(file);
        writer.write("content of " + name);
        writer.close();
        return file;
    }

    /**
     * Tries up to 20 times, 100 ms apart. Each try idles the main looper so adapter updates
     * arrive, then measures and lays the list out at 1000 by 2000 so it binds view holders. It
     * throws AssertionError if the row never gets one.
     */
    private void clickRow(FileChooseActivity activity, int position) throws Exception {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.file_list);
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            if (list.findViewHolderForAdapterPosition(position) != null) {
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
                return;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("row " + position + " never shown");
    }

    @Test
    public void theChosenFilesComeBackAndTheLimitHolds() throws Exception {
        File first = file("a.txt");
        file("b.txt");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Start path is the folder root and no paths are preselected, followed by true, a limit of
        // 1 file, a size limit of 200 × 1024 × 1024 = 209,715,200 bytes, and request code 101.
        FileChooserLauncher.start(host, folder.getRoot().getAbsolutePath(), new ArrayList<String>(), true, 1,
                200 * 1024 * 1024, 101);
        // The launcher only starts an intent on the host, so the chooser is built from that intent
        // by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        FileChooseActivity activity = Robolectric.buildActivity(FileChooseActivity.class, intent).setup().get();

        // Row 0 is a.txt, which fills the limit of 1. The click on row 1 is refused and raises the
        // toast that carries the limit.
        clickRow(activity, 0);
        clickRow(activity, 1);
        assertEquals("ziudaokeyixuanze_gewenjian 1", ShadowToast.getTextOfLatestToast());

        // selected answers RESULT_OK with the chosen paths under FileChooseOptions.RESULT; only
        // a.txt is there, since b.txt was refused.
        activity.findViewById(R.id.selected).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Arrays.asList(first.getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(FileChooseOptions.RESULT));
    }

    /** Back pressed while a folder is still loading returns to the folder above, the chooser kept open. */
    @Test
    public void backWhileAFolderLoadsReturnsToTheFolderAbove() throws Exception {
        file("a.txt");
        folder.newFolder("sub");
        file("sub/b.txt");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FileChooserLauncher.start(host, folder.getRoot().getAbsolutePath(), new ArrayList<String>(), true, 1,
                200 * 1024 * 1024, 101);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FileChooseActivity activity = Robolectric.buildActivity(FileChooseActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.file_list);
        // Waits up to about 5 seconds for the root to list both of its entries, the file and the
        // folder.
        for (int i = 0; i < 50 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // the folder's listing waits behind other work while back is pressed
        final CountDownLatch busy = new CountDownLatch(1);
        // This task occupies the shared executor until the latch is released, which happens only
        // after back has been pressed.
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        // Row 0 is the subfolder, so this click starts listing it.
        clickRow(activity, 0);
        activity.onBackPressed();
        busy.countDown();

        // Back pressed during the pending listing moves up a folder instead of finishing the
        // chooser.
        assertFalse(activity.isFinishing());
        // the folder above is listed again: its file below the folder is chosen
        clickRow(activity, 1);
        activity.findViewById(R.id.selected).performClick();
        // The result holds the root's a.txt, which shows the root listing, not the subfolder's, is
        // the one on screen.
        assertEquals(Arrays.asList(new File(folder.getRoot(), "a.txt").getAbsolutePath()),
                shadowOf(activity).getResultIntent().getStringArrayListExtra(FileChooseOptions.RESULT));
    }

    /** From the chooser's own test screen: a file picked in the device's storage is shown as the result. */
    @Test
    public void theTestScreenShowsThePickedFile() throws Exception {
        // notes.txt is written into external storage, creating its folders, so the test screen's
        // chooser has a file at row 0.
        File picked = new File(Environment.getExternalStorageDirectory(), "notes.txt");
        picked.getParentFile().mkdirs();
        FileWriter writer = new FileWriter(picked);
        writer.write("notes");
        writer.close();
        AppDriver driver = new AppDriver();
        driver.step("open " + FileChooserTestActivity.class.getName());
        driver.step("click btn_select_file");
        driver.step("wait");
        driver.step("row file_list 0");
        driver.step("click selected");

        // After selected, the chooser has closed and the test screen is back on top with the
        // picked path among its texts.
        assertEquals(FileChooserTestActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.toString().contains(picked.getAbsolutePath()));
    }
}
