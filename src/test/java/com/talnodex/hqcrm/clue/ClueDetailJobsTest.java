/*
 * Each test starts a fresh stub server from its seed and logs in through the login screen as one
 * of the seeded employees (e1 or e2). It then opens a lead's detail and uses its menu or buttons,
 * and checks the lead's JSON in the server's "clues" table. In that JSON, cluePoolId holds the
 * pool and "followup" holds an array of {code,name} objects. Screen checks use driver.lastTexts,
 * the texts reported after the driver's last step. Some tests first add rows to "clues" or
 * "takenLimits" so the app reads them when it loads.
 */
package com.talnodex.hqcrm.clue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talnodex.driver.AppDriver;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The jobs of a lead's detail that change its pool or its followers: transfer to another pool,
 * follow (also a lead of no pool, which is first put in a pool), stop following, followers added
 * on the base-info tab, assign and reclaim; each kept by the server and shown when reopened. */
@RunWith(RobolectricTestRunner.class)
public class ClueDetailJobsTest {

    /**
     * JUnit 4 creates a new instance for each test method, so each test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void startServer() throws Exception {
        // each test starts from the seed
        CrmServer.startForApp();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void thePoolManagerTransfersALeadToAnotherPool() throws Exception {
        // The flow logs in as e1 and opens the first lead of the pool list, lead 102.
        openPoolLead();
        driver.step("click iv_top_right");
        driver.step("click \"zhuanyi_dlg\"");
        driver.step("click \"West pool\"");
        // The server records the West pool's id as soon as the pool is picked, before any further
        // step.
        assertEquals("2", clue("102").get("cluePoolId").getAsString());
        // The lead is then reached again through the list's pool choice, and its detail must now
        // show the new pool's name.
        driver.step("click top_right_text");
        driver.step("click \"West pool\"");
        driver.step("click \"queding\"");
        driver.step("row swipe_target 0");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("West pool"));
    }

    @Test
    public void aPlainEmployeeFollowsALead() throws Exception {
        // Logs in as the second seeded employee, whose code is e2.
        logIn("13800000002", "pass5678");
        openLeadList();
        driver.step("click clue_detail_can_follow");
        assertEquals("genjinxiansuochenggong", ShadowToast.getTextOfLatestToast());
        // followers() returns the raw JSON text, so this looks for the new follower's quoted code.
        assertTrue(followers("101").contains("\"e2\""));
        assertTrue(driver.lastTexts.contains("Han Meimei"));
    }

    @Test
    public void followingALeadOfNoPoolPutsItInThePickedPool() throws Exception {
        // Lead 103 has no cluePoolId property, which makes it a lead of no pool; following it
        // first asks for a pool.
        CrmServer.get().table("clues").add(JsonParser.parseString("{\"id\":\"103\",\"name\":\"Bai Lu\",\"companyName\":\"River Hotel\","
                + "\"status\":0,\"source\":{\"key\":\"s2\",\"value\":\"Website\"},\"followup\":[],\"history\":[]}"));
        logIn("13800000002", "pass5678");
        driver.step("open com.talnodex.hqcrm.clue.ui.ClueDetailActivity clue_id=103");
        driver.step("click clue_detail_can_follow");
        driver.step("click \"West pool\"");
        assertEquals("2", clue("103").get("cluePoolId").getAsString());
        // The exact string match means e2 is the only follower and is stored with code before
        // name.
        assertEquals("[{\"code\":\"e2\",\"name\":\"Han Meimei\"}]", followers("103"));
    }

    @Test
    public void theOnlyFollowerOfALeadOfNoPoolStopsFollowingIntoAPool() throws Exception {
        // Logs in as e1, who the seed makes the only follower of lead 101.
        logIn("13800000001", "pass1234");
        openLeadList();
        driver.step("click iv_top_right");
        driver.step("click \"buzaigenjin\"");
        driver.step("click \"East pool\"");
        assertEquals("buzaigenjinchenggong", ShadowToast.getTextOfLatestToast());
        // Stopping with the East pool picked sets cluePoolId 1, empties the followers, and removes
        // the lead from the list that was showing it.
        assertEquals("1", clue("101").get("cluePoolId").getAsString());
        assertEquals("[]", followers("101"));
        assertTrue(driver.lastTexts.toString(), !driver.lastTexts.contains("Wang Fang"));
    }

    @Test
    public void aFollowerIsAddedOnTheBaseInfoTab() throws Exception {
        logIn("13800000001", "pass1234");
        openLeadList();
        // Opens the follower picker from the base-info tab, searches for the second employee and
        // picks the first row it shows.
        driver.step("click persons_header 1");
        driver.step("type et_search Han");
        driver.step("row rv_vertical 0");
        driver.step("click btn_confirm");
        assertEquals("bianjigenjinrenchenggong", ShadowToast.getTextOfLatestToast());
        assertTrue(followers("101").contains("\"e1\"") && followers("101").contains("\"e2\""));
        // The tab's count text must change to the one checked here, in step with the two followers
        // now stored.
        assertTrue(driver.lastTexts.contains("2ren"));
    }

    /** docs/steps-lead-followers-remove-manager.txt: the "-" picker lists the lead's followers alone
     * and removes the one picked. */
    @Test
    public void theRemovePickerListsTheFollowersAndRemovesThePickedOne() throws Exception {
        // Steps are read one per line from a file relative to the working directory; just after
        // the step that opens the "-" picker, the text "Sales" must not be listed.
        for (String line : Files.readAllLines(Paths.get("docs/steps-lead-followers-remove-manager.txt"))) {
            driver.step(line);
            if (line.equals("click persons_header 3")) {
                assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Sales"));
            }
        }
        // After the file's steps, only e4 remains among lead 101's followers.
        assertEquals("[{\"code\":\"e4\",\"name\":\"Zhao Qiang\"}]", followers("101"));
        assertTrue(driver.lastTexts.contains("1ren") && !driver.lastTexts.contains("Li Lei"));
    }

