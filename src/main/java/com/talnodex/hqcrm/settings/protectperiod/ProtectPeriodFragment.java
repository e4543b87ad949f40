/*
 * Edits one RuleSettings protection-period rule: an on/off switch, default protection days,
 * advance reminder days, and a list of extension conditions shown through DelayConditionAdapter.
 * The rule object arrives in the fragment arguments and is changed in place by the switch and by
 * buildProtectPeriod. onSaveInstanceState writes it back to the arguments, so onCreate restores
 * the edited state after recreation. validateProtectPeriod returns null or an error message,
 * buildProtectPeriod copies the field values into the rule and returns it, and
 * isProtectPeriodChanged compares the default days with the value first loaded. Picking a trigger
 * for a condition row goes through DelayConditionActionsActivity and comes back in
 * onActivityResult.
 */
package com.talnodex.hqcrm.settings.protectperiod;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.growingio.android.sdk.agent.VdsAgent;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.hqcrm.settings.model.ExtensionCondition;
import com.talnodex.hqcrm.settings.model.RuleSettings;
import com.talnodex.hqcrm.settings.ui.DelayConditionActionsActivity;
import com.talnodex.hqcrm.settings.ui.adapter.DelayConditionAdapter;
import com.talnodex.template.Config;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 保护期
 */

public class ProtectPeriodFragment extends BaseFragment implements DelayConditionAdapter.OnItemActionListener {


    @BindView(R.id.default_protect_days)
    EditText default_protect_days;

    @BindView(R.id.notice_ahead_days)
    EditText notice_ahead_days;

    @BindView(R.id.iv_guize)
    CheckBox rule_checkbox;

    @BindView(R.id.customer_rule_panel)
    LinearLayout customer_rule_panel;

    @BindView(R.id.rl_customer_rule)
    RelativeLayout mRlCustomerRule;

    @BindView(R.id.switch_title)
    TextView switch_title;

    @BindView(R.id.delay_condition_desc)
    TextView delay_condition_desc;

    @BindView(R.id.add_delay_condition)
    LinearLayout add_delay_condition;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Same object that is read from the arguments; the switch and buildProtectPeriod change it in
     * place, and onSaveInstanceState stores it back.
     */
    private RuleSettings protectPeriod;
    /**
     * Created in onAttach, so it exists before onCreateView hands it the rule's extension list; it
     * holds the live condition rows.
     */
    private DelayConditionAdapter conditionAdapter;
    // 延长保护期的条件所在位置
    private int selectedIndex = -1;
    // 是否启用编辑
    private boolean editEnable;
    private String panelType;
    /**
     * Default days and switch state as first loaded, carried across recreation through the
     * arguments; they are the baseline for isProtectPeriodChanged.
     */
    private int initialFollowCloseDays;
    private boolean initialRuleOpen;
    /**
     * Chosen from panelType in onCreate; it supplies the title, the description and the condition
     * ids offered in the picker.
     */
    private PanelStrategy panelStrategy;

    /**
     * Parses both day fields into the rule, with a blank field giving 0, and stores the adapter's
     * items as the extension list. It returns the same rule object, not a copy.
     */
    public RuleSettings buildProtectPeriod() {
        int defaultProtectDays = parseDays(default_protect_days);
        int noticeAheadDays = parseDays(notice_ahead_days);
        protectPeriod.followCloseDays = defaultProtectDays;
        protectPeriod.advanceRemindDays = noticeAheadDays;
        protectPeriod.extension = conditionAdapter.getItems();
        return protectPeriod;
    }

