/*
 * Hosts the plugin search screen and uses the launch extra to choose whether searches cover the
 * enterprise's own plugins or all plugins. onCreate first checks that extra and finishes the
 * activity if it is neither value. It then inflates the layout, finds or adds the search fragment
 * in its container, and gives the fragment a presenter whose data source calls the matching search
 * method.
 */
package com.talnodex.ent_plugin.page.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.base.callback.DataCallback;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.mgm.R;

import java.util.List;

public class PluginSearchActivity extends UserTrackActivity {

    @BindView(R.id.fl_fragment_container) FrameLayout flFragmentContainer;

    // The manage centre (the enterprise's own plugins) opens the search with 2, the market with 1.
    private static final int FORM_TYPE_MINE = 2;
    private static final int FORM_TYPE_NOT_MINE = 1;

    private int fromType;
    private FragmentManager fragmentManager;

    public static void start(Activity activity, int fromType) {
        // Callers using start receive request code 100 in their onActivityResult.
        int requestCode = 100;
        startForResult(activity, requestCode, fromType);
    }

    public static void startForResult(Activity activity, int requestCode, int fromType) {
        Intent intent = new Intent();
        intent.setClass(activity, PluginSearchActivity.class);
        intent.putExtra("param_from", fromType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a known source type no presenter could be built, so the screen closes before any
        // layout is set.
        if (!isValidFromType(savedInstanceState)) {
            finish();
            return;
        }

        initFragmentManager();
        initFragment();
        initUi();
    }

    private boolean isValidFromType(Bundle savedInstanceState) {
        // The value comes from the launching intent, so it is the same after recreation; a missing
        // extra reads as 0 and fails the check.
        fromType = getIntent().getIntExtra("param_from", 0);
        return (fromType == FORM_TYPE_MINE) || (fromType == FORM_TYPE_NOT_MINE);
    }

    private void initFragmentManager() {
        fragmentManager = getSupportFragmentManager();
    }

    private void initFragment() {
        setContentView(R.layout.activity_plugin_search);
        ButterKnife.bind(this);
        int containerId = R.id.fl_fragment_container;
        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up first instead of adding a second copy.
        PluginSearchFragment fragment = (PluginSearchFragment) fragmentManager.findFragmentById(containerId);
        if (fragment == null) {
            fragment = PluginSearchFragment.newInstance();
            fragment.setPresenter(createPresenterSource(fragment));
            fragmentManager.beginTransaction().add(containerId, fragment).commit();
        } else {
            // The presenter is held only in a plain fragment field, so a restored fragment has
            // none and needs a fresh one.
            fragment.setPresenter(createPresenterSource(fragment));
        }
    }

    private PluginSearchContract.Presenter createPresenterSource(PluginSearchContract.View2 view) {
        PluginSearchDataSource source = null;
        // fromType has already passed isValidFromType, so one of the two cases always sets source.
        switch (fromType) {
            case FORM_TYPE_MINE:
                source = new PluginSearchDataSource() {
                    @Override
                    void load(String keyword, int page, int pageSize, DataCallback<List<Plugin>> callback) {
                        getSource().searchMine(keyword, page, pageSize, callback);
                    }
                };
                break;
            case FORM_TYPE_NOT_MINE:
                source = new PluginSearchDataSource() {
                    @Override
                    void load(String keyword, int page, int pageSize, DataCallback<List<Plugin>> callback) {
                        getSource().searchAll(keyword, page, pageSize, callback);
                    }
                };
                break;
        }
        return new PluginSearchPresenter(view, source);
    }

    private void initUi() {

    }
}
