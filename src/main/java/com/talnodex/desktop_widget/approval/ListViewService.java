/*
 * Feeds the pending-approval home-screen list. The service creates an ApprovalViewsFactory on each
 * onGetViewFactory call and keeps the latest one in a static field, so getItem can look up a row
 * by position. On each data change the factory copies items from ApproveWidgetManager, but only
 * when logged in and the load state is 2002. It sends CHANGE broadcasts with a status code in
 * INITENT_DATA when the list is empty or the loading flag was set. Each row's root, agree and
 * reject views get fill-in intents carrying detailId.
 */
package com.talnodex.desktop_widget.approval;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.talnodex.StringResolver;
import com.talnodex.data.SessionManager;
import com.talnodex.desktop_widget.approval.model.ApprovalItem;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.util.DisplayUtil2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ListViewService extends RemoteViewsService {

    public static final String INITENT_BTN_TYPE = "initent_btn_type";

    public static final String BTN_TYPE_AGREE = "btn_type_agree";

    public static final String BTN_TYPE_REJECT = "btn_type_reject";

    /**
     * Key of the int status code in CHANGE broadcasts: 2001, 1001 or -1, as set by
     * onDataSetChanged.
     */
    public static final String INITENT_DATA = "initent_data";

    /**
     * Holds the factory from the most recent onGetViewFactory call; getItem reads from it.
     */
    private static ApprovalViewsFactory mListRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        mListRemoteViewsFactory = new ApprovalViewsFactory(this.getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }

    /**
     * Delegates to getItemAt, so an out-of-range position returns null.
     */
    public static ApprovalItem getItem(int position) {
        return mListRemoteViewsFactory.getItemAt(position);
    }

    private class ApprovalViewsFactory implements RemoteViewsFactory {
        private List<ApprovalItem> items = new ArrayList<>();
        private Context context;

        public ApprovalViewsFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            // The list stays empty until onDataSetChanged copies items; onCreate only asks the
            // manager to refresh.
            ApproveWidgetManager.getInstance().refresh();
        }

        @Override
        public void onDataSetChanged() {
            // The list is rebuilt from scratch on every call, so old rows disappear when logged
            // out or when the state is not 2002.
            items.clear();

            ApproveWidgetManager instance = ApproveWidgetManager.getInstance();

            if(SessionManager.getInstance().isLoggedIn() && instance.getLoadState() == 2002){
                items.addAll(instance.getItems());
            }

            // An empty list sends a CHANGE broadcast carrying 2001 if the manager's load state is
            // 2001, and -1 for any other state; for example, state 2002 with no items gives -1.
            if(CollectionUtils.isEmpty(items)){
                Bundle bundle = new Bundle();
                int loadState = instance.getLoadState();
                switch (loadState){
                    case 2001:
                        bundle.putInt(INITENT_DATA, 2001);
                        break;
                    default:bundle.putInt(INITENT_DATA, -1);
                        break;
                }

                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
                intent.putExtras(bundle);
                ListViewService.this.sendBroadcast(intent);
            }

            // The loading flag is consumed once: it is reset here and a 1001 broadcast follows,
            // possibly right after the empty-list broadcast from the same pass.
            boolean loading = instance.isLoading();
            if (loading) {
                instance.setLoading(false);
                Bundle bundle = new Bundle();
                bundle.putInt(INITENT_DATA, 1001);

                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.approval.CHANGE");
                intent.putExtras(bundle);
                ListViewService.this.sendBroadcast(intent);
            }
        }

        @Override
        public void onDestroy() {
            items.clear();
        }

        @Override
        public int getCount() {
            // The host asks getViewAt for positions 0 to getCount()-1.
            return items.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.waitme_approval_widget_item);

            // An out-of-range position yields the bare item layout with nothing filled in.
            if(!CollectionUtils.isEmpty(items)){
                if(position < items.size()){
                    ApprovalItem approvalItem = items.get(position);

                    DisplayUtil2.setText(rv, R.id.tv_title, approvalItem.getEmpName()
                            + StringResolver.getString(R.string.de)
                            + approvalItem.getTemplateName()
                            + StringResolver.getString(R.string.shenqing));
                    DisplayUtil2.setText(rv, R.id.tv_agree, StringResolver.getString(R.string.tongyi));
                    DisplayUtil2.setText(rv, R.id.tv_reject, StringResolver.getString(R.string.jujue));

                    Date date = new Date(approvalItem.getCreateTime());
                    // Date takes epoch milliseconds, and the format uses the default locale and
                    // time zone.
                    String dateStr = new SimpleDateFormat("MM月dd日 HH:mm").format(date);
                    DisplayUtil2.setText(rv, R.id.tv_createTime, dateStr);

                    // All three field rows are hidden first, so only as many show as the item has
                    // fields, up to three. For example, two fields show tv_item1 and tv_item2, and
                    // a fourth field is never shown.
                    DisplayUtil2.setVisibility(rv, R.id.tv_item1, View.GONE);
                    DisplayUtil2.setVisibility(rv, R.id.tv_item2, View.GONE);
                    DisplayUtil2.setVisibility(rv, R.id.tv_item3, View.GONE);

                    List<ApprovalItem.FormField> fields = approvalItem.getContent();
                    if(!CollectionUtils.isEmpty(fields)){
                        for(int i = 0; i < fields.size(); i++){
                            ApprovalItem.FormField ff = fields.get(i);
                            if(i == 0){
                                DisplayUtil2.setVisibility(rv, R.id.tv_item1, View.VISIBLE);
                                DisplayUtil2.setText(rv, R.id.tv_item1, ff.getKey() + ": " + ff.getValue());
                            }else if(i == 1){
                                DisplayUtil2.setVisibility(rv, R.id.tv_item2, View.VISIBLE);
                                DisplayUtil2.setText(rv, R.id.tv_item2, ff.getKey() + ": " + ff.getValue());
                            }else if(i == 2){
                                DisplayUtil2.setVisibility(rv, R.id.tv_item3, View.VISIBLE);
                                DisplayUtil2.setText(rv, R.id.tv_item3, ff.getKey() + ": " + ff.getValue());
                            }
                        }
                    }

                    // The last row has no divider; with 4 items, only position 3 hides it.
                    DisplayUtil2.setVisibility(rv, R.id.divider, position == items.size()-1?View.GONE:View.VISIBLE);

                    // Fill-in intents carry only extras and are merged into the pending-intent
                    // template set on the collection view, so a tap does nothing without that
                    // template.
                    Intent lvRootClickIntent = new Intent();
                    lvRootClickIntent.putExtra("detailId", approvalItem.getDetailId());
                    lvRootClickIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                    rv.setOnClickFillInIntent(R.id.ll_root, lvRootClickIntent);

                    Intent agreeClickIntent = new Intent();
                    agreeClickIntent.putExtra("detailId", approvalItem.getDetailId());
                    // The agree and reject intents differ only in the pending_operate value.
                    agreeClickIntent.putExtra("pending_operate", "agree");
                    agreeClickIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                    rv.setOnClickFillInIntent(R.id.tv_agree, agreeClickIntent);

                    Intent rejectClickIntent = new Intent();
                    rejectClickIntent.putExtra("detailId", approvalItem.getDetailId());
                    rejectClickIntent.putExtra("pending_operate", "reject");
                    rejectClickIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                    rv.setOnClickFillInIntent(R.id.tv_reject, rejectClickIntent);

                }
            }

            return rv;
        }

        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host use its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are just positions and hasStableIds is false, so rows are not tracked across
            // data changes.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        public ApprovalItem getItemAt(int position){
            // The bounds check makes a negative or too-large position return null instead of
            // throwing.
            if(!CollectionUtils.isEmpty(items) && position >= 0 && position < items.size()){
                return items.get(position);
            }

            return null;
        }
    }
}