    /**
     * Returns the first failing message, or null when all checks pass; a closed rule is never
     * checked. Checks run in this order: default days at least 1, reminder above 0 unless the
     * field is blank, reminder below default, then every row needs a trigger and positive days.
     * Example: default 7 with reminder 7 fails the third check, while default 7 with a blank
     * reminder passes it because blank parses to 0.
     */
    public String validateProtectPeriod() {
        // 规则未启用，不进行校验
        if (!protectPeriod.isProtectRuleOpen()) {
            return null;
        }
        int defaultProtectDays = parseDays(default_protect_days);
        int noticeAheadDays = parseDays(notice_ahead_days);
        if (defaultProtectDays < 1) {
            return "默认保护期至少为 1 天";
        }
        if (noticeAheadDays <= 0) {
            // A blank reminder is allowed and reads as 0; only typed text such as "0" is rejected
            // here. Whitespace-only text is not empty here, even though parseDays trims it to 0.
            if (!TextUtils.isEmpty(VdsAgent.trackEditTextSilent(notice_ahead_days).toString())) {
                return "提前提醒至少为1天";
            }
        }
        if (noticeAheadDays >= defaultProtectDays) {
            return "回收提醒天数须小于保护期时长";
        }
        List<ExtensionCondition> items = conditionAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            ExtensionCondition extensionCondition = items.get(i);
            if (TextUtils.isEmpty(extensionCondition.triggerCondition) || extensionCondition.extensionDays <= 0) {
                return "请完整填写回收触发条件";
            }
        }
        return null;
    }

    /**
     * True only when the rule is open now, the switch matches its initial state, and the default
     * days differ from the first value. Example: loaded open with 30 and the field now at 45 gives
     * true; a rule switched from closed to open gives false whatever the days.
     */
    public boolean isProtectPeriodChanged() {
        return protectPeriod.isProtectRuleOpen()
                && protectPeriod.isProtectRuleOpen() == initialRuleOpen
                && initialFollowCloseDays != parseDays(default_protect_days);
    }

    // 延长条件列表中不可用的条件项
    private ArrayList<String> getTriggerConditions() {
        // Collects every row's trigger in row order, including the row being edited and the null
        // triggers of unfilled rows.
        ArrayList<String> notValidTriggerConditions = new ArrayList<>();
        List<ExtensionCondition> items = conditionAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            notValidTriggerConditions.add(items.get(i).triggerCondition);
        }
        return notValidTriggerConditions;
    }

    /**
     * Trims the text and parses it; blank text gives 0, and text that is not an integer makes
     * Integer.valueOf throw NumberFormatException.
     */
    private int parseDays(EditText editText) {
        String daysText = VdsAgent.trackEditTextSilent(editText).toString().trim();
        int days = 0;
        if (!TextUtils.isEmpty(daysText)) {
            days = Integer.valueOf(daysText);
        }
        return days;
    }

    /**
     * Edit permission defaults to Config.isSysAdminZero().
     */
    public static ProtectPeriodFragment newInstance(RuleSettings protectPeriod, String panelType) {
        return newInstance(protectPeriod, Config.isSysAdminZero(), panelType);
    }

    /**
     * Packs the rule, the edit flag and the panel type into the arguments. A null rule is rejected
     * at once because onCreate and every later method dereference it.
     */
    public static ProtectPeriodFragment newInstance(RuleSettings protectPeriod, boolean editEnable, String panelType) {
        if (protectPeriod == null) {
            throw new NullPointerException("protectPeriod不能为null,如果是新建，应该传进来new ProtectPeriod()");
        }
        ProtectPeriodFragment fragment = new ProtectPeriodFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("protect_period", protectPeriod);
        arguments.putSerializable("edit_enable", editEnable);
        arguments.putSerializable("panel_type", panelType);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before onCreate and onCreateView, so the adapter and its listener are
        // ready when the list is bound.
        conditionAdapter = new DelayConditionAdapter(activity);
        conditionAdapter.setListener(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys written by onFollowActionClick and onSaveInstanceState are read back here. On
        // first creation they are absent, so the defaults come from the rule itself and the
        // baseline becomes the value passed to newInstance.
        this.protectPeriod = (RuleSettings) getArguments().get("protect_period");
        this.selectedIndex = getArguments().getInt("selected_index", -1);
        this.editEnable = getArguments().getBoolean("edit_enable", Config.isSysAdminZero());
        this.panelType = getArguments().getString("panel_type");
        this.initialFollowCloseDays = getArguments().getInt("followCloseDays", protectPeriod.followCloseDays);
        this.initialRuleOpen = getArguments().getBoolean("protectRuleOpen", protectPeriod.isProtectRuleOpen());
        // An unknown or null panel type makes the factory throw, so the fragment cannot be created
        // with one.
        this.panelStrategy = PanelStrategyFactory.createStrategy(panelType);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_protect_days, null);
        ButterKnife.bind(this, view);
        switch_title.setText(panelStrategy.getTitleRes());
        delay_condition_desc.setText(panelStrategy.getDescRes());
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        // The adapter takes the rule's extension list, and buildProtectPeriod later replaces that
        // list with the adapter's items.
        conditionAdapter.setItems(protectPeriod.extension);
        recyclerView.setAdapter(conditionAdapter);
        // Values of 0 or less are shown as empty fields, which parseDays reads back as 0, so an
        // unset value survives a save.
        if (protectPeriod.followCloseDays > 0) {
            default_protect_days.setText(protectPeriod.followCloseDays + "");
        } else {
            default_protect_days.setText(null);
        }
        if (protectPeriod.advanceRemindDays > 0) {
            notice_ahead_days.setText(protectPeriod.advanceRemindDays + "");
        } else {
            notice_ahead_days.setText(null);
        }
        // Read-only mode disables the switch and both day fields; row actions are guarded
        // separately by editEnable in each handler.
        if (!editEnable) {
            rule_checkbox.setEnabled(false);
            default_protect_days.setEnabled(false);
            notice_ahead_days.setEnabled(false);
        }
        refreshViews();
        return view;
    }

    /**
     * Sets the panel visibility and the checkbox from the rule state. The standalone add button
     * shows only while the list is empty; otherwise rows are added through onAddClick.
     */
    private void refreshViews() {
        if (protectPeriod.isProtectRuleOpen()) {
            customer_rule_panel.setVisibility(View.VISIBLE);
            rule_checkbox.setChecked(true);
        } else {
            customer_rule_panel.setVisibility(View.GONE);
            rule_checkbox.setChecked(false);
        }
        if (conditionAdapter.getItems().isEmpty()) {
            add_delay_condition.setVisibility(View.VISIBLE);
        } else {
            add_delay_condition.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.iv_guize)
    public void onRuleClick(View view) {
        // The rule is toggled first, and refreshViews then sets the checkbox from it, which keeps
        // the two in step.
        protectPeriod.toggleProtectRule();
        refreshViews();
    }

    @OnClick(R.id.add_delay_condition)
    public void onAddDelayCondition() {
        if (editEnable) {
            // New rows start blank, so validateProtectPeriod rejects them until a trigger and
            // positive days are filled in.
            ExtensionCondition condition = new ExtensionCondition();
            conditionAdapter.addItem(condition);
            refreshViews();
        }
    }

    @Override
    public void onFollowActionClick(int position) {
        if (editEnable) {
            selectedIndex = position;
            // The index is also stored in the arguments, so onActivityResult can still find the
            // row if the fragment is recreated while the picker is open.
            getArguments().putInt("selected_index", selectedIndex);
            Intent intent = new Intent(getContext(), DelayConditionActionsActivity.class);
            intent.putExtra("intent_selected_action", ((ExtensionCondition) conditionAdapter.getItems().get(position)).triggerCondition);
            intent.putStringArrayListExtra("not_valid_trigger_condition", getTriggerConditions());
            // The picker gets the row's current trigger, every trigger already in use, and the ids
            // this panel allows. Request code 1921 is matched in onActivityResult.
            intent.putStringArrayListExtra("intent_delay_conditions", new ArrayList<>(panelStrategy.getDelayConditions()));
            startActivityForResult(intent, 1921);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ExtensionCondition> items = conditionAdapter.getItems();
        // The bounds check skips the result if the row no longer exists; otherwise the returned
        // action replaces only that row's trigger.
        if (requestCode == 1921
                && resultCode == Activity.RESULT_OK
                && selectedIndex >= 0
                && selectedIndex < items.size()) {
            String selectedAction = data.getStringExtra("intent_selected_action");
            items.get(selectedIndex).triggerCondition = selectedAction;
            conditionAdapter.notifyItemChanged(selectedIndex);
        }
    }

    @Override
    public void onAddClick(int position) {
        if (editEnable) {
            // Adds a blank row, refreshes the clicked position, and reruns refreshViews so the add
            // button matches the list.
            conditionAdapter.addItem(new ExtensionCondition());
            conditionAdapter.notifyItemChanged(position);
            refreshViews();
        }
    }

    @Override
    public void onDeleteClick(int position) {
        if (editEnable) {
            conditionAdapter.removeItemAt(position);
            // A full refresh is used because positions after the removed row shift; refreshViews
            // brings the add button back when the last row is removed.
            conditionAdapter.notifyDataSetChanged();
            refreshViews();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the edited rule into the arguments so onCreate restores it, while the initial
        // days and switch state stay unchanged as the change baseline.
        getArguments().putSerializable("protect_period", buildProtectPeriod());
        getArguments().putSerializable("edit_enable", editEnable);
        getArguments().putInt("followCloseDays", initialFollowCloseDays);
        getArguments().putBoolean("protectRuleOpen", initialRuleOpen);
    }
}
