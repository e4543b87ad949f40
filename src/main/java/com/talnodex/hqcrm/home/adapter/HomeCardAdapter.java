/*
 * Drives one home-screen card list whose texts, icons and click targets depend on the card type
 * string given at construction. The constructor registers an empty-state layout, one title header
 * and one "more" footer with the base header adapter, and the bind hooks fill them in. The Section
 * set through setDataSource supplies the title and item count, so it must be set before the
 * adapter is bound. cardType must be non-null, because each hook switches on it and a switch on a
 * null String throws NullPointerException.
 */
package com.talnodex.hqcrm.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.MainFragmentActivity;
import com.talnodex.hqcrm.crmcommon.adapter.HeaderRvAdapter;
import com.talnodex.hqcrm.customer.ui.VIPListActivity;
import com.talnodex.hqcrm.home.cards.Section;
import com.talnodex.hqcrm.home.ui.CrmApproveActivity;
import com.talnodex.util.DensityUtils;
import com.talnodex.visit.activity.VisitNavigationActivity;

import com.talnodex.mgm.R;

public class HomeCardAdapter extends HeaderRvAdapter {
    /**
     * Read by canShowFooter and onBindHeaderView without a null check.
     */
    private Section dataSource;
    /**
     * One of the three card codes matched below. Any other value gets no card-specific empty text,
     * title, guide or footer target.
     */
    private String cardType;

    public HomeCardAdapter(Context context, String type) {
        super(context);
        this.cardType = type;
        this.setEmptyLayoutId(R.layout.home_rv_empty);
        this.addHeaderLayouts(new int[]{R.layout.home_rv_title});
        this.addFooterLayouts(new int[]{R.layout.home_rv_more});
    }

    public void setDataSource(Section source) {
        this.dataSource = source;
    }

    @Override
    protected boolean shouldShowFooterInEmpty() {
        // Returns true for every card type and data set, so the footer is requested even when the
        // card has no entries.
        return true;
    }

    @Override
    protected boolean canShowFooter() {
        // The footer appears only with more than three entries: a count of 4 gives true, a count
        // of 3 gives false.
        return this.dataSource.getCount() > 3;
    }

    @Override
    protected void onBindEmptyView(View view) {
        // Each known card gets its own message and a left-side drawable. Unknown types keep
        // whatever the empty layout defines.
        TextView tvEmpty = (TextView) view.findViewById(R.id.tv_empty);
        switch (this.cardType) {
            case "F_Card_TodaySchedule": //今日日程
                tvEmpty.setText(StringResolver.getString(R.string.have_no_schedule_today));
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.home_empty_schedule), null, null, null);
                break;
            case "F_Card_ImportantAttention": //重点关注
                tvEmpty.setText(StringResolver.getString(R.string.have_no_vip_customer));
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.home_empty_follow), null, null, null);
                break;
            case "F_Card_AwaitApprove": //待办审批
                tvEmpty.setText(StringResolver.getString(R.string.have_no_approval));
                tvEmpty.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.home_empty_approval), null, null, null);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBindHeaderView(View view, int position, boolean isShow) {
        TextView title = (TextView) view.findViewById(R.id.tvTitle);
        // The Section title is the default. On non-pad devices the three known cards replace it
        // with a fixed string resource; on a pad the Section title stays.
        title.setText(this.dataSource.getTitle());
        if (!DensityUtils.isPad()) {
            switch (this.cardType) {
                case "F_Card_TodaySchedule":
                    title.setText(StringResolver.getString(R.string.jinriricheng));
                    break;
                case "F_Card_ImportantAttention":
                    title.setText(StringResolver.getString(R.string.zhongdianguanzhu));
                    break;
                case "F_Card_AwaitApprove":
                    title.setText(StringResolver.getString(R.string.daishenpi));
                    break;
                default:
                    break;
            }

        }
        TextView remark = (TextView) view.findViewById(R.id.tvRemark);
        // The remark line is hidden for every card.
        remark.setVisibility(View.GONE);
        LinearLayout llGuide = (LinearLayout) view.findViewById(R.id.llGuide);
        // Visibility is set in both branches, so the guide entry shows only on the
        // today's-schedule card.
        switch (this.cardType) {
            case "F_Card_TodaySchedule": //今日日程
                llGuide.setVisibility(View.VISIBLE);
                break;
            default:
                llGuide.setVisibility(View.GONE);
                break;
        }

        // The click listener is attached only for the schedule card. For the other card types the
        // guide is hidden, so it cannot be tapped.
        switch (this.cardType) {
            case "F_Card_TodaySchedule": //今日日程
                llGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Passes the current time in milliseconds, as a decimal string, to the
                        // visit navigation screen.
                        VisitNavigationActivity.start(HomeCardAdapter.this.context, System.currentTimeMillis() + "");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onBindFooterView(View view, int i, boolean b) {
        // The whole bottom row is clickable. The target is chosen at click time from cardType.
        LinearLayout llBottom = (LinearLayout) view.findViewById(R.id.llBottom);
        llBottom.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);
                switch (cardType) {
                    case "F_Card_TodaySchedule": //今日日程
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("fragmentTag", "VisitFragment");
                        intent.putExtras(bundle);
                        intent.setClass(context, MainFragmentActivity.class);
                        // With CLEAR_TOP plus SINGLE_TOP, an existing MainFragmentActivity in the
                        // task is reused. Activities above it are finished, and this intent with
                        // its "VisitFragment" tag is delivered to that instance instead of
                        // creating a new one.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        context.startActivity(intent);
                        break;
                    case "F_Card_ImportantAttention": //重点关注
                        VIPListActivity.start(context);
                        break;
                    case "F_Card_AwaitApprove": //待办审批
                        Intent intentApp = new Intent(context, CrmApproveActivity.class);
                        context.startActivity(intentApp);
                        break;
                    default:
                        break;
                }
            }
        });
    }
}
