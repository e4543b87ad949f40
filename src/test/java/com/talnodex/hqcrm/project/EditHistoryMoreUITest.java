package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.CrmServer;

/** A project's edit history lists its changes; without a project it says the project is missing. */
@RunWith(RobolectricTestRunner.class)
public class EditHistoryMoreUITest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    @Test
    public void historyShowsTheProjectsChangesAndNoProjectIsAnError() throws Exception {
        driver.step("open com.talnodex.hqcrm.project.ui.EditHistoryMoreUI PARAM_PROJECTID=p1");
        // Newest first; both changes are in the list.
        assertTrue(driver.lastTexts.contains("Sales stage changed"));
        RecyclerView list = driver.top().findViewById(R.id.swipe_target);
        assertEquals(2, list.getAdapter().getItemCount());

        driver.step("open com.talnodex.hqcrm.project.ui.EditHistoryMoreUI");
        assertEquals("xiangmubunengweikong", ShadowToast.getTextOfLatestToast());
        assertFalse(driver.lastTexts.contains("Sales stage changed"));
    }
}
