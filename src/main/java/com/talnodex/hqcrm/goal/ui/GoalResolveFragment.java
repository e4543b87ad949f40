/*
 * Shows the AmountGoal rows of one GoalResolve, each with editable target and assessment fields
 * and texts that show the value and what remains. The resolve comes from the PARAM_OBJ argument
 * that newInstance sets. The adapter is built in onCreate and attached in onCreateView. The host
 * Context must implement PresenterProvider, whose GoalResolvePresenter supplies the value and
 * remaining figures. Typing stores the parsed amount in the goal; a posted partial rebind with an
 * UPDATE_TARGET or UPDATE_ASSESS payload then refreshes only that row's texts, and the presenter's
 * refreshSelected runs.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.goal.entity.AmountGoal;
import com.talnodex.hqcrm.goal.entity.GoalResolve;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.presenter.GoalResolvePresenter;
import com.talnodex.lib.common.utils.StringUtils;

import com.talnodex.mgm.R;

import java.util.List;

public class GoalResolveFragment extends CRMBaseFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created in onCreate, before onCreateView attaches it, and read by the holders' text handlers
     * to find their rows.
     */
    private GoalResolveAdapter adapter;
    /**
     * Set only between onAttach and onDetach; bindItem, the partial updates and the posted
     * Runnables all dereference it.
     */
    private GoalResolvePresenter presenter;

    public static GoalResolveFragment newInstance(GoalResolve resolve) {
        GoalResolveFragment fragment = new GoalResolveFragment();
        Bundle bundle = new Bundle();
        // bindData reads the resolve back under the key PARAM_OBJ.
        bundle.putParcelable("PARAM_OBJ", resolve);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new GoalResolveAdapter(getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_resolve, container, false);
        ButterKnife.bind(this, view);
        bindData();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails on attach when the host cannot supply the presenter, rather than later during
        // binding.
        if (!(context instanceof PresenterProvider)) {
            throw new IllegalArgumentException();
        }

        presenter = ((PresenterProvider) context).getPresenter();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Released so the fragment holds no presenter after it leaves its host.
        this.presenter = null;
    }

    private void bindData() {
        recyclerView.setAdapter(adapter);

        Bundle arguments = getArguments();

        GoalResolve resolve = arguments.getParcelable("PARAM_OBJ");
        // When no resolve was stored, the adapter stays empty.
        if (resolve != null) {
            adapter.setItems(resolve.getResolveList());
        }
    }

    /**
     * A full rebind of every row, which rewrites both EditTexts through bindItem.
     */
    public void refresh() {
        adapter.notifyDataSetChanged();
    }

    class GoalResolveAdapter extends RecyclerDataAdapter<AmountGoal, GoalViewHolder> {
        public GoalResolveAdapter(Context context) {
            super(context);
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.goal_resolve_list_item;
        }

        @Override
        protected GoalViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return createGoalViewHolder(parent, itemView, viewType);
        }

        protected GoalViewHolder createGoalViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new GoalViewHolder(itemView);
        }

        @Override
        protected void bindItem(GoalViewHolder vh, AmountGoal goal, int position) {
            // goalType 0 selects the amount strings for hints, units and content; any other value
            // selects the order strings.
            boolean amount = goal.getGoalType() == 0;
            // Only SingleGoal rows show the label; other AmountGoal rows hide it.
            if (goal instanceof SingleGoal) {
                vh.tvLabel.setVisibility(View.VISIBLE);
                vh.tvLabel.setText(amount ? R.string.goal_add_label_amount : R.string.goal_add_label_order);
            } else {
                vh.tvLabel.setVisibility(View.GONE);
            }
            vh.tvName.setText(goal.getTitle());

            String target = goal.getTargetText();
            vh.etTarget.setText(target);
            // target.length() needs getTargetText to return a non-null string.
            vh.etTarget.setSelection(target.length()); // set cursor to end
            vh.etTarget.setHint(amount ? R.string.goal_resolve_hint_amount : R.string.goal_resolve_hint_order);
            String assessment = goal.getAssessmentText();
            vh.etAssess.setText(assessment);
            vh.etAssess.setSelection(assessment.length());
            vh.etAssess.setHint(amount ? R.string.goal_resolve_hint_amount : R.string.goal_resolve_hint_order);

            vh.tvTargetUnit.setText(amount ? R.string.goal_amount_unit : R.string.goal_order_unit);
            vh.tvAssessUnit.setText(amount ? R.string.goal_amount_unit : R.string.goal_order_unit);

            // Fills the resource's two arguments with the presenter's target value and then its
            // remaining target, each formatted by SingleGoal.formatAmount.
            vh.tvTargetContent.setText(getString(
                amount ? R.string.goal_resolve_amount_content : R.string.goal_resolve_order_content,
                SingleGoal.formatAmount(presenter.getTargetValue(goal)),
                SingleGoal.formatAmount(presenter.getRemainingTarget(goal))
            ));

            vh.tvAssessContent.setText(getString(
                amount ? R.string.goal_resolve_amount_content : R.string.goal_resolve_order_content,
                SingleGoal.formatAmount(presenter.getAssessValue(goal)),
                SingleGoal.formatAmount(presenter.getRemainingAssess(goal))
            ));
        }

        @Override
        public void onBindViewHolder(GoalViewHolder vh, int position, List<Object> payloads) {
            // A non-empty payload list means a partial update sent by a text handler, and only the
            // texts that depend on it change. An empty list falls through to the full bindItem.
            if (!payloads.isEmpty()) {
                AmountGoal goal = getItem(position);
                boolean amount = goal.getGoalType() == 0;
                // RecyclerView can merge several notifyItemChanged payloads for one row into a
                // single list, so each payload is applied in turn.
                for (Object p : payloads) {
                    applyPartialUpdate(vh, goal, amount, p);
                }
            } else {
                super.onBindViewHolder(vh, position, payloads);
            }
        }

        private void applyPartialUpdate(GoalViewHolder vh, AmountGoal goal, boolean amount, Object payload) {
            // Payloads that are not Integers are ignored. Any Integer other than UPDATE_ASSESS
            // takes the target branch.
            if (payload instanceof Integer) {
                if ((int) payload == UPDATE_ASSESS) {
                    // update assess value
                    String assessment = goal.getAssessmentText();
                    // Compares amounts rather than texts, so input that parses to the stored
                    // amount is left as typed, with its cursor.
                    if (!StringUtils.isEqual(goal.getAssessmentAmount(),
                            SingleGoal.parseAmount(vh.etAssess.getText().toString()))) {
                        vh.etAssess.setText(assessment);
                        vh.etAssess.setSelection(assessment.length());
                    }
                    // The content line is refreshed on every assess payload, because the value and
                    // remaining figures change with each edit.
                    vh.tvAssessContent.setText(getString(
                        amount ? R.string.goal_resolve_amount_content : R.string.goal_resolve_order_content,
                        SingleGoal.formatAmount(presenter.getAssessValue(goal)),
                        SingleGoal.formatAmount(presenter.getRemainingAssess(goal))
                    ));
                } else {
                    // update target value
                    String target = goal.getTargetText();
                    // The field is rewritten only when it does not hold the goal's value yet, so
                    // typing keeps its text and cursor.
                    if (!StringUtils.isEqual(goal.getTargetAmount(),
                            SingleGoal.parseAmount(vh.etTarget.getText().toString()))) {
                        vh.etTarget.setText(target);
                        vh.etTarget.setSelection(target.length()); // set cursor to end
                    }
                    vh.tvTargetContent.setText(getString(
                        amount ? R.string.goal_resolve_amount_content : R.string.goal_resolve_order_content,
                        SingleGoal.formatAmount(presenter.getTargetValue(goal)),
                        SingleGoal.formatAmount(presenter.getRemainingTarget(goal))
                    ));
                }
            }
        }
    }

    /**
     * Payload markers for notifyItemChanged. applyPartialUpdate tests only for UPDATE_ASSESS, so
     * UPDATE_TARGET reaches the target branch through the else.
     */
    static final int UPDATE_TARGET = 1;
    static final int UPDATE_ASSESS = 2;

    /**
     * An inner class so that its handlers can reach the fragment's adapter and presenter.
     */
    class GoalViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_label)
        TextView tvLabel;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.et_target)
        EditText etTarget;
        @BindView(R.id.tv_target_unit)
        TextView tvTargetUnit;
        @BindView(R.id.tv_target_content)
        TextView tvTargetContent;
        @BindView(R.id.et_assess)
        EditText etAssess;
        @BindView(R.id.tv_assess_unit)
        TextView tvAssessUnit;
        @BindView(R.id.tv_assess_content)
        TextView tvAssessContent;

        public GoalViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnTextChanged(R.id.et_target)
        public void onTargetChange(Editable editable) {
            // The position is captured now and used again inside the posted Runnable.
            final int position = getAdapterPosition();
            final AmountGoal goal = adapter.getItem(position);
            // When there is no goal for this position, the edit is not recorded.
            if (goal == null) {
                return;
            }

            // This equality check breaks the loop. A rebind that calls setText fires this handler
            // again, and then the texts match.
            if (!StringUtils.isEqual(goal.getTargetText(), editable.toString())) {
                // The parsed amount is stored at once; only the rebind of the row waits.
                goal.setTargetAmount(SingleGoal.parseAmount(editable.toString()));
                // Posted rather than run inline, because RecyclerView rejects notifyItemChanged
                // while it is computing a layout or scrolling, and a text change during binding
                // can fall in that window.
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position, UPDATE_TARGET); // only change the view
                        // Lets the presenter recompute from the changed goal after the row update
                        // is requested.
                        presenter.refreshSelected();
                    }
                });
            }
        }

        @OnTextChanged(R.id.et_assess)
        public void onAssessChange(Editable editable) {
            final int position = getAdapterPosition();
            final AmountGoal goal = adapter.getItem(position);
            if (goal == null) {
                return;
            }

            // Same flow as onTargetChange, but for the assessment amount, with UPDATE_ASSESS as
            // the payload.
            if (!StringUtils.isEqual(goal.getAssessmentText(), editable.toString())) {
                goal.setAssessmentAmount(SingleGoal.parseAmount(editable.toString()));
                itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        adapter.notifyItemChanged(position, UPDATE_ASSESS);
                        presenter.refreshSelected();
                    }
                });
            }
        }
    }

    /**
     * The hosting Context must implement this, and onAttach enforces it.
     */
    interface PresenterProvider {
        GoalResolvePresenter getPresenter();
    }
}
