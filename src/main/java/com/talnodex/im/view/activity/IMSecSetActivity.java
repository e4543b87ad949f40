/*
 * Toggles the stored "block messages" setting and shows its state as an image switch. The value at
 * opening is kept in blockMsg, and each tap writes the new value through SettingsUtil at once. On
 * finish the settings are uploaded only if the stored value differs from the opening one, so two
 * taps upload nothing.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.SettingsUtil;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;

/**
 * 秘书设置
 *
 */

public class IMSecSetActivity extends BaseActivity implements View.OnClickListener {

    private ImageView blockMsgSwitch;

    /**
     * Value when the screen opened; taps do not update it.
     */
    private boolean blockMsg;

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_imsec_set);
        initViews();
    }

    private void initViews() {
        TextView activityNameView = (TextView) findViewById(R.id.top_activity_name);
        activityNameView.setText(R.string.set);
        ((ImageView) findViewById(R.id.top_activity_icon)).setVisibility(View.GONE);
        ((ImageView)findViewById(R.id.top_right_btn1)).setVisibility(View.GONE);
        // 设置右边按钮
        ((ImageView) findViewById(R.id.top_right_btn)).setVisibility(View.GONE);
        // 设置左边按钮
        ((TextView) findViewById(R.id.top_left_text)).setOnClickListener(this);
        blockMsgSwitch = (ImageView) findViewById(R.id.tb_block_msg);
        blockMsgSwitch.setOnClickListener(this);
        blockMsg = isBlockMsg();
        setBlockMsg(blockMsg);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.top_left_text) {
            finish();
        } else if (id == R.id.tb_block_msg) {
            // Reads the stored value, not the field, so each tap flips the saved setting.
            setBlockMsg(!isBlockMsg());
        }
    }

    @Override
    public void finish() {
        if(blockMsg != isBlockMsg()) {
            UserSettingsUploadAndSaveUtil.upload();
        }
        super.finish();
    }

    /**
     * Saves first, then shows radio_open when blocking and close_icon otherwise.
     */
    private void setBlockMsg(boolean block){
        SettingsUtil.setBlockMsg(block);
        blockMsgSwitch.setImageResource(block ? R.drawable.radio_open : R.drawable.close_icon);
    }

    private boolean isBlockMsg(){
        return SettingsUtil.isBlockMsg();
    }
}
