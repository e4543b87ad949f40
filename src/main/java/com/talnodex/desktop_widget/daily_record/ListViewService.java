/*
 * Supplies the rows of the daily-record widget list. Each bind creates a ListFactory, kept in a
 * static field so that getItem can look up rows from outside. The factory starts a manager reload
 * on create. On each data-set change it copies the manager's items only when the user is logged in
 * and the state is load-done. It then reports back through CHANGE broadcasts: the empty-view state
 * when there are no rows, and a data-change event when the manager's loading flag is set.
 * getViewAt renders the submitter and template name, the creation time, up to three form fields,
 * and fill-in intents for the row and its comment button.
 */
package com.talnodex.desktop_widget.daily_record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talnodex.StringResolver;
import com.talnodex.data.SessionManager;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.userdefined.daily.entity.DailyItem;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListViewService extends RemoteViewsService {
    /**
     * This is the key for the int code in CHANGE broadcasts, and DailyRecordWidgetProvider reads
     * the same key.
     */
    public static final String INITENT_DATA = "initent_data";
    public static final String INITENT_BTN_TYPE = "initent_btn_type";
    /**
     * Sent under the openComment extra on the comment button's fill-in intent.
     */
    public static final String BTN_TYPE_COMMENT = "btn_type_comment";

    /**
     * Holds the most recently created factory, which getItem reads.
     */
    private static ListFactory mListRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        mListRemoteViewsFactory = new ListFactory(getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }

    public static DailyItem getItem(int position) {
        return mListRemoteViewsFactory.getItemAt(position);
    }

    private class ListFactory implements RemoteViewsFactory {
        private Context context;
        /**
         * The factory keeps its own copy, refilled only in onDataSetChanged, so getCount and
         * getViewAt work from that snapshot.
         */
        private List<DailyItem> items = new ArrayList<>();

        public ListFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            // reload() leads to setStateAndNotify and then notifyAppWidgetViewDataChanged, which
            // calls onDataSetChanged below.
            DailyRecordManager.getInstance().reload();
        }

        @Override
        public void onDataSetChanged() {
            items.clear();

            // 获取最新的数据
            DailyRecordManager manager = DailyRecordManager.getInstance();
            // While a load is running or the user is logged out, the copy stays empty, so the
            // empty view shows.
            if (SessionManager.getInstance().isLoggedIn() && DailyRecordManager.getInstance().getState() == DailyRecordManager.STATE_LOAD_DONE) {
                items.addAll(DailyRecordManager.getInstance().getItems());
            }
            // 空布局相关
            if (CollectionUtils.isEmpty(items)) {
                Bundle bundle = new Bundle();
                // A loading state sends STATE_LOADING, and every other state sends STATE_IDLE. For
                // example, load-done with an empty list sends -1, which the provider turns into
                // the "no logs" or log-in text.
                bundle.putInt(INITENT_DATA, manager.getState() != DailyRecordManager.STATE_LOADING
                        ? DailyRecordManager.STATE_IDLE : DailyRecordManager.STATE_LOADING);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }
            // 通知数据变化
            if (DailyRecordManager.getInstance().isLoading()) {
                DailyRecordManager.getInstance().setLoading(false);
                Bundle b = new Bundle();
                b.putInt(INITENT_DATA, DailyRecordManager.EVENT_NOTIFY_DATA_CHANGE);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.daily_record.CHANGE");
                intent.putExtras(b);
                sendBroadcast(intent);
            }
        }

        @Override
        public void onDestroy() {
            items.clear();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.daily_sended_widget_item);

            if (!CollectionUtils.isEmpty(items)) {
                // A position at or beyond the size returns the blank layout.
                if (position < items.size()) {
                    ApprovalInstance item = items.get(position).getApprovalInstance();

                    // 提交人，标题
                    String title = item.empName + StringResolver.resolve(R.string.de) + item.summary.template.getName();
                    DisplayUtil2.setText(rv, R.id.tv_title, title);

                    // 评论
                    DisplayUtil2.setText(rv, R.id.tv_comment, StringResolver.resolve(R.string.pinglun));

                    // createTime
                    if (!TextUtils.isEmpty(item.createTime)) {
                        Date date = new Date(Long.valueOf(item.createTime));
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
                        String dates = dateFormat.format(date);
                        DisplayUtil2.setText(rv, R.id.tv_createTime, dates);
                    }

                    // 内容
                    DisplayUtil2.setVisibility(rv, R.id.tv_item1, View.GONE);
                    DisplayUtil2.setVisibility(rv, R.id.tv_item2, View.GONE);
                    DisplayUtil2.setVisibility(rv, R.id.tv_item3, View.GONE);
                    if (item.summary.view != null && !CollectionUtils.isEmpty(item.summary.view.forms)) {
                        for (int i = 0; i < item.summary.view.forms.size(); i++) {
                            ApprovalInstance.TemplateForm form = item.summary.view.forms.get(i);
                            if (i == 0) {
                                DisplayUtil2.setVisibility(rv, R.id.tv_item1, View.VISIBLE);
                                DisplayUtil2.setText(rv, R.id.tv_item1, form.key + ": " + form.value);
                            } else if (i == 1) {
                                DisplayUtil2.setVisibility(rv, R.id.tv_item2, View.VISIBLE);
                                DisplayUtil2.setText(rv, R.id.tv_item2, form.key + ": " + form.value);
                            } else if (i == 2) {
                                DisplayUtil2.setVisibility(rv, R.id.tv_item3, View.VISIBLE);
                                DisplayUtil2.setText(rv, R.id.tv_item3, form.key + ": " + form.value);
                            }
                        }
                    }

                    // The divider is hidden on the last row. For example, with 4 items, position 3
                    // hides it.
                    DisplayUtil2.setVisibility(rv, R.id.divider, position == items.size() - 1 ? View.GONE : View.VISIBLE);

                    // 点击事件
                    Intent clickIntentTemplate = new Intent();
                    clickIntentTemplate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clickIntentTemplate.putExtra("detailId", item.detailId);
                    clickIntentTemplate.putExtra("templateId", "-1");
                    clickIntentTemplate.putExtra("employeeCode", "");
                    clickIntentTemplate.putExtra("isShowNextOrPre", false);
                    clickIntentTemplate.putExtra("pendingoperate", "comment");
                    clickIntentTemplate.putExtra("PARAM_FLAG_FROM", "param_flag_widget");//用于区别 是哪里点进入的
                    rv.setOnClickFillInIntent(R.id.ll_root, clickIntentTemplate);

                    // The comment button uses the same extras as the row, plus openComment.
                    Intent clickCommentIntentTemplate = new Intent();
                    clickCommentIntentTemplate.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    clickCommentIntentTemplate.putExtra("detailId", item.detailId);
                    clickCommentIntentTemplate.putExtra("openComment", BTN_TYPE_COMMENT);
                    clickCommentIntentTemplate.putExtra("templateId", "-1");
                    clickCommentIntentTemplate.putExtra("employeeCode", "");
                    clickCommentIntentTemplate.putExtra("isShowNextOrPre", false);
                    clickCommentIntentTemplate.putExtra("PARAM_FLAG_FROM", "param_flag_widget");//用于区别 是哪里点进入的
                    rv.setOnClickFillInIntent(R.id.tv_comment, clickCommentIntentTemplate);
                }
            }

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null makes the widget use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions, and hasStableIds is false, so ids shift whenever the list
            // changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        /**
         * Returns null for an empty list or any position outside 0..size-1.
         */
        public DailyItem getItemAt(int position) {
            if (!CollectionUtils.isEmpty(items)) {
                if (position >= 0 && position < items.size()) {
                    return items.get(position);
                }
            }
            return null;
        }
    }
}
