/*
 * Shows chat settings for the contact whose id arrives as the "userId" extra: a pin switch, a
 * do-not-disturb switch, and links to message search, the contact's profile, a group picker and a
 * file list. onCreate looks up the employee by login id and the contact's FriendSettings in the
 * application-wide map, records the pin and mute values as they stood, and sets the icons to
 * match. Each switch click flips its icon pair at once. When the employee was found, it also
 * persists the new value through FriendSettingsDao and replaces friendSettings with the returned
 * record. finish compares that record with the recorded values and uploads only on a difference.
 */
package com.talnodex.im.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.dao.FriendSettings;
import com.talnodex.im.model.GroupSettingsManager;
import com.talnodex.im.view.impl.SearchRecordActivity;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.data.contact.FriendSettingsDao;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.storage.menu.DbManager;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.util.UserSettingsUploadAndSaveUtil;
import com.talnodex.util.AvatarUtil;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.List;

public class IMUserSettingActivity extends UserTrackActivity implements
		View.OnClickListener {

	private ImageView hideAheadIcon;
	private ImageView showAheadIcon;
	private ImageView hideBlockMsgIcon;
	private ImageView showBlockMsgIcon;
	private ImageView friendHeadIcon;
	private ImageView friendMoreIcon;
	private TextView friendNameView;
	/**
	 * isTop and isNoDisturb are set only in onCreate, so they keep the values from when the screen
	 * opened for finish to compare against. If no FriendSettings existed, both stay false.
	 */
	private boolean isTop;
	private boolean isNoDisturb;
	private String currentUserId;
	private FriendSettings friendSettings;
	private Employee employee;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.im_user_setting);

		findViewById(R.id.rl_switch_ahead_group)
				.setOnClickListener(this);
		findViewById(
				R.id.rl_switch_block_groupmsg)
				.setOnClickListener(this);
		findViewById(
				R.id.group_search_records)
				.setOnClickListener(this);
		findViewById(R.id.top_left_text)
				.setOnClickListener(this);

		findViewById(
				R.id.ll_group_file)
				.setOnClickListener(this);

		hideAheadIcon = (ImageView) findViewById(
				R.id.iv_hide_ahead);
		showAheadIcon = (ImageView) findViewById(
				R.id.iv_show_ahead);
		hideBlockMsgIcon = (ImageView) findViewById(
				R.id.iv_hide_block_groupmsg);
		showBlockMsgIcon = (ImageView) findViewById(
				R.id.iv_show_block_groupmsg);
		friendHeadIcon = (ImageView) findViewById(
				R.id.friend_head);
		friendHeadIcon.setOnClickListener(this);
		friendMoreIcon = (ImageView) findViewById(
				R.id.friend_more);
		friendMoreIcon.setOnClickListener(this);
		friendNameView = (TextView) findViewById(
				R.id.friend_name);

		currentUserId = getIntent().getStringExtra("userId");
		EmployeeManager dao = EmployeeManager.getInstance();
		employee = dao.findEmployee(EmployeeField.LOGIN_ID,
				currentUserId);
		friendSettings = SOSApplication.getInstance().getFriendSettingsMap()
				.get(currentUserId);
		// Without stored settings the icons are left as the layout defines them.
		if (friendSettings != null) {
			isTop = friendSettings.is_top();
			isNoDisturb = friendSettings.is_no_disturb();
			if (friendSettings.is_no_disturb()) {
				this.hideBlockMsgIcon.setVisibility(View.GONE);
				this.showBlockMsgIcon.setVisibility(View.VISIBLE);
			}

			if (friendSettings.is_top()) {
				this.hideAheadIcon.setVisibility(View.GONE);
				this.showAheadIcon.setVisibility(View.VISIBLE);
			}
		}

		// If no employee matches the login id, the name and avatar are not set, and the switches
		// below only change icons without persisting anything.
		if (employee != null) {
			friendNameView.setText(employee.getName());
			// Loads the employee's image as a circle into the head view, with an avatar URL
			// derived from the contact id given as the fallback.
			ImageLoader.with(getApplicationContext()).load(employee.getImage())
					.asCircle().fallback(AvatarUtil.getAvatarUrl(currentUserId))
					.into(friendHeadIcon);
		}
	}

	@Override
	public void finish() {
		// Upload only when the settings were changed on this screen
		if (null != friendSettings) {
			// Example: pin off at open, toggled on and then off again; is_top() is false again,
			// equal to isTop, so nothing is uploaded. If friendSettings was null at open and a
			// switch then stored true, the false defaults differ and the upload runs.
			if (isTop != friendSettings.is_top()
					|| isNoDisturb != friendSettings.is_no_disturb()) {
				UserSettingsUploadAndSaveUtil.uploadFriendSettings();
			}
		}

		super.finish();
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}

	@Override
	@Instrumented
	public void onClick(View v) {
		VdsAgent.onClick(this, v);
		int id = v.getId();
		// A new FriendSettingsDao is made on every click, though only the two switch branches use
		// it.
		FriendSettingsDao dao = new FriendSettingsDao();
		if (id == R.id.rl_switch_ahead_group) {
			GroupSettingsManager settingsManager = GroupSettingsManager
					.getInstance();
			// The hide icon's visibility is the switch state: hidden means pinned. A click while
			// it is hidden unpins, and a click while it is visible pins.
			if (hideAheadIcon.getVisibility() != View.VISIBLE) {
				hideAheadIcon.setVisibility(View.VISIBLE);
				showAheadIcon.setVisibility(View.GONE);
				if (employee != null) {
					// The local record is written first, then the group settings manager is told
					// and handed uiHandler.
					friendSettings = dao.setTop(employee, false);
					settingsManager.clearTop(currentUserId);
					settingsManager.setHandler(uiHandler);
				}
			} else {
				hideAheadIcon.setVisibility(View.GONE);
				showAheadIcon.setVisibility(View.VISIBLE);
				if (employee != null) {
					friendSettings = dao.setTop(employee, true);
					settingsManager.setTop(0, currentUserId);
					settingsManager.setHandler(uiHandler);
				}
			}
		} else if (id == R.id.rl_switch_block_groupmsg) {
			// Same pattern as the pin switch: a hidden hide icon means mute is on. Only
			// FriendSettingsDao is updated here, with no manager call.
			if (hideBlockMsgIcon.getVisibility() != View.VISIBLE) {
				hideBlockMsgIcon.setVisibility(View.VISIBLE);
				showBlockMsgIcon.setVisibility(View.GONE);
				if (employee != null) {
					friendSettings = dao.setNoDisturb(employee, false);
				}
			} else {
				hideBlockMsgIcon.setVisibility(View.GONE);
				showBlockMsgIcon.setVisibility(View.VISIBLE);
				if (employee != null) {
					friendSettings = dao.setNoDisturb(employee, true);
				}
			}
		} else if (id == R.id.group_search_records) {
			Intent intent = new Intent(this, SearchRecordActivity.class);
			intent.putExtra("chat_type", 1);
			intent.putExtra("chat_id", currentUserId);
			startActivity(intent);
		} else if (id == R.id.friend_head) {
			Intent intent = new Intent(this, ContactInfoActivity.class);
			intent.putExtra("im_contact_id", currentUserId);
			startActivity(intent);
		} else if (id == R.id.friend_more) {
			List<MenuItem> dataSource = new ArrayList<MenuItem>();
			dataSource.add(DbManager.getInstance().toMenuItem(employee));
			// The picker (type 17, a new group) is started with request code 1 and the employee as the group's fixed member.
			DataPickerLauncher.start(this, 1, DataPickerBuilder.create()
					.setItems(dataSource).setSelectMode(0).setGravity(Gravity.CENTER).setType(17).build());
		} else if (id == R.id.top_left_text) {
			// Goes through the overridden finish, so a changed setting is uploaded before the
			// screen closes.
			finish();
		} else if (id == R.id.ll_group_file) {
			Intent intent = new Intent(this, GroupSettingFileActivity.class);
			intent.putExtra("group_id", currentUserId);
			startActivity(intent);
		}
	}
}
