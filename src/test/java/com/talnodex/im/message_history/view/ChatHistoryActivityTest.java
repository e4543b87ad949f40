/*
 * Checks the chat record screen, which shows a set of messages forwarded together as one record.
 * setUp logs in through the shared step file, signs the chat client in as demo__e1 and empties the
 * chat with demo__e2. The first test sends two texts, forwards their ids to demo__e3 as one
 * record, opens ChatHistoryActivity on it and checks the order of the texts and the phone-number
 * dialog. The second test sends six kinds of message, merges them from the chat screen's
 * multi-select and opens the record. It then opens the file in it and checks the downloaded bytes.
 * Both rely on the AppDriver's top screen and lastTexts, which are refreshed after each step.
 */
package com.talnodex.im.message_history.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.message.model.media.FileMessageModel;
import com.talnodex.im.message_detail.file.view.impl.FileMessageDetailActivity;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.im.send.message.MessageInfoManager;
import com.talnodex.im.share.MessageForwarder;
import com.talnodex.mgm.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import stubserver.CrmServer;

/** Texts sent to a colleague and forwarded as one chat record show, in order, on the chat record screen; a file of the record is fetched. */
@RunWith(RobolectricTestRunner.class)
public class ChatHistoryActivityTest {

    /**
     * Drives the app screen by screen; top() is the foremost activity and lastTexts holds the
     * texts seen after the latest step.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        // Each line of the login step file is one driver command, run in file order.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        EMClient.getInstance().login("demo__e1", "", null);
        EmployeeManager.getInstance().refresh();
        // The chat with demo__e2 is emptied so that only messages sent by this test are in it.
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
    }

    /** Both sides of the chat are emptied for the other tests. */
    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation("demo__e2", true);
        // Logging in as demo__e2 switches the current chat user, so the second delete empties that
        // side of the same chat.
        EMClient.getInstance().login("demo__e2", "", null);
        EMClient.getInstance().chatManager().deleteConversation("demo__e1", true);
    }

    @Test
    public void theForwardedRecordShowsTheSentTexts() throws Exception {
        new MessageSender().sendText("Hello Meimei", "demo__e2", false);
        new MessageSender().sendText("See you at 3, call 13912345678", "demo__e2", false);
        List<String> ids = new ArrayList<String>();
        // Ids are taken in the conversation's order, which fixes the order the record shows them
        // in.
        for (EMMessage message : EMClient.getInstance().chatManager().getConversation("demo__e2").getAllMessages()) {
            ids.add(message.getMsgId());
        }
        EMMessage record = MessageForwarder.getInstance().buildForwardMessage(ids, "demo__e3", false);

        ChatHistoryActivity.start(driver.top(), MessageInfoManager.getInstance().getMessageInfo(record));
        // Polls at most 10 times, 50 ms apart, until the second text appears, as the record screen
        // fills in asynchronously.
        for (int i = 0; i < 10 && !driver.lastTexts.contains("See you at 3, call 13912345678"); i++) {
            Thread.sleep(50);
            driver.step("wait");
        }

        assertEquals(ChatHistoryActivity.class, driver.top().getClass());
        // The first text must be present and the second must come after it, which checks that the
        // forwarded order is kept.
        int hello = driver.lastTexts.indexOf("Hello Meimei");
        assertTrue(driver.lastTexts.toString(), hello >= 0);
        assertTrue(driver.lastTexts.indexOf("See you at 3, call 13912345678") > hello);

        // the number in a text offers to be called or copied
        ArrayList<View> found = new ArrayList<>();
        driver.top().getWindow().getDecorView().findViewsWithText(found, "13912345678", View.FIND_VIEWS_WITH_TEXT);
        TextView text = (TextView) found.get(0);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog text is the number followed directly by a fixed resource string.
        assertEquals("13912345678kenengshiyigedianhuahaoma", ((TextView) dialog.findViewById(R.id.content)).getText().toString());
        // The copy button puts the bare number, without that suffix, on the clipboard.
        dialog.findViewById(R.id.copy_phone).performClick();
        assertEquals("13912345678", ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void messagesOfEachKindForwardedAsOneRecordFromTheChatShowOnTheRecordScreen() throws Exception {
        MessageSender sender = new MessageSender();
        // The picture holds only three bytes; its content only has to exist for sendImage.
        File photo = File.createTempFile("site", ".png");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        File offer = File.createTempFile("offer", ".txt");
        Files.write(offer.toPath(), "price list".getBytes("UTF-8"));
        // (the chat keeps the picked messages by their time, so they are sent a moment apart)
        sender.sendText("Hello Meimei", "demo__e2", false);
        Thread.sleep(5);
        sender.sendImage(photo.getPath(), "demo__e2", false);
        Thread.sleep(5);
        sender.sendFile(RuntimeEnvironment.getApplication(), Uri.fromFile(offer), "demo__e2", false);
        Thread.sleep(5);
        sender.sendLink("{\"title\":\"Spring offer\",\"url\":\"http://crm.example/offer\"}", "demo__e2", false);
        Thread.sleep(5);
        sender.sendEmoji("[smile]", "1", "demo__e2", false);
        Thread.sleep(5);
        sender.sendSmartMessage("{\"type\":60,\"objectId\":\"c1\",\"content\":{\"body\":{\"title\":\"Acme Tools\"}}}", "kehu", "demo__e2", false);

        ChatLauncher.startChat(RuntimeEnvironment.getApplication(), "demo__e2");
        driver.step("wait");
        ListView list = driver.top().findViewById(R.id.list);
        // Scrolling to the top makes the first message's row a child of the list so it can be
        // long-clicked.
        list.setSelection(0);
        driver.step("wait");
        list.getChildAt(0).findViewById(R.id.content_text).performLongClick();
        ArrayList<View> actions = new ArrayList<>();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The forward action is found in the popup menu by its text zhuanfa.
        menu.getContentView().findViewsWithText(actions, "zhuanfa", View.FIND_VIEWS_WITH_TEXT);
        actions.get(0).performClick();
        driver.step("click mult_forward_container");
        // Positions 1 to 5 are the five messages after the first; a ListView holds only visible
        // rows, so the child index is the position minus the first visible one, for example
        // position 5 with row 3 first visible is child 2.
        for (int position = 1; position < 6; position++) {
            list.setSelection(position);
            driver.step("wait");
            View row = list.getChildAt(position - list.getFirstVisiblePosition());
            ((CheckBox) row.findViewById(R.id.check)).setChecked(true);
        }
        // The steps that follow open the multi-select actions, choose the merge option, pick the
        // first conversation and confirm.
        driver.step("click mult_choose_operate_container");
        driver.step("click \"hebingzhuanfa_title\"");
        driver.step("row listview 0");
        driver.step("click tv_right");

        // Position 6 follows the six sent messages and holds the merged record, whose summary
        // lines are checked.
        list.setSelection(6);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei: picture"));
        assertTrue(driver.lastTexts.contains("Li Lei: file"));
        driver.step("click \"Li Lei: Hello Meimei\"");
        assertEquals(ChatHistoryActivity.class, driver.top().getClass());
        RecyclerView records = driver.top().findViewById(R.id.message_list);
        // The record holds one item for each of the six merged messages.
        assertEquals(6, records.getAdapter().getItemCount());
        // Scrolling to the last item binds the later rows, so their texts reach lastTexts.
        records.scrollToPosition(5);
        driver.step("wait");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains(offer.getName()));
        assertTrue(driver.lastTexts.contains("Spring offer"));
        assertTrue(driver.lastTexts.contains("Acme Tools"));

        // the file of the record is fetched on its detail screen
        ArrayList<View> found = new ArrayList<>();
        driver.top().getWindow().getDecorView().findViewsWithText(found, offer.getName(), View.FIND_VIEWS_WITH_TEXT);
        View fileRow = found.get(0);
        // Parents are climbed from the text view up to content_container, the row's clickable
        // area.
        while (fileRow.getId() != R.id.content_container) {
            fileRow = (View) fileRow.getParent();
        }
        fileRow.performClick();
        // Polls at most 10 times, 50 ms apart, until the text yixiazai appears on the detail
        // screen.
        for (int i = 0; i < 10 && !driver.lastTexts.contains("yixiazai"); i++) {
            Thread.sleep(50);
            driver.step("wait");
        }
        assertEquals(FileMessageDetailActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("yixiazai"));
        // The detail screen's intent carries the MessageInfo under extra_message_info, which
        // yields the local path of the fetched file.
        MessageInfo file = driver.top().getIntent().getParcelableExtra("extra_message_info");
        assertEquals("price list", new String(Files.readAllBytes(Paths.get(FileMessageModel.getInstance().getLocalPath2(file))), "UTF-8"));
        // Screens left open would keep receiving events during later tests.
        closeScreens();
    }

    /** Closes the screens opened over the main screen, so that they stop following the events of the tests after this one. */
    private void closeScreens() throws Exception {
        // Finishes the foremost screen and lets the driver settle, repeating until the main screen
        // is on top.
        while (!(driver.top() instanceof com.talnodex.activity.MainFragmentActivity)) {
            driver.top().finish();
            driver.step("wait");
        }
    }
}
