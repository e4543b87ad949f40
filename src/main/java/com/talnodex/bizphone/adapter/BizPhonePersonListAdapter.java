/*
 * Lists the members chosen for a call as name and phone rows, each with a delete button. A tap on
 * delete removes that row from this adapter first and then reports the removed index to a
 * BizPhonePersonListener. The listener is optional; when it is null the row is still removed.
 */
package com.talnodex.bizphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.bizphone.listener.BizPhonePersonListener;
import com.talnodex.common.adapter.BaseHolderAdapter;
import com.talnodex.common.adapter.BaseViewHolder;

import com.talnodex.mgm.R;

public class BizPhonePersonListAdapter extends BaseHolderAdapter {
    /**
     * May be null, either passed to the constructor or set later through setListener. Every use
     * checks it for null.
     */
    private BizPhonePersonListener listener;

    public BizPhonePersonListAdapter(Context context, BizPhonePersonListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The listener can be swapped at any time; the next delete tap uses whichever one is set at
     * that moment.
     */
    public void setListener(BizPhonePersonListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return com.talnodex.mgm.R.layout.item_biz_phone_person;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createViewHolder(parent, itemView, viewType);
    }

    protected ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ViewHolder(itemView);
    }

    /**
     * The holder binds a BizPhoneMember and reaches the enclosing adapter for removal and for the
     * listener.
     */
    public class ViewHolder extends BaseViewHolder<BizPhoneMember> {
        @BindView(R.id.action_bar_container)
        TextView mTvName;//姓名

        @BindView(R.id.quick_skip_message_container)
        TextView mTvTel;//电话

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btn_delete)
        public void onClick() {
            // 当前条目位置
            int pos = getAdapterPosition();
            // The row leaves this adapter before the listener runs, so the listener sees the list
            // already shortened.
            BizPhonePersonListAdapter.this.removeItem(pos);
            if (BizPhonePersonListAdapter.this.listener != null) {
                BizPhonePersonListAdapter.this.listener.onDelete(pos);
            }
        }

        @Override
        public void bindData(BizPhoneMember member) {
            mTvName.setText(member.getName());
            mTvTel.setText(member.getPhone());
        }
    }
}
