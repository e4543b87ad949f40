/*
 * Shows a clue's basic details on the clue detail screen: phone, source, pool, an optional
 * embedded web page, recent history, related members and custom fields. User actions go to
 * ClueMemberPresenterImpl. That presenter, built in the constructor, drives the fragment back
 * through the ClueMemberView methods: refresh leads to showClue, which fills the views and asks
 * for members. Member changes go out through data pickers whose results come back in
 * onActivityResult. The hosting activity must be a ClueDetailActivity, because member updates are
 * passed to it by cast.
 */
package com.talnodex.hqcrm.clue.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.deprecated._customernew.entity.RefEmployee;
import com.talnodex.deprecated._customernew.fragment.CustomerFollowerListener;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.hqcrm.clue.ClueContract;
import com.talnodex.hqcrm.clue.adapter.ClueDetailHistoryAdapter;
import com.talnodex.hqcrm.clue.adapter.PersonAdapter;
import com.talnodex.hqcrm.clue.entity.ClueDetail;
import com.talnodex.hqcrm.clue.entity.CustomColumn2;
import com.talnodex.hqcrm.clue.presenter.ClueMemberPresenterImpl;
import com.talnodex.hqcrm.clue.ui.widget.SimpleTitleContentIconItemView;
import com.talnodex.im.view.widget.ExpandGridView;
import com.talnodex.plugin.WebViewFragment;
import com.talnodex.template.Config;
import com.talnodex.treesift.datapicker.DataPickerLauncher;
import com.talnodex.common.widget.EmptyView;

import com.talnodex.mgm.R;

import java.util.List;

public class ClueBaseInfoFragment extends BaseFragment implements CustomerFollowerListener, ClueContract.ClueMemberView {
    @BindView(R.id.tv_clue_phone)
    TextView tvCluePhone;
    @BindView(R.id.tv_clue_source)
    TextView tvClueSource;
    @BindView(R.id.clue_source_lable)
    TextView clueSourceLable;
    @BindView(R.id.im_phone)
    ImageView imPhone;
    @BindView(R.id.im_sms)
    ImageView imSms;
    @BindView(R.id.tv_clue_phone_lable)
    TextView tvCluePhoneLable;
    @BindView(R.id.rl_customer)
    RelativeLayout rlCustomer;
    @BindView(R.id.tv_clue_pool)
    TextView tvCluePool;
    @BindView(R.id.tv_clue_pool_lable)
    TextView tvCluePoolLable;
    @BindView(R.id.rl_clue_pool)
    RelativeLayout rlCluePool;
    @BindView(R.id.webview)
    FrameLayout webview;
    @BindView(R.id.tv_ref_pereson)
    TextView tvRefPereson;
    @BindView(R.id.tv_clue_retrieve_time)
    TextView tvClueRetrieveTime;
    @BindView(R.id.ll_custom_item_container)
    LinearLayout llCustomItemContainer;
    @BindView(R.id.history_list)
    RecyclerView historyList;
    @BindView(R.id.history_more)
    RelativeLayout historyMore;
    @BindView(R.id.ll_modifyhistory)
    LinearLayout llModifyhistory;
    @BindView(R.id.eg_ref_persons)
    ExpandGridView egRefPersons;
    @BindView(R.id.ll_persons_layout)
    LinearLayout llPersonsLayout;
    @BindView(R.id.ref_peresons_title)
    TextView refPeresonsTitle;
    @BindView(R.id.tv_ref_pereson_arrow)
    ImageView tvRefPeresonArrow;
    @BindView(R.id.ll_relations)
    LinearLayout llRelations;
    @BindView(R.id.ll_water_3)
    LinearLayout llWater3;
    @BindView(R.id.empty_view)
    EmptyView emptyView;

    private ClueDetailHistoryAdapter historyAdapter;
    private WebViewFragment webViewFragment;

    /**
     * Created in the constructor, so it exists before any view; its calls back into the views
     * arrive through the ClueMemberView methods.
     */
    private ClueContract.ClueMemberPresenter presenter;

    private PersonAdapter refPersonsAdapter;

