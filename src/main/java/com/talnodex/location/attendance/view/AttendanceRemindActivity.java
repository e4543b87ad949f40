/*
 * Builds its own layout in code: a label and a number field for each reminder offset, then a save
 * button. Each field starts with the stored value, or "5" when nothing is stored yet. Save trims
 * and checks both fields first. Only when both pass are the two values written as strings, the
 * attendance alerts rebuilt through AttendanceAlertUtils, and the screen closed.
 */
package com.talnodex.location.attendance.view;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.location.attendance.alert.AttendanceAlertUtils;
import com.talnodex.mgm.R;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.util.ToastUtils;

/**
 * The reminder settings of fixed shifts: how many minutes before the sign-in time and after the
 * sign-out time the attendance alert comes (the settings "attendance_goto_work_time" and
 * "attendance_gooff_work_time" that the alert scheduler reads, 5 by default); a save sets the
 * alerts anew.
 */
public class AttendanceRemindActivity extends UserTrackActivity {

    /**
     * Both keys are public so the alert code and this screen read and write the same preference;
     * the value is kept as text, not as an int.
     */
    public static final String KEY_GOTO_WORK_TIME = "attendance_goto_work_time";
    public static final String KEY_GOOFF_WORK_TIME = "attendance_gooff_work_time";
    /**
     * A string because PreferenceUtil.getString is the read path; it is shown as-is in the field.
     */
    private static final String DEFAULT_MINUTES = "5";

    private EditText gotoWorkView;
    private EditText gooffWorkView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Giving each field a resource id lets Android save and restore its typed text when the
        // activity is recreated.
        gotoWorkView = addMinutesField(root, R.id.attendance_remind_goto_work, R.string.attendance_remind_goto_work,
                PreferenceUtil.getString(KEY_GOTO_WORK_TIME, DEFAULT_MINUTES));
        gooffWorkView = addMinutesField(root, R.id.attendance_remind_gooff_work, R.string.attendance_remind_gooff_work,
                PreferenceUtil.getString(KEY_GOOFF_WORK_TIME, DEFAULT_MINUTES));
        Button save = new Button(this);
        save.setId(R.id.attendance_remind_save);
        save.setText(R.string.attendance_remind_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        root.addView(save);
        setContentView(root);
    }

    /**
     * Adds the label, then the field, to root in that order, and returns the field so save can
     * read it later.
     */
    private EditText addMinutesField(LinearLayout root, int id, int label, String minutes) {
        TextView labelView = new TextView(this);
        labelView.setText(label);
        root.addView(labelView);
        EditText field = new EditText(this);
        field.setId(id);
        // The number input type only asks for a digit keyboard; save still checks the text itself.
        field.setInputType(InputType.TYPE_CLASS_NUMBER);
        field.setText(minutes);
        root.addView(field);
        return field;
    }

    /** Both fields need a whole number of minutes; otherwise nothing is kept. */
    private void save() {
        String gotoWork = gotoWorkView.getText().toString().trim();
        String gooffWork = gooffWorkView.getText().toString().trim();
        // Neither value is written unless both pass. With "10" and "", the invalid toast shows and
        // both stored values stay as they were.
        if (!isMinutes(gotoWork) || !isMinutes(gooffWork)) {
            ToastUtils.show(this, getString(R.string.attendance_remind_invalid));
            return;
        }
        PreferenceUtil.putString(KEY_GOTO_WORK_TIME, gotoWork);
        PreferenceUtil.putString(KEY_GOOFF_WORK_TIME, gooffWork);
        // Runs after both writes, so the rebuilt alerts can read the new offsets.
        AttendanceAlertUtils.setupAttendanceAlerts(this);
        ToastUtils.show(this, getString(R.string.attendance_remind_saved));
        finish();
    }

    /**
     * Accepts one to four digits. "0", "007" and "9999" pass; "", "-5", "1.5" and "10000" fail.
     * Leading zeros are stored as typed.
     */
    private static boolean isMinutes(String text) {
        return !TextUtils.isEmpty(text) && TextUtils.isDigitsOnly(text) && text.length() < 5;
    }
}
