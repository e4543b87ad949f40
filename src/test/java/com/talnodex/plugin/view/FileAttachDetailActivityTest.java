/*
 * Opens the asset form page in PluginActivity and has it call biz.util.attachFile through its
 * bridge, which brings up FileAttachDetailActivity showing the file name and the status text
 * "xiazai". One test serves the file from the stub server, taps the status to download it, sees
 * the text become "dakai", goes back and reads the page's callback result 1. The other points at
 * an unreachable port and checks the failure toast with the status text unchanged.
 */
package com.talnodex.plugin.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.plugin.view.acitivity.FileAttachDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A page's attachment is shown, downloaded and then opened; the page learns whether it is on the device. */
@RunWith(RobolectricTestRunner.class)
public class FileAttachDetailActivityTest {

    /**
     * JUnit builds a new test object per test, so each test gets its own driver shared by its
     * helpers.
     */
    private final AppDriver driver = new AppDriver();

    private WebViewFragment openPage() throws Exception {
        driver.step("open com.talnodex.plugin.PluginActivity mode=url url=file:///android_asset/form.html");
        // The page is the fragment placed in webViewContainer of the activity that the open step
        // left on top.
        return (WebViewFragment) ((PluginActivity) driver.top()).getSupportFragmentManager()
                .findFragmentById(R.id.webViewContainer);
    }

    private void attach(WebViewFragment page, String name, String url) throws Exception {
        // The md5 field is just the name's hashCode as a string; callback id 1 is the one the
        // final onResult assertion matches.
        page.getBridge().call("biz.util.attachFile", "{\"params\":{\"fileInfo\":{\"fileName\":\"" + name
                + "\",\"fileUrl\":\"" + url + "\",\"md5\":\"" + name.hashCode() + "\"}}}", 1);
        // Waiting lets the bridge call start the detail activity before the assertions read
        // driver.top.
        driver.step("wait");
    }

    @Test
    public void anAttachmentIsDownloadedAndThePageToldItIsThere() throws Exception {
        CrmServer server = CrmServer.startForApp();
        JsonObject content = new JsonObject();
        content.addProperty("plan", "Visit the north region in May");
        // The stub answers the file URL with a plain JSON body, which is enough to serve as the
        // downloaded content.
        server.on("files/plan.pdf", req -> new CrmServer.Plain(content));
        WebViewFragment page = openPage();

        attach(page, "plan.pdf", server.url() + "files/plan.pdf");
        assertTrue(driver.top() instanceof FileAttachDetailActivity);
        assertTrue(driver.lastTexts.contains("plan.pdf"));
        assertTrue(driver.lastTexts.contains("xiazai"));

        driver.step("click tv_store_status");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("dakai"));

        driver.step("back");
        assertTrue(driver.top() instanceof PluginActivity);
        // Idling the main looper runs the callback posted when the detail activity closed, so the
        // page's last evaluated JavaScript is that result.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("JsBridgeCallback.onResult(1,{\"result\":\"1\"})",
                shadowOf(page.getBridge().getWebView()).getLastEvaluatedJavascript());
    }

    @Test
    public void aFailedDownloadIsToldAndLeavesNoFile() throws Exception {
        CrmServer.startForApp();
        WebViewFragment page = openPage();
        // Port 1 on the loopback address normally refuses connections, so the download fails
        // quickly.
        attach(page, "missing.pdf", "http://127.0.0.1:1/missing.pdf");

        driver.step("click tv_store_status");
        assertEquals("download_file_fail", ShadowToast.getTextOfLatestToast());
        assertTrue(driver.lastTexts.contains("xiazai"));
    }
}
