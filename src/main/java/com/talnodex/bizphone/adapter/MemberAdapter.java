/*
 * Shows the members of a meeting call as rows. A header row, inflated once in the constructor,
 * sits in front of them and carries the caller's click listener. Each MemberHolder binds a
 * BizPhoneMember: a circular avatar, a name, and either a calling icon or a state text, never
 * both.
 */
package com.talnodex.bizphone.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.common.adapter.BaseHolderAdapter;
import com.talnodex.common.adapter.BaseViewHolder;
import com.talnodex.lib.image.ImageLoader;

import com.talnodex.mgm.R;

import java.util.List;

public class MemberAdapter extends BaseHolderAdapter {
    /**
     * One header view is made per adapter and is registered in the constructor.
     */
    private View headerView;

    public MemberAdapter(Context context, View.OnClickListener listener) {
        super(context);
        // Inflated with a null parent, so it is not attached anywhere until addHeader takes it.
        headerView = LayoutInflater.from(context).inflate(com.talnodex.mgm.R.layout.biz_phone_meeting_add_member, null);
        headerView.setOnClickListener(listener);
        // The header is added before any items exist, so it comes ahead of every member row.
        addHeader(headerView);
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return com.talnodex.mgm.R.layout.biz_phone_item_meeting;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createViewHolder(parent, itemView, viewType);
    }

    /**
     * Every view type yields a MemberHolder, matching the single item layout.
     */
    protected BaseViewHolder<BizPhoneMember> createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new MemberHolder(itemView);
    }

    @Override
    public void addAll(List items) {
        super.addAll(items);
    }

    /**
     * It extends the raw BaseViewHolder, so the base class calls bindData(Object). That method
     * forwards to the typed overload below.
     */
    class MemberHolder extends BaseViewHolder {
        @BindView(R.id.my_integral_howto_cost_integral_layout_desc)
        ImageView mIvIcon;

        @BindView(R.id.activity_sale_forecast)
        ImageView mIvCalling;

        @BindView(R.id.tv_money_unit)
        TextView mTvState;

        @BindView(R.id.action_bar_container)
        TextView mTvName;

        public MemberHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindData(Object o) {
            // The cast gives the argument a static type of BizPhoneMember, so Java picks the
            // BizPhoneMember overload. Without the cast this call would recurse into itself.
            bindData((BizPhoneMember) o);
        }

        protected void bindData(BizPhoneMember member) {

            // The empty_photo drawable shows while the avatar loads, and the image is
            // circle-cropped.
            ImageLoader.with(MemberAdapter.this.context).load(member.getAvatarUrl())
                    .placeholder(com.talnodex.mgm.R.drawable.empty_photo).circleCrop().into(mIvIcon);
            // The two views swap: a calling member shows the icon and hides the state text, any
            // other member shows the state text. The text is set either way, so it is correct
            // whenever it becomes visible.
            mIvCalling.setVisibility(member.isCalling() ? View.VISIBLE : View.GONE);
            mTvState.setVisibility(member.isCalling() ? View.GONE : View.VISIBLE);
            mTvState.setText(member.getState());
            mTvName.setText(member.getName());
        }
    }
}
