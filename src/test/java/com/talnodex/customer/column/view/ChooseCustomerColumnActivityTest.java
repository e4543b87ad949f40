/*
 * Each test starts the stub server, sets the enterprise code and opens the column chooser for one
 * customer, with some column codes already chosen. It then clicks rows through AppDriver and
 * checks the count on the confirm label after each click. The first test also reads the columns
 * handed back in the result intent.
 */
package com.talnodex.customer.column.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.data.UserInfo;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.CrmServer;

/** The columns of a customer, chosen several at a time; a chosen column can be taken back. */
@RunWith(RobolectricTestRunner.class)
public class ChooseCustomerColumnActivityTest {

    /**
     * JUnit makes a new test instance per test, so each test gets a fresh driver.
     */
    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
        UserInfo.getUserInfo().setEntCode("demo");
    }

    private void open(String customerCode, String... selected) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseCustomerColumnActivity.class);
        // The activity is started from the application context, which needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("extra_key_select_type", 2);
        intent.putExtra("extra_key_customer_code", customerCode);
        intent.putExtra("extra_key_column_type", "1");
        // Codes passed here start out chosen; with none, the list starts with nothing chosen.
        intent.putStringArrayListExtra("extra_key_selected_column", new ArrayList<>(Arrays.asList(selected)));
        RuntimeEnvironment.getApplication().startActivity(intent);
        driver.step("wait");
    }

    @Test
    public void choosesTwoColumnsAndTakesOneBack() throws Exception {
        // c2 opens with address chosen, so the label reads queding_1). Choosing the name row makes
        // it 2, and tapping the address row again brings it back to 1, which leaves name as the
        // only code returned.
        open("c2", "address");
        assertTrue(driver.lastTexts.contains("Blue River Foods"));
        assertTrue(driver.lastTexts.contains("8 Mill Lane"));
        assertTrue(driver.lastTexts.contains("queding_1)"));

        driver.step("click \"Blue River Foods\"");
        assertTrue(driver.lastTexts.contains("queding_2)"));
        driver.step("click \"8 Mill Lane\"");
        assertTrue(driver.lastTexts.contains("queding_1)"));

        Activity screen = driver.top();
        screen.findViewById(R.id.btn_sift_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<CustomerColumnInfo> result = shadowOf(screen).getResultIntent().getParcelableArrayListExtra("key_result_receivers");
        assertEquals(1, result.size());
        assertEquals("name", result.get(0).getCode());
    }

    private void choose(int row) throws Exception {
        ((RecyclerView) driver.top().findViewById(R.id.recent_chat_list)).scrollToPosition(row);
        driver.step("wait");
        driver.step("row recent_chat_list " + row);
    }

    @Test
    public void aTenthColumnIsRefusedWithTheLimitMessage() throws Exception {
        open("c3");
        // Rows 0 to 8 make nine choices.
        for (int row = 0; row < 9; row++) {
            choose(row);
        }
        assertTrue(driver.lastTexts.contains("queding_9)"));

        // The tenth choice is refused: the limit message shows, and after back the count still
        // reads 9.
        choose(9);
        assertTrue(driver.lastTexts.contains("zuiduozhinengxuanzejiugeliaotian"));
        driver.step("back");
        assertTrue(driver.lastTexts.contains("queding_9)"));
    }
}
