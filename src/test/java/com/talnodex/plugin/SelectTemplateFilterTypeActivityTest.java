package com.talnodex.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The templates of a type are offered as a filter, headed by "all"; a search that matches none
 * shows the empty view; choosing one hands it back.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTemplateFilterTypeActivityTest {

    private final AppDriver driver = new AppDriver();

    @Test
    public void offersTheTemplatesOfATypeAndHandsBackTheChosenOne() throws Exception {
        CrmServer.startForApp();
        // A filter page opens it for a result, in mode 1 (templates of one type).
        driver.step("open com.talnodex.ent_plugin.page.manager.introduction.PluginIntroductionActivity param_plugin_code=101");
        SelectTemplateFilterTypeActivity.start(driver.top(), "Types", 1, "customer", null, 5);
        driver.step("wait");
        assertTrue(driver.lastTexts.contains("quanbu"));
        assertTrue(driver.lastTexts.contains("Customer"));

        driver.step("type search_group_name nothing-like-it");
        assertEquals(View.VISIBLE, driver.top().findViewById(com.talnodex.mgm.R.id.ll_start_layout).getVisibility());

        driver.step("type search_group_name Cust");
        assertFalse(driver.lastTexts.contains("quanbu"));
        SelectTemplateFilterTypeActivity page = (SelectTemplateFilterTypeActivity) driver.top();
        driver.step("click type_rb");
        assertTrue(page.isFinishing());
        TemplateEntity chosen = (TemplateEntity) shadowOf(page).getResultIntent().getSerializableExtra("Template");
        assertEquals("Customer", chosen.getTemplateName());
    }
}
