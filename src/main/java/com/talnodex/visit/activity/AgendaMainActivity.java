package com.talnodex.visit.activity;

import android.os.Bundle;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.fragment.VisitFragment;
import com.talnodex.mgm.R;

/**
 * The agenda on a screen of its own (the work list's schedule entry): the schedule tab's calendar
 * and day list.
 */
public class AgendaMainActivity extends UserTrackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agenda_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_agenda_container, new VisitFragment())
                    .commit();
        }
    }
}
