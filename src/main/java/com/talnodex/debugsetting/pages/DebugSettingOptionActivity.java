/*
 * Shows a list of debug entries taken from DebugOptions.OPTIONS and carries out whatever a tapped
 * entry holds. initData builds the option list and its adapter, initView inflates the layout and
 * binds lvOptions, and setupData attaches the adapter and this activity as item listener, so
 * setupData needs both earlier hooks to have run. A tap looks up the entry at the tapped position,
 * runs its action if it has one, and then opens its target activity if it has one. An entry may do
 * both, and its action always runs first.
 */
package com.talnodex.debugsetting.pages;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.debugsetting.DebugOptions;
import com.talnodex.debugsetting.model.DebugEntry;
import com.talnodex.debugsetting.base.BaseListAdapter;
import com.talnodex.debugsetting.base.BaseViewHolder2;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.user.util.ActivityNavigator;
import com.talnodex.util.CollectionUtils;

import java.util.Arrays;
import java.util.List;

/**
 * 显示调试选项
 */

public class DebugSettingOptionActivity extends DebugSettingBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Stays null until ButterKnife.bind in initView fills it.
     */
    @BindView(R.id.lv_options)
    ListView lvOptions;

    private DebugOptionAdapter adapter;
    /**
     * A fixed-size list backed by the OPTIONS array. The same list feeds the adapter and resolves
     * clicks, so a row position maps straight to an entry.
     */
    private List<DebugEntry> options;

    private static SoundPool soundPool;
    private static int soundId;
    private static boolean soundLoaded;

    static {
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        soundId = soundPool.load(SOSApplication.getAppContext(), R.raw.sanguineremix, 1);
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                soundLoaded = true;
            }
        });
    }

    @Override
    protected void initData() {
        options = Arrays.asList(DebugOptions.OPTIONS);
        adapter = new DebugOptionAdapter(context, options);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_debug_setting_option);
        ButterKnife.bind(this);
    }

    @Override
    protected void setupData() {
        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(this);
    }

    @OnClick(R.id.tv_back)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // tv_back is the only view wired to this handler, so any other ID does nothing.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // If no entry comes back for this position, the tap is ignored and neither step below
        // runs.
        DebugEntry debugEntry = CollectionUtils.getOrNull(options, position);
        if (debugEntry != null) {
            Runnable run = debugEntry.getAction();
            if (run != null) {
                // The action runs synchronously on the UI thread before any navigation starts.
                run.run();
            }

            Class clazz = debugEntry.getTargetClass();
            if (clazz != null) {
                // Starts the entry's target class through ActivityNavigator, from this activity.
                ActivityNavigator.start(this, clazz);
            }
        }
    }

    /**
     * Closes the screen the same way the tv_back button does.
     */
    public void back() {
        finish();
    }

    /**
     * createItemHolder delegates to makeHolder, so a subclass can override makeHolder to return
     * another holder type.
     */
    private static class DebugOptionAdapter extends BaseListAdapter {

        @Override
        protected BaseViewHolder2 createItemHolder(Context context) {
            return makeHolder(context);
        }

        /**
         * The entries are handed to the base adapter as a raw List. Each row is bound as a
         * DebugEntry by DebugOptionHolder.
         */
        public DebugOptionAdapter(Context context, List entries) {
            super(context, entries);
        }

        protected DebugOptionHolder makeHolder(Context context) {
            return new DebugOptionHolder(context);
        }
    }

    /**
     * optionText stays null until findViews runs, so bindData relies on findViews being called
     * first.
     */
    private static class DebugOptionHolder extends BaseViewHolder2<DebugEntry> {

        private TextView optionText;

        public DebugOptionHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listview_item_debug_setting_option;
        }

        @Override
        public void bindData(DebugEntry item, int position, int itemType) {
            // Only the entry's title is shown; position and itemType are not used.
            optionText.setText(item.getTitle());
        }

        @Override
        public void findViews() {
            // Looks up the row's text view once, so that bindData can reuse it.
            optionText = (TextView) findView(R.id.tv_option);
        }
    }

}
