package com.talnodex.zscratch;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import stubserver.CrmServer;

@RunWith(RobolectricTestRunner.class)
public class SearchWalkTest {

    @Test
    public void more() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        com.talnodex.hqcrm.project.repo.entity.ProjectSearchResult.PageResult r = new com.talnodex.hqcrm.project.repo.api.ProjectRemoteApi().listProjectsByNameType("Acme", null, "1", 1, 20);
        System.out.println("DIRECT " + new com.google.gson.Gson().toJson(r));
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectSearchMoreActivity PARAM_KEYWORD=Acme");
        driver.step("wait");
        Thread.sleep(2000); driver.step("wait"); Thread.sleep(1000);
        driver.step("wait");
        System.out.println("COUNT " + ((com.talnodex.hqcrm.project.ui.ProjectSearchMoreActivity) driver.top()).getCurrentPage());
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectSearchLocalActivity");
        System.out.println("IDS " + driver.top().getClass());
    }
}
