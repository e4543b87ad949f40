/*
 * Debug menu whose rows come from a static table of options. Each option pairs a label with an
 * activity to open, a task to run, or both. A row tap looks the option up by position, runs its
 * task first and then launches its page, so an option with both finishes its work before
 * navigating. A class-wide SoundPool is created and starts loading a clip when the class
 * initialises. A load-complete callback then sets the flag that the sound option checks before
 * playing. The adapter and row holder display only each option's name.
 */
package com.talnodex.debugsetting.view.impl;

import android.app.Activity;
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
import com.talnodex.authority.enterprisefunctionmanager.EnterpriseFunctionManagerActivity;
import com.talnodex.commonfilters.ui.TestFilterActivity;
import com.talnodex.debugsetting.base.DebugSettingBaseActivity;
import com.talnodex.debugsetting.base.DebugSettingBaseItemHolder;
import com.talnodex.debugsetting.base.DebugSettingBaseAdapter;
import com.talnodex.log.AppLogger;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.user.utils.ActivityLauncher;
import com.talnodex.util.AudioUtils;
import com.talnodex.util.ListUtils;

import com.talnodex.mgm.R;

import java.util.Arrays;
import java.util.List;

import tinker.sample.android.app.MainActivity;

public class DebugSettingOptionActivity extends DebugSettingBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Static pool with room for one stream on the music channel; it lives as long as the class
     * rather than the activity and is shared by every instance.
     */
    private static SoundPool soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
    /**
     * load starts loading in the background and returns a sample id at once; the clip can't be
     * played until onLoadComplete has fired.
     */
    private static int clickSoundId = soundPool.load(SOSApplication.getAppContext(), R.raw.sanguineremix, 1);

    private static boolean soundLoaded = false; // 默认该值为false，当音频加载完成时，System会回调OnloadCompleteListener,在回调函数将其置为true

    static {
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool,
                                       int sampleId, int status) {
                // The flag is set on any callback, whatever sampleId or status it reports.
                soundLoaded = true;
            }
        });
    }

    /**
     * Order here is the row order on screen; onItemClick finds an option by the tapped position.
     */
    private static final DebugOption[] options = {
            new DebugOption("服务器地址与Tar包设置", TestServerUrlSettingActivity.class),
            new DebugOption("JSAPI 测试页面", PluginActivity.class),
            new DebugOption("点击测试崩溃", new Runnable() {
                @Override
                public void run() {
                     // Nothing in onItemClick catches this error, so it propagates out of the
                     // click handler.
                     throw new IllegalAccessError("Class ref in pre-verified class resolved to unexpected implementation"); // 模拟一个非法类访问的异常
                }
            }),

            new DebugOption("Tinker", MainActivity.class),

            new DebugOption("测试通用过滤", TestFilterActivity.class),

            new DebugOption("企业功能设置", EnterpriseFunctionManagerActivity.class),

            new DebugOption("数据和配置", DataAndSettingManagerActivity.class),

            new DebugOption("播放声音", new Runnable() {
                @Override
                public void run() {
                    // Plays only once the clip has loaded and AudioUtils reports sound on;
                    // otherwise the tap is silent. The call plays at full volume on both channels
                    // with priority 1, no loop and normal speed.
                    if (soundLoaded && AudioUtils.isSoundOn()) {
                        //主要：返回值 streamID.根据它来控制播放状态
                        int streamID = soundPool.play(clickSoundId, 1f, 1f, 1, 0, 1f);
                        // SoundPool.play returns 0 when it can't start a stream, so a logged 0
                        // means nothing played.
                        AppLogger.debug("~~~~~~~~result~~~~~~~~~~", streamID + "");
                    }
                }
            })
    };

    private List<DebugOption> optionList;

    private DebugOptionAdapter adapter;

    @BindView(R.id.et_name)
    ListView lvOptions;

    @Override
    protected void initVariables() {
        // Arrays.asList wraps the static array in a fixed-size list, so rows can't be added or
        // removed at runtime.
        optionList = Arrays.asList(options);
        adapter = new DebugOptionAdapter(context, optionList);
    }

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_debug_setting_option);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        // Needs lvOptions from ButterKnife.bind in initContentView and the adapter from
        // initVariables.
        lvOptions.setAdapter(adapter);
        lvOptions.setOnItemClickListener(this);
    }

    @OnClick(2131493368)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the back view finishes the screen; any other id routed here does nothing.
        if (view.getId() == R.id.tv_back) {
            finish();
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        DebugOption option = ListUtils.safeGet(optionList, position);
        // A null option leaves the tap without effect; otherwise the task runs before the page
        // starts, and either may be absent.
        if (option != null) {
            //先跑任务
            Runnable runnable = option.getTask();
            if (runnable != null) {
                runnable.run();
            }
            //再进入页面
            Class page = option.getPage();
            if (page != null) {
                ActivityLauncher.start(this, page);
            }
        }
    }

    public void back() {
        finish();
    }

    /**
     * Holds a label, an optional page and an optional task, with no setters. The constructors
     * differ only in which of page and task they leave null, and the no-argument form leaves all
     * three fields null.
     */
    public static class DebugOption {
        private String name;
        private Class<? extends Activity> page;
        private Runnable task;

        public DebugOption() {
            this(null, null, null);
        }

        public DebugOption(String name, Class<? extends Activity> page) {
            this(name, page, null);
        }

        public DebugOption(String name, Runnable task) {
            this(name, null, task);
        }

        public DebugOption(String name, Class<? extends Activity> page, Runnable task) {
            this.name = name;
            this.page = page;
            this.task = task;
        }

        public String getName() {
            return name;
        }

        public Class<? extends Activity> getPage() {
            return page;
        }

        public Runnable getTask() {
            return task;
        }

        @Override
        public String toString() {
            return "Option{" +
                    "name='" + name + '\'' +
                    ", page=" + page +
                    ", task=" + task +
                    '}';
        }
    }

    /**
     * Adapter whose only addition is to create a DebugOptionViewHolder for each row.
     */
    private static class DebugOptionAdapter extends DebugSettingBaseAdapter {
        public DebugOptionAdapter(Context context, List childList) {
            super(context, childList);
        }

        @Override
        protected DebugOptionViewHolder createItemHolder(Context context) {
            return new DebugOptionViewHolder(context);
        }
    }

    private static class DebugOptionViewHolder extends DebugSettingBaseItemHolder<DebugOption> {
        private TextView nameText;

        public DebugOptionViewHolder(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.listview_item_debug_setting_option;
        }

        /**
         * Shows only the option's name; neither its page nor its task is reflected in the row.
         * nameText must already have been set by initViews.
         */
        @Override
        public void bindItem(DebugOption wifiBean, int position, int type) {
            nameText.setText(wifiBean.getName());
        }

        @Override
        public void initViews() {
            nameText = (TextView) findView(R.id.tv_option);
        }
    }
}
