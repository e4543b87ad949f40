/*
 * Adapts a list of Customer objects to ListView rows using seven row layouts, chosen by each
 * customer's view type. getView creates or recovers a per-type holder from the row's tag, then
 * calls setItem, setItemView and bindViews in that order. The base holder fills the name, address,
 * level, follow-up and visiting views, and each subclass then rewrites the records line for its
 * layout. An optional CRMCustomerListItemRenderer, injected at construction, gets the last word on
 * the level and visiting views when the feature switch is on.
 */
package com.talnodex.customer.page.list;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.Customer;
import com.talnodex.mgm.R;
import com.talnodex.util.ArgumentChecks;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.FeatureSwitch;

import java.util.List;

import javax.inject.Inject;

public class CustomerListAdapter extends BaseAdapter {

    /**
     * Hook that may restyle the level and visiting views; it is called with the row's customer
     * each time a row is bound, after the base holder has filled them.
     */
    public interface CRMCustomerListItemRenderer {
        void bindItem(Customer item, TextView levelsView, TextView visitingView);
    }

    @Nullable
    @Inject
    CRMCustomerListItemRenderer crmRenderer;

    /**
     * Indexed by position in this array, not by view type: types 4, 5 and 6 inflate entries 6, 4
     * and 5 respectively, as getView shows.
     */
    private final int[] layoutIds = {
            R.layout.customer_list_item_name,
            R.layout.customer_list_item_activity,
            R.layout.customer_list_item_create_time,
            R.layout.customer_list_item_no_following,
            R.layout.customer_list_item_last_viewed,
            R.layout.customer_list_item_nearby_customer,
            R.layout.customer_list_item_protection
    };

    private final Context context;
    private final List<Customer> items;

    public CustomerListAdapter(Context context, List<Customer> items) {
        this.context = context;
        this.items = items;
        // Injection runs in the constructor, so crmRenderer is settled before the first getView
        // call.
        SOSApplication.getInstance().inject(this);
    }

    @Override
    public int getCount() {
        return CollectionUtils.size(items);
    }

    @Override
    public Object getItem(int pos) {
        return getItemData(pos);
    }

