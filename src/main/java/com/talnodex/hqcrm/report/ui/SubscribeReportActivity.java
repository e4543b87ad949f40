/*
 * Lets the user manage report subscriptions on two grids. A draggable grid of subscribed reports
 * sits on top and a grid of reports still available sits below, both read from
 * SubscriptionManager.INSTANCE. Each adapter re-reads its list from the manager whenever
 * notifyDataSetChanged runs, so click handlers change the manager first and then call
 * refreshAdapters, which refreshes both grids and the empty-state views. Tapping a subscribed item
 * removes it; tapping an available item adds it, for types "2" and "3" only after a category is
 * picked in a dialog. Back or the top-left text syncs through ReportSubscriber before finishing,
 * and UiHandler switches the outer scroll view's touch interception.
 */
package com.talnodex.hqcrm.report.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.deprecated._customer.bean.CustomerCategory;
import com.talnodex.exreport.widget.RadioDialogAdapter;
import com.talnodex.exreport.widget.draggridview.DragGridView;
import com.talnodex.exreport.widget.draggridview.DragGridViewScrollView;
import com.talnodex.exreport.widget.draggridview.DragSortListener;
import com.talnodex.hqcrm.crmcommon.ui.CRMBaseActivity;
import com.talnodex.hqcrm.report.model.ReportType;
import com.talnodex.hqcrm.report.subscription.ReportSubscriber;
import com.talnodex.hqcrm.report.subscription.SubscriptionManager;
import com.talnodex.template.GuideDialogHelper;
import com.talnodex.util.DisplayUtil;

import com.talnodex.mgm.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 订阅报表界面
 * 
 */
public class SubscribeReportActivity extends CRMBaseActivity implements View.OnClickListener
{

    /**
     * Its adapter is cast back to SubscribedReportAdapter in refreshAdapters and updateEmptyState,
     * so it must keep that adapter type.
     */
    private DragGridView subscribedGrid;// 已订阅的

    /**
     * Likewise cast back to AvailableReportAdapter wherever both grids are refreshed.
     */
    private GridView availableGrid;// 可以订阅的

    /**
     * Outer scroll container whose touch interception UiHandler turns on and off.
     */
    private DragGridViewScrollView scrollView;

    /**
     * Limits the guide to the first window focus gain of this activity instance.
     */
    private boolean guideShown = false;

    /**
     * Adapter for the subscribed grid that also takes DragGridView's DragSortListener callbacks,
     * reordering the manager's list and hiding the cell at a given position.
     */
    public class SubscribedReportAdapter extends BaseAdapter implements DragSortListener
    {
        private LayoutInflater inflater;

        private List<ReportType> items;

        private View.OnClickListener clickListener;

        /**
         * Cell at this position is drawn INVISIBLE; INVALID_POSITION leaves every cell visible.
         */
        private int hiddenPosition = AdapterView.INVALID_POSITION;

        SubscribedReportAdapter(Context context, View.OnClickListener clickListener)
        {
            items = SubscriptionManager.INSTANCE.getSubscriptedItems();
            this.clickListener = clickListener;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // A fresh view is inflated on every call instead of reusing convertView; this method
            // only ever sets INVISIBLE, so a recycled view could otherwise stay hidden at a
            // position that is no longer hiddenPosition.
            View view = inflater.inflate(R.layout.subscribed_report_item, parent, false);
            ReportType item = (ReportType)getItem(position);
            TextView textView = (TextView)view.findViewById(R.id.text);
            textView.setText(item.getDisplayText());
            // The tag carries the ReportType so UnsubscribeClickListener knows which item to
            // remove.
            textView.setTag(item);
            textView.setOnClickListener(clickListener);
            if (position == hiddenPosition)
            {
                view.setVisibility(View.INVISIBLE);
            }
            return view;
        }

