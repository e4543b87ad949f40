/*
 * Shows a customer's header details and a list of that customer's visits. Name, level text, type
 * text and customer code come from intent extras. If the network is available, a progress dialog
 * opens and VisitListRequest runs with this activity's handler. The handler takes message 564 as
 * the loaded list and 565 as a failure, and every message closes the progress dialog. The adapter
 * reads the visits field directly, so swapping that field and notifying the adapter refreshes the
 * rows. Cancelling the progress dialog cancels the request and closes the screen.
 */
package com.talnodex.deprecated._customer.view.impl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.ActivityTracker;
import com.talnodex.deprecated._customer.bean.CustomerLevel2;
import com.talnodex.deprecated._customer.bean.VisitRecord;
import com.talnodex.deprecated._customer.request.VisitListRequest;
import com.talnodex.deprecated._customer.util.ReportExUtils;
import com.talnodex.exreport.widget.ConfirmDialog;
import com.talnodex.mgm.R;
import com.talnodex.lib.common.utils.NetworkUtil;
import com.loopj.android.http.RequestHandle;

import java.util.ArrayList;

public class VisitListActivity extends Activity {

	private ArrayList<VisitRecord> visits;
	/**
	 * Created with the no-argument constructor during field setup, so it is bound to the looper of
	 * the thread that builds the activity, and its messages run there.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				// visit list loaded
				case 564 :
					hideProgress();
					// The whole list is replaced by the request's result, and the notify call
					// makes getCount and getView read the new field.
					visits = (ArrayList<VisitRecord>) msg.obj;
					adapter.notifyDataSetChanged();
					break;
				// request failed
				case 565 :
					hideProgress();
					showAlert(StringResolver.getString(R.string.wangluoxinhaocha_qingshaohouzai));
					break;
				// Any other message code only closes the progress dialog and leaves the list
				// unchanged.
				default :
					hideProgress();
					break;
			}
		}
	};

	private TextView backButton;

	private TextView nameText;
	private TextView levelText;
	private TextView typeText;
	private ListView listView;
	private VisitAdapter adapter;

	private ArrayList<CustomerLevel2> dayItems;
	private ArrayList<CustomerLevel2> pointItems;

	private RequestHandle visitRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView adds any content.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_report_visitlist);

		backButton = (TextView) findViewById(R.id.top_left_imgBtn);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				finish();
			}
		});

		String customerName = getIntent().getStringExtra("CUSTOMER_NAME");
		String customerLevelText = getIntent().getStringExtra("CUSTOMER_LEVEL_TEXT");
		String customerTypeText = getIntent().getStringExtra("CUSTOMER_TYPE_TEXT");
		final String customerCode = getIntent().getStringExtra("CUSTOMER_CODE");

		nameText = (TextView) findViewById(R.id.tv_name);
		levelText = (TextView) findViewById(R.id.tv_level);
		typeText = (TextView) findViewById(R.id.tv_type);

		nameText.setText(customerName);

		ReportExUtils reportExUtils = new ReportExUtils(this);
		dayItems = reportExUtils.getDayItems();
		pointItems = reportExUtils.getPointItems();
		levelText.setText(StringResolver.getString(R.string.dengji_) + customerLevelText);
		typeText.setText(StringResolver.getString(R.string.leixing_) + customerTypeText);

		listView = (ListView) findViewById(R.id.lv);
		adapter = new VisitAdapter();
		listView.setAdapter(adapter);

		// Offline, no request is made and visits stays null, so the list shows zero rows under the
		// alert.
		if (NetworkUtil.isNetworkAvailable()) {
			showProgress(StringResolver.getString(R.string.qingshaohou_), StringResolver.getString(R.string.zhengzaishuaxinshuju_), cancelListener);
			// The returned handle is kept so cancelListener can cancel the request that is still
			// running.
			visitRequest = new VisitListRequest(handler, this, customerCode).execute();
		} else {
			showAlert(getResources().getString(R.string.report_service_no_internetconnect));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityTracker.onResumed(this);
	};

	@Override
	protected void onPause() {
		super.onPause();
		ActivityTracker.onPaused(this);
	};

	public void showProgress(String title, String message, ConfirmDialog.OnCancelListener listener) {
		ConfirmDialog.getInstance(this).showProgress(title, message, listener);
		// Making the dialog cancelable is what lets the user trigger the listener passed in.
		ConfirmDialog.getInstance(this).setCancelable(true);
	}

	private void hideProgress() {
		ConfirmDialog.getInstance(this).dismiss();
	}

	private void showAlert(String message) {
		// The confirm callback does nothing, so the alert only closes itself.
		ConfirmDialog.getInstance(this).showAlert(StringResolver.getString(R.string.tishi), message, StringResolver.getString(R.string.queding), new ConfirmDialog.OnConfirmListener() {
			@Override
			public void onConfirm() {}
		});
	}

	/**
	 * The handle is cleared after cancelling, so a second cancel does nothing. If no request was
	 * started, cancelling leaves the activity open.
	 */
	private final ConfirmDialog.OnCancelListener cancelListener = new ConfirmDialog.OnCancelListener() {
		public void onCancel() {
			if (null != visitRequest) {
				visitRequest.cancel(true);
				visitRequest = null;
				finish();
			}
		}
	};

	class VisitAdapter extends BaseAdapter {
		/**
		 * The inflater is looked up once, when the adapter is created in onCreate.
		 */
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		@Override
		public int getCount() {
			// Zero rows until the handler has stored a list.
			return (visits == null) ? 0 : visits.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem returns no object and getItemId always returns 0, because rows are built
			// straight from visits in getView.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A new row is inflated only when no recycled view is given; its holder is kept in the
			// view's tag so recycled rows skip the findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.reportex_visit_item, null);

				holder.dayText = (TextView) convertView.findViewById(R.id.tv_day);
				holder.pointsLayout = (LinearLayout) convertView.findViewById(R.id.ll_points);
				holder.timeText = (TextView) convertView.findViewById(R.id.tv_time);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			// Row backgrounds alternate: position 0 gets bg_1, position 1 gets bg_0, position 2
			// gets bg_1 again.
			if (position % 2 == 1) {
				holder.pointsLayout.setBackgroundResource(R.drawable.report_form_bg_0);
			} else {
				holder.pointsLayout.setBackgroundResource(R.drawable.report_form_bg_1);
			}
			// The visit time is split on a single space into a day part and a time part, so "A B"
			// shows "A" and "B". A value with no space yields one element, and reading index 1
			// then throws ArrayIndexOutOfBoundsException.
			String[] tempString = visits.get(position).getVisitTime().split(" ");
			holder.dayText.setText(tempString[0]);
			holder.timeText.setText(tempString[1]);
			holder.nameText.setText(visits.get(position).getName());
			return convertView;
		}

		/**
		 * Caches one row's child views so recycled rows reuse them.
		 */
		public class ViewHolder {
			public TextView dayText;
			public LinearLayout pointsLayout;
			public TextView timeText;
			public TextView nameText;
		}
	}
}
