/*
 * Hosts ReportFragment in fl_container and starts a background refresh of the employee data each
 * time the activity is created. The fragment is first looked up by a fixed tag, and a new one is
 * made only if none is found. The refresh runs on a single-thread executor while the UI carries
 * on.
 */
package com.talnodex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 报表首页
 */
public class ReportActivity extends UserTrackActivity {

    private final String fragmentTag = "REPORT_FRAGMENT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.firstpage_report_activity_layout);

        FragmentManager manager = getSupportFragmentManager();
        // After a configuration change the manager restores the earlier fragment under this tag,
        // and it is reused instead of a fresh instance.
        ReportFragment fragment = (ReportFragment) manager.findFragmentByTag(fragmentTag);
        if (fragment == null) {
            fragment = new ReportFragment();
        }

        manager.beginTransaction().replace(
                R.id.fl_container, fragment, fragmentTag)
                .commit();

        runInBackground();
    }

    private void runInBackground() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new ReportTask());
        // shutdown lets the queued task finish and then ends the thread, so no executor stays
        // running.
        executor.shutdown();
    }

    private static class ReportTask implements Runnable {

        @Override
        public void run() {
            EmployeeManager.getInstance().refresh();
        }
    }

}
