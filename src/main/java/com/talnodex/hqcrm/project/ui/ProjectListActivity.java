/*
 * Hosts ProjectMainFragment in R.id.container. On recreation the fragment manager already holds
 * the fragment under its tag, so it is reused and shown instead of a second one being added.
 * commitAllowingStateLoss lets the transaction commit even after state has been saved.
 */
package com.talnodex.hqcrm.project.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;

import com.talnodex.mgm.R;

public class ProjectListActivity extends CRMBaseActivity {
  public static void start(Context context) {
    context.startActivity(new Intent(context, ProjectListActivity.class));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_project_list);

    FragmentManager fm = getSupportFragmentManager();
    ProjectMainFragment projectListFragment = (ProjectMainFragment) fm.findFragmentByTag("tag_project_main_fragment");
    if (projectListFragment == null) {
      projectListFragment = new ProjectMainFragment();
      fm.beginTransaction().replace(R.id.container, projectListFragment, "tag_project_main_fragment").commitAllowingStateLoss();
    } else {
      fm.beginTransaction().show(projectListFragment).commitAllowingStateLoss();
    }
  }
}
