package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.StringResolver;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks when a schedule reminds: "no reminder" or one of the times of AddVisitActivity.remindLabels
 * that fit the schedule, the times of the day before for a whole-day schedule ("type" 0) and the
 * times before the start otherwise. It receives the current reminder as JSON ("value": label,
 * value, isbida, bidatype) and returns it with the picked label under "value".
 */
public class VisitNoticeTimeActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "VisitNoticeTimeActivity";
    /** remindLabels 0 to 2 are the day-based times, 3 to 9 the times before the start. */
    private static final int FIRST_TIMED_LABEL = 3;

    private final List<String> labels = new ArrayList<String>();
    private JSONObject notice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            String value = getIntent().getStringExtra("value");
            notice = TextUtils.isEmpty(value) ? new JSONObject() : new JSONObject(value);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
            notice = new JSONObject();
        }
        boolean wholeDay = getIntent().getIntExtra("type", 1) == 0;
        labels.add(StringResolver.resolve(R.string.butixing));
        int from = wholeDay ? 0 : FIRST_TIMED_LABEL;
        int to = wholeDay ? FIRST_TIMED_LABEL : AddVisitActivity.remindLabels.length - 1;
        for (int i = from; i < to; i++) {
            labels.add(AddVisitActivity.remindLabels[i]);
        }
        ListView listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int current = labels.indexOf(notice.optString("label"));
        if (current >= 0) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            notice.put("label", labels.get(position));
            notice.put("value", "");
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        Intent data = new Intent();
        data.putExtra("value", notice.toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