    /**
     * Returns null instead of throwing when CollectionUtils.isValidIndex rejects the position.
     */
    public Customer getItemData(int position) {
        return CollectionUtils.isValidIndex(items, position) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * ListView needs this value in 0..getViewTypeCount()-1 to recycle views by type; a missing
     * customer falls back to 0, the name layout.
     */
    @Override
    public int getItemViewType(int position) {
        Customer item = getItemData(position);
        return item != null ? item.getViewType() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the seven holder kinds and layoutIds entries, so any view type above 6 would
        // require raising this count too.
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseItemHolder holder = null;
        int type = getItemViewType(position);

        Customer customer = getItemData(position);

        // Each type stores its holder under its own tag key, and ListView only hands back a
        // convertView of the same type, so the else branch finds the holder the matching case
        // stored. A type outside 0..6 creates no holder and no view, and convertView stays null.
        if (null == convertView) {
            switch (type) {
                case 0:
                    holder = new NameItemHolder(context);
                    convertView = View.inflate(context, layoutIds[0], null);
                    convertView.setTag(R.id.customer_list_tag_name, holder);
                    break;
                case 1:
                    holder = new ActivityItemHolder(context);
                    convertView = View.inflate(context, layoutIds[1], null);
                    convertView.setTag(R.id.customer_list_tag_activity, holder);
                    break;
                case 2:
                    holder = new CreateTimeItemHolder(context);
                    convertView = View.inflate(context, layoutIds[2], null);
                    convertView.setTag(R.id.customer_list_tag_create_time, holder);
                    break;
                case 3:
                    holder = new NoFollowingItemHolder(context);
                    convertView = View.inflate(context, layoutIds[3], null);
                    convertView.setTag(R.id.customer_list_tag_no_following, holder);
                    break;
                case 4:
                    holder = new ProtectionItemHolder(context);
                    convertView = View.inflate(context, layoutIds[6], null);
                    convertView.setTag(R.id.customer_list_tag_protection, holder);
                    break;
                case 5:
                    holder = new LastViewedItemHolder(context);
                    convertView = View.inflate(context, layoutIds[4], null);
                    convertView.setTag(R.id.customer_list_tag_last_viewed, holder);
                    break;
                case 6:
                    holder = new DistanceItemHolder(context);
                    convertView = View.inflate(context, layoutIds[5], null);
                    convertView.setTag(R.id.customer_list_tag_nearby_customer, holder);
                    break;
            }
            // The renderer is attached only when a row is first created; a recycled holder keeps
            // what it received then, so a change in FeatureSwitch affects only newly created rows.
            if (holder != null && FeatureSwitch.isEnabled() && crmRenderer != null) {
                holder.setRenderer(crmRenderer);
            }
        } else {
            switch (type) {
                case 0:
                    holder = (BaseItemHolder) convertView.getTag(R.id.customer_list_tag_name);
                    break;
                case 1:
                    holder = (BaseItemHolder) convertView.getTag(R.id.customer_list_tag_activity);
                    break;
                case 2:
                    holder = (BaseItemHolder) convertView.getTag(R.id.customer_list_tag_create_time);
                    break;
                case 3:
                    holder = (BaseItemHolder) convertView.getTag(R.id.customer_list_tag_no_following);
                    break;
                case 4:
                    holder = (BaseItemHolder) convertView.getTag(R.id.customer_list_tag_protection);
                    break;
                case 5:
                    holder = (BaseItemHolder) convertView.getTag(R.id.customer_list_tag_last_viewed);
                    break;
                case 6:
                    holder = (BaseItemHolder) convertView.getTag(R.id.customer_list_tag_nearby_customer);
                    break;
            }
        }

        // The whole chain runs on every call, because a holder is reused for other customers and
        // bindViews requires both the current item and the view to be set first.
        if (null != holder) {
            holder
                    .setItem(customer)
                    .setItemView(convertView)
                    .bindViews();
        }

        return convertView;
    }

    /**
     * Shared binding for every row kind; each subclass calls super.bindViews first and then
     * adjusts only recordsView.
     */
    private static abstract class BaseItemHolder {

        protected ImageView topIcon;
        protected TextView nameView;
        protected TextView addressView;
        protected TextView recordsView;
        protected TextView levelsView;
        protected TextView followView;
        protected TextView visitingView;
        protected View divider;

        protected Context context;

        private CRMCustomerListItemRenderer renderer;

        protected Customer item;

        private View itemView;

        private boolean bound = false;

        public BaseItemHolder(Context context) {
            this.context = context;
        }

        /**
         * Setters return the holder so getView can chain them straight into bindViews.
         */
        BaseItemHolder setItem(Customer item) {
            this.item = item;
            return this;
        }

        BaseItemHolder setItemView(View itemView) {
            this.itemView = itemView;
            return this;
        }

        /**
         * Set once at row creation by getView; bindViews skips the renderer call while this is
         * null.
         */
        public void setRenderer(CRMCustomerListItemRenderer renderer) {
            this.renderer = renderer;
        }

        /**
         * Checks through ArgumentChecks that the view and item are set. It then rewrites every
         * view it touches, because recycled rows still show the previous customer's state.
         */
        BaseItemHolder bindViews() {
            ArgumentChecks.checkNotNull(itemView);
            ArgumentChecks.checkNotNull(item);

            // Child view lookups happen once per holder; this works because a holder stays
            // attached to the one row view it was created with.
            if (!bound) {
                topIcon = (ImageView) itemView.findViewById(R.id.iv_top);
                nameView = (TextView) itemView.findViewById(R.id.tv_customer_name);
                addressView = (TextView) itemView.findViewById(R.id.tv_customer_address);
                recordsView = (TextView) itemView.findViewById(R.id.tv_customer_records);
                levelsView = (TextView) itemView.findViewById(R.id.tv_levels);
                divider = itemView.findViewById(R.id.bottom_line);
                followView = (TextView) itemView.findViewById(R.id.tv_customer_follo);
                visitingView = (TextView) itemView.findViewById(R.id.tv_visiting);
                bound = true;
            }

            if (item.isTop()) {
                topIcon.setVisibility(View.VISIBLE);
            } else {
                topIcon.setVisibility(View.GONE);
            }

            nameView.setText(item.getName());

            Drawable d;
            // Comparing from the literal keeps a null address type on the second icon instead of
            // throwing.
            if ("1".equals(item.getAddressType())) {
                d = context.getResources().getDrawable(R.drawable.work_icon_location);
            } else {
                d = context.getResources().getDrawable(R.drawable.loc_icon_handwrite);
            }
            // 必须设置图片大小，否则不显示
            d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
            addressView.setCompoundDrawables(d, null, null, null);

            // TextUtils.isEmpty covers both null and empty, and both show the placeholder string.
            if (TextUtils.isEmpty(item.getAddress())) {
                addressView.setText(StringResolver.getString(R.string.weitianxiedizhi));
            } else {
                addressView.setText(item.getAddress());
            }

            levelsView.setText(item.getLevelName());

            if (item.isVisiting()) {
                visitingView.setVisibility(View.VISIBLE);
            } else {
                visitingView.setVisibility(View.GONE);
            }

            followView.setText(item.getFollowupNames());
            // recordsView is made visible and given the time icon here, so subclasses that hide it
            // or swap the icon start from the same state on recycled rows.
            recordsView.setVisibility(View.VISIBLE);

            recordsView.setCompoundDrawables(null, null, null, null);

            Drawable td = context.getResources().getDrawable(R.drawable.customer_item_time);

            if (td != null) {
                td.setBounds(0, 0, td.getMinimumWidth(), td.getMinimumHeight());
            }
            recordsView.setCompoundDrawables(td, null, null, null);

            // Runs last in the base binding so it can override the level text and the visiting
            // visibility; the subclass code that follows touches only recordsView.
            if (renderer != null) {
                renderer.bindItem(item, levelsView, visitingView);
            }

            return this;
        }
    }

    private static class NameItemHolder extends BaseItemHolder {

        public NameItemHolder(Context context) {
            super(context);
        }

        @Override
        BaseItemHolder bindViews() {
            super.bindViews();

            // Name rows hide the records line that the base binding made visible.
            recordsView.setVisibility(View.GONE);

            return this;
        }
    }

    private static class ActivityItemHolder extends BaseItemHolder {

        public ActivityItemHolder(Context context) {
            super(context);
        }

        @Override
        BaseItemHolder bindViews() {
            super.bindViews();

            // Shows the latest dynamic text beside the base time icon.
            recordsView.setText(item.getLatestDynamicText());

            return this;
        }
    }

    private static class CreateTimeItemHolder extends BaseItemHolder {

        public CreateTimeItemHolder(Context context) {
            super(context);
        }

        @Override
        BaseItemHolder bindViews() {
            super.bindViews();

            // A fixed string resource is appended after the create-time text, with no separator
            // added.
            String timeStr = item.getCreateTimeText()
                    + StringResolver.getString(R.string.chuangjian);
            recordsView.setText(timeStr);

            return this;
        }
    }

    private static class NoFollowingItemHolder extends BaseItemHolder {

        public NoFollowingItemHolder(Context context) {
            super(context);
        }

        @Override
        BaseItemHolder bindViews() {
            super.bindViews();

            // Shows the follow-time description beside the base time icon.
            recordsView.setText(item.getFollowTimeDesc());

            return this;
        }
    }

    private static class LastViewedItemHolder extends BaseItemHolder {

        public LastViewedItemHolder(Context context) {
            super(context);
        }

        @Override
        BaseItemHolder bindViews() {
            super.bindViews();

            // Like name rows, last-viewed rows hide the records line.
            recordsView.setVisibility(View.GONE);

            return this;
        }
    }

    private static class DistanceItemHolder extends BaseItemHolder {

        public DistanceItemHolder(Context context) {
            super(context);
        }

        @Override
        BaseItemHolder bindViews() {
            super.bindViews();

            // Replaces the time icon with the distance icon; bounds are set because
            // setCompoundDrawables draws only drawables with bounds.
            Drawable td = context.getResources().getDrawable(R.drawable.customer_item_distance);
            if (td != null) {
                td.setBounds(0, 0, td.getMinimumWidth(), td.getMinimumHeight());
            }
            recordsView.setCompoundDrawables(td, null, null, null);
            recordsView.setText(item.getDistanceText());

            return this;
        }
    }

    private static class ProtectionItemHolder extends BaseItemHolder {

        public ProtectionItemHolder(Context context) {
            super(context);
        }

        @Override
        BaseItemHolder bindViews() {
            super.bindViews();

            String str = item.getRemainTime();

            // An empty or null remaining time shows two joined resource strings; otherwise the
            // value is passed as the single argument of a format string, so a remaining time of
            // "5" fills that template.
            recordsView.setText(TextUtils.isEmpty(str) ?
                    StringResolver.joinStrings(new int[]{R.string.wu, R.string.baohuqi}) :
                    StringResolver.formatString(R.string.shengyu_xx_tian, new Object[]{str}));

            // Replaces the base time icon with a countdown icon, loaded through ContextCompat
            // unlike the other holders.
            Drawable td = ContextCompat.getDrawable(context, R.drawable.count_down_24_24);

            if (td != null) {
                td.setBounds(0, 0, td.getMinimumWidth(), td.getMinimumHeight());
            }
            recordsView.setCompoundDrawables(td, null, null, null);

            return this;
        }
    }


}
