/*
 * Walks the plug-in market screens against a stub CRM server, driving them with AppDriver text
 * steps and checking the texts and top activity each step leaves. The tests cover the market list
 * and its search, the banners after the market is left, and search after the screen is recreated.
 * They also cover a plug-in's detail tabs and install, the manage centre, and the scope page,
 * whose web view is driven through its JS bridge. Searches type into the search bar's text field
 * and fire the IME search action. JS replies are read from the last script the web view evaluated.
 */
package com.talnodex.ent_plugin.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.talnodex.driver.AppDriver;
import com.talnodex.ent_plugin.detail.activity.PluginDetailActivity;
import com.talnodex.ent_plugin.page.enable.PluginEnableActivity;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.ent_plugin.page.search.PluginSearchActivity;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.widget.searchbar.SearchBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

import stubserver.CrmServer;

/**
 * The plug-in market lists the plug-ins of the industries, opens one's detail from its row and
 * finds them by name; a plug-in's detail shows its use, and its developer with the developer's plug-ins and its versions; the manage
 * centre lists the installed ones and a row opens its plug-in's page; a function's scope is picked on the range page.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginMarketScreensTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void theMarketListsPluginsAndItsSearchFindsOneByName() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.market.PluginMarketActivity");
        assertTrue(driver.lastTexts.contains("Visit Planner"));
        assertTrue(driver.lastTexts.contains("Expense Claims"));
        // a row (the first under the list's refresh header) opens its plug-in's detail
        driver.step("row rv_plugins 1");
        assertTrue(driver.top() instanceof PluginDetailActivity);
        driver.step("back");

        driver.step("click iv_search");
        assertTrue(driver.top().toString(), driver.top() instanceof PluginSearchActivity);
        search("Expense");
        assertTrue(driver.lastTexts.contains("Expense Claims"));
        assertFalse(driver.lastTexts.contains("Visit Planner"));

        // A keyword with no match empties the list, and searching "Expense" again shows the list
        // recovers from that empty state.
        search("No such plugin");
        assertFalse(driver.lastTexts.contains("Expense Claims"));
        // after the empty state a found plug-in shows again
        search("Expense");
        assertTrue(driver.lastTexts.contains("Expense Claims"));
        // a found plug-in's row opens its detail
        driver.step("click \"Expense Claims\"");
        assertTrue(driver.top() instanceof PluginDetailActivity);
    }

    /** The market's banners stop turning once the market is left. */
    @Test
    public void theMarketsBannersStopTurningWhenTheMarketIsLeft() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.market.PluginMarketActivity");
        // The pager is taken before leaving, so its current item can still be read after the
        // market closes.
        ViewPager banners = driver.top().findViewById(R.id.vp_banners);
        driver.step("click tv_back");
        // Records the item shown on leaving; after six seconds of main-looper time an unchanged
        // item means the banners stopped turning.
        int shown = banners.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals(shown, banners.getCurrentItem());
    }

    /** The search screen made again, as after the phone is turned, still finds a plug-in by name. */
    @Test
    public void theSearchScreenMadeAgainStillFindsAPlugin() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.search.PluginSearchActivity param_from=int:1");
        // recreate() rebuilds the activity as a configuration change does; the wait lets the new
        // instance settle before the search.
        driver.top().recreate();
        driver.step("wait");
        search("Expense");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Expense Claims"));
    }

    /**
     * The keyword field is the search bar's second child. Firing IME_ACTION_SEARCH on it acts as
     * the keyboard's search key, and the wait lets the results load.
     */
    private void search(String keyword) throws Exception {
        SearchBar bar = driver.top().findViewById(R.id.sb_search);
        EditText keywordView = (EditText) bar.getChildAt(1);
        keywordView.setText(keyword);
        keywordView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        driver.step("wait");
    }

    @Test
    public void aPluginsDetailShowsItsUseAndTheManageCentreListsTheInstalledOnes() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.detail.activity.PluginDetailActivity pluginId=101");
        assertTrue(driver.lastTexts.contains("Visit Planner"));
        assertTrue(driver.lastTexts.contains("Getting started"));

        // The manage centre shows "Visit Planner" but not "Expense Claims", which shows it lists
        // installed plug-ins rather than the whole market.
        driver.step("open com.talnodex.ent_plugin.page.manage_center.PluginCenterActivity");
        assertTrue(driver.lastTexts.contains("Visit Planner"));
        assertFalse(driver.lastTexts.contains("Expense Claims"));
        // closed, so it leaves the event bus and no later test's plug-in event reloads it
        driver.step("back");
    }

    @Test
    public void aPluginsRowInTheManageCentreOpensThatPluginsPage() throws Exception {
        CrmServer.startForApp();
        // The step file drives the screens from the start to the plug-in manager page, one step
        // per line, in order.
        for (String line : Files.readAllLines(Paths.get("docs/steps-plugin-centre.txt"))) {
            driver.step(line);
        }
        assertTrue(driver.top() instanceof PluginManagerActivity);
        assertTrue(driver.lastTexts.contains("Visit Planner"));
        // the manage centre closed, so it leaves the event bus
        driver.step("back");
        // The first back closes the plug-in manager page and this one closes the manage centre
        // under it.
        driver.step("back");
    }

    @Test
    public void aPluginsDetailShowsItsDevelopersPluginsAndItsVersions() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.detail.activity.PluginDetailActivity pluginId=101");
        // info_tv shows the info tab with the developer, the developer's plug-ins and the
        // plug-in's versions.
        driver.step("click info_tv");
        assertTrue(driver.lastTexts.contains("Northwind Apps"));
        assertTrue(driver.lastTexts.contains("Claim travel expenses"));
        assertTrue(driver.lastTexts.contains("Visit reports by day"));

        // The button whose text is "anzhuang" opens the install screen.
        driver.step("click \"anzhuang\"");
        assertTrue(driver.top() instanceof PluginInstallActivity);
    }

    @Test
    public void aPluginsDetailInstallsThatPlugin() throws Exception {
        CrmServer.startForApp();
        // Plug-in 102 is offered for install here; install_tv shows its clause text and tv_install
        // leads on to the enable screen.
        driver.step("open com.talnodex.ent_plugin.detail.activity.PluginDetailActivity pluginId=102");
        driver.step("click install_tv");
        assertTrue(driver.lastTexts.contains("Claim travel expenses"));
        driver.step("click tv_install");
        assertTrue(driver.top() instanceof PluginEnableActivity);
    }

    @Test
    public void aFunctionsScopeIsPickedOnTheRangePage() throws Exception {
        CrmServer.startForApp();
        driver.step("open com.talnodex.ent_plugin.page.scope_setting.PluginScopeSettingActivity param_plugin_code=101");
        assertTrue(driver.lastTexts.contains("Plan visit"));

        // iv_setting opens a PluginActivity whose WebViewFragment hosts the range page.
        driver.step("click iv_setting");
        assertTrue(driver.top() instanceof PluginActivity);
        WebViewFragment page = (WebViewFragment) ((PluginActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(R.id.webViewContainer);
        // Calls the bridge's "biz.enterprise.scopeSelect" handler as the page's script would, with
        // callback id 1; idling the main looper lets the reply be evaluated as a
        // JsBridgeCallback.onResult script.
        page.getBridge().call("biz.enterprise.scopeSelect", "{\"params\":{\"type\":\"get\"}}", 1);
        shadowOf(Looper.getMainLooper()).idle();
        // A "get" answers with the current scope, whose scopeType reads "1" before anything is
        // set.
        assertTrue(lastScript(page).startsWith("JsBridgeCallback.onResult(1,{\"scopeType\":\"1\""));

        // A "set" with scopeType "2" and two employees is answered under callback id 2 with an
        // empty object.
        page.getBridge().call("biz.enterprise.scopeSelect", "{\"params\":{\"type\":\"set\",\"data\":{\"scopeType\":\"2\","
                + "\"empList\":[{\"code\":\"e2\",\"name\":\"Bo Chen\"},{\"code\":\"e3\",\"name\":\"Cy Wu\"}],\"orgList\":[]}}}", 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JsBridgeCallback.onResult(2,{})", lastScript(page));

        driver.step("back");
        // Back on the range page, the picked employees' names show joined by "、".
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Bo Chen、Cy Wu"));
    }

    /**
     * Reads the script the bridge's WebView last evaluated, through Robolectric's shadow of that
     * WebView.
     */
    private static String lastScript(WebViewFragment page) {
        return shadowOf(page.getBridge().getWebView()).getLastEvaluatedJavascript();
    }
}
