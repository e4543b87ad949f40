package com.talnodex.hqcrm.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.mgm.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A change of a project's forecast by periods, in the project's work, opens the forecast before
 * and after the change. */
@RunWith(RobolectricTestRunner.class)
public class ProjectSaleChangesDetailTest {

    @After
    public void tearDown() {
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void aForecastChangeOpensTheForecastBeforeAndAfter() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForeCastMultiActivity intent_project_id=p1");
        driver.step("type input_retamount 8000");
        driver.step("click time_back");
        driver.step("click \"OK\"");
        driver.step("click tv_top_right");
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectDetailActivity PARAM_PROJECTID=p1");
        driver.step("click rl_workmsg");
        driver.step("click \"forecast\"");
        driver.step("wait");
        assertEquals(ProjectSaleChangesDetail.class, driver.top().getClass());
        // who changed it, and the forecast after the change: its one period
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("Li Lei"));
        RecyclerView after = driver.top().findViewById(R.id.rv_after);
        assertEquals(1, after.getAdapter().getItemCount());
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("zongjine_yuan 8000"));
    }
}
