/*
 * Tests media in a one-to-one chat, in both directions. Incoming cases sign the chat client in as
 * demo__e2, send a video or a place to the app user, sign back in and open the chat. Outgoing
 * cases drive the chat's voice button, attachment menu, image picker and map screen. They then
 * sign in as demo__e2 to count and inspect what arrived, and restore the app user in a finally
 * block. login empties both sides before each test and clearBothSides does it again after, while
 * closeScreens finishes the screens above the main screen.
 */
package com.talnodex.im.message_chatting.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMLocationMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.talnodex.customer.page.map.customermap.CustomerMapActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.im.view.activity.VideoMessageDetailActivity;
import com.talnodex.lib_map.entity.MapPoint;
import com.talnodex.lib_map.entity.Poi;
import com.talnodex.lib_map.util.CoordinateType;
import com.talnodex.mgm.R;
import com.talnodex.picselect.ImageSelectorActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** A picture, a place, a voice and a file sent in a one-to-one chat reach the colleague; the colleague's place and video show in the chat. */
@RunWith(RobolectricTestRunner.class)
public class ChatMediaTest {

    private final AppDriver driver = new AppDriver();

    /** Both sides of the chat start and end empty, whatever other tests sent. */
    @After
    public void clearBothSides() {
        // The current user is saved so that the last login puts it back after the colleague's side
        // is cleared.
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        EMClient.getInstance().login("demo__e2", null, null);
        EMClient.getInstance().chatManager().deleteConversation(me, true);
        EMClient.getInstance().login(me, null, null);
    }

    private void login() throws Exception {
        CrmServer.startForApp();
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EmployeeManager.getInstance().refresh();
        // Each test therefore starts with both sides empty, so the message counts below hold only
        // what the test sent.
        clearBothSides();
    }

    @Test
    public void aReceivedVideoOpensOnItsDetailScreenAndPlays() throws Exception {
        login();
        File video = File.createTempFile("visit", ".mp4");
        // The video file holds only four bytes; it is never played, and only its path is checked
        // in the player intent.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24});
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login("demo__e2", null, null);
        // 15 is the duration, which the chat shows as 00:15.
        new MessageSender().sendVideo(RuntimeEnvironment.getApplication(), video.getPath(), 15, me, false);
        EMClient.getInstance().login(me, null, null);

        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("00:15"));
        driver.top().findViewById(R.id.chatting_content_iv).performClick();
        // Clicking the video thumbnail only records the start intent on the shadow application, so
        // the detail screen is built by hand from that intent.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoMessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        Activity screen = org.robolectric.Robolectric.buildActivity(VideoMessageDetailActivity.class, detail).setup().get();
        // During setup the detail screen starts a view intent whose data path must be the sent
        // video file.
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, player.getAction());
        assertEquals(video.getPath(), player.getData().getPath());
        closeScreens();
    }

    @Test
    public void aRecordedVoiceAndAPickedFileReachTheColleague() throws Exception {
        login();
        // External storage is marked as mounted before the voice and file steps.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        // The chat activity is kept so that the file picker's result can be delivered to it later.
        Activity chat = driver.top();

        // the first press asks for the microphone; once the user allows it, a press records
        driver.step("click btn_set_mode_voice");
        driver.step("touch btn_press_to_speak 10 10 100");
        driver.step("grant");
        // The second press comes after the microphone is granted and must produce a voice at least
        // 2 long on the colleague's side.
        driver.step("touch btn_press_to_speak 10 10 2500");

        driver.step("click btn_set_mode_keyboard");
        driver.step("click more_input");
        driver.step("click \"wenjian\"");
        driver.step("grant"); // the file picker opens once the user allows the storage
        File offer = File.createTempFile("offer", ".txt");
        Files.write(offer.toPath(), "price list".getBytes("UTF-8"));
        // Fakes the file picker's return: the chat receives RESULT_OK with the temp file's Uri for
        // a request matching ACTION_GET_CONTENT of any type.
        shadowOf(chat).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE),
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(offer)));
        driver.step("wait");

        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login("demo__e2", null, null);
        try {
            EMConversation received = EMClient.getInstance().chatManager().getConversation(me);
            // Exactly two messages arrive, the voice and then the file, so the press before the
            // grant sent nothing.
            assertEquals(2, received.getAllMessages().size());
            assertTrue(((EMVoiceMessageBody) received.getAllMessages().get(0).getBody()).getLength() >= 2);
            assertEquals(offer.getName(), ((EMNormalFileMessageBody) received.getLastMessage().getBody()).getFileName());
        } finally {
            EMClient.getInstance().login(me, null, null);
        }
        closeScreens();
    }

    @Test
    public void aPictureAndAPlaceReachTheColleagueAndTheColleaguesPlaceShows() throws Exception {
        login();
        // Storage and location are granted up front, so the picker and the map open without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        String me = EMClient.getInstance().getCurrentUser();
        EMClient.getInstance().login("demo__e2", null, null);
        // The colleague sends a place at latitude 30.25 and longitude 120.15 with an address that
        // the chat must show.
        new MessageSender().sendLocation(30.25, 120.15, "8 Harbour Road", me, false);
        EMClient.getInstance().login(me, null, null);

        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("8 Harbour Road"));

        // a picture of the device's gallery, picked in the app's own picker
        driver.step("gallery src/main/res/drawable/attendance_photo.png");
        driver.step("click more_input");
        driver.step("click \"zhaopian\"");
        assertTrue(driver.top() instanceof ImageSelectorActivity);
        // Picks the first image in the grid, and tv_done sends it.
        driver.step("row gv_images 0");
        driver.step("click tv_done");

        driver.step("click more_input");
        driver.step("click \"weizhi\"");
        Activity map = driver.top();
        assertTrue(map instanceof CustomerMapActivity);
        // Fakes the map screen's choice: a Poi with a name, an address and a GCJ02 point is
        // returned as "result_poi", and finishing the map sends it back to the chat.
        Poi place = new Poi();
        place.setName("Acme");
        place.setAddress("1 Lake Road");
        place.setMapPoint(new MapPoint(30.26, 120.16, CoordinateType.GCJ02));
        map.setResult(Activity.RESULT_OK, new Intent().putExtra("result_poi", place));
        map.finish();
        driver.step("wait");
        // The chat is on top again and shows the sent place's address.
        assertTrue(driver.top() instanceof ChatActivity);
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("1 Lake Road"));

        EMClient.getInstance().login("demo__e2", null, null);
        try {
            EMConversation received = EMClient.getInstance().chatManager().getConversation(me);
            // The colleague's side holds three messages: its own place at index 0, the picture at
            // 1 and the app user's place last.
            assertEquals(3, received.getAllMessages().size());
            assertEquals(EMMessage.Type.IMAGE, received.getAllMessages().get(1).getType());
            assertEquals("1 Lake Road", ((EMLocationMessageBody) received.getLastMessage().getBody()).getAddress());
        } finally {
            EMClient.getInstance().login(me, null, null);
        }
        closeScreens();
    }

    /** Closes the screens opened over the main screen, so that they stop following the events of the tests after this one. */
    private void closeScreens() throws Exception {
        // Finishes the top screen and waits after each one, until MainFragmentActivity is on top.
        while (!(driver.top() instanceof com.talnodex.activity.MainFragmentActivity)) {
            driver.top().finish();
            driver.step("wait");
        }
    }
}
