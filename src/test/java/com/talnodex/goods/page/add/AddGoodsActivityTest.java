/*
 * Drives the goods screens through AppDriver's text steps, which open activities, click views by
 * id or index and go back, then inspects the activity on top. The first test walks from the goods
 * list's create entry to the norms screen and adds groups past the limit, expecting a toast and
 * three groups. It then returns and opens the bar code screen with its single bar code row
 * visible. The second test deletes groups by index and checks that the group left still takes new
 * items.
 */
package com.talnodex.goods.page.add;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;

import com.talnodex.commodity.activity.BarCodeSettingActivity;
import com.talnodex.commodity.activity.CommodityNormsSettingActivity;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** From the goods list's add screen: the norms screen takes at most three groups, and the bar
 * code row opens the bar code of the goods. */
@RunWith(RobolectricTestRunner.class)
public class AddGoodsActivityTest {

    @Test
    public void theNormsTakeThreeGroupsAndTheBarCodeRowOpensTheCode() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.goods.page.list.GoodsListActivity");
        driver.step("click ll_create");
        driver.step("click specification_attribute_rl");
        assertEquals(CommodityNormsSettingActivity.class, driver.top().getClass());
        driver.step("click tv_add_norms");
        driver.step("click tv_add_norms");
        // The screen starts with one group, as the second test's count of one after two adds and
        // two deletes shows, so this third click would make a fourth and is refused with the toast
        // checked below.
        driver.step("click tv_add_norms");

        assertEquals("zuiduosanzuguige", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ((LinearLayout) driver.top().findViewById(R.id.container)).getChildCount());

        driver.step("back");
        driver.step("click bar_code_rl");
        assertEquals(BarCodeSettingActivity.class, driver.top().getClass());
        assertEquals(View.VISIBLE, driver.top().findViewById(R.id.ll_single_bar_code).getVisibility());
    }

    @Test
    public void aLaterNormGroupIsDeletedAndTakesItemsAfterAnEarlierGroupWasDeleted() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.commodity.activity.CommodityNormsSettingActivity");
        driver.step("click tv_add_norms");
        driver.step("click tv_add_norms");
        LinearLayout groups = (LinearLayout) driver.top().findViewById(R.id.container);
        // The second delete is aimed at index 1 of what remains after the first removal, and the
        // one group left must still grow by exactly one item when an item is added.
        driver.step("click iv_delete_group 0");
        driver.step("click iv_delete_group 1");
        assertEquals(1, groups.getChildCount());
        int items = ((LinearLayout) groups.getChildAt(0).findViewById(R.id.ll_group_container)).getChildCount();
        driver.step("click tv_add_item");
        assertEquals(items + 1, ((LinearLayout) groups.getChildAt(0).findViewById(R.id.ll_group_container)).getChildCount());
    }
}
