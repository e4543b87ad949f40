/*
 * Shows the call history as RecyclerView rows, one BizPhone per row, inflated from a single item
 * layout. Each BizPhoneViewHolder fills its views from a BizPhone in bindData: a direct call shows
 * one avatar, any other call shows a group image, and the topic colour, member count, calling
 * marker, role icon, type label and start time follow. Tapping a row opens a detail screen chosen
 * by the same type string.
 */
package com.talnodex.bizphone.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.bizphone.entity.BizPhone;
import com.talnodex.bizphone.ui.MeetingCallDetailActivity;
import com.talnodex.bizphone.ui.SingleCallDetailActivity;
import com.talnodex.common.adapter.BaseHolderAdapter;
import com.talnodex.common.adapter.BaseViewHolder;
import com.talnodex.common.util.TimeUtil;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.lib.common.utils.StringUtils;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.widget.groupview.GroupImageView;

import com.talnodex.mgm.R;

/**
 * 销信宝
 */
public class BizPhoneListAdapter extends BaseHolderAdapter {
    /**
     * Set once in the constructor; the code shown never reads it.
     */
    final EmployeeManager listener;

    public BizPhoneListAdapter(Context context, EmployeeManager listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        // Every view type gets the same layout, so rows differ only in what bindData shows or
        // hides.
        return com.talnodex.mgm.R.layout.item_fragment_biz_phone;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, View itemView, int viewType) {
        return createViewHolder(parent, itemView, viewType);
    }

    /**
     * Returns the concrete holder type so that subclasses can override creation and still get a
     * BizPhoneViewHolder.
     */
    protected BizPhoneViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new BizPhoneViewHolder(itemView);
    }

    /**
     * It is an inner class, not a static one, so it can reach the adapter's context when binding
     * and when launching screens.
     */
    class BizPhoneViewHolder extends BaseViewHolder<BizPhone> {
        @BindView(R.id.my_integral_howto_cost_integral_layout_desc)
        ImageView mIvIcon;//会话图标

        @BindView(R.id.ffrs_visit_sequence_text)
        GroupImageView mIvMeeting;//会议头像列表

        @BindView(R.id.button_avatar)
        TextView mTvTopic;//会议标题

        @BindView(R.id.attend_current_date)
        TextView mTvCount;//会议人数

        @BindView(R.id.ffrs_visit_sequence_image)
        TextView mTvCallState;//会议状态

        @BindView(R.id.iv_check)
        ImageView mIvState;//会议状态

        @BindView(R.id.my_levle_howto_upgrade_desc)
        TextView mTvType;//会话类型 直呼 or 会议

        @BindView(R.id.lv_notice)
        TextView mTvStartTime;// 会议 开始时间

        public BizPhoneViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.cl_item)
        public void onClick() {
            // Type "0" opens the single-call detail with the sid, two empty strings and the whole
            // BizPhone. Type "1" opens the meeting detail without the entity. Any other type
            // string does nothing.
            if (StringUtils.isEqual(data.getType(), "0")) {
                SingleCallDetailActivity.start(BizPhoneListAdapter.this.context, data.getSid(), "", "", data);
            } else if (StringUtils.isEqual(data.getType(), "1")) {
                MeetingCallDetailActivity.start(BizPhoneListAdapter.this.context, data.getSid(), "", "");
            }
        }

        @Override
        public void bindData(final BizPhone bizPhone) {
            Context context = BizPhoneListAdapter.this.context;
            // Only type "0" takes the avatar branch. Every other value, including null or an
            // unknown code, falls through to the meeting image.
            if (StringUtils.isEqual(bizPhone.getType(), "0")) {//直呼
                // Both branches set both visibilities because holders are recycled. A row that
                // showed a meeting must have its group image hidden again when it is reused for a
                // direct call. INVISIBLE keeps the space, so row height does not change between
                // modes.
                mIvIcon.setVisibility(View.VISIBLE);
                mIvMeeting.setVisibility(View.INVISIBLE);
                // The first member's default avatar acts as a placeholder until the URL loads, and
                // circleCrop rounds the result.
                ImageLoader.with(context).load(bizPhone.getFirstMember().getAvatarUrl())
                        .circleCrop()
                        .placeholder(bizPhone.getFirstMember().getDefaultAvatar())
                        .into(mIvIcon);
            } else {//会议
                mIvIcon.setVisibility(View.INVISIBLE);
                mIvMeeting.setVisibility(View.VISIBLE);
                mIvMeeting.setImages(bizPhone.getTopMemberNames(), com.talnodex.mgm.R.drawable.empty_photo, mIvMeeting.getWidth());
            }

            mTvTopic.setText(bizPhone.getCallName());
            // Status 0 or 2 paints the topic red. Any other status, for example 1, paints it
            // black.
            int resId = bizPhone.getStatus() == 0 || bizPhone.getStatus() == 2
                    ? com.talnodex.mgm.R.color.main_red : com.talnodex.mgm.R.color.black;
            int color = ContextCompat.getColor(context, resId);
            mTvTopic.setTextColor(color);

            // The count is gated on isMeeting(), not on the type string used above, so the two can
            // disagree if the entity's rules do. GONE collapses the space when the count is
            // hidden.
            if (bizPhone.isMeeting()) {
                mTvCount.setText(context.getString(com.talnodex.mgm.R.string.biz_phone_meeting_count, bizPhone.getTotal()));
                mTvCount.setVisibility(View.VISIBLE);
            } else {
                mTvCount.setVisibility(View.GONE);
            }
            mTvCallState.setVisibility(bizPhone.isCalling() ? View.VISIBLE : View.GONE);
            mIvState.setImageResource(bizPhone.getCallRoleIcon());
            // The type label is a string resource id from the entity. It is resolved first and
            // then put into the biz_phone_type format string.
            mTvType.setText(context.getString(com.talnodex.mgm.R.string.biz_phone_type, context.getString(bizPhone.getTypeLabel())));
            // The formatting of the start time is left entirely to TimeUtil.formatTime.
            mTvStartTime.setText(TimeUtil.formatTime(context, bizPhone.getStartTime()));
        }
    }
}
