/*
 * Hosts the business phone list screen. It inflates the layout, sets the title bar, and reuses or
 * adds a BizPhoneListFragment in the content frame. It then builds a BizPhoneListPresenter that
 * joins that fragment to the repository and scheduler singletons. A click on the top-left text
 * closes the screen.
 */
package com.talnodex.bizphone.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.bizphone.data.BizPhoneRepository;
import com.talnodex.bizphone.presenter.BizPhoneListPresenter;
import com.talnodex.common.helper.scheduler.SchedulerProvider;
import com.talnodex.lib.pageroute.Page;

import com.talnodex.mgm.R;

@Page("com.talnodex.bizphone.ui.BizPhoneListActivity")
public class BizPhoneListActivity extends UserTrackActivity {

	@BindView(R.id.radio)
	TextView mTopActivityName;
	@BindView(R.id.et_content)
	TextView mTopRightText;

	/**
	 * Built anew on every onCreate, including after recreation, and tied to whichever fragment is
	 * in the frame at that moment.
	 */
	private BizPhoneListPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_biz_phone_list);
        ButterKnife.bind(this);
		setupTitleBar();
		FragmentManager fragmentManager = getSupportFragmentManager();
		// After a configuration change the fragment manager restores the earlier fragment, so a
		// new one is added only when none is found; otherwise two list fragments would stack in
		// the frame.
		BizPhoneListFragment fragment = (BizPhoneListFragment) fragmentManager.findFragmentById(R.id.contentFrame);
		if (null == fragment) {
			fragment = BizPhoneListFragment.newInstance();
			fragmentManager.beginTransaction().add(R.id.contentFrame, fragment).commit();
		}

		// Built after the lookup or add, so the presenter always receives a non-null fragment as
		// its view.
		presenter = new BizPhoneListPresenter(fragment, BizPhoneRepository.getInstance(), SchedulerProvider.getInstance());
	}

	private void setupTitleBar() {
		// The shared title bar's right-hand text has no use on this screen.
		mTopRightText.setVisibility(View.GONE);
		mTopActivityName.setText(R.string.title_activity_biz_phone);
	}

    @OnClick(2131493048)
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Only the top-left text closes the screen; any other id routed here is ignored.
        if (view.getId() == R.id.top_left_text) {
            finish();
        }
    }
}
