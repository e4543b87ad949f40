/*
 * Shows schedule search results as a sectioned list, with one section per entry of scheduleGroups.
 * Each entry's key picks the header title and its value is a list of AgendaItems. A caller sets
 * the groups with setScheduleGroups and then calls refresh, because the setter does not redraw.
 * Each row shows an icon chosen by section position, a title, a description and a time range built
 * from the item's ScheduleEntity. Tapping a row tells the OnScheduleClickListener and opens the
 * schedule's detail.
 */
package com.talnodex.visit.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.entity.AgendaItem;
import com.talnodex.fragment.BaseMainFragment;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtil;
import com.talnodex.visit.ScheduleDetailNavigator;
import com.talnodex.visit.entity.ScheduleEntity;
import com.talnodex.visit.util.ScheduleTimeUtil;
import com.talnodex.visit.widget.headerlistview.HeaderListView;
import com.talnodex.visit.widget.headerlistview.SectionedBaseAdapter;

import java.util.ArrayList;

public class ScheduleSearchListFragment extends BaseMainFragment {
    private HeaderListView listView;
    private ScheduleSearchListFragment.ScheduleListAdapter adapter;
    /**
     * Maps a group id, 1 to 4 as getGroupTitle reads it, to an ArrayList of AgendaItem. Sections
     * follow SparseArray index order, which is ascending key order.
     */
    private SparseArray scheduleGroups;
    private OnScheduleClickListener onScheduleClickListener;
    private int padding=0;

    public void setScheduleGroups(SparseArray scheduleGroups) {
        this.scheduleGroups = scheduleGroups;
    }

    public ScheduleSearchListFragment() {
    }

    /**
     * Any id other than 1 to 4 gives an empty title.
     */
    public String getGroupTitle(int id){
        String title = "";
        if (id == 1) {
            title = StringResolver.getString(R.string.richeng);
        }else if (id == 2) {
            title = StringResolver.getString(R.string.zhixingren);
        }else if (id == 3) {
            title = StringResolver.getString(R.string.huibaoneirong);
        }else if (id == 4) {
            title = StringResolver.getString(R.string.richengmiaoshu);
        }
        return title;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 5 dp in pixels. Header views are built after this and use it for their padding.
        padding = DensityUtil.dip2px(SOSApplication.getAppContext(), 5);
        listView=new HeaderListView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        listView.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        listView.setHasMore(false);
        adapter = new ScheduleSearchListFragment.ScheduleListAdapter();
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A transparent drawable with zero height removes the separators between rows.
        listView.getListView().setDivider(new ColorDrawable(0x00000000));
        listView.getListView().setDividerHeight(0);
    }

    public void refresh(){
        // Needed after setScheduleGroups, which only replaces the reference.
        adapter.notifyDataSetChanged();
    }

    class ScheduleListAdapter extends SectionedBaseAdapter {
        @Override
        public int getGroupCount() {
            int count = 0;
            if (scheduleGroups != null) {
                count = scheduleGroups.size();
            }
            return count;
        }

        @Override
        public int getChildrenCount(int group) {
            int count = 0;
            if (scheduleGroups != null && group >= 0) {
                // Each value of scheduleGroups must be an ArrayList, and the group index counts
                // SparseArray positions rather than keys.
                ArrayList groups = (ArrayList)scheduleGroups.valueAt(group);
                count = groups.size();
            }
            return count;
        }

        @Override
        public boolean isSectionHeaderVisible(int under){
            return true;
        }

        @Override
        public Object getChild(int group, int position) {
            Object child = null;
            if (scheduleGroups != null && group >= 0) {
                ArrayList groups = (ArrayList)scheduleGroups.valueAt(group);
                // Returns null when no groups are set, when the index is negative or when the
                // group's list is empty.
                if (groups != null && groups.size() > 0) {
                    child = groups.get(position);
                }
            }
            return child;
        }

        @Override
        public Object getGroup(int group) {
            return scheduleGroups.valueAt(group);
        }


        @Override
        public View getHeaderView(int section, View convertView, ViewGroup parent) {
            TextView groupHeadView;
            if (convertView == null) {
                groupHeadView = new TextView(getContext());
                groupHeadView.setLayoutParams(new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT,
                        AbsListView.LayoutParams.WRAP_CONTENT));

                // Styling is applied only when a new TextView is built, and a recycled header just
                // gets new text. The left padding is three times the base padding, so 15 dp.
                groupHeadView.setPadding(padding * 3, padding, 0, padding);
                groupHeadView.setTextColor(getContext().getResources().getColor(R.color.gray_pressed));
                groupHeadView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                groupHeadView.setBackgroundColor(getContext().getResources().getColor(R.color.new_bg_color));
            } else {
                groupHeadView = (TextView) convertView;
            }
            // The title comes from the key at this index, not from the index. For example, keys 2
            // and 4 give section 0 the title for id 2.
            groupHeadView.setText(getGroupTitle(scheduleGroups.keyAt(section)));
            return groupHeadView;
        }