    @Test
    public void thePoolManagerAssignsALeadAndReclaimsIt() throws Exception {
        openPoolLead();
        driver.step("click iv_top_right");
        driver.step("click \"fenpei_dlg\"");
        driver.step("click \"Han Meimei\"");
        driver.step("click btn_confirm");
        // Assigning through the pool manager's menu leaves e2 as the lead's only follower.
        assertEquals("[{\"code\":\"e2\",\"name\":\"Han Meimei\"}]", followers("102"));
        driver.step("click iv_top_right");
        driver.step("click \"shouhui_dlg\"");
        assertEquals("shouhuigenjinrenchenggong", ShadowToast.getTextOfLatestToast());
        // Reclaiming empties the followers, and the detail's count text shows the zero form.
        assertEquals("[]", followers("102"));
        assertTrue(driver.lastTexts.contains("0ren"));
    }

    @Test
    public void anEmployeeAtHerLeadLimitIsNotAddedAsFollower() throws Exception {
        // A limit group of 0 that applies to e2 alone puts her at her limit before she takes any
        // lead.
        CrmServer.get().table("takenLimits").add(JsonParser.parseString(
                "{\"type\":\"1\",\"groups\":[{\"id\":\"g1\",\"applyDept\":[],\"applyEmp\":[\"e2\"],\"limit\":0}]}"));
        logIn("13800000002", "pass5678");
        openLeadList();
        driver.step("click clue_detail_can_follow");
        // The limit hint's text is shown, and the followers stay the seeded e1 alone.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("reach_clue_setting_limit_hint"));
        assertEquals("[{\"code\":\"e1\",\"name\":\"Li Lei\"}]", followers("101"));
    }

    /** At her lead limit, the follow of a lead of no pool is refused after its pool is picked, and she is told. */
    @Test
    public void anEmployeeAtHerLeadLimitFollowingALeadOfNoPoolIsTold() throws Exception {
        // The same zero limit is combined with a lead of no pool, so the refusal can only come
        // after the pool is picked.
        CrmServer.get().table("takenLimits").add(JsonParser.parseString(
                "{\"type\":\"1\",\"groups\":[{\"id\":\"g1\",\"applyDept\":[],\"applyEmp\":[\"e2\"],\"limit\":0}]}"));
        CrmServer.get().table("clues").add(JsonParser.parseString("{\"id\":\"103\",\"name\":\"Bai Lu\",\"companyName\":\"River Hotel\","
                + "\"status\":0,\"source\":{\"key\":\"s2\",\"value\":\"Website\"},\"followup\":[],\"history\":[]}"));
        logIn("13800000002", "pass5678");
        driver.step("open com.talnodex.hqcrm.clue.ui.ClueDetailActivity clue_id=103");
        driver.step("click clue_detail_can_follow");
        driver.step("click \"West pool\"");
        // The refusal text carries the limit hint and, on a second line, the employee's name.
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("xiansuofenpeishangxiantishi\nHan Meimei。"));
        assertEquals("[]", followers("103"));
    }

    /**
     * Starts the app and signs in through the real login screen, so each test's session comes from
     * the fresh server.
     */
    private void logIn(String phone, String password) throws Exception {
        driver.step("start");
        driver.step("type et_phone_number " + phone);
        driver.step("type et_password " + password);
        driver.step("click bt_login");
    }

    /** The lead list (leads of no pool) and its first lead, Wang Fang of Harbour Cafe. */
    private void openLeadList() throws Exception {
        driver.step("click \"kehu\"");
        driver.step("click \"xiansuochi\"");
        driver.step("row swipe_target 0");
    }

    /** The East pool's lead Li Qiang, opened by the pool's manager Li Lei. */
    private void openPoolLead() throws Exception {
        // Logs in as e1, who manages the pool; the pool list is reached through the lead list's
        // top-right menu.
        logIn("13800000001", "pass1234");
        driver.step("click \"kehu\"");
        driver.step("click \"xiansuochi\"");
        driver.step("click top_right_image");
        driver.step("click \"xiansuochi\"");
        driver.step("row swipe_target 0");
    }

    /**
     * Returns "followup" as compact JSON text so tests can compare exact strings.
     */
    private static String followers(String id) {
        return clue(id).get("followup").toString();
    }

    /**
     * Linear scan of the live "clues" rows by id; an unknown id fails the test.
     */
    private static JsonObject clue(String id) {
        for (JsonElement e : CrmServer.get().table("clues")) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("no lead " + id);
    }
}
