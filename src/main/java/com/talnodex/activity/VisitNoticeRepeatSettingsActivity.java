package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

/**
 * Picks how a schedule repeats: none (0), daily (1), weekly (2), monthly (3), yearly (4) or the
 * custom rule (5). It receives the current choice as "REPEAT_TYPE" and the rule as JSON text in
 * "REPEAT_VALUE", and returns the picked "REPEAT_TYPE"; the custom choice also returns the rule.
 */
public class VisitNoticeRepeatSettingsActivity extends UserTrackActivity implements AdapterView.OnItemClickListener {

    public static final int REPEAT_CUSTOM = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] labels = {StringResolver.resolve(R.string.wu),
                StringResolver.resolve(R.string.meitian),
                StringResolver.resolve(R.string.meizhou),
                StringResolver.resolve(R.string.meiyue),
                StringResolver.resolve(R.string.meinian),
                StringResolver.resolve(R.string.zidingyi)};
        ListView listView = new ListView(this);
        listView.setId(R.id.visits_option_list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, labels));
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        int current = getIntent().getIntExtra("REPEAT_TYPE", 0);
        if (current >= 0 && current < labels.length) {
            listView.setItemChecked(current, true);
        }
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        data.putExtra("REPEAT_TYPE", position);
        if (position == REPEAT_CUSTOM) {
            data.putExtra("REPEAT_VALUE", getIntent().getStringExtra("REPEAT_VALUE"));
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
