/*
 * Builds a forecast by periods for project p1 and checks that the project detail shows it and
 * opens it. The test saves one period of 8000 on the forecast screen and then opens p1's detail.
 * It taps the forecast row inside the detail's work fragment and checks the periods screen's rows
 * and amount.
 */
package com.talnodex.hqcrm.project.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.talnodex.driver.AppDriver;
import com.talnodex.driver.LoginFixture;
import com.talnodex.mgm.R;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A project forecast by periods shows, from the project's detail, its periods and their total. */
@RunWith(RobolectricTestRunner.class)
public class MultiforecastDetailActivityTest {

    @After
    public void tearDown() {
        // Clears the global RxJava error handler so that a handler set during the test does not
        // reach later tests in the same run.
        RxJavaPlugins.setErrorHandler(null);
    }

    @Test
    public void theForecastRowOpensTheForecastByPeriods() throws Exception {
        AppDriver driver = LoginFixture.logIn();
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectForeCastMultiActivity intent_project_id=p1");
        // The amount is typed first; the time_back and "OK" taps pick the period, and tv_top_right
        // saves it to the stub server before the detail is opened.
        driver.step("type input_retamount 8000");
        driver.step("click time_back");
        driver.step("click \"OK\"");
        driver.step("click tv_top_right");
        driver.step("open com.talnodex.hqcrm.project.ui.ProjectDetailActivity PARAM_PROJECTID=p1");
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("duoqiyuce"));
        // The row lives in a fragment's view, so the test finds it by hand and clicks each
        // ProjectDetailWorkMsgFragment it sees. If there is none, nothing is clicked and the class
        // assertion below fails.
        for (Fragment fragment : ((FragmentActivity) driver.top()).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProjectDetailWorkMsgFragment) {
                fragment.getView().findViewById(R.id.rl_guess).performClick();
            }
        }
        driver.step("wait");
        assertEquals(MultiforecastDetailActivity.class, driver.top().getClass());
        // the year's row and the period's row
        RecyclerView periods = driver.top().findViewById(R.id.swipe_target);
        assertEquals(2, periods.getAdapter().getItemCount());
        // The 8000 typed above comes back formatted with a thousands separator and two decimals,
        // as "8,000.00".
        assertTrue(driver.lastTexts.toString(), driver.lastTexts.contains("goal_item_amount_content 8,000.00"));
    }
}
