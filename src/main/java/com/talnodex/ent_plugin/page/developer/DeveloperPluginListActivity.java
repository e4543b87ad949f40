/*
 * Shows every plugin of one developer as a single list. start passes the developer id as an intent
 * extra, onCreate reads it back and builds the list, and loadPlugins asks the repository on a
 * background thread. The result is handed back to the UI thread, where it either fills the list
 * through a RecommendAdapter or shows the error as a toast. Nothing in this screen sets an
 * activity result.
 */
package com.talnodex.ent_plugin.page.developer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.data.source.PluginDataSource;
import com.talnodex.ent_plugin.data.source.PluginRepository;
import com.talnodex.ent_plugin.detail.adapter.RecommendAdapter;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import java.util.List;

/**
 * All plugins of one developer, from the developer tab of a plugin's detail.
 */
public class DeveloperPluginListActivity extends UserTrackActivity {

    private static final String PARAM_DEVELOPER_ID = "param_developer_id";
    /**
     * Only page 1 is ever requested, so at most this many plugins are listed and there is no
     * load-more.
     */
    private static final int PAGE_SIZE = 100;

    private RecyclerView rvPlugins;

    /**
     * Uses startActivityForResult so the caller gets a callback for requestCode when this screen
     * closes, even though no result is set here.
     */
    public static void start(Activity activity, int requestCode, String developerId) {
        Intent intent = new Intent(activity, DeveloperPluginListActivity.class);
        intent.putExtra(PARAM_DEVELOPER_ID, developerId);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_plugin_list);
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rvPlugins = (RecyclerView) findViewById(R.id.rv_plugins);
        rvPlugins.setLayoutManager(new LinearLayoutManager(this));
        // A missing extra reaches the repository as a null developer id; nothing here checks it.
        loadPlugins(getIntent().getStringExtra(PARAM_DEVELOPER_ID));
    }

    /**
     * The loading dialog goes up on the UI thread before the background task is queued, and each
     * callback dismisses it, so it closes on success and on failure alike.
     */
    private void loadPlugins(final String developerId) {
        showLoadingDialog();
        final PluginDataSource repository = new PluginRepository(SOSApplication.getAppContext());
        BackgroundExecutor.getExecutor().submit(new Runnable() {
            @Override
            public void run() {
                // Runs inside the executor task, so the repository call stays off the UI thread.
                repository.loadDeveloperPlugins(developerId, 1, PAGE_SIZE, new DataCallback<List<Plugin>>() {
                    @Override
                    public void onSuccess(final List<Plugin> plugins) {
                        // The callback's thread isn't assumed to be the UI thread, so any view
                        // work is posted back with runOnUiThread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                // A new adapter is set on each successful load and replaces
                                // whatever list was shown.
                                rvPlugins.setAdapter(new RecommendAdapter(DeveloperPluginListActivity.this, plugins));
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errorCode, final String errorMessage) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissLoadingDialog();
                                // On failure the list stays empty and only the server's message is
                                // shown.
                                ToastUtils.show(DeveloperPluginListActivity.this, errorMessage);
                            }
                        });
                    }
                });
            }
        });
    }
}
