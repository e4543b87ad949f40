package com.talnodex.zscratch;

import com.talnodex.driver.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.CrmServer;

@RunWith(RobolectricTestRunner.class)
public class ProjectsWalkTest {

    private void walk(String... steps) throws Exception {
        CrmServer.startForApp();
        AppDriver driver = new AppDriver();
        driver.step("start");
        driver.step("type et_phone_number 13800000001");
        driver.step("type et_password pass1234");
        driver.step("click bt_login");
        for (String s : steps) {
            try {
                driver.step(s);
            } catch (Throwable t) {
                System.out.println("STEPFAIL " + s + " : " + t);
                t.printStackTrace(System.out);
                return;
            }
        }
    }

    @Test
    public void schedules() throws Exception {
        walk(System.getProperty("walk", "wait").split(";"));
    }
}