    public ClueBaseInfoFragment() {
        presenter = new ClueMemberPresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cluedetail_baseinfo, container, false);
        // Views must be bound before initViews attaches adapters to them.
        ButterKnife.bind(this, view);
        initViews();
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load happens here, after the views exist; the presenter then calls back into
        // showClue.
        presenter.refresh();
    }

    private void initViews() {
        refPersonsAdapter = new PersonAdapter(context);
        egRefPersons.setAdapter(refPersonsAdapter);
        // The fragment itself receives the grid's add, remove and person clicks.
        refPersonsAdapter.setListener(this);

        historyAdapter = new ClueDetailHistoryAdapter(context, false);
        historyList.setAdapter(historyAdapter);
        historyList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Called by the host with a new clue; the clue is set before refresh so that the refresh shows
     * it.
     */
    public void refreshClue(ClueDetail clue) {
        presenter.setClue(clue);
        presenter.refresh();
    }

    @Override
    public void showClue(ClueDetail clue) {
        // Guarded by isAlive, the same check showNoPool uses; when it is false none of the views
        // are touched.
        if (isAlive()) {
            tvCluePhone.setText(clue.getTelphone());
            // The clue's source must be non-null, as its value is read directly.
            tvClueSource.setText(clue.getSource().getValue());
            tvCluePool.setText(clue.getCluePoolName());
            showWebView(clue.getId());
            // Members are loaded only after the clue is shown, so showMembers follows each
            // showClue.
            presenter.loadMembers();
            historyAdapter.setData(clue.getHistory());
            tvRefPereson.setText(clue.getFollowupNum() + StringResolver.getString(R.string.ren));// 相关人数
            // An empty or null retrieve time shows the fallback resource string instead.
            tvClueRetrieveTime.setText(TextUtils.isEmpty(clue.getRetrieveTime()) ? StringResolver.getString(R.string.wu) : clue.getRetrieveTime());

            // Custom fields are drawn last, from the clue's custom columns.
            renderCustomItems(clue.getCustomColumn());
        }
    }

    @Override
    public void sendSms(String phone) {
        // Opens an SMS compose screen addressed to the number, started in a new task because of
        // the flag.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("smsto:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void dialTelephone(String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public void openFollowHistory(String clueId) {
        ClueAllHistoryActivity.start(getActivity(), clueId);
    }

    @Override
    public void showMembers(List<RefEmployee> refPersons) {
        refPersonsAdapter.setPersons(refPersons);
        refPersonsAdapter.notifyDataSetChanged();
    }

    @Override
    public void openAddMemberPicker(Bundle bundle) {
        DataPickerLauncher.startForResult(this, SELECT_PERSON_ONE_REQUEST, bundle);
    }

    @Override
    public void openDeleteMemberPicker(Bundle bundle) {
        DataPickerLauncher.startForResult(this, SELECT_PERSON_TWO_REQUEST, bundle);
    }

    @Override
    public void openMemberDetail(String code) {
        ContactInfoActivity.startByCode(context, code);
    }

    /**
     * Hands the added and removed codes to the host activity; the cast fails unless the host is a
     * ClueDetailActivity.
     */
    @Override
    public void updateMembers(String addedCodes, String removedCodes, ClueDetail clue) {
        ((ClueDetailActivity) getActivity()).updateMembers(addedCodes, removedCodes, clue);
    }

    @Override
    public void showNoPool() {
        if (isAlive()) {
            tvCluePool.setText(R.string.wu);
        }
    }

    @Override
    public void showMemberSection(boolean visible) {
        llPersonsLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void showWebView(String authId) {
        // A null URL from Config hides the web container entirely.
        String url = Config.getCrmCluepoolViewUrl(authId);
        if (url != null) {
            webview.setVisibility(View.VISIBLE);
            // The child fragment is created once, with the URL as its url argument; later clues
            // reuse it and only load the new URL.
            if (webViewFragment == null) {
                webViewFragment = new WebViewFragment();
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                webViewFragment.setArguments(bundle);
                // commitAllowingStateLoss lets the transaction run even after the host has saved
                // its state, where commit would throw.
                getChildFragmentManager().beginTransaction().replace(R.id.webViewContainer, webViewFragment).commitAllowingStateLoss();
            } else {
                webViewFragment.loadUrl(url);
            }
        } else {
            webview.setVisibility(View.GONE);
        }
    }

    private void renderCustomItems(List<CustomColumn2> columns) {
        // The container is cleared first so each refresh rebuilds the rows instead of adding to
        // them; a null list leaves it empty.
        llCustomItemContainer.removeAllViews();
        if (columns == null) {
            return;
        }
        for (CustomColumn2 customColumn : columns) {
            if (customColumn != null) {
                String key = customColumn.getTitle();
                String value = customColumn.getContent();
                // Columns with an empty value are skipped; the title is shown as given, even if
                // empty.
                if (!TextUtils.isEmpty(value)) {
                    SimpleTitleContentIconItemView simpleTitleContentIconItemView = new SimpleTitleContentIconItemView(context, key, value);
                    llCustomItemContainer.addView(simpleTitleContentIconItemView);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick({R.id.im_sms, R.id.im_phone, R.id.history_more, R.id.rl_customer})
    @Instrumented
    public void onClick(View view) {
        // The click is reported to VdsAgent before it is handled.
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.im_sms:
                presenter.onSmsClick();
                break;
            case R.id.im_phone:
                presenter.onDialClick();
                break;
            case R.id.history_more:
                presenter.onClueClick();
                break;
            default:
                break;
        }
    }

    /**
     * Person ids supplied by the host go straight into the presenter's add flow.
     */
    public void setRefPersonIds(List<String> refPersonIds) {
        presenter.onAddMemberClick(refPersonIds);
    }

    @Override
    public void onAddClick() {
        // The cast picks the List<String> overload for the null argument, meaning no preset ids.
        presenter.onAddMemberClick((List<String>) null);
    }

    @Override
    public void onRemoveClick() {
        presenter.onDeleteMembersClick();
    }

    @Override
    public void onPersonClick(int position) {
        // The grid position indexes into the adapter's current person list.
        RefEmployee person = refPersonsAdapter.getPerson(position);
        presenter.onMemberClick(person);
    }

    /**
     * Request codes that tell the add picker's result (1) from the remove picker's (2).
     */
    private static final int SELECT_PERSON_ONE_REQUEST = 1;
    private static final int SELECT_PERSON_TWO_REQUEST = 2;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result counts only when the picker returned OK with data; cancelled or empty results
        // are ignored, and super is called in every case.
        if (requestCode == SELECT_PERSON_ONE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            presenter.onAddMembersResult(data);
        } else if (requestCode == SELECT_PERSON_TWO_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            presenter.onRemoveMembersResult(data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