        @Override
        public View getChildView(int section, int position, View view, ViewGroup viewGroup) {
            ScheduleSearchListFragment.ScheduleListAdapter.ScheduleViewHolder scheduleViewHolder;
            final AgendaItem data = (AgendaItem)getChild(section, position);

            if (view == null) {
                view = View.inflate(getContext(), R.layout.schedule_searchlist_item, null);
                scheduleViewHolder = new ScheduleSearchListFragment.ScheduleListAdapter.ScheduleViewHolder();
                scheduleViewHolder.timeView = (TextView) view.findViewById(R.id.tv_time);
                scheduleViewHolder.iconView = (ImageView) view.findViewById(R.id.iv_icon);
                scheduleViewHolder.titleView = (TextView) view.findViewById(R.id.tv_title);
                scheduleViewHolder.descView = (TextView) view.findViewById(R.id.tv_desc);
                view.setTag(scheduleViewHolder);
            }else {
                scheduleViewHolder = (ScheduleSearchListFragment.ScheduleListAdapter.ScheduleViewHolder) view.getTag();
            }
            // 给　holder 赋值
            if (section== 0) {
                scheduleViewHolder.iconView.setImageResource(R.drawable.im_clientsession_newmeeting_normal);
            } else if(section==1){
                scheduleViewHolder.iconView.setImageResource(R.drawable.im_clientsession_newvisit_normal);
            }else{
                scheduleViewHolder.iconView.setImageResource(R.drawable.im_clientsession_newtrain_normal);
            }
            // The display title and description win when non-empty; otherwise the plain title and
            // description are shown.
            if (!TextUtils.isEmpty(data.getDisplayTitle())) {
                scheduleViewHolder.titleView.setText(data.getDisplayTitle());
            } else {
                scheduleViewHolder.titleView.setText(data.getTitle());
            }

            if (!TextUtils.isEmpty(data.getDisplayDesc())) {
                scheduleViewHolder.descView.setText(data.getDisplayDesc());
            } else {
                scheduleViewHolder.descView.setText(data.getDesc());
            }
            // Any exception in this block, including data that is not a ScheduleEntity, clears the
            // time text.
            try {
                ScheduleEntity scheduleEntity = (ScheduleEntity)data.getData();
                String schedule_type = scheduleEntity.getAllDayFlag();
                // An allDayFlag of "1" shows dates only, with a single date when start and end
                // format alike and "start-end" otherwise. Any other flag compares the DayPart day
                // index of both times: the same index shows the end as time only, and different
                // indexes show both ends with their dates.
                if("1".equals(schedule_type)){
                    // all day
                    String start = DensityUtil.formatTime(scheduleEntity.getStartTime(), "MM月dd日");
                    String end = DensityUtil.formatTime(scheduleEntity.getEndTime(),"MM月dd日");
                    if(start.equals(end))
                        scheduleViewHolder.timeView.setText(start);
                    else
                        scheduleViewHolder.timeView.setText(start+"-"+end);
                }else {
                    // no all day
                    if(ScheduleTimeUtil.DayPart.getDayIndex(scheduleEntity.getStartTime())
                            == ScheduleTimeUtil.DayPart.getDayIndex(scheduleEntity.getEndTime())){
                        scheduleViewHolder.timeView.setText(DensityUtil.formatTime(scheduleEntity.getStartTime(), "MM月dd日 a hh:mm") + "-" + DensityUtil.formatTime(scheduleEntity.getEndTime(),  "a hh:mm"));
                    }else{
                        scheduleViewHolder.timeView.setText(DensityUtil.formatTime(scheduleEntity.getStartTime(), "MM月dd日 a hh:mm") + "-" + DensityUtil.formatTime(scheduleEntity.getEndTime(),  "MM月dd日 a hh:mm"));
                    }
                }
            } catch (Exception e) {
                scheduleViewHolder.timeView.setText("");
            }
            return view;
        }



        @Override
        public void onChildClick(AdapterView<?> parent, View view, int group, int child, long id) {
            // The base handling runs first. The listener is then told, and the detail opens every
            // time, whether or not a listener is set.
            super.onChildClick(parent, view, group, child, id);
            // 进入详情
            Object item = getChild(group, child);
            // The child must be an AgendaItem whose data is a ScheduleEntity, or the cast throws.
            com.talnodex.visit.entity.ScheduleEntity scheduleEntity = (com.talnodex.visit.entity.ScheduleEntity)((AgendaItem)item).getData();
            if(onScheduleClickListener!=null)
                onScheduleClickListener.onScheduleClick(view, scheduleEntity);
            ScheduleDetailNavigator.openDetail(getActivity(),  scheduleEntity, null);

        }

        class ScheduleViewHolder{
            ImageView iconView;
            TextView titleView;
            TextView descView;
            TextView timeView;
        }
    }

    public void setOnScheduleClickListener(OnScheduleClickListener onScheduleClickListener) {
        this.onScheduleClickListener = onScheduleClickListener;
    }

    public interface OnScheduleClickListener{
        void onScheduleClick(View view,ScheduleEntity scheduleEntity);
    }
}
