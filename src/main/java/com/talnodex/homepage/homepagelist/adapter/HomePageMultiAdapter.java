/*
 * Renders the home page as a list of cards, each keyed by a numeric item type. Types 1003
 * (schedules), 1002 (followed customers) and 1004 (pending approvals) share one layout that holds
 * a title, a "view all" button and a nested RecyclerView. 1005 uses a reduced layout with a fixed
 * title. For the three list cards, bindItem sets the title, toggles "view all", then creates the
 * nested adapter on the first bind or feeds it new data on later binds. It then picks a footer:
 * the shared map-navigation view, or a loading, failure or empty view from addEmptyFooter based on
 * the card's state string.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.deprecated._customernew.activity.CustomerFollowDetailActivity;
import com.talnodex.homepage.data.entity.ApprovalItem;
import com.talnodex.homepage.data.entity.AwaitApprovalEntity;
import com.talnodex.homepage.data.entity.CrmItem;
import com.talnodex.homepage.data.entity.HomePageCard;
import com.talnodex.homepage.data.entity.ScheduleWrapper;
import com.talnodex.homepage.data.entity.VipCustomerEntity;
import com.talnodex.homepage.data.entity.VisitScheduleEntity;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.userdefined.approve.ApprovesDetailActivity;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.TimeUtils;
import com.talnodex.util.decoration.RecyclerDivider;
import com.talnodex.visit.VisitNavigator;
import com.talnodex.visit.activity.VisitDetailActivityNew;
import com.talnodex.visit.activity.VisitNavigationActivity;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.List;

/**
 * 多个子view时采用此Adapter
 */

public class HomePageMultiAdapter extends BaseMultiItemQuickAdapter<HomePageCard, BaseViewHolder> {

    private final String itemKey = "code";
    private final String enabledValue = "1";
    /**
     * ARGB colour for the dividers between nested rows; dividerWidth is 0.5dp converted to pixels
     * once in the constructor.
     */
    private final int dividerColor = 0xffe6e8ea;
    private final int dividerWidth;
    private LayoutInflater inflater;
    /**
     * One footer view for the whole adapter, inflated lazily and moved between nested adapters as
     * cards are rebound.
     */
    private View navigationFooter;

