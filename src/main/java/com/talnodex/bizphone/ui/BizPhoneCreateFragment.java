/*
 * Shows the form for a new business call: a topic field and a member list whose footer opens a
 * member picker. The fragment is the view half of BizPhoneCreatePresenter. It passes user actions
 * to the presenter (picking members, toggling the checkbox, creating the call) and draws what
 * comes back through showMembers, setDefaultTopic and startCall. The presenter's BizPhone is saved
 * into the instance state under "KEY_OBJ" and handed back on restore, and the presenter is
 * refreshed on every onStart.
 */
package com.talnodex.bizphone.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.bizphone.adapter.BizPhonePersonListAdapter;
import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.presenter.BizPhoneCreatePresenter;
import com.talnodex.common.helper.MemberConverter;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.report.module.ListDividerDecoration;
import com.talnodex.treesift.datapicker.DataPickerBuilder;
import com.talnodex.treesift.datapicker.DataPickerLauncher;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class BizPhoneCreateFragment extends BaseFragment implements BizPhoneCreateView {
    @BindView(R.id.btn_use_info)
    EditText mEtTopic;
    @BindView(R.id.default_view)
    RecyclerView mList;

    private BizPhonePersonListAdapter personListAdapter;
    private BizPhoneCreatePresenter presenter;
    /**
     * Footer row added after the member rows; tapping it opens the member picker.
     */
    View footerView;

    public static BizPhoneCreateFragment newInstance() {
        return new BizPhoneCreateFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before onCreateView runs, so initList has an adapter to attach to
        // the RecyclerView.
        initAdapter();
    }

    @Override
    public void startCall(BizPhone bizPhone) {
        // Opens the call screen for the given BizPhone and closes this screen, so going back does
        // not return to the form.
        BizPhoneCallActivity.start(getContext(), bizPhone);
        finish();
    }

    @Override
    public String getTopic() {
        return mEtTopic.getText().toString();
    }

    @Override
    public void setDefaultTopic(String name) {
        mEtTopic.setText(getString(R.string.biz_phone_default_meeting_topic, name));
    }

    @Override
    public void showMembers(List<BizPhoneMember> list) {
        personListAdapter.setData(list);
    }

    private void initAdapter() {
        // presenter may still be null here; if it arrives later, setPresenter attaches it to the
        // adapter, so either order ends with the adapter wired to the presenter.
        personListAdapter = new BizPhonePersonListAdapter(getContext(), presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_biz_phone_create, container, false);
        ButterKnife.bind(this, root);
        initList();
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the views are bound, so the presenter can write the default topic and the
        // member list into them.
        presenter.init();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the presenter's current BizPhone so a recreated fragment can hand it back in
        // onViewStateRestored.
        outState.putSerializable("KEY_OBJ", presenter.getBizPhone());
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // The bundle is null on a first start, when there is nothing to restore.
        if(savedInstanceState != null) {
            BizPhone bizPhone = (BizPhone) savedInstanceState.getSerializable("KEY_OBJ");
            presenter.restoreBizPhone(bizPhone);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads on every start, including returns from the picker or from the call screen.
        presenter.refresh();
    }

    private void initList() {
        mList.setAdapter(personListAdapter);
        mList.addItemDecoration(new ListDividerDecoration(getContext(), 0));
        // Inflated against mList without being attached to it, so the RecyclerView's layout params
        // apply; the adapter, not the list, holds it as a footer.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.biz_phone_create_footer, mList, false);
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openMemberPicker();
            }
        });
        personListAdapter.addFooter(footerView);
    }

    @Override
    public void openMemberPicker() {
        // Request code 101 ties the result to onActivityResult. The picker opens as multi-select
        // with departments hidden, the current user excluded and search shown, and it preselects
        // the presenter's members so the user edits the existing selection.
        DataPickerLauncher.startForResult(this, 101,
                DataPickerBuilder.create().title(StringResolver.getString(R.string.xuanzerenyuan))
                        .showDepartment(false)
                        .includeSelf(false)
                        .multiSelect(true)
                        .singleLevel(false)
                        .showSearch(true)
                        .selected(MemberConverter.toPickerItems(presenter.getMembers())).scope(0)
                        .build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome for request 101, such as a non-OK result or missing data, counts as a
        // cancel; results for other request codes are ignored.
        if(requestCode == 101 && resultCode == Activity.RESULT_OK && data != null){
            // The picker returns its selection as a serializable list, which is converted back to
            // members before it reaches the presenter.
            ArrayList array = (ArrayList) data.getSerializableExtra("ORG_TREE_SIFT_PARAMS_RESULT");
            List<BizPhoneMember> list = MemberConverter.toMembers(array);
            presenter.onMembersPicked(list);
        } else if(requestCode == 101) {
            presenter.onPickCancelled();
        }
    }

    @OnClick(R.id.checkbox)
    public void onClick() {
        presenter.createCall();
    }

    @OnCheckedChanged(R.id.btn_search)
    public void onCheckChanged(boolean checked) {
        presenter.setChecked(checked);
    }

    @Override
    public void setPresenter(BizPhoneCreatePresenter presenter) {
        this.presenter = presenter;
        // The adapter may already exist from onCreate, and then it has to be told about the new
        // presenter; otherwise initAdapter passes the presenter when it builds the adapter.
        if(personListAdapter != null){
            personListAdapter.setListener(this.presenter);
        }
    }
}
