/*
 * Shows or hides the required-field marker inside an already rendered form field. It reads the
 * field's configuration and inflated view from ScheduleSettingView, so it has an effect only after
 * render has created that view; the layout id chooses which marker view to toggle.
 */
package com.talnodex.schedule.add.validation;

import android.view.View;

import com.talnodex.mgm.R;
import com.talnodex.schedule.add.setting.ScheduleSettingItem;
import com.talnodex.schedule.add.setting.ScheduleSettingView;

/**
 * <p/>
 * 更新表单的必填标记
 */
public class NotNullMarkHelper {

    /**
     * Does nothing when the field has no configuration or has not been rendered yet, so it must be
     * called again after render for the mark to appear.
     */
    public static void updateNotNullMark(ScheduleSettingView scheduleSettingView) {
        ScheduleSettingItem scheduleSettingItem = scheduleSettingView.getScheduleSettingItem();
        if (scheduleSettingItem != null) {
            View view = scheduleSettingView.getTargetView();
            if (view != null) {
                // Same rule as ScheduleSettingView.isRequired: the field is required when
                // isNotnull or defaultNotnull is exactly "1"; null or any other value counts as
                // optional.
                boolean isNotNull = "1".equals(scheduleSettingItem.getIsNotnull())
                        || "1".equals(scheduleSettingItem.getDefaultNotnull());
                // The customer layout keeps its mark under task_customer_mask, while every other
                // listed layout uses not_null_mark, so a new layout must contain not_null_mark and
                // be added to this chain, or get its own branch.
                if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_customer) {
                    // INVISIBLE rather than GONE keeps the mark's space, so neighbouring views
                    // keep their positions when the required state changes.
                    view.findViewById(R.id.task_customer_mask).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_customercontacts) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_executor) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_startendtime) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_visit_description) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_attachment) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_project) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_template) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_taskname) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                }  else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_task_place) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_execute_time) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_location) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_relation_customer) {
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                } else if (scheduleSettingView.getLayoutId() == R.layout.schedule_setting_relation_customercontacts) {
                    // A layout id matching none of the branches is left untouched, with no error.
                    view.findViewById(R.id.not_null_mark).setVisibility(isNotNull ? View.VISIBLE : View.INVISIBLE);
                }
            }
        }
    }
}
