/*
 * Lists pools for one of two setting types and opens EditPublicSeaActivity to edit a listed pool
 * or add a new one. publicSeaType, read once from the intent, picks the title and which presenter
 * load runs. It also sets the tag the edit screen receives: type 1 sends 1 for edit and 2 for add,
 * and type 2 sends 3 and 4. The presenter reports back through showPools. Any CluePool2 posted on
 * EventBus triggers a reload while the activity is registered, from onCreate until onDestroy.
 */
package com.talnodex.hqcrm.settings.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.settings.model.CluePool2;
import com.talnodex.hqcrm.settings.presenter.CluePoolPresenter;
import com.talnodex.lib.pageroute.Page;
import com.talnodex.template.Config;

import com.talnodex.mgm.R;

import de.greenrobot.event.EventBus;

import java.util.List;

@Page("PAGE_CRMPUBLICSEAMANAGE")
public class PublicSeaSettingActivity extends CRMBaseActivity implements CluePoolPresenter.CluePoolView {
	private CluePoolPresenter presenter;
	@BindView(R.id.top_activity_name)
	TextView top_activity_name;
	@BindView(R.id.top_right_text)
	TextView top_right_text;
	@BindView(R.id.clue_rv)
	ListView clue_rv;
	@BindView(R.id.line)
	View line;

	private int publicSeaType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clue_pool);
		ButterKnife.bind(PublicSeaSettingActivity.this);
		// initHeader must run before loadData, which branches on the publicSeaType that initHeader
		// sets.
		initHeader();
		presenter = new CluePoolPresenter();
		presenter.attachView(this);
		showLoading2();
		loadData();
		EventBus.getDefault().register(this);
	}

	private void initHeader() {
		// A missing extra defaults to 1. Any value other than 1 or 2 leaves the title unset, makes
		// loadData do nothing and sends no tag to the edit screen.
		publicSeaType = getIntent().getIntExtra("publicSeaSetting_type", 1);
		switch (publicSeaType) {
			case 1:
				top_activity_name.setText(getString(R.string.gonghaishezhi));
				break;
			case 2:
				top_activity_name.setText(getString(R.string.xiansuochishezhi));
				break;
		}

		top_right_text.setText(getString(R.string.tianjia));
		// Adding is offered only when Config.isSysAdminZero() returns true.
		top_right_text.setVisibility(Config.isSysAdminZero() ? View.VISIBLE : View.GONE);
	}


	@Override
	public void showSaveResult(String s) {

	}

	@Override
	public void showPool(CluePool2 cluePool2) {

	}

	@Override
	public void showPools(List<CluePool2> clues) {
		dismissLoading();
		// An empty result hides the line view.
		if (clues.size() == 0) {
			line.setVisibility(View.GONE);
		}
		// A new adapter is built on each delivery, so a reload replaces the whole list.
		BaseListAdapter<CluePool2> clueAdapter = new BaseListAdapter<CluePool2>(this, clues,
				R.layout.item_clue) {
			@Override
			public void convert(BaseViewHolder2 viewHolder, final CluePool2 clue) {
				viewHolder.setText(R.id.clue_name, clue.getName());
				viewHolder.setOnClickListener(R.id.clue_ll, new View.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(View view) {
						VdsAgent.onClick(this, view);
						Intent intent = new Intent(PublicSeaSettingActivity.this, EditPublicSeaActivity.class);
						// publicSeaType is read when the row is tapped, and the tapped pool is
						// sent along as data_to_edit.
						switch (publicSeaType) {
							case 1:
								intent.putExtra("editpublicseaactivity_tag", 1);
								break;
							case 2:
								intent.putExtra("editpublicseaactivity_tag", 3);
								break;
						}
						intent.putExtra("data_to_edit", clue);
						startActivity(intent);
					}
				});
			}
		};
		clue_rv.setAdapter(clueAdapter);
	}

	@Override
	public void showDeleteResult(String s) {

	}

	/**
	 * EventBus delivers this on the main thread because of its name. The posted pool itself is
	 * ignored, and the list is reloaded for the current type.
	 */
	public void onEventMainThread(CluePool2 pool) {
		loadData();
	}

	private void loadData() {
		switch (publicSeaType) {
			case 1:
				presenter.loadPools();
				break;
			case 2:
				presenter.loadPoolsAll();
				break;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@OnClick(R.id.top_right_text)
	public void onAddClick(View view) {
		Intent intent = new Intent(this, EditPublicSeaActivity.class);
		switch (publicSeaType) {
			case 1:
				intent.putExtra("editpublicseaactivity_tag", 2);
				break;
			case 2:
				intent.putExtra("editpublicseaactivity_tag", 4);
				break;
		}
		startActivity(intent);
	}

	@OnClick(R.id.top_left_text)
	public void onBackClick(View view) {
		finish();
	}
}
