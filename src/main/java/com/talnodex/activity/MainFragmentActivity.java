package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bar of tabs, each showing one of the app's main fragments. The
 * "fragmentTag" extra (a fragment's simple class name, e.g. "VisitFragment") picks the tab to
 * show; without it the first tab shows.
 */
public class MainFragmentActivity extends FragmentActivity {

    /** The main fragments by class name, and the label of each one's tab. */
    private static final String[][] TABS = {
            {"com.talnodex.hqcrm.home.ui.HomeFragment", "shouye"},
            {"com.talnodex.im.conversation.view.ChatConversationListFragment", "xiaoxi"},
            {"com.talnodex.homepage.homepagelist.HomePageFragment", "gongzuotai"},
            {"com.talnodex.deprecated._customernew.fragment.CustomerFragment", "kehu"},
            {"com.talnodex.hqcrm.project.ui.ProjectMainFragment", "xiangmu"},
            {"com.talnodex.fragment.VisitFragment", "richeng"},
            {"com.talnodex.hqcrm.report.ui.CrmReportFragment", "baobiao"},
    };

    private final List<String> tabClasses = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_fragment);
        LinearLayout tabBar = (LinearLayout) findViewById(R.id.main_tabs);
        for (String[] tab : TABS) {
            // Only the fragments this product build holds get a tab.
            if (!isInBuild(tab[0])) {
                continue;
            }
            final int index = tabClasses.size();
            // a tab takes its share of the bar's width, so each one stands on the screen
            TextView tabView = (TextView) getLayoutInflater().inflate(com.talnodex.mgm.R.layout.item_main_tab, tabBar, false);
            tabView.setText(getResources().getIdentifier(tab[1], "string", getPackageName()));
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
            tabBar.addView(tabView);
            tabClasses.add(tab[0]);
            tabViews.add(tabView);
        }
        if (savedInstanceState == null) {
            showTab(requestedTab(getIntent()));
        }
        com.talnodex.ent_plugin.data.data.PluginPushDialogController.getInstance().show();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showTab(requestedTab(intent));
    }

    /** The tabs start pickers from this screen (the schedule tab's filters) and read the results
     * themselves; results of a fragment's own requests reach it through super. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment != null && fragment.isVisible()) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    private int requestedTab(Intent intent) {
        String tag = intent.getStringExtra("fragmentTag");
        for (int i = 0; i < tabClasses.size(); i++) {
            if (tabClasses.get(i).endsWith("." + tag)) {
                return i;
            }
        }
        return 0;
    }

    /** Shows the tab's fragment, made on its first showing and kept while the screen lives. */
    private void showTab(int index) {
        if (index >= tabClasses.size()) {
            return;
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < tabClasses.size(); i++) {
            Fragment fragment = manager.findFragmentByTag(tabClasses.get(i));
            if (i == index) {
                if (fragment == null) {
                    transaction.add(R.id.main_container, Fragment.instantiate(this, tabClasses.get(i)), tabClasses.get(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
            tabViews.get(i).setSelected(i == index);
        }
        transaction.commit();
    }

    private static boolean isInBuild(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
