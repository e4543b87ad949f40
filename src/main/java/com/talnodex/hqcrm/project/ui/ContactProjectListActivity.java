/*
 * Shows the sales projects linked to one user by placing a ProjectListFragment for that uid into
 * fl_root and setting the title from the extras. Nothing is added unless the extras contain the
 * uid key, so without it only the back button works.
 */
package com.talnodex.hqcrm.project.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.application.SOSApplication;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;

import com.talnodex.mgm.R;

public class ContactProjectListActivity extends CRMBaseActivity implements View.OnClickListener
{
    @BindView(R.id.titlename)
    TextView mTitle;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_project_list);
        ButterKnife.bind(this);
        // The back control is wired by hand here and handled in onClick, not through a binding
        // annotation.
        findViewById(R.id.tv_top_left).setOnClickListener(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null && bundle.containsKey("ContactProjectListActivity_Intent_Uid")){
            // The current user's uid is used only when the key is present but its value is null.
            String uid = getIntent().getExtras().getString("ContactProjectListActivity_Intent_Uid", UserInfo.getUserInfo().getUid());
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.add(R.id.fl_root, ProjectListFragment.newInstanceWithUid(0, uid));
            fragmentTransaction.commit();
            //修改标题
            if (bundle.containsKey("ContactProjectListActivity_Intent_Name"))
            {
                String name = bundle.getString("ContactProjectListActivity_Intent_Name");
                // The title is the given name followed by the R.string.dexiaoshouxiangmu suffix.
                name = name + SOSApplication.getAppContext().getResources().getString(R.string.dexiaoshouxiangmu);
                mTitle.setText(name);
            }
            // Set after the name-based title, so an explicit TITLE extra takes precedence over it.
            if(bundle.containsKey("ContactProjectListActivity_Intent_TITLE")){
                String title = bundle.getString("ContactProjectListActivity_Intent_TITLE");
                mTitle.setText(title);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v)
    {
        // The click is reported to VdsAgent before it is handled.
        VdsAgent.onClick(this, v);
        switch (v.getId())
        {
            case R.id.tv_top_left:
                finish();
                break;
        }
    }
}
