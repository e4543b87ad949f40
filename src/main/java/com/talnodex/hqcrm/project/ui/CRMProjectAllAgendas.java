/*
 * Shows all schedule entries of one project: onCreate reads the project id from the intent, binds
 * views, sets the title and places a ScheduleListFragment carrying that id in the agenda
 * container, and the left top text closes the screen.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.visit.fragment.ScheduleListFragment;

import com.talnodex.mgm.R;

public class CRMProjectAllAgendas extends CRMBaseActivity {
    @BindView(R.id.top_back)
    View topBack;
    @BindView(R.id.top_left_text)
    TextView topLeftText;
    @BindView(R.id.top_activity_name)
    TextView topActivityName;
    @BindView(R.id.top_right_text)
    TextView topRightText;
    @BindView(R.id.agenda_fragment)
    FrameLayout agendaFragment;
    @BindView(R.id.constraintLayout)
    ConstraintLayout constraintLayout;

    private String projectId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing PARAM_PROJECTID extra leaves projectId null, and that null is passed on to the
        // fragment.
        projectId = getIntent().getStringExtra("PARAM_PROJECTID");
        setContentView(R.layout.activity_crmprojectagendaall);
        // Binding must follow setContentView so the views exist, and precede initAgendaFragment,
        // which writes the title into a bound view.
        ButterKnife.bind(this);
        initAgendaFragment();
    }

    @OnClick(R.id.top_left_text)
    public void onLeftTopClick(View view) {
        finish();
    }

    private void initAgendaFragment() {
        topActivityName.setText(StringResolver.getString(R.string.quanburicheng));
        ScheduleListFragment fragment = ScheduleListFragment.newInstance(1005);
        fragment.setProjectId(projectId);
        // replace runs on every onCreate, so after recreation a new fragment takes the place of
        // any restored one.
        getSupportFragmentManager().beginTransaction().replace(R.id.agenda_fragment, fragment).commit();
    }
}
