/*
 * Screen for creating or editing one goal: a total target, an assessment target, a period type and
 * date, and a list of per-product goals. The arguments from newInstance give the goal type, the
 * goal and whether it is new. onCreate builds a GoalEditPresenter from them, and the fragment
 * serves as its view, forwarding input to it and rendering what it pushes back. The host activity
 * must implement DateOperator and is told about period type and date changes. Picking a product
 * opens ProductSelectActivity, and the result comes back in onActivityResult to the row recorded
 * in selectedIndex.
 */
package com.talnodex.hqcrm.goal.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.exreport.widget.LoadingDialog;
import com.talnodex.hqcrm.config.provider.DefaultSchedulerProvider;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseFragment;
import com.talnodex.hqcrm.goal.datasource.GoalRepositoryImpl;
import com.talnodex.hqcrm.goal.entity.SingleGoal;
import com.talnodex.hqcrm.goal.presenter.GoalEditPresenter;
import com.talnodex.util.DensityUtils;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.product.activity.ProductSelectActivity;
import com.talnodex.report.module.DividerItemDecoration;
import com.talnodex.util.ToastUtils;
import com.talnodex.widget.dialogfragment.helper.DialogFragmentUtils;
import com.talnodex.widget.dialogfragment.listener.ConfirmDialogListener;