        /**
         * Moves an item by a chain of adjacent swaps, shifting every item in between one place
         * toward fromPosition. Example: moving 1 to 4 swaps (1,2), (2,3), (3,4), so the item ends
         * at 4 and the former items 2 to 4 become 1 to 3; equal positions do nothing. Only the
         * manager's list changes here; the grid shows it once notifyDataSetChanged re-reads items.
         */
        @Override
        public void onItemMove(int fromPosition, int toPosition)
        {
            // 逐个与相邻项交换，直到移动到目标位置
            if (fromPosition < toPosition)
            {
                for (int i = fromPosition; i < toPosition; i++)
                {
                    SubscriptionManager.INSTANCE.swapItems(i, i + 1);
                }
            }
            else if (fromPosition > toPosition)
            {
                for (int i = fromPosition; i > toPosition; i--)
                {
                    SubscriptionManager.INSTANCE.swapItems(i, i - 1);
                }
            }
        }

        @Override
        public void setHiddenPosition(int position)
        {
            // Refreshing right away re-reads the list, so a reorder made through onItemMove shows
            // together with the new hidden cell.
            hiddenPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void notifyDataSetChanged()
        {
            // The list is fetched again before notifying so getCount and getView see the manager's
            // current contents after any add, remove or swap.
            items = SubscriptionManager.INSTANCE.getSubscriptedItems();
            super.notifyDataSetChanged();
        }
    }

    /**
     * 更新已订阅报表的gridView（上半部分）
     * 
     */
    class UnsubscribeClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {// 将该条目反订阅掉，并刷新adapter(已经订阅和可以订阅的)
            // Tag set by SubscribedReportAdapter.getView.
            ReportType reportType = (ReportType)v.getTag();
            SubscriptionManager.INSTANCE.removeItem(reportType);
            // Both grids are refreshed, as each re-reads its own list from the manager.
            refreshAdapters();
        }
    }

