/*
 * Hosts a GroupMemberListFragment for one group, identified by the groupId string carried in the
 * launching intent. start builds that intent, readIntent reads the id back, and initView sets the
 * layout and places the fragment in the container. showMemberFragment hands groupId to a new
 * fragment, so the id must be set before initView runs. The id is also written to and read from
 * the instance state bundle.
 */
package com.talnodex.im.contact_member;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;

public class GroupMemberListActivity extends BaseActivity
{
    private static final String TAG = GroupMemberListActivity.class.getSimpleName();
    private String groupId;

    public static void start(Context context, String groupId)
    {
        Intent intent = new Intent(context, GroupMemberListActivity.class);
        // Since a FragmentActivity is also an Activity, this is false only for a FragmentActivity;
        // any other context gets the new-task flag.
        if (!(context instanceof Activity) || !(context instanceof FragmentActivity))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("groupId", groupId);
        context.startActivity(intent);
    }

    @Override
    public void readIntent(Bundle savedInstanceState)
    {
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
    }

    @Override
    public void initView()
    {
        setContentView(R.layout.activity_contacts);
        showMemberFragment();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("groupId", groupId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        // Overwrites the id read from the intent; if the key is missing, getString returns null.
        groupId = savedInstanceState.getString("groupId");
    }

    /*********************************************** 功能方法区 ***********************************************/

    private void showMemberFragment()
    {
        // 先获取 Fragment
        GroupMemberListFragment fragment = (GroupMemberListFragment) getSupportFragmentManager().findFragmentByTag("fragment_contact");

        // A fragment already registered under the tag, as after recreation, is reused, and it
        // keeps its own arguments rather than taking the current groupId.
        GroupMemberListFragment fragmentContact = (fragment == null ? GroupMemberListFragment.newInstance(new Args().setGroupId(groupId).build()) : fragment);

        // 此处执行替换
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentContact, "fragment_contact").commitAllowingStateLoss();
    }

}
