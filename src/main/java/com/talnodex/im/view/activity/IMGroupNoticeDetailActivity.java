/*
 * Shows one group notice passed in the launching Intent, lets its poster edit or delete it from a
 * dialog, and lets other readers confirm receipt once a countdown ends. initData reads the group
 * code and notice and wires a GroupNoticePresenter to this activity as both its data view and its
 * state view. loadData then sets the countdown length, asks the presenter to load the notice, and
 * fills the header from the local copy. Most presenter callbacks move their view work onto the UI
 * thread with runOnUiThread. An edited notice is kept and handed back to the caller as RESULT_OK
 * when the user goes back.
 */
package com.talnodex.im.view.activity;

import android.os.Bundle;
import android.app.Activity;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.data.UserInfo;
import com.talnodex.db.entity.Employee;
import com.talnodex.im.model.event.ReceiptEvent;
import com.talnodex.im.presenter.GroupNoticePresenter;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.im.view.NoticeStateView;
import com.talnodex.im.view.NoticeDataView;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.AvatarUtils;
import com.talnodex.util.DensityUtil;
import com.talnodex.widget.dialog.CommonDialog;

import de.greenrobot.event.EventBus;

/**
 * 群公告详情界面
 *
 */
public class IMGroupNoticeDetailActivity extends BaseActivity implements View.OnClickListener, NoticeStateView,
		NoticeDataView {

	private TextView moreButton;

	private TextView nameView;

	private TextView phoneView;

	private TextView contentView;

	private ImageView avatarView;

	private Button confirmButton;

	private View noticeHistoryView;

	private ImageView statusFlagView;

	private GroupNotice notice;

	private String noticeCode;

	private GroupNoticePresenter presenter;

	/**
	 * Set once the editor returns an updated notice; onBackPressed then returns that notice to the
	 * caller.
	 */
	private boolean hasChanged;

	private String groupCode;

	private CommonDialog dialog;

	/**
	 * Seconds the confirm button stays disabled, taken from calcReceiptDelay and used by
	 * onReadStatus when it starts the countdown.
	 */
	private int receiptDelay;

	@Override
	public void initData(Bundle savedInstanceState) {
		Intent data = getIntent();
		if (data != null) {
			groupCode = data.getStringExtra("groupCode");
			notice = data.getParcelableExtra("notice");
		}
		if (notice != null) {
			// noticeCode stays null when no notice was passed.
			noticeCode = notice.code;
		}
		presenter = new GroupNoticePresenter(getApplicationContext());
		presenter.setDataView(this);
		presenter.setStateView(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_group_notice_detail);

		findViewById(R.id.top_left_text).setOnClickListener(this);
		moreButton = (TextView) findView(R.id.top_right_text);
		avatarView = (ImageView) findView(R.id.avatar);
		nameView = (TextView) findView(R.id.tv_name);
		phoneView = (TextView) findView(R.id.tv_phone);
		contentView = (TextView) findView(R.id.notice_content);
		confirmButton = (Button) findView(R.id.confirm_receipt);
		noticeHistoryView = findView(R.id.notice_history);
		statusFlagView = (ImageView) findView(R.id.status);

		moreButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		noticeHistoryView.setOnClickListener(this);

		moreButton.setText(com.talnodex.StringResolver.resolve(R.string.common_more));

		((TextView) findViewById(R.id.top_activity_name)).setText(com.talnodex.StringResolver.resolve(R.string.gonggaoxiangqing));

		// Both stay hidden until onReadStatus reports the read state, which then shows exactly one
		// of them.
		statusFlagView.setVisibility(View.GONE);
		confirmButton.setVisibility(View.GONE);

	}

	@Override
	public void loadData() {
		// onReadStatus starts the countdown from receiptDelay, so the delay is set before the load
		// is requested.
		receiptDelay = calcReceiptDelay(notice.content);
		presenter.loadNotice(noticeCode, groupCode);
		// Fills the header from the notice in the Intent, without waiting for the presenter's
		// load.
		refreshDetail();
	}

	private void refreshDetail() {
		// The edit/delete menu is only for the poster, matched by uid against the current user;
		// INVISIBLE keeps its space in the title bar.
		if (!notice.uid.equals(UserInfo.getUserInfo().getUid())) {
			moreButton.setVisibility(View.INVISIBLE);
		} else {
			moreButton.setVisibility(View.VISIBLE);
		}
		loadAvatar();
		this.nameView.setText(getEmployeeName(notice.uid));
		this.contentView.setText(notice.content);
		// phoneView shows the notice's update time as month, day, hour and minute, not a phone
		// number.
		this.phoneView.setText(DensityUtil.format(notice.updateon, "MM月dd日 HH:mm"));
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.top_left_text) {
			onBackPressed();
		} else if (id == R.id.top_right_text) {
			showMoreMenu();
		} else if (id == R.id.confirm_receipt) {
			confirmReceipt();
		} else if (id == R.id.notice_history) {
			openHistory();
		}
	}

	private void confirmReceipt() {
		// The dialog stays up until the presenter calls onRequestDone.
		showLoadingDialog();
		if (presenter != null) {
			presenter.confirmReceipt(noticeCode, groupCode);
		}

	}

	private void showMoreMenu() {
		// The dialog is built once and reused; its three listeners are set again on every open and
		// replace the previous ones.
		if (this.dialog == null) {
			this.dialog = new CommonDialog(this, R.layout.dialog_group_notice_edit, true);
		}
		dialog.getView(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.getView(R.id.delete_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
                // This loading view is hidden in onDeleted, which closes the screen only when the
                // delete succeeded.
                showLoading();
                presenter.deleteNotice(noticeCode, groupCode);
			}
		});
		dialog.getView(R.id.edit_notice).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				openEditor();
			}
		});
		dialog.show();
	}

    private void openEditor() {
        Intent intent = new Intent(this, IMGroupNoticeCreatActivity.class);
        intent.putExtra("groupCode", groupCode);
        intent.putExtra("code", notice.code);
        intent.putExtra("content", notice.content);
        // onActivityResult does not check request code 101, so any RESULT_OK reply that carries
        // data is treated as an edit.
        startActivityForResult(intent, 101);
    }

	private void loadAvatar() {
        if (this.avatarView != null) {
			// If no employee matches the poster's uid, url and name stay empty and the loader
			// falls back to the placeholder from AvatarUtils.
			Employee employee = EmployeeManager.getInstance().findBy(EmployeeField.UID, notice.uid);
            String url = "";
            String name = "";
            if (employee != null) {
                url = employee.getAvatarUrl();
                name = employee.getName();
            }
			ImageLoader.with(getApplicationContext()).load(url).circle()
                      .placeholder(AvatarUtils.getDefaultAvatar(name)).into(avatarView);
		}
	}

	private void openHistory() {
		Intent intent = new Intent(this, IMGroupNoticeActivity.class);
		intent.putExtra("intent_group_id", groupCode);
		startActivity(intent);
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1000:
			// Message 1000 carries the seconds that were shown; each tick passes one less to
			// startCountdown, which schedules the next tick.
			startCountdown((Integer) msg.obj - 1);
			break;
		default:
			break;
		}
	}

	/**
	 * With delay 3 the button shows the prefix plus " 3s", is disabled and posts 1000 carrying 3;
	 * one second later it shows " 2s", then " 1s", and on 0 it shows the plain prefix and is
	 * enabled again.
	 */
	private void startCountdown(int delay) {
		if (delay <= 0) {
			confirmButton.setText(getResources().getString(R.string.confirm_receipt_prefix));
			confirmButton.setEnabled(true);
			return;
		}

		String message = getResources().getString(R.string.confirm_receipt_prefix) + " " + delay + "s";
		confirmButton.setText(message);
		confirmButton.setEnabled(false);
		Message msg = uiHandler.obtainMessage(1000, Integer.valueOf(delay));
		uiHandler.sendMessageDelayed(msg, 1000L);
	}

	private int calcReceiptDelay(String noticeText) {
		int delay = 3;
		// One step per 20 characters: 50 characters give 2, below 3, so the default 3 s stays; 130
		// give 6 s; 400 give 20, capped to 10 s.
		int count = TextUtils.isEmpty(noticeText) ? 0 : (noticeText.length() / 20);
		if (count >= 3) {
			// 最多10秒
			delay = count > 10 ? 10 : count;
		}
		return delay;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && data != null) {
			hasChanged = true;
			// Replaces the notice with the edited copy; only content and time are refreshed, while
			// name, avatar and the menu are left as they were.
			notice = data.getParcelableExtra("notice");
			contentView.setText(notice.content);
			phoneView.setText(DensityUtil.format(notice.updateon, "MM月dd日 HH:mm"));
		}
	}

	@Override
	public void onBackPressed() {
		// A result is set only after an edit; otherwise the caller gets the default result.
		if (hasChanged) {
			Intent data = new Intent();
			data.putExtra("notice", notice);
			setResult(Activity.RESULT_OK, data);
		}
		super.onBackPressed();
	}

	private String getEmployeeName(String code) {
		Employee employee = EmployeeManager.getInstance().findBy(EmployeeField.UID, code);
		// Returns an empty name when no employee matches the uid.
		return employee != null ? employee.getDisplayName() : "";

	}

	@Override
	public void onReceiptSuccess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
				if (confirmButton != null) {
					// The view changes run on the UI thread, while postReadEvent below runs on the
					// calling thread right after scheduling them.
					confirmButton.setVisibility(View.GONE);
					statusFlagView.setVisibility(View.VISIBLE);
				}
			}
		});
		// post a receipt message
		postReadEvent();
	}

	@Override
	public void onRequestDone() {
		// Dismisses the dialog from confirmReceipt; unlike the other callbacks it is not moved
		// onto the UI thread here.
		dismissLoadingDialog();

	}

	@Override
	public void onReadStatus(final boolean confirmed) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				statusFlagView.setImageResource(R.drawable.read_status);
				// Repeats the poster check from refreshDetail so the menu matches the loaded
				// state.
				moreButton.setVisibility(notice.uid.equals(UserInfo.getUserInfo().getUid()) ? View.VISIBLE : View.INVISIBLE);

				// A confirmed notice shows the read flag; otherwise the confirm button appears and
				// its countdown starts from receiptDelay.
				if (confirmed) {
					statusFlagView.setVisibility(View.VISIBLE);
					confirmButton.setVisibility(View.GONE);
				} else {
					confirmButton.setVisibility(View.VISIBLE);
					statusFlagView.setVisibility(View.GONE);
					startCountdown(receiptDelay);
				}
			}
		});
	}

	@Override
	public void onDeleteStatus(final boolean diskOrServer) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only true changes anything: the flag switches to the deleted image and both the
				// confirm and more buttons are removed; false leaves the screen as it is.
				if(diskOrServer){
					statusFlagView.setVisibility(View.VISIBLE);
					statusFlagView.setImageResource(R.drawable.delete_state);
					confirmButton.setVisibility(View.GONE);
					moreButton.setVisibility(View.GONE);
				}
			}
		});

	}

	private void postReadEvent() {
		ReceiptEvent readEvent = new ReceiptEvent();
		// Broadcasts a type 1 receipt with the notice and group codes on the default EventBus for
		// other subscribers.
		readEvent.setType(1);
		readEvent.setNoticeCode(noticeCode);
		readEvent.setGroupCode(groupCode);
		EventBus.getDefault().post(readEvent);
	}

	@Override
	public void onDeleted(final boolean success) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				hideLoading();
                // The screen closes only after a successful delete; on failure it stays open with
                // the loading view hidden.
                if(success){
                    finish();
                }
			}
		});

	}
}
