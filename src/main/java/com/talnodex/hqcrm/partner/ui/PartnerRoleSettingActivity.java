/*
 * Lets the user set a role for each partner in a list passed in through the intent, then links
 * them all with the confirm button. Tapping a row's role text records that row in editingPosition
 * and asks PartnerRelatePresenter to choose a role starting from the current code. The result
 * arrives in onRoleSelected, which stores it on that partner and redraws the row. The confirm
 * button hands the partners list to linkPartners.
 */
package com.talnodex.hqcrm.partner.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.common.adapter.QuickViewHolder;
import com.talnodex.common.adapter.SimpleQuickAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.partner.entity.Partner;
import com.talnodex.hqcrm.partner.presenter.PartnerRelatePresenter;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class PartnerRoleSettingActivity extends CRMBaseActivity implements PartnerSelectView {

    private static final String DATA_LIST = "key_partner_list";
    private SimpleQuickAdapter<Partner> adapter;
    private PartnerRelatePresenter presenter;
    private List<Partner> partners;

    /**
     * The row whose role is being chosen; it is set on each role tap and read by onRoleSelected,
     * so only the last tapped row receives the result.
     */
    private int editingPosition;
    @BindView(R.id.top_activity_name)
    TextView top_activity_name;
    @BindView(R.id.top_right_text)
    TextView top_right_text;
    @BindView(R.id.swipe_target)
    RecyclerView recyclerView;

    public static void start(Context context, List<Partner> dataList, String customerCode, String projectId, String customerData) {
        Intent intent = new Intent(context, PartnerRoleSettingActivity.class);
        // The list is copied into an ArrayList so it can travel as a Serializable extra; each
        // Partner must also be serializable for this to work.
        intent.putExtra(DATA_LIST, new ArrayList<>(dataList));
        intent.putExtra("intent_project_id", projectId);
        intent.putExtra("customer_code", customerCode);
        intent.putExtra("key_customer_data", customerData);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_partner_role_setting);
        ButterKnife.bind(this);

        presenter = new PartnerRelatePresenter(this);
        Intent intent = getIntent();
        // Unchecked cast of the serialized list; it is null if the extra is missing.
        partners = (List<Partner>) getIntent().getSerializableExtra(DATA_LIST);

        String projectId = getIntent().getStringExtra("intent_project_id");
        String customerCode = intent.getStringExtra("customer_code");
        String customerData = intent.getStringExtra("key_customer_data");

        presenter.setParams(projectId, customerCode, customerData);

        top_activity_name.setText(R.string.hezuofangjueseshezhi);
        top_right_text.setText(R.string.queding);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new SimpleQuickAdapter<Partner>(R.layout.item_partner_role_setting, partners) {
            @Override
            protected void convert(QuickViewHolder helper, Partner data) {
                helper.setText(R.id.partner_name, data.getName());

                final Partner.PartnerRole role = data.getRole();
                TextView roleTextView = (TextView) helper.getView(R.id.partner_role);
                // A partner with no role shows an empty label, and a tap on it starts the chooser
                // with a null code.
                roleTextView.setText(role==null ?null:role.getLabel());

                final String code = role != null ? role.getCode() : null;
                // Code and position are captured when the row is bound. notifyItemChanged binds
                // the row again, so the next tap uses the updated values.
                final int position = helper.getAdapterPosition();
                roleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editingPosition = position;
                        presenter.chooseRole(code);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    @OnClick(R.id.top_left_text)
    public void onBackClick() {
        finish();
    }

    @OnClick(R.id.top_right_text)
    public void confirm() {
        // Sends the whole list, including rows whose role was never set.
        presenter.linkPartners(partners);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.detach();
        }
    }

    @Override
    public void onRoleSelected(Partner.PartnerRole partnerRole) {
        // Writes the chosen role into the partner at editingPosition and redraws only that row.
        adapter.getItem(editingPosition).setRole(partnerRole);
        adapter.notifyItemChanged(editingPosition);
    }
}