import cn.common.format.DateFormatter;
import com.talnodex.mgm.R;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class GoalAddEditFragment extends CRMBaseFragment implements GoalEditView {
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.et_total)
    EditText etTotal;
    @BindView(R.id.tv_total)
    TextView tvTotal;
    @BindView(R.id.et_assess)
    EditText etAssess;
    @BindView(R.id.tv_total_unit)
    TextView tvTotalUnit;
    @BindView(R.id.tv_assess_unit)
    TextView tvAssessUnit;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_goal_type)
    TextView btnGoalType;
    @BindView(R.id.btn_date)
    TextView btnDate;
    @BindView(R.id.btn_add)
    TextView btnAdd;

    /**
     * The period-type list dialog, kept so onDestroy can dismiss it.
     */
    private LoadingDialog optionPicker;

    /**
     * The last date picker shown, kept so onDestroy can dismiss it.
     */
    private GoalDatePickerDialog datePickerDialog;

    /**
     * The host activity, set in onAttach and cleared in onDetach. Callbacks that use it do not
     * null-check, so they assume the fragment is attached.
     */
    private DateOperator dateOperator;

    private GoalEditPresenter presenter;

    private ProductAdapter productAdapter;

    /**
     * Set by ProductAdapter.addItemAt and consumed by the global layout listener, which then
     * scrolls to the bottom once after the new row is laid out.
     */
    private boolean scrollPending;

    /**
     * Adapter position of the row whose product picker was opened, where -1 means none.
     * onActivityResult ignores results while it is -1, and the value is saved across recreation.
     */
    private int selectedIndex = -1;

    /**
     * Goal type 0 selects amount labels and units throughout this file, and any other value
     * selects order labels. The goal is stored as a Parcelable.
     */
    public static GoalAddEditFragment newInstance(int goalType, String title, SingleGoal goal, boolean isAdd) {
        GoalAddEditFragment fragment = new GoalAddEditFragment();
        Bundle args = new Bundle();
        args.putString("PARAM_TITLE", title);
        args.putInt("PARAM_TYPE", goalType);
        args.putBoolean("PARAM_IS_ADD", isAdd);
        args.putParcelable("PARAM_OBJ", goal);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        SingleGoal goal = null;
        int goalType = getArguments().getInt("PARAM_TYPE");
        // On recreation the goal comes from saved state, which holds presenter.getGoal() including
        // unsaved edits, not the original argument.
        if (savedState != null) {
            selectedIndex = savedState.getInt("PARAM_CURRENT", -1);
            goal = savedState.getParcelable("PARAM_OBJ");
        } else {
            goal = getArguments().getParcelable("PARAM_OBJ");
        }
        presenter = new GoalEditPresenter(goalType, goal, getArguments().getBoolean("PARAM_IS_ADD"),
                GoalRepositoryImpl.create(), this, DefaultSchedulerProvider.getInstance());
        // The adapter is created before any view exists, so the same instance is attached again
        // whenever the view is rebuilt in bindTypeViews.
        productAdapter = new ProductAdapter(getContext(), goalType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Either dialog may be null if it was never opened.
        if (optionPicker != null) {
            optionPicker.dismiss();
        }
        if (datePickerDialog != null) {
            datePickerDialog.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("PARAM_CURRENT", selectedIndex);
        // Stores the presenter's current goal under the key onCreate reads back, so edits survive
        // recreation.
        outState.putParcelable("PARAM_OBJ", presenter.getGoal());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View content = inflater.inflate(R.layout.fragment_goal_add_edit, container, false);
        ButterKnife.bind(this, content);
        // Views are configured and the adapter attached before the presenter is asked to bind the
        // goal, so any view callback it makes finds bound views.
        bindTypeViews(getArguments().getInt("PARAM_TYPE"));
        presenter.bindGoal();
        return content;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host lacks DateOperator, since later callbacks dereference
        // dateOperator without checks.
        if (context instanceof DateOperator) {
            dateOperator = (DateOperator) context;
        } else {
            throw new IllegalArgumentException("activity must implements IDateOperator");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        dateOperator = null;
    }

    private void bindTypeViews(int type) {
        // Only type 0 uses amount labels and hints; every other value uses order ones.
        boolean isAomount = type == 0;
        tvTotal.setText(isAomount ? R.string.goal_add_label_total_amount : R.string.goal_add_label_total_order);
        btnAdd.setText(isAomount ? R.string.goal_add_btn_product_amount_add : R.string.goal_add_btn_product_order_add);
        etTotal.setHint(isAomount ? R.string.goal_add_hint_input_target_amount : R.string.goal_add_hint_input_target_order);
        etAssess.setHint(isAomount ? R.string.goal_add_hint_input_assess_amount : R.string.goal_add_hint_input_assess_order);

        etTotal.setInputType(isAomount ? 8194 : 4098);
        etAssess.setInputType(isAomount ? 8194 : 4098);

        // Adds a 5dp divider, converted to pixels, in the new_bg_color color.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, DensityUtils.dp2px(getContext(), 5.0F), ContextCompat.getColor(getContext(), R.color.new_bg_color), false));
        recyclerView.setAdapter(productAdapter);

        // Nested scrolling is off, so the list moves with the outer NestedScrollView instead of
        // scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);

        // Without the M_PRODUCT authority, the product list and its add button are hidden, while
        // the rest of the form still works.
        if (!AuthorityManager.getInstance().hasAuthority("M_PRODUCT")) {
            recyclerView.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
        }

        // The listener fires on every layout pass but scrolls only while scrollPending is set, and
        // it clears the flag first. Each insertion therefore yields a single scroll to the bottom.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (scrollPending) {
                    scrollPending = false;
                    scrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        });
    }

    @OnClick({R.id.btn_goal_type, R.id.btn_date, R.id.btn_add})
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_goal_type:
                presenter.showPeriodOptions();
                break;
            case R.id.btn_date:
                presenter.showDatePicker();
                break;
            case R.id.btn_add:
                // The header add button inserts a new product goal at position 0, the top of the
                // list.
                presenter.addProductGoal(0);
                break;
        }
    }

    @OnTextChanged(R.id.et_total)
    public void onTotalChanged(Editable text) {
        // Every edit passes the full current text to the presenter as a string.
        presenter.setSalesTarget(text.toString());
    }

    @OnTextChanged(R.id.et_assess)
    public void onAssessChanged(Editable text) {
        presenter.setQuantityTarget(text.toString());
    }

    @Override
    public void showPeriodTypePicker(int periodType) {
        optionPicker = LoadingDialog.create(getActivity());
        optionPicker.show(null, periodType, Arrays.asList(getResources().getStringArray(R.array.goal_date_type))
                , new LoadingDialog.OnChartSelectListener() {
                    @Override
                    public void onSelected(int index) {
                        presenter.setPeriodType(index);
                        dateOperator.onDateTypeChanged(GoalAddEditFragment.this, index);
                    }
                });
    }

    @Override
    public void confirmDeleteProductGoal(int index) {
        // Confirmation before deleting; cancel leaves the list unchanged, confirm passes index
        // to deleteProductGoal.
        DialogFragmentUtils.showCancelableConfirmWithColor(getFragmentManager(), null, getString(R.string.goal_add_del_prod_dialog_content),
                getString(R.string.delete), getString(R.string.cancel), R.color.blue_light, new ConfirmDialogListener() {
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // The index captured when the dialog opened is passed to the presenter
                        // only on confirm.
                        presenter.deleteProductGoal(index);
                    }
                });
    }

    /**
     * Lets the host change the period type without being called back, unlike the picker path,
     * which also calls onDateTypeChanged.
     */
    public void selectDateType(int type) {
        presenter.setPeriodType(type);
    }

    @Override
    public void setProductGoals(List<SingleGoal.ProductGoal> goals) {
        productAdapter.setItems(goals);
    }

    @Override
    public void removeItem(int index) {
        productAdapter.removeItem(index);
    }

    @Override
    public void setAddButtonVisibility(int visibility) {
        btnAdd.setVisibility(visibility);
    }

    @Override
    public void setPeriodTypeEnabled(boolean isEnable) {
        btnGoalType.setClickable(isEnable);
        // Disabling also removes the button's compound drawables.
        if (!isEnable) {
            btnGoalType.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void setDateEnabled(boolean isEnable) {
        btnDate.setClickable(isEnable);
        // As for the period button, disabling also removes the compound drawables.
        if (!isEnable) {
            btnDate.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    public void markResultChanged() {
        // A changed result is reported by asking the host to run its date selection.
        dateOperator.requestDateSelection();
    }

    @Override
    public void setGoalType(int goalType) {
        // Goal type 0 shows the yuan string on both unit labels, and any other type shows the dan
        // string.
        int stringId = goalType == 0 ? R.string.yuan : R.string.dan;
        tvAssessUnit.setText(stringId);
        tvTotalUnit.setText(stringId);
    }

    @Override
    public void refreshList() {
        // postInvalidate only schedules a redraw of the scroll view; it does not rebind adapter
        // rows.
        scrollView.postInvalidate();
    }

    @Override
    public void addProductGoal(SingleGoal.ProductGoal goal, int position) {
        // The insertion goes through ProductAdapter.addItemAt, which also refreshes the previous
        // row and requests the scroll.
        productAdapter.addItemAt(goal, position);
    }

    @Override
    public void showPeriodType(int position) {
        btnGoalType.setText(getResources().getTextArray(R.array.goal_date_type)[position]);
    }

    @Override
    public void showDate(int position, final Calendar cal) {
        Calendar now = Calendar.getInstance();
        // The picker range runs from the current moment up to DateFormatter.yearToMillis of the
        // current year plus one. With current year Y, the upper limit is yearToMillis(Y + 1).
        int crtYear = now.get(Calendar.YEAR);
        GoalDatePickerDialog dialog = new GoalDatePickerDialog(getContext(), 3, new GoalDatePickerDialog.OnDatePickedListener() {
            @Override
            public void onDateSet(Calendar result, int type, int value) {
                // The picked date is sent to the presenter to update the label and to the host as
                // milliseconds.
                long date = result.getTimeInMillis();
                presenter.updatePeriodLabel(date);
                dateOperator.onDateChanged(GoalAddEditFragment.this, date);
            }
        }, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), position);
        GoalDatePicker decorView = dialog.getDatePicker();
        decorView.setMaxDate(DateFormatter.yearToMillis(crtYear + 1));
        decorView.setMinDate(System.currentTimeMillis());
        // updateDate runs after the limits are set and moves the picker to cal's year and month.
        decorView.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
        datePickerDialog = dialog;
        dialog.show();
    }

    /*
     * 时间改变时回调
     */
    public void onDateChanged(long time) {
        presenter.updatePeriodLabel(time);
    }

    @Override
    public void showGoalDate(String dateStr, int type) {
        // dateStr is parsed as "yyyy" for type 0 and as "yyyyMM" for types 1 and 2, then written
        // back with the localized pattern. Any other type clears the button text.
        if (type == 0) {//年
            btnDate.setText(DateFormatter.reformat(dateStr, "yyyy", StringResolver.getString(R.string.date_parttern_yyyy)));
        } else if (type == 1) {//季度
            btnDate.setText(DateFormatter.reformat(dateStr, "yyyyMM", StringResolver.getString(R.string.date_parttern_yyyy_season)));
        } else if (type == 2) {//月
            btnDate.setText(DateFormatter.reformat(dateStr, "yyyyMM", StringResolver.getString(R.string.date_parttern_yyyy_mm)));
        } else {
            btnDate.setText("");
        }
        btnDate.invalidate();
    }

    @Override
    public void setTargetText(String amount) {
        // setText fires onTotalChanged, so the presenter receives the same value back through
        // setSalesTarget.
        etTotal.setText(amount);
        // The cursor is placed at the end of the new text.
        etTotal.setSelection(amount.length());
    }

    @Override
    public void setAssessmentText(String quantity) {
        etAssess.setText(quantity);
        // As for the total field, the text change feeds back to the presenter and the cursor goes
        // to the end.
        etAssess.setSelection(quantity.length());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 101, which ProductViewHolder.onClick sends, with result code 2, data
        // present and a recorded row, is handled.
        if (requestCode == 101 && resultCode == 2 && data != null && selectedIndex != -1) {
            String productId = data.getStringExtra("productID");
            boolean sameProduct = productAdapter.hasProductWithId(productId);
            // A product code already present in any row, including the selected row itself, is
            // rejected with a toast and changes nothing.
            if (sameProduct) {
                ToastUtils.showToast(getActivity(), R.string.toast_goal_add_product_duplicate);
                return;
            }
            SingleGoal.ProductGoal selectedProduct = productAdapter.getItem(selectedIndex);
            // A null item is skipped, so the code and name are written only to an existing row,
            // which is then fully rebound.
            if (selectedProduct != null) {
                selectedProduct.setProductCode(productId);
                selectedProduct.setProductName(data.getStringExtra("productName"));
                productAdapter.notifyItemChanged(selectedIndex);
            }
        }
    }

    public SingleGoal getGoal() {
        return presenter.getGoal();
    }

    /**
     * An inner class, so it reads and writes the enclosing fragment's selectedIndex, presenter and
     * productAdapter.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_product_name)
        TextView tvProductName;
        @BindView(R.id.tv_label_total)
        TextView tvLabelTotal;
        @BindView(R.id.et_goal_total)
        EditText etGoalTotal;
        @BindView(R.id.et_goal_assess)
        EditText etGoalAssess;
        @BindView(R.id.btn_add)
        TextView btnAdd;
        @BindDrawable(R.drawable.right_arrow_icon)
        Drawable rightArrowIcon;

        public ProductViewHolder(View itemView, int goalType) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            boolean isAmount = goalType == 0;
            tvLabelTotal.setText(isAmount ? R.string.goal_add_label_amount : R.string.goal_add_label_order);
            etGoalTotal.setInputType(isAmount ? 8194 : 4098);
            etGoalAssess.setInputType(isAmount ? 8194 : 4098);
            // Bounds must be set explicitly because setCompoundDrawables, used in bindItem, draws
            // a drawable with its existing bounds.
            rightArrowIcon.setBounds(0, 0, rightArrowIcon.getIntrinsicWidth(), rightArrowIcon.getIntrinsicHeight());
        }

        @OnClick(R.id.tv_product_name)
        public void onClick() {
            // The row position is recorded so onActivityResult knows which item to update.
            selectedIndex = getAdapterPosition();
            Intent intent = new Intent(getContext(), ProductSelectActivity.class);
            startActivityForResult(intent, 101);
        }

        @OnClick(R.id.btn_add)
        public void onAdd(View view) {
            // Hides this row's add button at once. The new row after it then shows its own button
            // through the range refresh in addItemAt.
            view.setVisibility(View.GONE);
            presenter.addProductGoal(getAdapterPosition() + 1);
        }

        @OnClick(R.id.btn_del)
        public void onDel() {
            presenter.removeProductAt(getAdapterPosition());
        }

        @OnTextChanged(R.id.et_goal_total)
        public void onTotalChanged(Editable text) {
            SingleGoal.ProductGoal product = productAdapter.getItem(getAdapterPosition());
            // Returns when the text already equals the model's formatted text. That is the case
            // when the text was set by bindItem or by a payload rebind, so those settings do not
            // loop back into the model.
            if (product == null || StringUtils.isEqual(product.getTargetText(), text.toString())) {
                return;
            }
            // The model is updated at once. The row is then rebound with the "total" payload,
            // which replaces the field with the model's formatted text.
            product.setTargetAmount(SingleGoal.parseAmount(text.toString()));
            // Posted, so the notify runs after the current text-change callback has returned.
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    productAdapter.notifyItemChanged(getAdapterPosition(), "total");
                }
            });

        }

        @OnTextChanged(R.id.et_goal_assess)
        public void onAssessChanged(Editable text) {
            SingleGoal.ProductGoal product = productAdapter.getItem(getAdapterPosition());
            if (product == null || StringUtils.isEqual(product.getAssessmentText(), text.toString())) {
                return;
            }
            // Mirrors onTotalChanged, but updates the assessment amount and rebinds with the
            // "assess" payload.
            product.setAssessmentAmount(SingleGoal.parseAmount(text.toString()));
            itemView.post(new Runnable() {
                @Override
                public void run() {
                    productAdapter.notifyItemChanged(getAdapterPosition(), "assess");
                }
            });

        }
    }

    /**
     * Adapter for the product goal rows of the enclosing fragment. Rows are built with the
     * fragment's goal type, and text-only updates use payloads instead of full rebinds.
     */
    class ProductAdapter extends RecyclerDataAdapter<SingleGoal.ProductGoal, ProductViewHolder> {
        private final int goalType;

        public ProductAdapter(Context context, int goalType) {
            super(context);
            this.goalType = goalType;
        }

        @Override
        protected ProductViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
            return new ProductViewHolder(itemView, goalType);
        }

        @Override
        protected void bindItem(ProductViewHolder holder, SingleGoal.ProductGoal product, int position) {
            holder.tvProductName.setText(product.getProductName());
            String assess = product.getAssessmentText();
            holder.etGoalAssess.setText(assess);
            holder.etGoalAssess.setSelection(assess.length());

            String total = product.getTargetText();
            holder.etGoalTotal.setText(total);
            holder.etGoalTotal.setSelection(total.length());

            // Only the last row shows its add button, which is why insertions and removals also
            // refresh neighbouring rows.
            holder.btnAdd.setVisibility(position == getItemCount() - 1 ? View.VISIBLE : View.GONE);
            // A product goal with an id is fixed: its name cannot be clicked to pick another
            // product, and it shows no arrow.
            boolean isAll = product.getId() != null;
            holder.tvProductName.setClickable(!isAll);
            holder.tvProductName.setCompoundDrawables(null, null, isAll ? null : holder.rightArrowIcon, null);
        }

        @Override
        public void onBindViewHolder(ProductViewHolder holder, int position, List<Object> payloads) {
            // With no payload, the row gets a full bind through bindItem. With payloads, only the
            // named field's text and cursor are reset.
            if (payloads == null || payloads.isEmpty()) {
                super.onBindViewHolder(holder, position, payloads);
            } else {
                SingleGoal.ProductGoal product = getItem(position);
                for (Object payload : payloads) {
                    if (payload instanceof String) {
                        String action = (String) payload;
                        if (action.equals("total")) {
                            String total = product.getTargetText();
                            holder.etGoalTotal.setText(total);
                            holder.etGoalTotal.setSelection(total.length());
                        } else if (action.equals("assess")) {
                            String assess = product.getAssessmentText();
                            holder.etGoalAssess.setText(assess);
                            holder.etGoalAssess.setSelection(assess.length());
                        }
                    }
                }
            }
        }

        @Override
        protected int getItemLayout(int viewType) {
            return R.layout.goal_add_product_item;
        }

        public SingleGoal.ProductGoal removeItem(int position) {
            SingleGoal.ProductGoal removed = null;
            // Positions at or beyond the list size are ignored and return null.
            if (items.size() > position) {
                removed = items.remove(position);
                notifyItemRemoved(position);
                // Example: with 3 rows, removing position 2 leaves 2 items, so position equals
                // size and row 1 is rebound to show the add button. Removing row 0 or a middle row
                // refreshes no neighbour.
                if (position - 1 >= 0) {
                    if (position == items.size()) {
                        notifyItemChanged(position - 1);
                    }
                }
            }
            return removed;
        }

        public boolean hasProductWithId(String productId) {
            boolean sameProduct = false;
            // A linear scan comparing each row's product code with StringUtils.isEqual; it stops
            // at the first match.
            for (SingleGoal.ProductGoal item : items) {
                if (StringUtils.isEqual(item.getProductCode(), productId)) {
                    sameProduct = true;
                    break;
                }
            }
            return sameProduct;
        }

        @Override
        public void addItemAt(SingleGoal.ProductGoal goal, int position) {
            super.addItemAt(goal, position);
            // Example: inserting at 2 refreshes rows 1 and 2, so row 1 hides its add button if the
            // new row is last. Inserting at 0 refreshes nothing extra.
            if (position > 0) {
                notifyItemRangeChanged(position - 1, 2);
            }
            // Every insertion, including one at position 0 from the header button, requests a
            // scroll to the bottom at the next layout.
            scrollPending = true;
        }

    }

    /**
     * Callbacks the host activity must provide; onAttach rejects a host that does not implement
     * them.
     */
    interface DateOperator {
        void onDateTypeChanged(GoalAddEditFragment fragment, int position);

        void onDateChanged(GoalAddEditFragment fragment, long time);

        void requestDateSelection();
    }
}
