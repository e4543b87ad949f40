/*
 * Lists home-screen functions as rows that can be switched on or off, reordered by dragging, and
 * hidden according to the user's authorities. Each row's state lives in the shared FunctionItem
 * list set through setItems. A toggle click flips an item's open flag, and in edit mode
 * syncSelectAll keeps the first row acting as a select-all switch. A drag starts from a row's drag
 * icon through the DragStartListener, which must be set before any touch, and onItemMove swaps
 * list entries when a move is reported. When a drag ends, the holder rebinds every row so the
 * positions captured during binding match the new order.
 */
package com.talnodex.hqcrm.home.adapter;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.authority.AuthorityManager;
import com.talnodex.hqcrm.home.cards.FunctionItem;
import com.talnodex.util.DensityUtil;
import com.talnodex.util.drag.DragStartListener;
import com.talnodex.util.drag.ItemTouchAdapter;
import com.talnodex.util.drag.ItemTouchViewHolder;

import com.talnodex.mgm.R;

import java.util.Collections;
import java.util.List;

public class HomeSettingAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {
    /**
     * Shared with the caller, and toggles and moves change it in place. A null list shows no rows.
     */
    private List<FunctionItem> items;
    private DragStartListener dragStarter;
    private int dragPosition = 0;
    /**
     * In edit mode row 0 is a select-all switch: it shows only the right-hand toggle, and
     * onItemMove refuses to move other rows into its place.
     */
    private boolean editMode;

    private Context context;

    public HomeSettingAdapter(Context context, boolean editMode) {
        this.editMode = editMode;
        this.context = context;
    }

    public void setItems(List<FunctionItem> items) {
        this.items = items;
    }

    public void setDragStarter(DragStartListener dragStarter) {
        this.dragStarter = dragStarter;
    }

