/*
 * Shows one switch, work-message blocking, stored through SettingsUtil. initView records the
 * stored value in blockMsgEnabled and draws the icon, and each tap writes the inverted value at
 * once. finish uploads the work-message settings only if the stored value then differs from the
 * recorded one.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.SettingsUtil;

public class IMWorkMsgSetActivity extends BaseActivity implements View.OnClickListener {
	private ImageView blockMsgIcon;
	private boolean blockMsgEnabled;

	@Override
	public void initData(Bundle savedInstanceState) {
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_im_work_message_set);
		TextView topTxt = (TextView) findViewById(R.id.top_activity_name);
		topTxt.setText(R.string.set);

		ImageView topLogo = (ImageView) findViewById(R.id.top_activity_icon);
		topLogo.setVisibility(View.GONE);
		topLogo = (ImageView) findViewById(R.id.top_right_btn1);
		topLogo.setVisibility(View.GONE);
		topLogo = (ImageView) findViewById(R.id.top_right_btn);
		topLogo.setVisibility(View.GONE);
		TextView topLeft = (TextView) findViewById(R.id.top_left_text);
		topLeft.setOnClickListener(this);

		blockMsgIcon = (ImageView) findViewById(R.id.tb_block_msg);
		blockMsgIcon.setOnClickListener(this);

		// blockMsgEnabled is set only here, so it keeps the value from when the screen opened.
		this.blockMsgEnabled = isBlockMsg();
		setBlockMsg(blockMsgEnabled);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		if (id == R.id.top_left_text) {
			finish();
		} else if (id == R.id.tb_block_msg) {
			// Reads the stored value, not the icon, so taps alternate; an even number of taps
			// leaves the value unchanged, and finish skips the upload.
			setBlockMsg(!isBlockMsg());
		}
	}

	@Override
	public void finish() {
		// Upload only when the setting was changed on this screen
		if (blockMsgEnabled != isBlockMsg()) {
			UserSettingsUploadAndSaveUtil.uploadWorkMessageSettings();
		}
		super.finish();
	}

	private void setBlockMsg(boolean value) {
		SettingsUtil.setWorkMsgBlock(value);
		// radio_open shows blocking on, close_icon shows it off.
		blockMsgIcon.setImageResource(value ? R.drawable.radio_open : R.drawable.close_icon);
	}

	private boolean isBlockMsg() {
		return SettingsUtil.isWorkMsgBlock();
	}
}
