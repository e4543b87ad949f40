/*
 * Builds a checklist of candidate executors: the people passed in, ticked, followed by the
 * recently chosen employees not already among them, unticked. Confirming returns the ticked people
 * as a list of MenuItems under ListAndSearchDataPickerActivity.RESULT_KEY, with RESULT_OK. The
 * contacts button instead opens the data picker with the current ticks preselected. When that
 * picker comes back with RESULT_OK and data, its Intent is handed back unchanged as this screen's
 * result and the screen closes.
 */
package com.talnodex.visit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.treesift.datapicker.ListAndSearchDataPickerActivity;
import com.talnodex.util.PreferenceUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks a schedule's executors among the recently chosen employees, or from the whole contacts
 * list. The people chosen before come in "external_per_select" and start checked; a title may
 * come in "external_title". Either way the chosen people go back as MenuItems under the contacts
 * picker's result key, with RESULT_OK.
 */
public class ScheduleRecentEmpActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_SELECTED = "external_per_select";
    public static final String EXTRA_TITLE = "external_title";
    public static final String EXTRA_DATA = "external_data";

    /**
     * Request code for the contacts picker, matched in onActivityResult.
     */
    private static final int REQUEST_CONTACTS = 1;

    /**
     * Row order of the list: index i here is row i of listView and of the names adapter.
     */
    private final List<MenuItem> people = new ArrayList<MenuItem>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent or empty title leaves the screen's default title.
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // Unchecked cast of the Serializable extra; with no extra the list simply starts with the
        // recent employees.
        List<MenuItem> selected = (List<MenuItem>) getIntent().getSerializableExtra(EXTRA_SELECTED);
        List<String> selectedCodes = new ArrayList<String>();
        if (selected != null) {
            for (MenuItem item : selected) {
                people.add(item);
                selectedCodes.add(item.getCode());
            }
        }
        // Recent employees whose code was already passed in are skipped, so a person chosen before
        // appears once, in the ticked part at the top.
        for (Employee employee : EmployeeManager.getInstance().getEmployees(PreferenceUtil.getRecentEmployees())) {
            if (!selectedCodes.contains(employee.getCode())) {
                MenuItem item = new MenuItem(employee.getCode());
                item.setName(employee.getName());
                people.add(item);
            }
        }
        List<String> names = new ArrayList<String>();
        for (MenuItem person : people) {
            names.add(person.getName());
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout buttons = new LinearLayout(this);
        Button contacts = new Button(this);
        contacts.setId(R.id.visits_more);
        contacts.setText(R.string.visits_from_contacts);
        contacts.setOnClickListener(this);
        buttons.addView(contacts);
        Button confirm = new Button(this);
        confirm.setId(R.id.visits_confirm);
        confirm.setText(R.string.visits_confirm);
        confirm.setOnClickListener(this);
        buttons.addView(confirm);
        root.addView(buttons);
        listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < people.size(); i++) {
            // Only the passed-in people match selectedCodes, so only they start ticked.
            listView.setItemChecked(i, selectedCodes.contains(people.get(i).getCode()));
        }
        root.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        // The ticks are gathered before the two buttons are told apart, because both use them. The
        // contacts picker gets them as its preselection, and confirm returns them.
        ArrayList<MenuItem> chosen = new ArrayList<MenuItem>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < people.size(); i++) {
            if (checked.get(i)) {
                chosen.add(people.get(i));
            }
        }
        if (v.getId() == R.id.visits_more) {
            DataPickerLauncher.start(this, REQUEST_CONTACTS, DataPickerBuilder.create()
                    .setPageTitle(getString(R.string.visits_from_contacts))
                    .setSelectedItems(chosen).setCanMultiSelect(true).setMultiSelect(true).build());
        } else {
            Intent data = new Intent();
            // Copied into an ArrayList of Serializable so the list can go into the Intent as one
            // Serializable extra. When nothing is ticked an empty list is returned.
            data.putExtra(ListAndSearchDataPickerActivity.RESULT_KEY, new ArrayList<Serializable>(chosen));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or one with no data, leaves this screen open with its ticks as they
        // were; otherwise the picker's own Intent becomes this screen's result.
        if (requestCode == REQUEST_CONTACTS && resultCode == RESULT_OK && data != null) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
