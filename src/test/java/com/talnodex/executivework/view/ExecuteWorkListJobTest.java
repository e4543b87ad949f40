/*
 * Exercises the execute-work list as seen by a user who is not an administrator. setUp logs that
 * user in, refreshes employees and sends a text to demo__e1 so a conversation exists. It then
 * opens that chat from the message list and chooses the execute-work entry from the chat's add
 * menu. One test reads the list and its search screen; the other follows the contact entry to the
 * administrators' page. tearDown deletes the demo__e1 conversation so each setUp finds the message
 * list in the same state.
 */
package com.talnodex.executivework.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.talnodex.driver.AppDriver;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.mgm.R;
import com.talnodex.schedule.report.view.ContactManagerActivity;
import com.talnodex.widget.searchbar.SearchBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** The work a user can execute, listed in letter order and searched by name; a user who is no
 * administrator is led to the administrators. */
@RunWith(RobolectricTestRunner.class)
public class ExecuteWorkListJobTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        // The server handle is not kept; these tests only read screens.
        CrmServer.startForApp();
        // Han Meimei, an employee who is no administrator
        driver.step("start");
        driver.step("type et_phone_number 13800000002");
        driver.step("type et_password pass5678");
        driver.step("click bt_login");
        // the chat's add menu leads there; a message opens the chat with a colleague
        EmployeeManager.getInstance().refresh();
        new MessageSender().sendText("hello", "demo__e1", false);
        driver.step("click \"xiaoxi\"");
        // The message list's row at position 1 is expected to be the conversation the sent text
        // created.
        driver.step("row im_fragment_listview 1");
        driver.step("click more_input");
        driver.step("click \"zhixinggongzuo\"");
        driver.step("wait");
    }

    @After
    public void tearDown() {
        EMClient.getInstance().chatManager().deleteConversation("demo__e1", true);
    }

    /**
     * Sets the keyword, then fires the IME search action on the bar's second child, the edit text,
     * so the bar handles it as a submitted search; wait lets the results load.
     */
    private void search(String key) throws Exception {
        SearchBar bar = (SearchBar) driver.top().findViewById(R.id.search_bar);
        bar.setKeyword(key);
        ((EditText) bar.getChildAt(1)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
    }

    @Test
    public void listsTheWorkAndFindsItByName() throws Exception {
        assertTrue(driver.lastTexts.contains("Customer"));
        // Letter order is checked by position: "Clue pool" must appear before "Daily log" in the
        // shown texts.
        assertTrue(driver.lastTexts.indexOf("Clue pool") < driver.lastTexts.indexOf("Daily log"));

        driver.step("click im_search");
        assertTrue(driver.top() instanceof ExecuteWorkListSearchActivity);
        search("proj");
        assertTrue(driver.lastTexts.contains("Project"));
        assertTrue(driver.lastTexts.contains("Project form"));
        // The search replaces the full list, so entries not matching "proj" disappear.
        assertFalse(driver.lastTexts.contains("Customer"));

        search("");
        // An empty keyword is refused with a toast, and the earlier results stay on screen.
        assertEquals("qingshuruguanjianzi", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.lastTexts.contains("Project form"));
    }

    @Test
    public void aUserWhoIsNoAdministratorContactsOne() throws Exception {
        // The non-administrator sees the contact entry. Its page lists administrators only, so one
        // expected colleague appears and another employee does not.
        assertTrue(driver.lastTexts.contains("lianxiguanliyuan"));
        driver.step("click tv_btn_top");
        assertTrue(driver.top() instanceof ContactManagerActivity);
        assertTrue(driver.lastTexts.contains("Wang Fang"));
        assertTrue(driver.lastTexts.contains("Support"));
        assertFalse(driver.lastTexts.contains("Li Lei"));
    }
}
