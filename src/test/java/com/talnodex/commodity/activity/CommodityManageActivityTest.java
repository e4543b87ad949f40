/*
 * Walks through four parts of the commodity settings. After login, the enterprise settings lead to
 * the unit list. A blank row is added to the tag list, and a row is removed by its delete icon. In
 * the more settings, the image switch is flipped and 3 price decimals are picked. Only the first
 * test starts the stub server and logs in; the other three open CommodityManageActivity directly.
 */
package com.talnodex.commodity.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.CrmServer;

/** The commodity settings lead to the sorted list of units, tags or brands, and to the more settings. */
@RunWith(RobolectricTestRunner.class)
public class CommodityManageActivityTest {

    @Test
    public void theUnitRowOpensTheUnitList() throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        // Files.readAllLines with no charset reads UTF-8, as the other login walks do explicitly.
        for (String line : Files.readAllLines(Paths.get("docs/steps-login.txt"))) {
            driver.step(line);
        }
        driver.step("open com.talnodex.userdefined.setting.EntSettingActivity");
        driver.step("click \"shangpinguanli\"");
        assertTrue(driver.lastTexts.contains("shangpinbiaoqianguanli"));

        driver.step("click \"jiliangdanweiguanli\"");

        assertEquals(SortedTagManageActivity.class, driver.top().getClass());
        assertTrue(driver.lastTexts.contains("shangpindanwei"));
        assertTrue(driver.lastTexts.contains("danweimingcheng"));
    }

    @Test
    public void theAddRowOfTheTagListAppendsABlankTag() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.commodity.activity.CommodityManageActivity");
        driver.step("click \"shangpinbiaoqianguanli\"");
        ListView list = (ListView) driver.top().findViewById(R.id.dslv);
        // The same ListView is read again after the clicks, so getCount reflects whatever the
        // adapter holds then.
        int rows = list.getCount();

        driver.step("click \"tianjiabiaoqian\"");

        assertEquals(rows + 1, list.getCount());
    }

    @Test
    public void theDeleteIconOfATagRowTakesItOffTheList() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.commodity.activity.CommodityManageActivity");
        driver.step("click \"shangpinbiaoqianguanli\"");
        ListView list = (ListView) driver.top().findViewById(R.id.dslv);
        int rows = list.getCount();
        driver.step("click \"tianjiabiaoqian\"");
        driver.step("click \"tianjiabiaoqian\"");

        // Two blank rows were added and the icon at index 0 removes one, so the count ends at rows
        // + 2 - 1 = rows + 1.
        driver.step("click quick_operation_icon 0");

        assertEquals(rows + 1, list.getCount());
    }

    @Test
    public void theMoreSettingsFlipASwitchAndTakeThePickedDecimals() throws Exception {
        AppDriver driver = new AppDriver();
        driver.step("open com.talnodex.commodity.activity.CommodityManageActivity");
        driver.step("click \"gengduoshezhi\"");
        assertEquals(CommodityManageMoreSettingActivity.class, driver.top().getClass());

        driver.step("click iv_show_image");
        ImageView showImage = (ImageView) driver.top().findViewById(R.id.iv_show_image);
        // getCreatedFromResId names the drawable resource the switch image holds after the click.
        assertEquals(R.drawable.radio_open, shadowOf(showImage.getDrawable()).getCreatedFromResId());

        driver.step("click tv_shangpinjiagexiaoweishu_value");
        // Picks the option labelled "3", which the value view must then read back.
        driver.step("click \"3\"");
        assertEquals("3", ((TextView) driver.top().findViewById(R.id.tv_shangpinjiagexiaoweishu_value)).getText().toString());
    }
}
