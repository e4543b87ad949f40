/*
 * Lets the user tick which of a schedule's members execute it. The hand-off runs through static
 * fields rather than intent extras. The opener fills selectedItems and selectedIds, and onCreate
 * copies the members and ticks those whose code is listed. The confirm click writes
 * selectedExecutors and selectedExecutorNames, clears both inputs and finishes with
 * RESULT_EXECUTORS. Leaving by back sets no result and leaves the static fields as they were.
 */
package com.talnodex.visit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the executors of a schedule among its members. The opener hands the members in
 * {@link #selectedItems} and the codes that start checked in {@link #selectedIds} before it starts
 * the screen. Confirming leaves the checked members in {@link #selectedExecutors} (their names,
 * joined by commas, in {@link #selectedExecutorNames}) and returns {@link #RESULT_EXECUTORS}.
 */
public class ScheduleOperExectorActivity extends UserTrackActivity implements View.OnClickListener {

    /**
     * Returned with no Intent, so the caller reads the chosen executors from the static fields
     * below.
     */
    public static final int RESULT_EXECUTORS = 301;

    public static ArrayList<MenuItem> selectedItems;
    public static ArrayList<String> selectedIds;
    public static List<MenuItem> selectedExecutors;
    public static String selectedExecutorNames;

    /**
     * A private copy, so the rows still match after onClick clears selectedItems; row i is
     * members.get(i).
     */
    private final List<MenuItem> members = new ArrayList<MenuItem>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (selectedItems != null) {
            members.addAll(selectedItems);
        }
        List<String> names = new ArrayList<String>();
        for (MenuItem member : members) {
            names.add(member.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button confirm = new Button(this);
        confirm.setId(R.id.visits_confirm);
        confirm.setText(R.string.visits_confirm);
        confirm.setOnClickListener(this);
        root.addView(confirm);
        listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < members.size(); i++) {
            // A row starts checked only when its code is in selectedIds; with selectedIds null
            // every row starts unchecked. Example: members A (code 7) and B (code 9) with
            // selectedIds [9] tick only the second row.
            listView.setItemChecked(i, selectedIds != null && selectedIds.contains(members.get(i).getCode()));
        }
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        List<MenuItem> executors = new ArrayList<MenuItem>();
        List<String> names = new ArrayList<String>();
        // In multiple-choice mode this array reports each ticked position as true; positions never
        // ticked read false by default.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < members.size(); i++) {
            if (checked.get(i)) {
                executors.add(members.get(i));
                names.add(members.get(i).getName());
            }
        }
        selectedExecutors = executors;
        selectedExecutorNames = TextUtils.join(",", names);
        // Clearing the inputs keeps a later opening of this screen from starting with this
        // schedule's members.
        selectedItems = null;
        selectedIds = null;
        setResult(RESULT_EXECUTORS);
        finish();
    }
}
