/*
 * Shows one plugin's details: a header with name, description, icon, install count and install
 * button, and a ViewPager of fragment pages below it. initView binds the views and registers for
 * EventBus. It then asks the presenter for the plugin, which comes back through showData. showData
 * fills the header, records whether the plugin is installed and rebuilds the pages. The installed
 * flag decides whether an extra first page exists, so the tab-to-page index mapping in onClick and
 * updateTabSelection shifts by one between the two states. A PluginEvent on the main thread
 * reloads the plugin and rebuilds everything.
 */
package com.talnodex.ent_plugin.detail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.template.Config;
import com.talnodex.ent_plugin.data.data.PluginEvent;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.ent_plugin.detail.adapter.PluginPagerAdapter;
import com.talnodex.ent_plugin.detail.fragment.DevelopmentFragment;
import com.talnodex.ent_plugin.detail.fragment.PluginDetailFragment;
import com.talnodex.ent_plugin.detail.fragment.PluginIntroductionFragment;
import com.talnodex.ent_plugin.detail.fragment.UsePluginFragment;
import com.talnodex.ent_plugin.detail.presenter.PluginDetailPresenter;
import com.talnodex.ent_plugin.detail.view.PluginDetailView;
import com.talnodex.ent_plugin.page.install.PluginInstallActivity;
import com.talnodex.ent_plugin.page.manager.PluginManagerActivity;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.widget.IndexViewPager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PluginDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, PluginDetailView {

    private IndexViewPager pager;

    private TextView useTv;

    private TextView pluginTv;

    private TextView detailTv;

    private TextView infoTv;

    private TextView nameTv;

    private TextView scopeTv;

    private TextView installTv;

    private TextView installNumTv;

    private List<Fragment> fragments = new ArrayList<>();

    private ImageView iconIv;

    private PluginDetailPresenter presenter;

    private String pluginId;

    private TextView titleTv;

    private TextView manageTv;

    /**
     * Set only in showData. With it true, page 0 is UsePluginFragment and there are four pages;
     * with it false, page 0 is the introduction and there are three.
     */
    private boolean installed;

    @Override
    public void initView() {
        setContentView(R.layout.activity_plugin_detail);

        titleTv = (TextView) findViewById(R.id.top_activity_name);
        titleTv.setText(StringResolver.getString(R.string.richengguanli));

        TextView leftTv = (TextView) findViewById(R.id.top_left_text);
        leftTv.setOnClickListener(this);

        manageTv = (TextView) findViewById(R.id.top_right_text);
        manageTv.setText(StringResolver.getString(R.string.guanli));
        manageTv.setOnClickListener(this);

        pager = (IndexViewPager) findViewById(R.id.viewpager);

        useTv = (TextView) findViewById(R.id.use_tv);
        useTv.setOnClickListener(this);

        pluginTv = (TextView) findViewById(R.id.plugin_tv);
        pluginTv.setOnClickListener(this);

        detailTv = (TextView) findViewById(R.id.detail_tv);
        detailTv.setOnClickListener(this);

        infoTv = (TextView) findViewById(R.id.info_tv);
        infoTv.setOnClickListener(this);

        iconIv = (ImageView) findViewById(R.id.detail_iv);
        nameTv = (TextView) findViewById(R.id.name_tv);
        scopeTv = (TextView) findViewById(R.id.scope_tv);
        installTv = (TextView) findViewById(R.id.install_tv);
        installNumTv = (TextView) findViewById(R.id.install_num_tv);

        initData();
    }

    private void initData() {
        // Registered here and unregistered in onDestroy, so onEventMainThread only receives events
        // while the activity exists.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        pluginId = intent.getStringExtra("pluginId");
        // The manage button stays visible only for users Config reports as admin or owner.
        if(!Config.isAdminOrOwner()) {
            manageTv.setVisibility(View.GONE);
        }

        presenter = new PluginDetailPresenter(this);
        loadDetail();
    }

    /**
     * Shared by the first load and by event-driven reloads, so a reload goes through showData and
     * setupPages again.
     */
    private void loadDetail() {
        presenter.loadPlugin(this, pluginId);
    }


    /**
     * Rebuilds the fragment list and sets a new adapter each time it is called. Example: installed
     * gives [use, intro, detail, development], not installed gives [intro, detail, development].
     */
    private void setupPages(String pluginId, boolean installed) {
        fragments.clear();

        if (installed) {
            UsePluginFragment usePluginFragment = UsePluginFragment.newInstance(pluginId);
            fragments.add(usePluginFragment);
        }

        PluginIntroductionFragment introductionFragment = PluginIntroductionFragment.newInstance(pluginId);
        fragments.add(introductionFragment);

        PluginDetailFragment detailFragment = PluginDetailFragment.newInstance(pluginId);
        fragments.add(detailFragment);

        DevelopmentFragment developmentFragment = DevelopmentFragment.newInstance(pluginId);
        fragments.add(developmentFragment);

        FragmentManager fm = getSupportFragmentManager();
        PluginPagerAdapter adapter = new PluginPagerAdapter(fm, fragments);
        pager.setScanScroll(true);
        pager.setAdapter(adapter);
        // Removing the listener before adding it keeps repeated setupPages calls from registering
        // this activity more than once.
        pager.removeOnPageChangeListener(this);
        pager.addOnPageChangeListener(this);
        pager.setOffscreenPageLimit(2);
        // The first tab is marked directly, so the tabs are right even if setCurrentItem does not
        // report a page change.
        updateTabSelection(0);
        pager.setCurrentItem(0, false);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int id = v.getId();

        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.use_tv) {
            updateTabSelection(0);
            pager.setCurrentItem(0, false);
        } else if (id == R.id.plugin_tv) {
            // When the plugin is not installed, each later tab sits one index lower, since the use
            // page does not exist. Example: the detail tab opens page 1 instead of 2.
            if (installed) {
                updateTabSelection(1);
                pager.setCurrentItem(1, false);
            } else {
                updateTabSelection(0);
                pager.setCurrentItem(0, false);
            }
        } else if (id == R.id.detail_tv) {
            if (installed) {
                updateTabSelection(2);
                pager.setCurrentItem(2, false);
            } else {
                updateTabSelection(1);
                pager.setCurrentItem(1, false);
            }
        } else if (id == R.id.info_tv) {
            if (installed) {
                updateTabSelection(3);
                pager.setCurrentItem(3, false);
            } else {
                updateTabSelection(2);
                pager.setCurrentItem(2, false);
            }
        } else if (id == R.id.top_right_text) {
            // Both launches pass 0 as the second argument and pass the current pluginId.
            PluginManagerActivity.start(this, 0, pluginId);
        } else if (id == R.id.install_tv) {
            PluginInstallActivity.start(this, 0, pluginId);
        }
    }

    /**
     * Clears the selected state on the visible tabs and then marks the one at index, using the
     * same installed-dependent mapping as onClick. An index outside the cases leaves no tab
     * selected.
     */
    private void updateTabSelection(int index) {
        if (installed) {
            useTv.setSelected(false);
            pluginTv.setSelected(false);
            detailTv.setSelected(false);
            infoTv.setSelected(false);

            switch (index) {
                case 0:
                    useTv.setSelected(true);
                    break;
                case 1:
                    pluginTv.setSelected(true);
                    break;
                case 2:
                    detailTv.setSelected(true);
                    break;
                case 3:
                    infoTv.setSelected(true);
                    break;
            }
        } else {
            pluginTv.setSelected(false);
            detailTv.setSelected(false);
            infoTv.setSelected(false);

            switch (index) {
                case 0:
                    pluginTv.setSelected(true);
                    break;
                case 1:
                    detailTv.setSelected(true);
                    break;
                case 2:
                    infoTv.setSelected(true);
                    break;
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the tabs in step with swipes, then tells the page's fragment it is now visible.
        // This assumes every page is a BaseFragment.
        updateTabSelection(position);
        ((BaseFragment) fragments.get(position)).onPageSelected();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void showData(Object data) {
        if (data == null) {
            return;
        }

        // Any non-null result is treated as a Plugin; this view receives no other type.
        Plugin plugin = (Plugin) data;
        // Replaces the id from the intent with the one the loaded plugin reports, which later
        // clicks and pages then use.
        pluginId = plugin.getPluginId();
        nameTv.setText(plugin.getPluginName());
        scopeTv.setText(plugin.getShortDesc());

        installed = plugin.isInstalled();
        if (installed) {
            useTv.setVisibility(View.VISIBLE);
            installTv.setText(StringResolver.getString(R.string.yianzhuang));
            installTv.setBackgroundResource(R.drawable.shape_rect_stroke_gray_big);
            installTv.setTextColor(Color.parseColor("#999999"));
            // Disabled, the button ignores clicks, so no install can start from here while the
            // plugin is installed.
            installTv.setEnabled(false);
        } else {
            useTv.setVisibility(View.GONE);
            installTv.setText(StringResolver.getString(R.string.anzhuang));
            installTv.setBackgroundResource(R.drawable.shape_rect_stroke_red_big);
            installTv.setTextColor(Color.parseColor("#e15151"));
            installTv.setEnabled(true);
            // The click handler is attached only on the not-installed path.
            installTv.setOnClickListener(this);
        }
        installNumTv.setText(String.format(StringResolver.getString(R.string.yianzhuangduoshaoci), plugin.getInstalledTimes()));
        ImageLoader.with(context).load(plugin.getIconUrl()).placeholder(R.drawable.default_image).dontAnimate().into(iconIv);

        titleTv.setText(plugin.getPluginName());

        // Runs on every load, so the pages and the tab index mapping follow the latest installed
        // state.
        setupPages(pluginId, installed);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The plugin id goes in the "pluginId" extra, which initData reads back.
     */
    public static void start(Activity activity, String pluginId) {
        Intent intent = new Intent(activity, PluginDetailActivity.class);
        intent.putExtra("pluginId", pluginId);
        activity.startActivity(intent);
    }

    public static void startFromContext(Context context, String pluginId) {
        if (context instanceof Activity) {
            PluginDetailActivity.start((Activity) context, pluginId);
        } else {
            Intent intent = new Intent(context, PluginDetailActivity.class);
            intent.putExtra("pluginId", pluginId);
            // Android requires FLAG_ACTIVITY_NEW_TASK when startActivity is called from a Context
            // that is not an Activity, such as an application or service context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Every PluginEvent causes a full reload, whatever the event holds. The OnMainThread suffix
     * makes greenrobot EventBus deliver it on the UI thread, where the views can be touched.
     */
    public void onEventMainThread(PluginEvent event) {
        loadDetail();
    }
}
