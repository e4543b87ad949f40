/*
 * Settings screen for one customer conversation, keyed by the customerCode extra. It loads
 * IMCustomerSettings and sets three toggles from it. Each toggle change is written at once through
 * the static IMCustomerSettings switch methods. The values present on opening are kept in fields
 * so that finish can compare them with the current settings and upload only when something
 * changed. The top toggle also queues its change in GroupSettingsManager, which handleMessage
 * finishes on code 16. A clear_msg click clears the stored conversation for this customer.
 */
package com.talnodex.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.model.GroupSettingsManager;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.im.model.dao.IMCustomerSettings;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

public class IMCustomerSetActivity extends BaseActivity implements View.OnClickListener {

    private String customerCode;
    private String customerName;
    /**
     * These hold the values at the time the screen opened and are not updated by the toggles.
     */
    private boolean isTop;
    private boolean isShowMemberName;
    private boolean isBlockMsg;
    private IMCustomerSettings customerSettings;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_im_customer_set);
        customerCode = getIntent().getStringExtra("customerCode");
        customerName = getIntent().getStringExtra("customerName");
        initViews();
    }

    private void initViews() {
        TextView mActivityNameTextView = (TextView)findViewById(R.id.top_activity_name);
        mActivityNameTextView.setText(R.string.customer_set);
        ImageView activityIcon = (ImageView)findViewById(R.id.top_activity_icon);
        activityIcon.setVisibility(View.GONE);
        ImageView rightBtnImageView1 = (ImageView)findViewById(R.id.top_right_btn1);
        rightBtnImageView1.setVisibility(View.GONE);
        ImageView rightBtnImageView2 = (ImageView)findViewById(R.id.top_right_btn);
        rightBtnImageView2.setVisibility(View.GONE);
        TextView backBtnLayout = (TextView)findViewById(R.id.top_left_text);
        backBtnLayout.setOnClickListener(this);
        
        TextView customerNameTV = (TextView)findViewById(R.id.tv_customer_name);
        customerNameTV.setText(customerName);
        // finish calls the getters on this same object, so the upload check relies on them
        // returning the values written by the switch calls.
        customerSettings = IMCustomerSettings.get(customerCode);
        ToggleButton tbShowMemberName = (ToggleButton)findViewById(R.id.tb_show_member_name);
        isShowMemberName = customerSettings.isShowMemberName();
        tbShowMemberName.setChecked(isShowMemberName);
        tbShowMemberName.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                IMCustomerSettings.switchIsShowMemberName(customerCode, isChecked);
            }
        });
        ToggleButton tbTop = (ToggleButton)findViewById(R.id.tb_top);
        isTop = customerSettings.isTop();
        tbTop.setChecked(isTop);
        tbTop.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
            	IMCustomerSettings.switchIsTop(customerCode, isChecked);
            	GroupSettingsManager groupSettingsManager = GroupSettingsManager.getInstance();
			    if(isChecked){
			        // A change to top also goes to GroupSettingsManager with uiHandler.
			        // handleMessage applies the changes when message 16 carries the manager.
			        groupSettingsManager.addTop(2, customerCode);
			        groupSettingsManager.submit(uiHandler);
			    } else {
			        groupSettingsManager.removeTop(customerCode);
			        groupSettingsManager.submit(uiHandler);
			    }
            }
        });
        ToggleButton tbBlockMsg = (ToggleButton)findViewById(R.id.tb_block_msg);
        isBlockMsg = customerSettings.isBlockMsg();
        tbBlockMsg.setChecked(isBlockMsg);
        tbBlockMsg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, buttonView, isChecked);
                IMCustomerSettings.switchIsBlockMsg(customerCode, isChecked);
            }
        });
    }

    
    @Override
	public void finish() {
		// The upload happens once, on leaving, and only if any of the three values differs from
		// what was loaded. For example, turning top on and then off again ends equal to the loaded
		// value, so nothing is sent.
		if(isTop != customerSettings.isTop() || isShowMemberName != customerSettings.isShowMemberName() || isBlockMsg != customerSettings.isBlockMsg()){
			/**请求网络，更新服务器的系统设置**/
            UserSettingsUploadAndSaveUtil.uploadSettings();
		}
		// Runs whether or not an upload was started.
		super.finish();
	}

	@Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        if (v.getId() == R.id.top_left_text) {
            finish();
        } else if (v.getId() == R.id.clear_msg) {
            // A new Dao is created for each click to clear this customer's stored conversation.
            new IMCustomerConversation.Dao(this).clear(customerCode);
        }
    }
	
	@Override
    public void handleMessage(Message msg) {
        // The base class handles every message first; this switch adds only code 16.
        super.handleMessage(msg);
        switch (msg.what) {
        case 16:
            // A code-16 message carrying any other object is ignored.
            if (msg.obj instanceof GroupSettingsManager) {
                GroupSettingsManager groupSettingsManager = (GroupSettingsManager)msg.obj;
                groupSettingsManager.applyChanges();
            }
            break;
        default:
            break;
        }
    }
}
