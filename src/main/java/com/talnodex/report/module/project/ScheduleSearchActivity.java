/*
 * A search screen for one employee's schedules, built in code as a text field with a button above
 * a list. The activity is the view of ScheduleSearchPresenter, which receives the whole Intent in
 * its constructor and calls back into showLoading, hideLoading, showSchedules, showError and
 * showEmpty. A tap on the button sends the trimmed keyword to the presenter. The results go to a
 * ScheduleListAdapter keyed by day, with date headers turned on. onDestroy detaches the presenter
 * from this view.
 */
package com.talnodex.report.module.project;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.mgm.R;
import com.talnodex.report.module.ReportFilter;
import com.talnodex.report.module.project.presenter.ScheduleSearchPresenter;
import com.talnodex.util.ToastUtils;
import com.talnodex.visit.adapter.ScheduleListAdapter;
import com.talnodex.visit.entity.DateItem;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Searches the schedules of a report's employee ("INTENT_PARAM_EMPCODE") in the report's period
 * ("INTENT_PARAM_SIFI") by name, and lists the found schedules by day.
 */
public class ScheduleSearchActivity extends UserTrackActivity implements ScheduleSearchPresenter.ScheduleSearchView, View.OnClickListener {

    /**
     * The employee code and the ReportFilter travel as extras under these literal keys, the filter
     * as a Serializable; the presenter reads them from the Intent it is given.
     */
    public static void start(Activity activity, String empCode, ReportFilter filter) {
        Intent intent = new Intent(activity, ScheduleSearchActivity.class);
        intent.putExtra("INTENT_PARAM_EMPCODE", empCode);
        intent.putExtra("INTENT_PARAM_SIFI", filter);
        activity.startActivity(intent);
    }

    private EditText keywordView;
    private ScheduleListAdapter adapter;
    private ScheduleSearchPresenter presenter;
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        keywordView = new EditText(this);
        // Android saves a view's state across recreation only when the view has an id, so these
        // views built in code get resource ids.
        keywordView.setId(R.id.visits_input);
        keywordView.setHint(R.string.visits_search_hint);
        bar.addView(keywordView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button search = new Button(this);
        search.setId(R.id.visits_confirm);
        search.setText(R.string.visits_search);
        search.setOnClickListener(this);
        bar.addView(search);
        root.addView(bar);
        ListView list = new ListView(this);
        list.setId(R.id.visits_option_list);
        // The adapter starts with an empty map and an empty date list, so the list is blank until
        // the first search; it also handles row clicks.
        adapter = new ScheduleListAdapter(this, new HashMap<Long, ArrayList<ScheduleEntity>>(), new ArrayList<DateItem>());
        adapter.setShowDateHeader(true);
        list.setAdapter(adapter);
        list.setOnItemClickListener(adapter);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The presenter is created after the views and the adapter, so any callback it makes finds
        // them in place.
        presenter = new ScheduleSearchPresenter(this, getIntent());
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Spaces at either end are dropped before the search; an empty keyword is still passed to
        // the presenter.
        presenter.searchSchedules(keywordView.getText().toString().trim());
    }

    @Override
    public void showLoading() {
        // The dialog is created once and shown only while the activity is alive and the dialog is
        // not already showing, so repeated calls don't stack dialogs.
        if (isAlive()) {
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(this);
            }
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog has been created yet or when it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showSchedules(HashMap<Long, ArrayList<ScheduleEntity>> map, ArrayList<DateItem> datelist) {
        adapter.updateData(map, datelist);
    }

    @Override
    public void showError(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showEmpty() {
        // Clears the earlier results before the toast, so the list does not keep showing the
        // previous search.
        adapter.updateData(new HashMap<Long, ArrayList<ScheduleEntity>>(), new ArrayList<DateItem>());
        ToastUtils.show(this, R.string.reports2_no_schedule);
    }
}