    /**
     * 更新可订阅的grid view（下半部分）
     * 
     */
    class OptionItemClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            ReportType tag = (ReportType)v.getTag();
            String type = tag.getType();
            // Types "2" and "3" need a category chosen before subscribing; every other type is
            // added at once with a null category id.
            if ("2".equals(type) || "3".equals(type))
            {// 需要打开客户分类、经销商分类
                String title = ReportType.typeTextOf(type);
                // The not-subscribed lists are reloaded before reading so the dialog reflects the
                // subscriptions as they are now.
                SubscriptionManager.INSTANCE.reloadNotSubscribed();
                List<CustomerCategory> list = type.equals("2") ? SubscriptionManager.INSTANCE.getNotSubscribedNewCustomerDictInfos() : SubscriptionManager.INSTANCE
                        .getNotSubscribedTotalCustomerDictInfos();
                showOptionDialog(title, tag.getType(), list, -1);
            }
            else
            {
                SubscriptionManager.INSTANCE.addItem(tag.getType(), null);
                refreshAdapters();
            }
        }

        /**
         * Builds a single-choice dialog of category names; the rows are built from categories in
         * order, so a clicked position indexes straight back into categories.
         */
        private void showOptionDialog(String title, final String type, final List<CustomerCategory> categories,
                int selected)
        {
            final Dialog dialog = new Dialog(SubscribeReportActivity.this, R.style.DialogNoTitle);

            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = inflater.inflate(R.layout.radio_dialog, null);

            TextView tvTitle = ((TextView)dialogView.findViewById(R.id.tvTitle));
            tvTitle.setText(title);

            ListView lv = (ListView)dialogView.findViewById(R.id.lvData);
            List<String> items = new ArrayList<String>();
            for (CustomerCategory c : categories)
            {
                items.add(c.getName());
            }
            final RadioDialogAdapter adapter = new RadioDialogAdapter(items, selected, inflater);
            lv.setAdapter(adapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    // Subscribes the chosen category's id under this type, refreshes both grids,
                    // then dismisses, so each click adds exactly one subscription and closes the
                    // dialog.
                    adapter.setSelectedPosition(position);
                    CustomerCategory c = categories.get(position);
                    SubscriptionManager.INSTANCE.addItem(type, c.getId());
                    refreshAdapters();
                    dialog.dismiss();
                }
            });

            dialog.setContentView(dialogView);
            dialog.show();
        }

    }

    /**
     * 可订阅报表的adapter
     * 
     */
    class AvailableReportAdapter extends BaseAdapter
    {
        /**
         * Used only to get a LayoutInflater when no convertView is available.
         */
        private Context context = null;

        private ArrayList<ReportType> items = null;

        /**
         * One listener serves every cell, since the clicked item is read from the view's tag.
         */
        private OptionItemClickListener itemClickListener = new OptionItemClickListener();

        AvailableReportAdapter(Context context)
        {
            items = SubscriptionManager.INSTANCE.getAvailableItems();
            this.context = context;
        }

        @Override
        public void notifyDataSetChanged()
        {
            items = SubscriptionManager.INSTANCE.getAvailableItems();
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = null;
            // Reuses convertView; text, listener and tag are all set again below, so a recycled
            // cell never keeps the previous item.
            if (convertView == null)
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.avaliable_subscription_item, parent, false);
            }
            else
            {
                view = convertView;
            }
            TextView textView = (TextView)view.findViewById(R.id.text);
            ReportType item = items.get(position);
            // Type "5" entries show their sub-type text; all other types show the text for their
            // type.
            if ("5".equals(item.getType()))
            {
                textView.setText(item.getSubTypeText());
            }
            else
            {
                textView.setText(ReportType.typeTextOf(item.getType()));
            }
            textView.setOnClickListener(itemClickListener);
            textView.setTag(item);

            return view;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which finds every view by id.
        setContentView(R.layout.report_subscribe);

        initViews();
    }

    public void initViews()
    {

        TextView tvLeft = (TextView)findViewById(R.id.top_left_text);
        tvLeft.setText(StringResolver.getString(R.string.baobiao));
        tvLeft.setOnClickListener(this);

        TextView tvTitle = (TextView)findViewById(R.id.top_activity_name);
        tvTitle.setText(StringResolver.getString(R.string.dingyue));

        TextView tvRight = (TextView)findViewById(R.id.top_right_text);
        tvRight.setVisibility(View.GONE);

        subscribedGrid = (DragGridView)findViewById(R.id.report_subscribed_gridview);
        // 拖动响应时间间隔设置
        subscribedGrid.setDragResponseMS(500);
        // Tapping any subscribed cell removes that subscription through UnsubscribeClickListener.
        SubscribedReportAdapter subscribedReportAdapter = new SubscribedReportAdapter(this, new UnsubscribeClickListener());
        subscribedGrid.setAdapter(subscribedReportAdapter);

        availableGrid = (GridView)findViewById(R.id.report_can_be_subscribed_gridview);
        AvailableReportAdapter generalFuntionAdapter = new AvailableReportAdapter(this);
        availableGrid.setAdapter(generalFuntionAdapter);

        scrollView = (DragGridViewScrollView)findViewById(R.id.report_subscribed_top_scrview);
        // Handler handed to the drag grid; UiHandler maps what 0 to interception off and what 1 to
        // interception on.
        subscribedGrid.setOuterHandler(new UiHandler(this));

	      TextView tvAddReportItemTitle = (TextView) findViewById(R.id.add_report_item_title);
	      String addBaobiao = StringResolver.getString(R.string.yitianjia_dianjishanchu_);
	      SpannableStringBuilder builder = new SpannableStringBuilder(addBaobiao);
	      AbsoluteSizeSpan sizeSpan1 = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, DisplayUtil.getDisplayMetrics(this)));
	      AbsoluteSizeSpan sizeSpan2 = new AbsoluteSizeSpan((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, DisplayUtil.getDisplayMetrics(this)));

	      ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#666666"));
	      ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(Color.parseColor("#999999"));

	      // The first three characters get 15dp in #666666 and characters 3 to 8 get 12dp in
	      // #999999, with TypedValue converting dp to pixels; the resolved string needs at least
	      // nine characters or setSpan throws.
	      builder.setSpan(sizeSpan1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      builder.setSpan(colorSpan1, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      builder.setSpan(sizeSpan2, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      builder.setSpan(colorSpan2, 3, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	      tvAddReportItemTitle.setText(builder);

        // Runs last because it casts both grids' adapters, which must already be set.
        updateEmptyState();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)
    {
        // Waits for window focus so the anchor view has been laid out before the guide is
        // positioned over it.
        if (hasFocus && !guideShown)
        {
            //加号上方提示
            GuideDialogHelper.showGuide(this, findViewById(R.id.canaddfirstdivider), 0,
	                StringResolver.getString(R.string.keyitianjiaxinbaobiao), "guide_dialog_from_report_subscribe");
            guideShown = true;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.top_left_text)
        {
            exitWithResult();
        }
    }

    @Override
    public void onBackPressed()
    {
        exitWithResult();
    }

    /**
     * Both the back key and the top-left text come here, so either way subscriptions are synced
     * before the activity finishes with result code 102.
     */
    public void exitWithResult()
    {
        new ReportSubscriber().syncSubscriptions();
        setResult(102);
        finish();
    }

    /**
     * 使可订阅的消失，或者显示
     * 
     */
    private void updateEmptyState()
    {
        SubscribedReportAdapter subscribedAdapter = (SubscribedReportAdapter)subscribedGrid.getAdapter();
        AvailableReportAdapter availableAdapter = (AvailableReportAdapter)availableGrid.getAdapter();

        RelativeLayout relativeLayout = (RelativeLayout)findViewById(R.id.report_can_be_subscribed_layout);
        View emptyView = findViewById(R.id.report_subscribed_top_imgview);
        View divider = findViewById(R.id.divider);

        // The empty image shows only while nothing is subscribed.
        if (subscribedAdapter.getCount() == 0)
        {
            emptyView.setVisibility(View.VISIBLE);
        }
        else
        {
            emptyView.setVisibility(View.GONE);
        }
        // The available section and its divider are hidden when nothing is left to subscribe.
        if (availableAdapter.getCount() == 0)
        {
            divider.setVisibility(View.GONE);
            relativeLayout.setVisibility(View.GONE);
        }
        else
        {
            // They are set visible again only when currently GONE, so a section already shown is
            // left alone.
            if (relativeLayout.getVisibility() == View.GONE)
            {
                divider.setVisibility(View.VISIBLE);
                relativeLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Both adapters re-read the manager before updateEmptyState reads their counts; reversing the
     * order would size the empty state from stale lists.
     */
    private void refreshAdapters()
    {
        SubscribedReportAdapter subscribedAdapter = (SubscribedReportAdapter)subscribedGrid.getAdapter();
        AvailableReportAdapter availableAdapter = (AvailableReportAdapter)availableGrid.getAdapter();
        subscribedAdapter.notifyDataSetChanged();
        availableAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Static with a WeakReference so queued messages do not hold a finished activity in memory;
     * messages arriving after it is collected are dropped.
     */
    private static class UiHandler extends Handler
    {
        private WeakReference<SubscribeReportActivity> activityRef;

        UiHandler(SubscribeReportActivity _activity)
        {
            activityRef = new WeakReference<SubscribeReportActivity>(_activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            SubscribeReportActivity activity = activityRef.get();
            if (activity != null)
            {
                switch (msg.what)
                {
                    case 0:
                        if (activity.scrollView != null)
                        {
                            activity.scrollView.setInterceptTouchEvent(false);
                        }
                        break;
                    case 1:
                        if (activity.scrollView != null)
                        {
                            activity.scrollView.setInterceptTouchEvent(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

}
