/*
 * One screen hosting ContactFragment for several purposes, chosen by the start_mode extra.
 * initView reads the mode and that mode's extras, passes them into the fragment, and calls
 * setTitleBar to label the bar for the mode. In mode 4 the right button can open a multi-select
 * data picker. The picker's result returns through onActivityResult to addMembers, which starts
 * adding the picked members to the group. Progress of that add arrives as NewGroupMemberMessage
 * events on the main thread while the activity is registered with EventBus, and these events drive
 * the wait dialog and a failure toast.
 */
package com.talnodex.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.im.model.dao.GroupOperationHandler;
import com.talnodex.im.model.dao.IMGroup;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.impl.ContactFragment;
import com.talnodex.messages.NewGroupMemberMessage;
import com.talnodex.mgm.R;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.hyphenate.chat.EMMessage;

import de.greenrobot.event.EventBus;

/**
 * 本类用于普通联系人，选择联系人，部门联系人
 *
 */
public class ContactActivity extends BaseActivity implements View.OnClickListener  {

    private static final String logTag = ContactActivity.class.getSimpleName();
    // 0 通讯录，1 选择联系人，2 选择员工，3 客户联系人，4 群成员，5 项目成员
    private int mode;
    private String srcMessageId;
    private EMMessage forwardMessage;
    private String groupId;
    private IMGroup imGroup;
    protected boolean isDefaultGroup;

    private String departmentCode;
    private boolean isProjectGroup;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only mode; onRestoreInstanceState reads it back under the same key.
        outState.putInt("mode", mode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mode = savedInstanceState.getInt("mode");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only mode 4 uses EventBus here. The register call is paired with unregister in onPause, so mode must not
        // change in between or the two get out of step.
        if (mode == 4) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mode == 4) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void initContentView() {
        setContentView(R.layout.activity_address_book);
    }

