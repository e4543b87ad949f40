/*
 * Shows four schedule kinds and hands the picked one, with the time from the starting intent, to
 * VisitNavigator.openAddSchedule. When the form comes back under REQUEST_ADD_SCHEDULE with any
 * result other than cancelled, this screen reports RESULT_OK to its own caller and closes.
 */
package com.talnodex.quickoperation.view.impl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.visit.VisitNavigator;

/**
 * The quick way to a new schedule: picks its kind (visit, task, meeting, training) and opens the
 * schedule form for it, at the time given (0 for now).
 */
public class ScheduleQuickOperationActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    private static final String EXTRA_TIME = "time";
    /** The request code VisitNavigator.openAddSchedule opens the form with. */
    private static final int REQUEST_ADD_SCHEDULE = 10005;

    /** The schedule kinds of the form, in the order of the list. */
    private static final int[] TYPES = {1, 2, 3, 4};
    /**
     * TITLES and TYPES are parallel arrays: row i shows TITLES[i] and opens kind TYPES[i], so both
     * must keep the same length and order.
     */
    private static final int[] TITLES = {R.string.xinjianbaifang, R.string.xinjianrenwu,
            R.string.xinjianhuiyi, R.string.xinjianpeixun};

    private long time;

    public static void start(Context context, long time) {
        Intent intent = new Intent(context, ScheduleQuickOperationActivity.class);
        intent.putExtra(EXTRA_TIME, time);
        // A context that is not an activity has no task to start into, so the new-task flag is
        // added in that case.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_quick_operation);
        // A missing extra reads as 0, which the form receives as the time.
        time = getIntent().getLongExtra(EXTRA_TIME, 0L);

        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = StringResolver.getString(TITLES[i]);
        }
        ListView operations = (ListView) findViewById(R.id.lv_quick_operations);
        operations.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        operations.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes TYPES directly; for example, the third row opens kind 3, the
        // meeting.
        VisitNavigator.openAddSchedule(this, TYPES[position], time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than cancelled, including custom codes, counts as a saved schedule. A
        // cancelled form leaves this list open for another pick.
        if (requestCode == REQUEST_ADD_SCHEDULE && resultCode != RESULT_CANCELED) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
