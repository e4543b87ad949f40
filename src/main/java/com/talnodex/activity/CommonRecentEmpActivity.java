/*
 * onCreate fills employees and the adapter's names in the same order and skips any filtered-out
 * employee in both. List position i therefore stands for employees.get(i). confirm reads the
 * checked positions back through that mapping, then finishes with RESULT_OK.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks colleagues from the enterprise's active employees ("hasMe" false leaves the user out; with
 * "isMultiple" several may be picked) under the "title" extra. The picked ones go back as
 * MenuItems (id: the employee code, name) in "ORGTREESIFTPARAMS_RESULT".
 */
public class CommonRecentEmpActivity extends UserTrackActivity {

    public static final String RESULT = "ORGTREESIFTPARAMS_RESULT";

    /**
     * Must stay index-aligned with the adapter's names, because confirm maps checked positions
     * straight into this list.
     */
    private final List<Employee> employees = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_recent_emp);
        Intent intent = getIntent();
        String title = intent.getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "" : title);
        // Defaults to true, so the user is left out only when the extra is explicitly false.
        boolean hasMe = intent.getBooleanExtra("hasMe", true);
        String myCode = UserInfo.getUserInfo().getEmpCode();
        List<String> names = new ArrayList<>();
        for (Employee employee : EmployeeManager.getInstance().getActiveEmployees()) {
            // Matched by employee code; TextUtils.equals also handles a null code on either side.
            if (!hasMe && TextUtils.equals(myCode, employee.getEmpCode())) {
                continue;
            }
            employees.add(employee);
            names.add(employee.getName());
        }
        boolean multiple = intent.getBooleanExtra("isMultiple", false);
        listView = findViewById(R.id.lv_employees);
        // Single-choice mode still fills getCheckedItemPositions, so confirm reads both modes the
        // same way.
        listView.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        listView.setAdapter(new ArrayAdapter<>(this, multiple ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_single_choice, names));
        findViewById(R.id.bt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }

    private void confirm() {
        ArrayList<MenuItem> picked = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < employees.size(); i++) {
            // With nothing checked, an empty list is still returned with RESULT_OK, not a cancel.
            if (checked != null && checked.get(i)) {
                MenuItem item = new MenuItem();
                item.setId(employees.get(i).getEmpCode());
                item.setName(employees.get(i).getName());
                picked.add(item);
            }
        }
        // An ArrayList goes in through the Serializable overload of putExtra, so callers read it
        // back with getSerializableExtra.
        setResult(RESULT_OK, new Intent().putExtra(RESULT, picked));
        finish();
    }
}
