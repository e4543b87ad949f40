package com.talnodex.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;

/**
 * Schedule management settings that a plug-in page asks for: whether a schedule records its
 * start and end and whether it reports the location at the start. Saving hands both back as
 * "1"/"0" in "record_start_end_info" and "record_report_start_loc"; back hands back nothing.
 */
public class ScheduleManageSettingActivity extends UserTrackActivity implements View.OnClickListener {

    private CheckBox recordStartEndInfo;

    private CheckBox recordReportStartLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule_manage_setting);
        ((TextView) findViewById(R.id.top_activity_name)).setText(R.string.schedule_manage_setting);
        findViewById(R.id.top_left_text).setOnClickListener(this);
        TextView saveView = (TextView) findViewById(R.id.top_right_text);
        saveView.setText(R.string.save);
        saveView.setOnClickListener(this);
        recordStartEndInfo = (CheckBox) findViewById(R.id.cb_record_start_end_info);
        recordReportStartLocation = (CheckBox) findViewById(R.id.cb_record_report_start_loc);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_right_text) {
            Intent data = new Intent();
            data.putExtra("record_start_end_info", recordStartEndInfo.isChecked() ? "1" : "0");
            data.putExtra("record_report_start_loc", recordReportStartLocation.isChecked() ? "1" : "0");
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