    @Override
    public void initView() {
        initContentView();
        ContactFragment contactFragment = (ContactFragment)getSupportFragmentManager().findFragmentById(
                R.id.id_fragment_contacts);
        // Falls back to 0 when the extra is missing.
        mode = getIntent().getIntExtra("start_mode", 0);
        if (mode == 1) {
            srcMessageId = getIntent().getStringExtra("src_message_id");
            // Mode 1 forwards either by message id or, when that extra is absent, by a parcelled
            // EMMessage; at most one of the two fields ends up non-null.
            if (srcMessageId == null) {
                forwardMessage = getIntent().getParcelableExtra("forward_message");
            }
        } else if (mode == 2) {
            departmentCode = getIntent().getStringExtra("department_code");
        } else if (mode == 4) {
            groupId = getIntent().getStringExtra("intent_group_id");
            // Looked up in the application's group map. An unknown id leaves imGroup null, and
            // onClick and onEventMainThread check for that before use.
            imGroup = SOSApplication.getInstance().getGroupMap().get(groupId);

            boolean isManager = getIntent().getBooleanExtra("isManager", false);
            //是默认的客服群
            isDefaultGroup = getIntent().getBooleanExtra("isDefaultGroup", false);
            isProjectGroup = getIntent().getBooleanExtra("isProjectGroup", false);
            contactFragment.setGroup(imGroup);
            // Long-press on members is allowed only for a manager, and never in the default group.
            contactFragment.itemLongClickEnabled = !isDefaultGroup && isManager;

        } else if (mode == 3) {
            contactFragment.showSearchBar();
            contactFragment.setTabPosition(3);
        } else if (mode == 5) {
            String mSelectedGroupMembers = getIntent().getStringExtra("groupMembers");
            contactFragment.setSearchText(mSelectedGroupMembers);
        }
        // These calls run for every mode. Fields not filled by this mode's branch stay null and
        // are passed as null; for example, departmentCode only has a value in mode 2.
        contactFragment.setMode(mode);
        contactFragment.setForwardMsgId(srcMessageId);
        contactFragment.setForwardMessage(forwardMessage);
        contactFragment.setKeyword(departmentCode);

        TextView activityNameTextView = (TextView)findViewById(R.id.top_activity_name);
        TextView lefthTextView = (TextView)findViewById(R.id.top_left_text);
        TextView rightTextView = (TextView)findViewById(R.id.top_right_text);
        // Hidden at first; setTitleBar shows it again, and sets this activity as its click
        // listener, only in mode 4 for a group that is neither default nor project.
        rightTextView.setVisibility(View.GONE);
        lefthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                finish();
            }
        });
        setTitleBar(activityNameTextView, lefthTextView, rightTextView);

    }

    /**
     * Mode 5 sets only the title and leaves the left text as the layout gives it. Any other mode
     * value changes neither view.
     */
    protected void setTitleBar(TextView activityNameTextView, TextView lefthTextView, TextView rightTextView) {
        if (mode == 0) {
            activityNameTextView.setText(StringResolver.getString(R.string.tongxunlu));
            lefthTextView.setText(StringResolver.getString(R.string.fanhui));
        } else if (mode == 1) {
            activityNameTextView.setText(StringResolver.getString(R.string.xuanzelianxiren));
            lefthTextView.setText(StringResolver.getString(R.string.quxiao));
        } else if (mode == 2) {
            activityNameTextView.setText(StringResolver.getString(R.string.xuanzeyuangong));
            lefthTextView.setText(StringResolver.getString(R.string.fanhui));
        } else if (mode == 3) {
            activityNameTextView.setText(StringResolver.getString(R.string.kehulianxiren));
            lefthTextView.setText(StringResolver.getString(R.string.fanhui));
        } else if (mode == 4) {
            activityNameTextView.setText(StringResolver.getString(R.string.qunchengyuan));
            lefthTextView.setText(StringResolver.getString(R.string.fanhui));
            if (!isDefaultGroup && !isProjectGroup) {
                rightTextView.setOnClickListener(this);
                rightTextView.setVisibility(View.VISIBLE);
                rightTextView.setText(StringResolver.getString(R.string.tianjia));
            }
        } else if (mode == 5) {
            activityNameTextView.setText(StringResolver.getString(R.string.xiangmuchengyuan));
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // All three checks are needed: the button is wired up only in mode 4, and imGroup is null
        // when the group id was not in the map.
        if (v.getId() == R.id.top_right_text && mode == 4 && imGroup != null) {
            // Request code 0 is what onActivityResult matches to send the picked members to
            // addMembers; the group id travels in the same bundle.
            Bundle b = DataPickerBuilder.newBuilder()
                    .setMultiSelect(true)
                    .setMode(0)
                    .setDataType(15)
                    .build().toBundle();
            b.putString("group_id", imGroup.getImGroupId());
            DataPickerLauncher.start(ContactActivity.this, 0, b);
        }
    }

    public void onEventMainThread(NewGroupMemberMessage event) {
        // Events for other groups are ignored. Status 0 shows the wait dialog, status 1 dismisses
        // it, and status 2 or 3 dismisses it and shows a long failure toast. Any other status does
        // nothing.
        if (imGroup != null && imGroup.getImGroupId().equals(event.getGroupId()))
            if (event.getStatus() == 0) {
                ConfirmDialog.getInstance(ContactActivity.this).show(getString(R.string.common_please_later),
                                        StringResolver.getString(R.string.zhengzaitianjiachengyuan___));
            } else if (event.getStatus() == 1) {
                Log.d(logTag, "NewGroupMemberMessage:SUCCESS");
                dismissProgress();
            } else if (event.getStatus() == 2 || event.getStatus() == 3) {
                Log.d(logTag, "NewGroupMemberMessage:fail");
                dismissProgress();
                Toast toast = Toast.makeText(ContactActivity.this,
                                        StringResolver.getString(R.string.tianjiachengyuanshibai_qingjiance),
                                        Toast.LENGTH_LONG);
                if(!(toast instanceof Toast)){
                    toast.show();
                }else{
                    VdsAgent.showToast(toast);
                }
            }
    }

    private void dismissProgress() {
        ConfirmDialog.getInstance(ContactActivity.this).dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without result data is ignored.
        if (data != null) {
            if (requestCode == 0) {// 选人
                addMembers(data);
            }
        }
    }

    /**
     * 邀请加入群
     */
    private void addMembers(Intent data) {
        String newmembers = data.getStringExtra("newmembers");
        // An empty member string does nothing. The dialog shown here stays up until
        // onEventMainThread receives status 1, 2 or 3 for this group.
        if (newmembers.length() > 0) {
            // 添加群成员的具体操作
            Log.d("alexdoe", "NewGroupMemberMessage:process");
            ConfirmDialog
                    .getInstance(ContactActivity.this)
                    .show(getString(R.string.common_please_later), StringResolver.getString(R.string.zhengzaichuli___));
            GroupOperationHandler.addGroupMembers(ContactActivity.this, imGroup.getImGroupId(), newmembers);
        }
    }

}
