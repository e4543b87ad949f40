/*
 * Checks that the implicit intent action built from ContactProjectListActivity's class name
 * resolves to that activity. It then signs in through the login screen and opens the list with a
 * colleague's uid and a title as extras. The list must show that title and the colleague's Blue
 * River project, and not the Acme project.
 */
package com.talnodex.hqcrm.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.talnodex.driver.AppDriver;
import com.talnodex.hqcrm.project.ui.ContactProjectListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.CrmServer;

/** A colleague's projects open by the action the related-work page sends, under its title. */
@RunWith(RobolectricTestRunner.class)
public class ContactProjectListActivityTest {

    @Test
    public void theColleaguesProjectsOpenByTheirAction() throws Exception {
        CrmServer.startForApp();
        // Resolving through the package manager checks that the manifest maps this action string
        // to the activity; a null result would fail at the next line when activityInfo is read.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(
                new Intent("action_com.talnodex.hqcrm.project.ui.ContactProjectListActivity"), 0);
        assertEquals(ContactProjectListActivity.class.getName(), target.activityInfo.name);

        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        // Uid e2 picks whose projects are listed, and the title extra must come back verbatim
        // among the screen texts.
        driver.step("open " + ContactProjectListActivity.class.getName()
                + " ContactProjectListActivity_Intent_Uid=e2 ContactProjectListActivity_Intent_TITLE=Han_Meimei_projects");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Han_Meimei_projects"));
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Blue River cold store"));
        assertFalse(driver.lastTexts.toString(), driver.lastTexts.contains("Acme workshop tools"));
    }
}
