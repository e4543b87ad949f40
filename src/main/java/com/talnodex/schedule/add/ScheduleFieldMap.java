/*
 * Maps the column keys of the schedule form to layout resources, one map per schedule type, and
 * holds the fixed default and extra layout lists. getLayoutId chooses the map by type and gives -1
 * for keys it does not know.
 */
package com.talnodex.schedule.add;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.Map;

public class ScheduleFieldMap {
    /**
     * Used when scheduleType is 1; other layouts are keyed the same way in taskFields.
     */
    public static Map<String, Integer> visitFields = new HashMap<>();
    /**
     * Some keys share a layout with visitFields (executor, startEndTime, project), while customer
     * and contacts map to the relation_ layouts instead.
     */
    public static Map<String, Integer> taskFields = new HashMap<>();
    /**
     * Has zero entries, so anything built from it starts out empty.
     */
    public static final int[] EXTRA_LAYOUTS = new int[0];
    /**
     * Used in order when the form is built from defaults rather than from loaded settings.
     */
    public static final int[] DEFAULT_LAYOUTS = new int[]{R.layout.schedule_setting_route, R.layout.schedule_setting_executor, R.layout.schedule_setting_execute_time, R.layout.schedule_setting_visit_description, R.layout.schedule_setting_project, R.layout.schedule_setting_template};

    static {
        visitFields.put("customer", R.layout.schedule_setting_customer);
        visitFields.put("contacts", R.layout.schedule_setting_customercontacts);
        visitFields.put("executor", R.layout.schedule_setting_executor);
        visitFields.put("startEndTime", R.layout.schedule_setting_startendtime);
        visitFields.put("describe", R.layout.schedule_setting_visit_description);
        visitFields.put("attachment", R.layout.schedule_setting_attachment);
        visitFields.put("project", R.layout.schedule_setting_project);
        visitFields.put("tempId", R.layout.schedule_setting_template);
        visitFields.put("repeat", R.layout.schedule_setting_repeat);
        visitFields.put("remind", R.layout.schedule_setting_notice);
        taskFields.put("name", R.layout.schedule_setting_taskname);
        taskFields.put("place", R.layout.schedule_setting_task_place);
        taskFields.put("executor", R.layout.schedule_setting_executor);
        taskFields.put("startEndTime", R.layout.schedule_setting_startendtime);
        taskFields.put("describe", R.layout.schedule_setting_visit_description);
        taskFields.put("attachment", R.layout.schedule_setting_attachment);
        taskFields.put("", R.layout.schedule_setting_location);
        taskFields.put("customer", R.layout.schedule_setting_relation_customer);
        taskFields.put("contacts", R.layout.schedule_setting_relation_customercontacts);
        taskFields.put("project", R.layout.schedule_setting_project);
        taskFields.put("tempId", R.layout.schedule_setting_template);
        taskFields.put("repeat", R.layout.schedule_setting_repeat);
        taskFields.put("remind", R.layout.schedule_setting_notice);
    }

    /**
     * Returns the layout for a column key, or -1 if the key is unknown for the given schedule type.
     */
    public static int getLayoutId(String field, int scheduleType) {
        // Example: "customer" gives schedule_setting_customer for type 1 and
        // schedule_setting_relation_customer for type 2; an unknown key gives -1.
        int id = -1;
        // Type 1 reads visitFields, and every other value reads taskFields.
        if (scheduleType == 1) {
            if (visitFields.containsKey(field)) {
                id = visitFields.get(field).intValue();
            }
        } else if (taskFields.containsKey(field)) {
            id = taskFields.get(field).intValue();
        }
        return id;
    }
}
