/*
 * Supplies the rows of the schedule widget's list from the shared ScheduleDataManager. The
 * platform asks this service for a factory, and the factory's onCreate starts a refresh. Each
 * later data change notification makes onDataSetChanged copy the manager's items, but only when
 * the user is logged in and the status is 2002. If the copy is empty, or a refresh was flagged as
 * pending, it broadcasts the CHANGE action with a code so the provider can patch its text.
 * getViewAt renders each row and attaches a click fill-in that carries the schedule as JSON.
 */
package com.talnodex.desktop_widget.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.google.gson.Gson;
import com.talnodex.data.SessionManager;
import com.talnodex.homepage.data.entity.ScheduleWrapper;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.schedule.ScheduleViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ListViewService extends RemoteViewsService {

    /**
     * Extra keys read by SchedulesWidgetProvider from CHANGE broadcasts.
     */
    public static final String INITENT_DATA = "initent_data";
    public static final String INITENT_BTN_TYPE = "initent_btn_type";
    public static final String BTN_TYPE_COMMENT = "btn_type_comment";

    /**
     * Replaced on every onGetViewFactory call, so getItem reads from the most recently created
     * factory.
     */
    private static ScheduleRemoteViewsFactory mListRemoteViewsFactory;

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        mListRemoteViewsFactory = new ScheduleRemoteViewsFactory(getApplicationContext(), intent);
        return mListRemoteViewsFactory;
    }

    /**
     * Needs onGetViewFactory to have run first, because it dereferences the static factory; a
     * position out of range yields null through getEntry.
     */
    public static ScheduleWrapper getItem(int position) {
        return mListRemoteViewsFactory.getEntry(position);
    }

    /**
     * Inner rather than static so that it can call the service's sendBroadcast.
     */
    private class ScheduleRemoteViewsFactory implements RemoteViewsFactory {

        private List<ScheduleWrapper> items = new ArrayList<>();
        private Context context;

        public ScheduleRemoteViewsFactory(Context context, Intent intent) {
            this.context = context;
        }

        @Override
        public void onCreate() {
            ScheduleDataManager.getInstance().refresh();
        }

        @Override
        public void onDataSetChanged() {
            Log.e("ListRemoteViewsFactory", "Dataset changed");

            // Cleared first, so a logged-out user or any status other than 2002 leaves the list
            // empty.
            items.clear();

            ScheduleDataManager dataManager = ScheduleDataManager.getInstance();
            if (SessionManager.getInstance().isLoggedIn() && dataManager.getStatus() == 2002) {
                items.addAll(dataManager.getItems());
            }

            if (CollectionUtils.isEmpty(items)) {
                Bundle bundle = new Bundle();
                // Any status other than 2001 is reported as -1; for example, status 2003 after
                // logout sends -1.
                int dataStatus = dataManager.getStatus() == 2001 ? 2001 : -1;
                bundle.putInt(INITENT_DATA, dataStatus);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
                intent.putExtras(bundle);
                sendBroadcast(intent);
            }


            // The flag is cleared before the broadcast, so code 1001 goes out once for each
            // setPendingRefresh(true).
            if (dataManager.getPendingRefresh()) {
                dataManager.setPendingRefresh(false);
                Bundle bundle = new Bundle();
                bundle.putInt(INITENT_DATA, 1001);
                Intent intent = new Intent();
                intent.setAction("com.talnodex.desktop_widget.schedule.CHANGE");
                intent.putExtras(bundle);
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

            RemoteViews remoteView = new RemoteViews(context.getPackageName(), R.layout.widget_schedule_list_item_view);

            // An empty list, or a position past the end, yields a blank row.
            if(CollectionUtils.isEmpty(items)){
                return remoteView;
            }

            if (position < items.size()) {
                ScheduleEntity scheduleEntity = items.get(position).getEntity();
                ScheduleViewHelper.bindTimeLabelRemote(scheduleEntity, remoteView, R.id.tv_schedule_time);
                remoteView.setTextViewText(R.id.tv_schedule_name, scheduleEntity.getName());
                ScheduleViewHelper.bindTypeIconRemote(scheduleEntity, remoteView, R.id.iv_schedule_type);
                ScheduleViewHelper.bindJoinsLabelRemote(scheduleEntity, remoteView, R.id.tv_schedule_joins);

                // The entity objects are shared with ScheduleDataManager's list, so the rewrite
                // from "1" to "12" stays on that entity and also appears in the JSON below.
                if("1".equals(scheduleEntity.getStatus())) {
                    scheduleEntity.setStatus("12");
                }
                ScheduleViewHelper.bindStatusLabelRemote(scheduleEntity, remoteView, R.id.tv_schedule_state, true);

                int visibility;
                // Hides the divider under the last row only.
                visibility = position == items.size() - 1 ? View.INVISIBLE : View.VISIBLE;
                remoteView.setViewVisibility(R.id.dividerview, visibility);

                // When a row is tapped, these extras are merged into the pending intent template
                // that SchedulesWidgetProvider set on lv_list.
                Intent fillInIntent = new Intent();
                fillInIntent.putExtra("fragmentTag", "VisitFragment");
                fillInIntent.putExtra("PARAM_FLAG_FROM", "param_flag_widget");
                fillInIntent.putExtra("param_key_entity", new Gson().toJson(scheduleEntity));

                remoteView.setOnClickFillInIntent(R.id.ll_root, fillInIntent);
            }

            return remoteView;
        }

        @Override
        public RemoteViews getLoadingView() {
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions and are not declared stable, so they change when items shift.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }


        public ScheduleWrapper getEntry(int index) {
            if(CollectionUtils.isEmpty(items) || index < 0 || index >= items.size()){
                return null;
            }

            return items.get(index);
        }
    }
}
