/*
 * Full-width popup of schedule kinds; a tap dismisses it and, unless it is cancel, starts
 * AddOrEditScheduleActivity for a result. Each row carries a type number (1 visit, 2 task, 3
 * meeting, 4 training, 0 cancel) that becomes the form's type extra and picks its title. The host
 * fills project, customer, participants, mentioned employees and content through the setters
 * before a tap, because openForm reads these fields only at the moment the form starts.
 */
package com.talnodex.widget.popMenu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;
import com.talnodex.schedule.add.AddOrEditScheduleActivity;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the kind of schedule to create (visit when offered, task, meeting, training) and opens
 * the schedule form with what the page presets: the project, the customer, the executors (the
 * mentioned people, else the participants) and the content. The form answers under request code
 * 10005.
 */
public class SchedulePopMenu extends PopupWindow {

    /**
     * The host activity gets the form's result in onActivityResult under this code.
     */
    private static final int REQUEST_CODE_ADD = 10005;

    private final Activity activity;
    /**
     * Project, customer and content go to the form unchanged as extras and may be null.
     */
    private String projectCode;
    private String customerCode;
    /**
     * Comma-separated employee codes; they become the executors only when no mentioned employees
     * are set.
     */
    private String participantCodes;
    private String participantName;
    /**
     * Mentioned employees; when this list is non-empty it alone gives the executors.
     */
    private List<Employee> atEmployees;
    private String content;

    public SchedulePopMenu(Activity activity, boolean withVisit) {
        super(activity);
        this.activity = activity;
        LinearLayout container = new LinearLayout(activity);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // The visit row is optional and comes first; task, meeting, training and the cancel row
        // are added every time, in that order.
        if (withVisit) {
            addItem(container, R.string.xinzengbaifang, 1);
        }
        addItem(container, R.string.xinzengrenwu, 2);
        addItem(container, R.string.xinzenghuiyi, 3);
        addItem(container, R.string.xinzengpeixun, 4);
        addItem(container, R.string.common_cancel, 0);
        setContentView(container);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable with outside touch and a background set, the popup closes on a tap outside it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private void addItem(LinearLayout container, int label, final int type) {
        TextView item = new TextView(activity);
        // 14dp turned into pixels, e.g. density 3.0 gives 42 px on each side.
        int padding = (int) (activity.getResources().getDisplayMetrics().density * 14);
        item.setPadding(padding, padding, padding, padding);
        item.setGravity(Gravity.CENTER);
        item.setText(label);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap, cancel included, closes the popup first; only a non-zero type goes on
                // to open the form.
                dismiss();
                if (type != 0) {
                    openForm(type);
                }
            }
        });
        container.addView(item);
    }

    private void openForm(int type) {
        Intent intent = new Intent(activity, AddOrEditScheduleActivity.class);
        intent.putExtra("type", type);
        // Types 1, 3 and 4 get the visit, meeting and training titles; any other type, such as 2,
        // falls back to the task title.
        intent.putExtra("titleName", activity.getString(type == 1 ? R.string.xinzengbaifang
                : type == 3 ? R.string.xinzenghuiyi : type == 4 ? R.string.xinzengpeixun : R.string.xinzengrenwu));
        intent.putExtra("cusCode", customerCode);
        intent.putExtra("proCode", projectCode);
        intent.putExtra("desc", content);
        ArrayList<MenuItem> executors = executors();
        // With no executors the execs key is left out entirely rather than sent as an empty list.
        if (!executors.isEmpty()) {
            intent.putExtra("execs", executors);
        }
        activity.startActivityForResult(intent, REQUEST_CODE_ADD);
    }

    /**
     * Builds checked MenuItems for the form's executors. Mentioned employees take precedence;
     * otherwise each participant code is looked up through EmployeeManager and any code with no
     * employee is dropped, so codes "a,b,c" with no employee for "b" give two items. With neither
     * source set, the list is empty.
     */
    private ArrayList<MenuItem> executors() {
        ArrayList<MenuItem> executors = new ArrayList<>();
        if (atEmployees != null && !atEmployees.isEmpty()) {
            for (Employee employee : atEmployees) {
                executors.add(new MenuItem(true, employee.getName(), employee.getCode(), null));
            }
        } else if (!TextUtils.isEmpty(participantCodes)) {
            for (String code : participantCodes.split(",")) {
                Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, code);
                if (employee != null) {
                    // This branch takes the code from the participant string, while the mentioned
                    // branch takes employee.getCode().
                    executors.add(new MenuItem(true, employee.getName(), code, null));
                }
            }
        }
        return executors;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public void setParticipantCodes(String participantCodes) {
        this.participantCodes = participantCodes;
    }

    public void setParticipantName(String participantName) {
        this.participantName = participantName;
    }

    public void setAtEmployees(List<Employee> atEmployees) {
        this.atEmployees = atEmployees;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
