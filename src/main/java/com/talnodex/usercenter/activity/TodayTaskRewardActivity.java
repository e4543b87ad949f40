/*
 * Lists today's tasks. onCreate sets up a two-line adapter and starts load, which runs the request
 * on a background executor and hands the answer back to the UI thread. There a usable answer
 * replaces the rows and anything else shows a network-failure toast. The adapter exists before
 * load runs, so the UI-thread step always has it.
 */
package com.talnodex.usercenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.lib.http.params.RequestParamsBuilder;
import com.talnodex.lib.http.result.HttpResult;
import com.talnodex.mgm.R;
import com.talnodex.template.Config;

import java.util.List;

/**
 * Today's tasks of the user and the points each one gives, as the server counts them; a finished
 * task is marked so.
 */
public class TodayTaskRewardActivity extends UserTrackActivity {

    /** One task of the day. */
    public static class DailyTask {
        public String taskName;
        /**
         * The points the task gives, passed as the format argument of the status line. For
         * example, 10 shows as 10 in either wording.
         */
        public int integral;
        public boolean finished;
    }

    private ArrayAdapter<DailyTask> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_today_task_reward);
        findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Row text1 holds the task name and text2 its status. The base adapter first writes
        // toString into text1, which getView then overwrites.
        adapter = new ArrayAdapter<DailyTask>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                DailyTask task = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(task.taskName);
                ((TextView) view.findViewById(android.R.id.text2)).setText(getString(
                        task.finished ? R.string.today_task_finished : R.string.today_task_open, task.integral));
                return view;
            }
        };
        ListView list = findViewById(R.id.lv_tasks);
        list.setAdapter(adapter);
        // Until a load brings items the list is empty, so the empty view shows.
        list.setEmptyView(findViewById(R.id.tv_empty));
        load();
    }

    private void load() {
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // A blocking call, which is why it runs on the executor. The request carries no
                // parameters.
                final HttpResult<List<DailyTask>> result = SOSApplication.getInstance().getSyncHttpClient()
                        .postSync(Config.getDailyTaskUrl(), RequestParamsBuilder.create().build(),
                                new TypeToken<List<DailyTask>>() {
                                });
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The answer may arrive after the screen is gone, and then it is dropped.
                        if (!isAlive()) {
                            return;
                        }
                        // On failure or null data the current rows stay and only the toast shows.
                        // An empty list replaces the rows, which brings the empty view back.
                        if (result.isSuccess() && result.response.getData() != null) {
                            adapter.clear();
                            adapter.addAll(result.response.getData());
                        } else {
                            Toast.makeText(TodayTaskRewardActivity.this, R.string.screens_text_network_failed, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }
}
