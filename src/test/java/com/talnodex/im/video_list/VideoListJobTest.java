/*
 * Tests the video picker end to end through the AppDriver, whose text steps open screens, click
 * views and pick list rows, and whose lastTexts holds the texts shown on screen.
 * MediaStoreProvider stands in for the media store, and setUp registers it before running the
 * login steps read from docs/steps-login.txt. The first test checks the grid and the result intent
 * for a picked video. The second checks that a recording started from a chat is sent as a video
 * message. The third checks that a recording still reaches the picker's result after the activity
 * is destroyed and rebuilt from saved state with its static videoUri cleared.
 */
package com.talnodex.im.video_list;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.talnodex.driver.AppDriver;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.view.activity.VideoMessageDetailActivity;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The video picker lists the phone's videos after the camera tile and hands the picked or recorded one back. */
@RunWith(RobolectricTestRunner.class)
public class VideoListJobTest {

    /** The phone's media store with two videos. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query gets the same two rows, whatever the URI, projection, selection or
            // order, so the grid always has exactly these two videos after the camera tile.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media._ID, MediaStore.Video.VideoColumns.TITLE,
                    MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.SIZE, MediaStore.Video.Media.DURATION});
            // Durations are in milliseconds: 75000 ms is 75 s, which the grid shows as "01:15",
            // and 5000 ms shows as "00:05".
            cursor.addRow(new Object[]{1, "visit", "/sdcard/DCIM/visit.mp4", 2048L, 75000});
            cursor.addRow(new Object[]{2, "shop", "/sdcard/DCIM/shop.mp4", 1024L, 5000});
            return cursor;
        }

        /** The media scan that the platform runs on a camera's output file: the file stays where it is. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers any call by putting a file URI for the path passed as arg into EXTRA_STREAM,
            // so a scanned recording keeps its own path.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * A new driver is built for each test, and its screen state is read through top() and
     * lastTexts.
     */
    private final AppDriver driver = new AppDriver();

    /** Both sides of the chat end empty. */
    @After
    public void tearDown() {
        // The current user is read before any login switch, so the last login can restore it.
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        // Deleting only the local conversation would leave the other account's copy, so the test
        // logs in as demo__e2 to delete the conversation with the original user, then logs back
        // in.
        EMClient.getInstance().login("demo__e2", null, null);
        EMClient.getInstance().chatManager().deleteConversation(me, true);
        EMClient.getInstance().login(me, null, null);
    }

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // Registered under MediaStore.AUTHORITY, so the picker's media-store queries and calls
        // reach the fake provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Each line of the login script is one driver step, run in file order.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
    }

    @Test
    public void listsVideosAfterTheCameraTileAndReturnsThePickedOne() throws Exception {
        driver.step("open com.talnodex.im.video_list.VideoListActivity");
        RecyclerView grid = driver.top().findViewById(R.id.recycler_view);
        // There are three items: the camera tile at position 0, then the two videos from the
        // provider.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertTrue(driver.lastTexts.contains("paisheluxiang"));
        assertTrue(driver.lastTexts.contains("01:15"));
        assertTrue(driver.lastTexts.contains("00:05"));

        // The picker is held now because picking a row finishes it, and its result is read from
        // this instance afterwards.
        Activity picker = driver.top();
        // Position 2 is the second video row ("shop"), because position 0 is the camera tile.
        driver.step("row recycler_view 2");
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("/sdcard/DCIM/shop.mp4", result.getStringExtra("path"));
        // The duration comes back unchanged from the provider row, 5000 ms.
        assertEquals(5000, result.getIntExtra("dur", 0));
    }

    @Test
    public void aVideoRecordedFromAChatReachesTheColleague() throws Exception {
        // The camera and storage permissions are granted first, so the camera tile starts a
        // capture instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        driver.step("click more_input");
        driver.step("click \"shipin\"");
        Activity picker = driver.top();
        // Row 0 is the camera tile, which starts the capture.
        driver.step("row recycler_view 0");
        // the device's camera app records and hands back
        shadowOf(picker).receiveResult(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), Activity.RESULT_OK, new Intent());
        driver.step("wait");

        // After the wait, the last message in the conversation with demo__e2 is the one the
        // recording produced.
        EMMessage sent = EMClient.getInstance().chatManager().getConversation("demo__e2").getLastMessage();
        // The returned intent is empty, so the path must come from the picker: a name made of
        // VID_, eight digits, an underscore, six digits and .mp4.
        assertTrue(((EMVideoMessageBody) sent.getBody()).getLocalUrl().matches(".*/VID_\\d{8}_\\d{6}\\.mp4"));
        // the sent video shows in the chat and opens on its detail screen
        driver.top().findViewById(R.id.chatting_content_iv).performClick();
        // The click starts the detail screen through the application, so the started intent is
        // read from the application's shadow.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void aVideoRecordedWhileThePickerWasKilledIsStillHandedBack() throws Exception {
        // The activity is built directly, without the driver, so the test controls its whole
        // lifecycle.
        ActivityController<VideoListActivity> first = Robolectric.buildActivity(VideoListActivity.class).setup();
        RecyclerView grid = first.get().findViewById(R.id.recycler_view);
        // the list loads on a background thread: its first cell shows once the load is handed back
        for (int i = 0; i < 100 && grid.findViewHolderForAdapterPosition(0) == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Clicking position 0, the camera tile, sets up the recording's target before the state is
        // saved.
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Bundle saved = new Bundle();
        // The state is saved between pause and stop, as the platform does before it may kill the
        // process.
        first.pause().saveInstanceState(saved).stop();
        // the system kills the app while the camera app records: the picker's static state is gone
        Field videoUri = VideoListFragment.class.getDeclaredField("videoUri");
        videoUri.setAccessible(true);
        // The field is static, so the first argument to set is null, and the value set is null.
        videoUri.set(null, null);

        // The new activity is restored from the saved bundle, so only saved state can still carry
        // the recording's path.
        ActivityController<VideoListActivity> second = Robolectric.buildActivity(VideoListActivity.class).setup(saved);
        VideoListFragment picker = (VideoListFragment) second.get().getSupportFragmentManager()
                .findFragmentByTag("tag_fragment_content");
        // The result is delivered straight to the restored fragment with request code 1 and an
        // empty intent, so the path must come from restored state.
        picker.onActivityResult(1, Activity.RESULT_OK, new Intent());

        assertEquals(Activity.RESULT_OK, shadowOf(second.get()).getResultCode());
        // A RESULT_OK with a VID_ path shows the fragment rebuilt the target after its static
        // field was cleared.
        assertTrue(shadowOf(second.get()).getResultIntent().getStringExtra("path").matches(".*/VID_\\d{8}_\\d{6}\\.mp4"));
    }
}
