/*
 * Runs a keyword search over schedules and shows the matches in groups. A tap on the search button
 * trims the word and posts the user's employee code and the sub flag to the search URL on a
 * background thread. Back on the UI thread, it hands the grouped result to the list fragment and
 * refreshes it. group puts each schedule into at most one bucket, trying name, then executors,
 * then description, with case ignored.
 */
package com.talnodex.visit.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.ScheduleExecutor;
import com.talnodex.entity.AgendaItem;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.fragment.ScheduleSearchListFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the schedules by a word: the user's own, or the subordinates' when "sub" is "1". The
 * schedules found are grouped as {@link ScheduleSearchListFragment} shows them: those whose name
 * holds the word (1), whose executors' names hold it (2), and whose description holds it (4). An
 * empty word searches nothing.
 */
public class ScheduleSearchActivity extends UserTrackActivity implements View.OnClickListener {

    private EditText keywordView;
    private ScheduleSearchListFragment listFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        keywordView = new EditText(this);
        keywordView.setId(R.id.visits_input);
        keywordView.setHint(R.string.visits_search_hint);
        bar.addView(keywordView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        Button search = new Button(this);
        search.setId(R.id.visits_confirm);
        search.setText(R.string.visits_search);
        search.setOnClickListener(this);
        bar.addView(search);
        root.addView(bar);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.visits_search_results);
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        // The fragment is created once here; each later search only replaces its groups.
        listFragment = new ScheduleSearchListFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.visits_search_results, listFragment).commit();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so a word made only of spaces counts as empty and just shows a toast, with no
        // request.
        final String keyword = keywordView.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) {
            Toast.makeText(this, R.string.visits_search_empty, Toast.LENGTH_SHORT).show();
            return;
        }
        // The sub flag is "1" only when the extra is exactly "1"; a missing or other value sends
        // "0". The keyword itself is not sent: the returned list is filtered locally in group.
        final RequestParams params = RequestParamsBuilder.create()
                .put("empCode", UserInfo.getUserInfo().getEmpCode())
                .put("sub", "1".equals(getIntent().getStringExtra("sub")) ? "1" : "0").build();
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // A blocking request, which is why it runs on the background executor and not on
                // the UI thread.
                final HttpResult<List<ScheduleEntity>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getSearchScheduleListUrl(), params, new TypeToken<List<ScheduleEntity>>() {
                        });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // When isAlive() is false by the time the response arrives, the result is
                        // dropped and the fragment is left untouched.
                        if (!isAlive()) {
                            return;
                        }
                        // A failed request and a successful one with null data both end in the
                        // network toast; an empty list gives empty groups.
                        if (result.isSuccess() && result.response.getData() != null) {
                            listFragment.setScheduleGroups(group(result.response.getData(), keyword));
                            listFragment.refresh();
                        } else {
                            Toast.makeText(ScheduleSearchActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    /**
     * Keys 1, 2 and 4 are the bucket numbers the fragment reads, and a schedule lands only in the
     * first bucket it matches. Example: with keyword "Ann" and a schedule named "Plan" run by
     * "Anna Li", the name fails, but the executors string "anna li" holds "ann". The schedule goes
     * to key 2 and not also to key 4.
     */
    static SparseArray<ArrayList<AgendaItem>> group(List<ScheduleEntity> schedules, String keyword) {
        // Both sides are lowercased with Locale.ROOT, so the match does not depend on the case
        // rules of the device language.
        String word = keyword.toLowerCase(Locale.ROOT);
        SparseArray<ArrayList<AgendaItem>> groups = new SparseArray<ArrayList<AgendaItem>>();
        for (ScheduleEntity schedule : schedules) {
            String executors = executorNames(schedule);
            if (holds(schedule.getName(), word)) {
                add(groups, 1, new AgendaItem(schedule.getName(), executors, schedule));
            } else if (holds(executors, word)) {
                add(groups, 2, new AgendaItem(schedule.getName(), executors, schedule));
            } else if (holds(schedule.getDescribe(), word)) {
                // Description matches show the description as the item's second line instead of
                // the executors.
                add(groups, 4, new AgendaItem(schedule.getName(), schedule.getDescribe(), schedule));
            }
        }
        return groups;
    }

    /**
     * A bucket is created on first use, so keys with no matches are absent from the array rather
     * than empty.
     */
    private static void add(SparseArray<ArrayList<AgendaItem>> groups, int key, AgendaItem item) {
        if (groups.get(key) == null) {
            groups.put(key, new ArrayList<AgendaItem>());
        }
        groups.get(key).add(item);
    }

    private static boolean holds(String text, String word) {
        // A null field never matches.
        return text != null && text.toLowerCase(Locale.ROOT).contains(word);
    }

    private static String executorNames(ScheduleEntity schedule) {
        List<String> names = new ArrayList<String>();
        if (schedule.getExecutors() != null) {
            for (ScheduleExecutor executor : schedule.getExecutors()) {
                names.add(executor.getEmpName());
            }
        }
        // Names are joined with a comma and a space. A schedule with no executor list yields an
        // empty string, which a non-empty word never matches.
        return TextUtils.join(", ", names);
    }
}
