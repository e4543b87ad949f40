package com.talnodex.deprecated._customer.view.impl;

import static org.junit.Assert.assertTrue;

import com.talnodex.StringResolver;
import com.talnodex.driver.AppDriver;
import com.talnodex.mgm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

/** A customer's news: the news search finds none here, so the page says there is nothing. */
@RunWith(RobolectricTestRunner.class)
public class CustomerNewsActivityTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void setUp() throws Exception {
        CrmServer.startForApp();
    }

    @Test
    public void showsTheEmptyStateWhenNoNewsIsFound() throws Exception {
        driver.step("open com.talnodex.deprecated._customer.view.impl.CustomerNewsActivity customer_name=Acme customer_code=c1");
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.kehuzixun)));
        assertTrue(driver.lastTexts.contains(StringResolver.getString(R.string.zanwushuju)));
    }
}
