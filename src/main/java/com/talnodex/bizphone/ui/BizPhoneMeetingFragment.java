/*
 * Displays an ongoing meeting call: an animated calling indicator, a four-column member grid, the
 * topic and the running duration, plus a hang-up button. The presenter, the topic and state views
 * and callWidget are inherited from BaseCallFragment. The drawable made in onCreate is set on the
 * image view in initViews and animates only between onStart and onStop. The presenter pushes data
 * back through showMembers, setTopic and showDuration.
 */
package com.talnodex.bizphone.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.bizphone.adapter.MemberAdapter;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.widget.FloatMenuBuilder;

import com.talnodex.mgm.R;

import java.util.List;

public class BizPhoneMeetingFragment extends BaseCallFragment implements CallView {

	public static BizPhoneMeetingFragment newInstance() {
		return new BizPhoneMeetingFragment();
	}

	@BindView(R.id.iv_calling)
	ImageView mIvCalling;

	@BindView(R.id.list)
	RecyclerView mList;

	private MemberAdapter memberAdapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created once per fragment instance, so the same drawable is reused if the view is
		// rebuilt.
		callWidget = new FloatMenuBuilder(getContext());
		memberAdapter = new MemberAdapter(getContext(), new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
			}
		});
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_biz_phone_meeting, container, false);
	}

	@Override
	protected void initViews() {
		mIvCalling.setImageDrawable(callWidget);
		// Four members per row.
		mList.setLayoutManager(new GridLayoutManager(getContext(), 4));
		mList.setAdapter(memberAdapter);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Subscribes on every start, so updates resume whenever the screen comes back to the
		// foreground, and the indicator animates only while started.
		presenter.subscribe();
		callWidget.start();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stops the indicator animation while the fragment is not visible.
		callWidget.stop();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

    @OnClick(2131495084)
    public void onClick() {
        // Hanging up is left to the presenter; the fragment does not close itself here.
        presenter.hangUp();
    }

    @Override
	public void onFinish() {

	}

	@Override
	public void showMembers(List<BizPhoneMember> members) {
		// Replaces the adapter's whole member list with the latest one from the presenter.
		memberAdapter.setItems(members);
	}

	@Override
	public void setTopic(String topic) {
		mTvTopic.setText(topic);
	}

	@Override
	public void showDuration(String duration) {
		mTvState.setText(duration);
	}
}