    public HomePageMultiAdapter(Context context, List<HomePageCard> data) {
        super(data);
        dividerWidth = DensityUtil.dip2px(context, 0.5f);
        inflater = LayoutInflater.from(context);
        // Each card type must be registered before the list shows that type; the 1002, 1003 and
        // 1004 registrations use the same layout, and 1005 uses its own.
        addItemType(1003, R.layout.item_homepage_recyclerview);
        addItemType(1002, R.layout.item_homepage_recyclerview);
        addItemType(1004, R.layout.item_homepage_recyclerview);
        addItemType(1005, R.layout.item_homepage_recyclerview_server_degrade);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageCard item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, HomePageCard item) {
        TextView tvTitle;
        RecyclerView recyclerView;
        // RecyclerView reuses holders only for the same view type, so a holder reaching a given
        // case has only ever been bound to that card type. This lets the cast of the nested
        // adapter in each case hold.
        switch (holder.getItemViewType()) {
            case 1003:
                tvTitle = (TextView) holder.getView(R.id.tv_title);
                recyclerView = (RecyclerView) holder.getView(R.id.rl_list);
                recyclerView.setFocusable(false);
                // The layout manager is replaced on every bind. The create branch below replaces
                // it again with a default LinearLayoutManager, which is also vertical.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                List<ScheduleWrapper> itemList = null;
                VisitScheduleEntity entity = item.getVisitScheduleEntity();
                if (entity != null) {
                    if (TextUtils.isEmpty(entity.getTitle())) {
                        tvTitle.setText(R.string.dangqianricheng);
                    } else {
                        tvTitle.setText(entity.getTitle());
                    }

                    // The entity title overrides the default title only when it is non-empty; with
                    // no entity, itemList stays null and the nested list is bound empty.
                    itemList = entity.getData().getList();
                } else {
                    tvTitle.setText(R.string.dangqianricheng);
                }
                // Schedules show "view all" from one item upward. The tag carries the card type,
                // so a child-click listener on this adapter can tell which card's button was
                // pressed.
                if (itemList != null && itemList.size() >= 1) {
                    holder.getView(R.id.tv_view_all).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_view_all).setTag(1003);
                } else {
                    holder.getView(R.id.tv_view_all).setVisibility(View.GONE);
                }
                holder.addOnClickListener(R.id.tv_view_all);
                // A nested adapter that already exists was attached by an earlier bind of this
                // holder. Reusing it keeps the click listener and the divider from being added
                // again; creating a new one each time would stack a divider decoration on every
                // rebind.
                ScheduleListAdapter scheduleListAdapter = (ScheduleListAdapter) recyclerView.getAdapter();
                if (scheduleListAdapter == null) {
                    scheduleListAdapter = new ScheduleListAdapter(itemList);
                    scheduleListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Opens the visit detail screen for the tapped schedule, passing its
                            // ScheduleEntity under "param_key_entity".
                            ScheduleWrapper item = (ScheduleWrapper) adapter.getItem(position);
                            ScheduleEntity entity = item.getEntity();
                            Intent intent = new Intent(mContext, VisitDetailActivityNew.class);
                            intent.putExtra("param_key_entity", entity);
                            mContext.startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(scheduleListAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    RecyclerDivider recyclerDivider = new RecyclerDivider.Builder(mContext)
                            .setSize(dividerWidth).setColor(dividerColor).build();
                    recyclerView.addItemDecoration(recyclerDivider);
                } else {
                    scheduleListAdapter.setNewData(itemList);
                }
                // The flag is recomputed on every bind. It turns true only when some schedule has
                // type "1" and is not completed, and the loop stops at the first such schedule.
                item.setShowNavigation(false);
                if (itemList != null && itemList.size() > 0) {
                    for (ScheduleWrapper wrapper : itemList) {
                        ScheduleEntity scheduleEntity = wrapper.getEntity();
                        if (TextUtils.equals(enabledValue, scheduleEntity.getType()) && !scheduleEntity.isCompleted()) {
                            item.setShowNavigation(true);
                            break;
                        }
                    }
                }
                if (item.isShowNavigation()) {
                    // The footer and its click listener are made once and then reused by every
                    // later bind.
                    if (navigationFooter == null) {
                        navigationFooter = inflater.inflate(R.layout.item_map_navigation, null);
                        navigationFooter.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                // The navigation screen is launched with the current time in
                                // milliseconds as a string. The context must be a FragmentActivity
                                // or this cast throws.
                                VisitNavigationActivity.launch((FragmentActivity) mContext, String.valueOf(System.currentTimeMillis()));
                            }
                        });
                    }
                    // Any footer is cleared first, whether an empty view or this same footer.
                    scheduleListAdapter.removeAllFooterView();
                    // A view can have only one parent, and adding it while it is still attached
                    // elsewhere throws IllegalStateException. So the shared footer is detached
                    // from its previous parent first.
                    if (navigationFooter.getParent() instanceof ViewGroup) {
                        ((ViewGroup) navigationFooter.getParent()).removeView(navigationFooter);
                    }
                    scheduleListAdapter.addFooterView(navigationFooter);
                } else {
                    // The navigation flag can only be true when the list is non-empty. So this
                    // branch is the only path to the empty or failure footer for schedules; a
                    // non-empty list without pending navigation gets no footer.
                    if (itemList == null || itemList.size() < 1) {
                        addEmptyFooter(item, scheduleListAdapter);
                    } else {
                        scheduleListAdapter.removeAllFooterView();
                    }
                }
                break;
            case 1002:
                tvTitle = (TextView) holder.getView(R.id.tv_title);
                recyclerView = (RecyclerView) holder.getView(R.id.rl_list);
                recyclerView.setFocusable(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                List<CrmItem> list = null;
                VipCustomerEntity vipCustomerEntity = item.getVipCustomerEntity();
                if (vipCustomerEntity != null) {
                    if (TextUtils.isEmpty(vipCustomerEntity.getTitle())) {
                        tvTitle.setText(R.string.guanzhukehu);
                    } else {
                        tvTitle.setText(vipCustomerEntity.getTitle());
                    }
                    list = vipCustomerEntity.getData().getList();
                } else {
                    tvTitle.setText(R.string.guanzhukehu);
                }
                // Followed customers show "view all" only from 3 items upward, unlike the other
                // cards, which need 1. A two-item list hides the button.
                if (list != null && list.size() >= 3) {
                    holder.getView(R.id.tv_view_all).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_view_all).setTag(1002);
                } else {
                    holder.getView(R.id.tv_view_all).setVisibility(View.GONE);
                }
                holder.addOnClickListener(R.id.tv_view_all);
                VipCustomerAdapter vipCustomerAdapter = (VipCustomerAdapter) recyclerView.getAdapter();
                if (vipCustomerAdapter == null) {
                    vipCustomerAdapter = new VipCustomerAdapter(list);
                    vipCustomerAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            // Child clicks are routed by view id: the customer name opens customer
                            // detail with the customer code under "code", the avatar opens the
                            // contact card, and the content area or description opens a follow-up
                            // or visit detail.
                            final CrmItem crmItem = (CrmItem) adapter.getItem(position);
                            int viewId = view.getId();
                            if (viewId == R.id.tvCustomerName) {
                                Intent intentTag = new Intent(mContext, CustomerDetailActivity.class);
                                intentTag.putExtra("code", crmItem.getCustomerCode());
                                mContext.startActivity(intentTag);
                            } else if (viewId == R.id.imIcon) {
                                String empCode = crmItem.getDetail().getEmpCode();
                                // The contact card opens only when AuthorityManager grants
                                // "ACCESS" on "F_CONTACT" for that employee code; otherwise a
                                // no-permission toast is shown.
                                if (AuthorityManager.getInstance().hasPermission("F_CONTACT", "ACCESS", empCode)) {
                                    ContactInfoActivity.launch((Activity) mContext, empCode);
                                } else {
                                    ToastUtils.show(mContext, StringResolver.getString(R.string.wuquanchakan));
                                }
                            } else if (viewId == R.id.llContent || viewId == R.id.tvDesc) {
                                CrmItem.Detail detail = crmItem.getDetail();
                                String type = detail.getType();
                                // Detail type "7" opens the follow-up screen, with the follow time
                                // converted by TimeUtils.toLong. Every other type opens the visit
                                // detail screen by business id.
                                if ("7".equals(type)) {
                                    CustomerFollowDetailActivity.launch(mContext, detail.getFollowId(), detail.getCustomerCode(),
                                            detail.getContent(), TimeUtils.toLong(detail.getFollowTime()));
                                } else {
                                    VisitNavigator.startVisitDetail(mContext, detail.getBusinessId(), 1, null);
                                }
                            }
                        }
                    });
                    recyclerView.setAdapter(vipCustomerAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                } else {
                    vipCustomerAdapter.setNewData(list);
                }
                // A non-empty customer list drops any footer; an empty or missing list gets the
                // loading, failure or empty footer for the card's state.
                if (list != null && list.size() >= 1) {
                    vipCustomerAdapter.removeAllFooterView();
                } else {
                    addEmptyFooter(item, vipCustomerAdapter);
                }
                break;
            case 1004:
                tvTitle = (TextView) holder.getView(R.id.tv_title);
                recyclerView = (RecyclerView) holder.getView(R.id.rl_list);
                recyclerView.setFocusable(false);
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
                // The approvals card follows the same create-or-refresh pattern as schedules,
                // including a single divider added only when the nested adapter is created.
                List<ApprovalItem> approvalItemList = null;
                AwaitApprovalEntity awaitApprovalEntity = item.getAwaitApprovalEntity();
                if (awaitApprovalEntity != null) {
                    if (TextUtils.isEmpty(awaitApprovalEntity.getTitle())) {
                        tvTitle.setText(R.string.daishenpi);
                    } else {
                        tvTitle.setText(awaitApprovalEntity.getTitle());
                    }

                    approvalItemList = awaitApprovalEntity.getData().getList();
                } else {
                    tvTitle.setText(R.string.daishenpi);
                }

                if (approvalItemList != null && approvalItemList.size() >= 1) {
                    holder.getView(R.id.tv_view_all).setVisibility(View.VISIBLE);
                    holder.getView(R.id.tv_view_all).setTag(1004);
                } else {
                    holder.getView(R.id.tv_view_all).setVisibility(View.GONE);
                }
                holder.addOnClickListener(R.id.tv_view_all);
                ApproveSendByMeAdapter approveSendByMeAdapter = (ApproveSendByMeAdapter) recyclerView.getAdapter();
                if (approveSendByMeAdapter == null) {
                    approveSendByMeAdapter = new ApproveSendByMeAdapter(approvalItemList);
                    approveSendByMeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Opens approval detail by the instance's detailId, with
                            // "isMyselfSend" set to false.
                            ApprovalItem approvalItem = (ApprovalItem) adapter.getItem(position);
                            String detailId = approvalItem.getApprovalInstance().detailId;
                            Intent intent = new Intent(mContext, ApprovesDetailActivity.class);
                            intent.putExtra("detailId", detailId);
                            intent.putExtra("isMyselfSend", false);
                            mContext.startActivity(intent);
                        }
                    });
                    recyclerView.setAdapter(approveSendByMeAdapter);
                    recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
                    RecyclerDivider approvalDivider = new RecyclerDivider.Builder(mContext)
                            .setSize(dividerWidth).setColor(dividerColor).build();
                    recyclerView.addItemDecoration(approvalDivider);
                } else {
                    approveSendByMeAdapter.setNewData(approvalItemList);
                }
                // Approvals never get the navigation footer; the footer is either the state-driven
                // empty view or nothing.
                if (approvalItemList == null || approvalItemList.size() < 1) {
                    addEmptyFooter(item, approveSendByMeAdapter);
                } else {
                    approveSendByMeAdapter.removeAllFooterView();
                }
                break;
            // The reduced card has no nested list; it only sets its fixed title from resources and
            // hides "view all".
            case 1005:
                tvTitle = (TextView) holder.getView(R.id.tv_title);
                tvTitle.setText(StringResolver.getString(R.string.dingyuexinxi));
                holder.getView(R.id.tv_view_all).setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Always clears the footers first. It then adds at most one: the loading layout for
     * "state_loading", or an icon-and-message view for "state_failure" or "state_success" chosen
     * by card type. Any other state, or a type other than 1002, 1003 or 1004, leaves no footer.
     * For example, a 1004 card in "state_success" gets the approval icon with the
     * no-pending-approvals message.
     */
    private void addEmptyFooter(HomePageCard item, BaseQuickAdapter adapter) {
        adapter.removeAllFooterView();
        if (TextUtils.equals("state_loading", item.getState())) {
            adapter.addFooterView(inflater.inflate(R.layout.item_homepage_loading_empty, null));
        } else if (TextUtils.equals("state_failure", item.getState())) {
            if (1003 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_schedule, R.string.huoqurichengshujushibai));
            } else if (1002 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_follow, R.string.huoqukehushujushibai));
            } else if (1004 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_approval, R.string.huoqushenpishujushibai));
            }
        } else if (TextUtils.equals("state_success", item.getState())) {
            if (1003 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_schedule, R.string.jintianmeiyouricheng));
            } else if (1002 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_follow, R.string.meiyouguanzhukehu));
            } else if (1004 == item.getItemType()) {
                adapter.addFooterView(createEmptyView(R.drawable.home_empty_approval, R.string.meiyoudaishenpineirong));
            }
        }
    }

    /**
     * Inflates the shared empty layout and puts the given icon to the left of the message, 6dp
     * from the text.
     */
    private View createEmptyView(@DrawableRes int icon, @StringRes int text) {
        View emptyView = inflater.inflate(R.layout.item_failure_empty, null);
        TextView tvEmpty = (TextView) emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(mContext.getResources().getString(text));
        Drawable drawable = ContextCompat.getDrawable(mContext, icon);
        // setCompoundDrawables draws using the drawable's own bounds. Without setting them to its
        // minimum size, the icon would have zero size and not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvEmpty.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 6f));
        tvEmpty.setCompoundDrawables(drawable, null, null, null);
        return emptyView;
    }
}