    public SettingHolder createHolder(ViewGroup parent, int type) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_home_setting_item, parent, false);
        return new SettingHolder(view);
    }

    public void bindHolder(SettingHolder holder, int position) {
        holder.bind(getItem(position), position);
    }

    public FunctionItem getItem(int position) {
        // Returns null instead of throwing for a null list or an index outside 0..size-1. For
        // example, position 5 on a five-item list gives null.
        return items != null && position >= 0 && position < getItemCount() ? items.get(position) : null;
    }


    //某一项开关切换后，同步第一项（全选）的开关状态
    private void syncSelectAll(FunctionItem item) {
        if (editMode) {
            boolean firstOpen = items.get(0).isOpen();
            if (!firstOpen && item.isOpen()) {
                items.get(0).setOpen(true);
            } else if (firstOpen) {
                //其余各项中有一项打开，第一项就保持打开
                boolean bSelectAll = false;
                for (int i = 1; i < items.size(); i++) {
                    if (items.get(i).isOpen()) {
                        bSelectAll = true;
                        break;
                    }
                }
                items.get(0).setOpen(bSelectAll);
            }
            // Rebinds every row, not just the clicked one, so row 0's icon shows its new state.
            notifyDataSetChanged();
        }
    }

    private void updateToggleVisibility(final FunctionItem item, SettingHolder holder, int position) {
        // Only row 0 is the select-all row, and the other rows hide the right-hand toggle.
        boolean first = position == 0 ? true : false;
        holder.dragIcon.setVisibility(first ? View.GONE : View.VISIBLE);
        holder.toggleIcon.setVisibility(first ? View.GONE : View.VISIBLE);

        holder.toggleIconRight.setVisibility(first ? View.VISIBLE : View.GONE);
        // Rows other than row 0 get a null listener. This clears any select-all handler left on a
        // recycled holder that last showed row 0.
        holder.toggleIconRight.setOnClickListener(
                first ? new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Every row, row 0 included, takes the opposite of row 0's current state.
                        // For example, if row 0 is on, every item turns off.
                        boolean openState = !item.isOpen();
                        for (int i = 0; i < items.size(); i ++) {
                            items.get(i).setOpen(openState);
                        }
                        notifyDataSetChanged();
                    }
                } : null
        );
    }

    /**
     * With action true the icons show the state the item will have after the pending toggle, so
     * the click handler must call this before flipping isOpen. With false they show the current
     * state.
     */
    private void updateIcons(FunctionItem item, SettingHolder holder, boolean action) {
        if (action) {
            if (item.isOpen()) {
                showClosedIcons(holder);
            } else {
                showOpenIcons(holder);
            }
        } else {
            if (item.isOpen()) {
                showOpenIcons(holder);
            } else {
                showClosedIcons(holder);
            }
        }
    }

    private void showClosedIcons(SettingHolder holder) {
        holder.toggleIconRight.setImageResource(R.drawable.close_icon);
        holder.toggleIcon.setImageResource(R.drawable.close_icon);
        holder.dragIcon.setImageResource(R.drawable.sort_move);
        // A disabled view does not run its OnTouchListener, so a closed item cannot start a drag
        // from its handle.
        holder.dragIcon.setEnabled(false);
    }

    private void showOpenIcons(SettingHolder holder) {
        holder.toggleIconRight.setImageResource(R.drawable.radio_open);
        holder.toggleIcon.setImageResource(R.drawable.radio_open);
        holder.dragIcon.setImageResource(R.drawable.sort_drag);
        holder.dragIcon.setEnabled(true);
    }

    @Override
    public int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (editMode) {
            // Incoming positions are one above list indices, so both are shifted down by 1 before
            // the swap. In edit mode a target of 1 or less, which would reach index 0, the
            // select-all row, is refused; outside edit mode only a target of 0 is refused.
            // Example: moving 3 to 2 swaps indices 2 and 1, notifies a move from 2 to 1 and
            // returns true. A refused move returns false and leaves the list unchanged.
            if (toPosition > 1) {
                Collections.swap(this.items, fromPosition - 1, toPosition - 1);
                notifyItemMoved(fromPosition - 1, toPosition - 1);
                return true;
            } else {
                return false;
            }
        } else {
            if (toPosition > 0) {
                Collections.swap(this.items, fromPosition - 1, toPosition - 1);
                notifyItemMoved(fromPosition - 1, toPosition - 1);
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void onItemDismiss(int position) {

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((SettingHolder) holder, position);
    }

    /**
     * Holds one row's views and wires its listeners on each bind. Its drag callbacks change the
     * row's background while the row is picked up.
     */
    class SettingHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        public TextView nameView;
        public TextView tipsView;
        public ImageView dragIcon;
        public ImageView toggleIcon;
        public ImageView toggleIconRight;
        public RelativeLayout root;

        public SettingHolder(View itemView) {
            super(itemView);
            root = (RelativeLayout)itemView.findViewById(R.id.rlSettingItem);
            nameView = (TextView)itemView.findViewById(R.id.tvName);
            tipsView = (TextView)itemView.findViewById(R.id.tvTips);
            dragIcon = (ImageView)itemView.findViewById(R.id.iv_drag);
            toggleIcon = (ImageView)itemView.findViewById(R.id.iv_opencloseicon);
            toggleIconRight = (ImageView)itemView.findViewById(R.id.iv_opencloseicon_right);
        }

        public void bind(final FunctionItem item, final int position) {
            // Listeners are reassigned on every bind because holders are recycled across items.
            dragIcon.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Only the initial ACTION_DOWN starts a drag. Returning false leaves the event
                    // unconsumed.
                    if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                        dragPosition = 0;
                        dragStarter.onStartDrag(SettingHolder.this);
                    }

                    return false;
                }
            });
            nameView.setText(item.getFunctionName());
            // The tips line collapses when the item has no tips text.
            if (item.getTips() != null) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(item.getTips());
            } else {
                tipsView.setVisibility(View.GONE);
            }
            updateIcons(item, this, false);

            // Outside edit mode the three icons keep the visibility the item layout gives them.
            if (editMode)
                updateToggleVisibility(item, this, position);
            toggleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Icons update before the flag flips, as updateIcons with action true
                    // requires. syncSelectAll then sees the new state.
                    updateIcons(item, SettingHolder.this, true);
                    item.setOpen(!item.isOpen());

                    syncSelectAll(item);
                }
            });
            //按权限控制是否显示
            if (isModuleVisible(item)) {
                root.setVisibility(View.VISIBLE);
                int itemHeight = DensityUtil.dp2px(context, 65.0F);
                root.getLayoutParams().height = itemHeight;
            } else {
                root.setVisibility(View.GONE);
                root.getLayoutParams().height = 0;
            }
        }

        private boolean isModuleVisible(FunctionItem item) {
            boolean hasAuth = true;
            // Each function code is checked against an authority code, and codes not listed stay
            // visible. F_PRICE_LIST needs both M_PRICE_LIST and M_PRODUCT, and F_Goal and
            // F_Report_GoalAchievement share M_GOAL. A null function code throws
            // NullPointerException in this switch.
            switch (item.getFunctionCode()) {
                case "F_PROJECT_MGT":
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_PROJECT");
                    break;
                case "F_PRODUCT_MGT" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_PRODUCT");
                    break;
                case "F_BUSS_OPPRO" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_BUSS_OPPRO");
                    break;
                case "F_Report_ContactFunnel" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_SALES_CONTACT");
                    break;
                case "F_Goal" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_GOAL");
                    break;
                case "F_Report_GoalAchievement" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_GOAL");
                    break;
                case "F_Order" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_ORDER");
                    break;
                case "F_Contract" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_CONTRACT");
                    break;
                case "F_PRICE_LIST" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_PRICE_LIST") &&
                            AuthorityManager.getInstance().hasAuthority("M_PRODUCT");
                    break;
                case "F_APPROVAL" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_APPROVAL");
                    break;
                case "F_ATTENDANCE" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_ATTENDANCE");
                    break;
                case "F_ANNOUNCEMENT" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_ANNOUNCEMENT");
                    break;
                case "F_JOURNEL" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_JOURNEL");
                    break;
                case "F_SalesOrder" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_ARRANGE_ORDER");
                    break;
                case "F_Report" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_REPORT");
                    break;
                case "F_Card_AwaitApprove" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_APPROVAL");
                    break;
                case "F_BIDA" :
                    hasAuth = AuthorityManager.getInstance().hasAuthority("M_BIDA");
            }
            return hasAuth;
        }

        @Override
        public void onItemSelected() {
            // A shadowed background marks the row being dragged.
            itemView.setBackgroundResource(R.drawable.white_bg_with_shadow);
        }

        @Override
        public void onItemClear() {
            itemView.setBackgroundResource(R.drawable.list_item_selector);
            // Rebinding every row after a drop refreshes the position each bind captured. In edit
            // mode it also reapplies row 0's select-all layout.
            notifyDataSetChanged();
        }
    }
}
