/*
 * Search screen for project names built on CRMSearchActivity: it supplies the title bar, a text
 * input type, the hint, a ProjectSearchPresenter and the result list. Results go into a
 * ProjectNameAdapter wrapped by a ProjectSearchEmptyAdapter, and the list shows the wrapper, which
 * can carry a message. showItems, appendItems and showResult first let the base class act, then
 * push data or the message into these adapters. Those adapters exist only after
 * createResultAdapter has run. Tapping a result opens ProjectDetailActivity only when the
 * project's query-authority value is "1".
 */
package com.talnodex.hqcrm.project.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.presenter.CRMSearchActivityPresenter;
import com.talnodex.hqcrm.crmcommon.ui.CRMSearchActivity;
import com.talnodex.hqcrm.project.presenter.ProjectSearchPresenter;
import com.talnodex.hqcrm.project.repo.entity.ProjectOverview;
import com.talnodex.hqcrm.project.ui.adapter.ProjectNameAdapter;
import com.talnodex.hqcrm.project.ui.adapter.ProjectSearchEmptyAdapter;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.util.List;

public class ProjectNameSearchActivity extends CRMSearchActivity<ProjectOverview> {
	/**
	 * The initial text travels in the CurSearchValue extra, so that key must match wherever the
	 * extra is read.
	 */
	public static void start(Activity activity, String value) {
		Intent intent = new Intent(activity, ProjectNameSearchActivity.class);
		intent.putExtra("CurSearchValue", value);
		activity.startActivity(intent);
	}

	@Override
	protected void setupTitleView(ViewGroup container) {
		View view = LayoutInflater.from(this).inflate(R.layout.topbar, container, false);
		TextView tvLeft = (TextView) view.findViewById(R.id.tv_top_left);
		tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(View v) {
				// Reports the click to the GrowingIO analytics agent before closing the screen.
				VdsAgent.onClick(this, v);
				finish();
			}
		});
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		// The title is the two resource strings joined together and then passed through
		// ProjectNameLabels.translate.
		tvTitle.setText(ProjectNameLabels.translate(StringResolver.getString(R.string.xiangmumingcheng) + StringResolver.getString(R.string.chaxun)));
		TextView tvRight = (TextView) view.findViewById(R.id.tv_top_right);
		// This screen has no right-hand button in the bar.
		tvRight.setVisibility(View.GONE);
		container.addView(view);
	}

	@Override
	protected int getInputType() {
		return InputType.TYPE_CLASS_TEXT;
	}

	@Override
	protected String getHintText() {
		return ProjectNameLabels.translate(StringResolver.getString(R.string.qingshuruxiangmumingchen));
	}

	@Override
	protected int getButtonType() {
		return 1;
	}

	@Override
	protected CRMSearchActivityPresenter<ProjectOverview> createPresenter() {
		ProjectSearchPresenter presenter = new ProjectSearchPresenter();
		presenter.attach(this);
		return presenter;
	}

	@Override
	protected RecyclerView.Adapter createHistoryAdapter() {
		// Returning null supplies no history list to the base class.
		return null;
	}

	private ProjectSearchEmptyAdapter searchAdapter;

	private ProjectNameAdapter projectAdapter;

	@Override
	protected RecyclerView.Adapter createResultAdapter() {
		// Both adapters are kept in fields because the show methods below feed them; calling those
		// methods before this one would hit null fields.
		searchAdapter = new ProjectSearchEmptyAdapter(this);
		projectAdapter = new ProjectNameAdapter(this);
		projectAdapter.setOnItemClickListener(new RecyclerDataAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position) {
				// The position is counted in the wrapper's rows, so getContentPosition maps it to
				// an index in projectAdapter, keeping any extra rows in the wrapper from shifting
				// the lookup.
				int index = searchAdapter.getContentPosition(position);
				ProjectOverview po = projectAdapter.getItem(index);
				//查看权限,若有权限，查看项目详情。
				if ("1".equals(po.getHasQueryAuth())) {
					Intent intent = new Intent(ProjectNameSearchActivity.this, ProjectDetailActivity.class);
					// Adding an empty string turns the id into a String, so the detail screen
					// receives it as a string extra.
					intent.putExtra("PARAM_PROJECTID", po.getProjectId() + "");
					startActivity(intent);
				}
			}
		});
		searchAdapter.setContentAdapter(projectAdapter);
		return searchAdapter;
	}

	@Override
	public void showItems(List<ProjectOverview> list, Object searchKey) {
		super.showItems(list, searchKey);
		// setItems replaces the rows for a new search, while appendItems adds to the existing
		// ones.
		projectAdapter.setItems(list);
	}

	@Override
	public void appendItems(List<ProjectOverview> list, Object searchKey) {
		super.appendItems(list, searchKey);
		projectAdapter.addItems(list);
	}

	@Override
	public void showResult(int result, String errMsg) {
		super.showResult(result, errMsg);
		// The wrapper takes errMsg and the project rows are cleared, so results from an earlier
		// search are not left beside the message.
		searchAdapter.setMessage(errMsg);
		projectAdapter.clearItems();
	}
}
