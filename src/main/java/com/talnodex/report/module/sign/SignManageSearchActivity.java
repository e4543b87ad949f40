/*
 * Searches a report's employees by name as the user types. The report screen hands its list in
 * through the static setEmployees, and the day in the "sift_date" extra, before it starts this
 * screen. Every text change calls search, which filters that list and gives the matches to an
 * EmpStatusListAdapter.
 */
package com.talnodex.report.module.sign;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.report.entity.ReportEmployee;
import com.talnodex.report.module.sign.adapter.EmpStatusListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds employees of an attendance report by a part of their name; the report's list and day
 * ("sift_date") are handed in by the report screen before it starts this one.
 */
public class SignManageSearchActivity extends UserTrackActivity {

    /**
     * Static, so the list outlives the screen that set it, and each new search screen reads the
     * last one handed in; it is used as is, not copied.
     */
    private static List<ReportEmployee> pendingEmployees;

    private List<ReportEmployee> employees;
    private EmpStatusListAdapter adapter;

    public static void setEmployees(List<ReportEmployee> list) {
        pendingEmployees = list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_manage_search);
        // With nothing handed in, the search runs over an empty list and never finds anyone.
        employees = pendingEmployees == null ? new ArrayList<ReportEmployee>() : pendingEmployees;
        adapter = new EmpStatusListAdapter(this, new ArrayList<ReportEmployee>());
        // Without the extra, the stored day is 0.
        adapter.setSiftDate(getIntent().getLongExtra("sift_date", 0));
        RecyclerView list = findViewById(R.id.rv_search_result);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a keyword of only spaces counts as empty and clears the
                // results.
                search(s.toString().trim());
            }
        });
    }

    /** The employees whose name holds the keyword; none for an empty keyword. */
    void search(String keyword) {
        List<ReportEmployee> found = new ArrayList<>();
        if (!keyword.isEmpty()) {
            for (ReportEmployee employee : employees) {
                // String.contains matches case-sensitively anywhere in the name: "an" finds "Jan"
                // but not "Anna". An employee without a name is skipped.
                if (employee.getEmployeeName() != null && employee.getEmployeeName().contains(keyword)) {
                    found.add(employee);
                }
            }
        }
        // setData also resets the sort column, so the matches show unsorted, in the order of the
        // handed-in list.
        adapter.setData(found);
    }
}
