/*
 * A horizontal strip of picked columns with a confirm button, backed by its own copy of the list
 * that the adapter renders. setData replaces the copy and scrolls to the newest item; tapping an
 * item removes it here and reports it through OperateListener; confirm hands the current list to
 * the listener. After each change the button text shows the count and its enabled state follows
 * the listener's allowEmptyConfirm rule.
 */
package com.talnodex.customer.column.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.customer.column.entity.CustomerColumnInfo;
import com.talnodex.customer.column.view.adapter.ChoosedColumnAdapter;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;
import com.talnodex.util.CollectionUtils;

import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class ChoosedCustomerColumnHorizontalView extends FrameLayout {
    ChoosedColumnAdapter columnAdapter;

    /**
     * Owned by this view and shared with the adapter; callers' lists are copied in, never kept.
     */
    List<CustomerColumnInfo> columns = new ArrayList<>();

    @BindView(R.id.rv_choosed)
    RecyclerView choosedRecyclerView;

    @BindView(R.id.btn_sift_confirm)
    Button btnSiftConfirm;

    OperateListener operateListener;

    public ChoosedCustomerColumnHorizontalView(Context context) {
        this(context, null);
    }

    public ChoosedCustomerColumnHorizontalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is always inflated and bound.
     */
    public ChoosedCustomerColumnHorizontalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    public void setData(List<CustomerColumnInfo> columns) {
        this.columns.clear();
        if (CollectionUtils.isNotEmpty(columns)) {
            this.columns.addAll(columns);
        }

        // Scrolls to the last position so a newly added column is in sight; with no items there is
        // nothing to scroll to.
        columnAdapter.notifyDataSetChanged();
        if (columnAdapter.getItemCount() > 0) {
            int lastIndex = columnAdapter.getItemCount() - 1;
            choosedRecyclerView.smoothScrollToPosition(lastIndex);
        }

        updateConfirmButton();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_share_choosed_receiver, this);

        ButterKnife.bind(this);

        // Starts disabled; updateConfirmButton changes it only once a listener is set.
        btnSiftConfirm.setEnabled(false);

        columnAdapter = new ChoosedColumnAdapter(columns);
        columnAdapter.setOnItemClickListener(new BaseMessageAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                // The item is removed from this list before the listener is told, and the removed
                // record is passed on.
                CustomerColumnInfo removeItem = removeAt(position);
                if (operateListener != null) {
                    operateListener.onColumnClicked(removeItem);
                }
            }
        });
        choosedRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        choosedRecyclerView.setAdapter(columnAdapter);

        btnSiftConfirm.setOnClickListener(new OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (operateListener != null) {
                    // Passes this view's own list, not a copy.
                    operateListener.onConfirm(columns);
                }
            }
        });
    }

    private CustomerColumnInfo removeAt(int position) {
        CustomerColumnInfo info = columns.remove(position);
        // notifyItemRemoved updates just that row, unlike the full refresh in setData.
        columnAdapter.notifyItemRemoved(position);

        updateConfirmButton();
        return info;
    }

    protected void updateConfirmButton() {
        int size = columns.size();
        // The count follows the string and a closing parenthesis, so three items give that string
        // then "3)".
        btnSiftConfirm.setText(StringResolver.getString(R.string.queding_) + size + ")");
        if (operateListener != null) {
            boolean allowConfirm = operateListener.allowEmptyConfirm();
            // Enabled when empty confirm is allowed or at least one item is present; without a
            // listener the state is left unchanged.
            btnSiftConfirm.setEnabled(allowConfirm || size > 0);
        }
    }


    public interface OperateListener {
        void onConfirm(List<CustomerColumnInfo> data);

        void onColumnClicked(CustomerColumnInfo info);

        boolean allowEmptyConfirm();
    }

    /**
     * No-op defaults; allowEmptyConfirm returns false, so the button stays disabled on an empty
     * list unless a subclass overrides it.
     */
    public static class OperateListenerAdapter implements OperateListener {
        @Override
        public void onConfirm(List<CustomerColumnInfo> data) {

        }

        @Override
        public void onColumnClicked(CustomerColumnInfo info) {

        }

        @Override
        public boolean allowEmptyConfirm() {
            return false;
        }
    }
}
