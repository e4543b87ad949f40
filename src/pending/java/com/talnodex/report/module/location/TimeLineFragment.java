/*
 * Shows a person's trajectory as a vertical timeline in a ListView, with one row per timeline
 * segment of an EmpTrajectoryDetails. Details arrive in one of two ways: through the "details"
 * argument when the view is created, or through showDetails from the contract's presenter, which
 * also writes them back into the arguments so a later view creation can rebuild the list. For each
 * row the adapter picks one of eight status icons from GPS state, movement, fence exits and device
 * changes, then fills or hides its text views. Tapping the fence-exit or device-change text opens
 * a dialog listing those events, and choosing an entry calls selectPoint on the host activity and
 * closes the dialog.
 */
package com.talnodex.report.module.location;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.fragment.BaseFragment;
import com.talnodex.mgm.R;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails.TimelineBean;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails.TimelineBean.ChangeDevice;
import com.talnodex.report.entity.emptraj.EmpTrajectoryDetails.TimelineBean.OuterFencePeriod;
import com.talnodex.report.module.location.contract.TrajectoryContract;

import java.util.List;

/**
 * 人员轨迹-时间轴
 */

public class TimeLineFragment extends BaseFragment implements TrajectoryContract.DetailsView {
    private View rootView;
    private EmpTrajectoryDetails details;
    private TimelineAdapter timelineAdapter;
    private ListView listView;

    /**
     * The bundle starts empty, but it must exist because showDetails merges the details into
     * getArguments().
     */
    public static TimeLineFragment newInstance() {
        Bundle args = new Bundle();
        TimeLineFragment sFragment = new TimeLineFragment();
        sFragment.setArguments(args);
        return sFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout's root layout parameters are not applied
        // against the container.
        rootView = layoutInflater.inflate(R.layout.fragment_time_line, null);
        listView = (ListView) rootView.findViewById(R.id.listview);
        // Restores details saved by an earlier showDetails call, so the timeline comes back when
        // the view is created again.
        if (getArguments() != null) {
            details = (EmpTrajectoryDetails) getArguments().getSerializable("details");
        }
        if (this.details != null) {
            refreshTimeline();
        }
        return rootView;
    }


    @Override
    public void showDetails(EmpTrajectoryDetails details, double expectPeriod, double actualPeriod) {
        // The data is kept both in the field and in the arguments; the field feeds refreshTimeline
        // now, and the arguments feed onCreateView later.
        this.details = details;
        Bundle args = new Bundle();
        args.putSerializable("details", details);
        getArguments().putAll(args);
        refreshTimeline();
    }

    @Override
    public void showMessage(String str) {

    }

    /**
     * Does nothing before onCreateView has set listView; in that case the details saved in the
     * arguments are shown once the view exists. A fresh adapter is built on every call instead of
     * updating the old one.
     */
    private void refreshTimeline() {
        if(listView != null){
            timelineAdapter = new TimelineAdapter(activity, details.getTimeline(), R.layout.fragment_time_line_item);
            listView.setAdapter(timelineAdapter);
            timelineAdapter.notifyDataSetChanged();
        }
    }

    private class TimelineAdapter extends BaseListAdapter<TimelineBean> {
        public TimelineAdapter(Context context, List<TimelineBean> data, int layoutId) {
            super(context, data, layoutId);
        }

        /**
         * Example: locationStatus "1", moveStatus "0", outerFenceTime "15" and an empty
         * changeDevice list lead to open_stop_fence_deviceunchanged. A location status of "0",
         * null or empty counts as GPS off, and then fence exits are not consulted. Any move status
         * other than "0", null included, counts as moving.
         */
        @Override
        public void convert(BaseViewHolder2 holder, TimelineBean item) {
            // Rows are recycled, so every icon and optional text is hidden first; otherwise an
            // icon from the item previously shown in this row could stay visible.
            resetStatusViews(holder);
            if ("0".equals(item.getLocationStatus()) || TextUtils.isEmpty(item.getLocationStatus())) {//关闭GPS
                if (hasChangeDevice(item)) {//更换设备
                    holder.setVisible(R.id.close_devicechanged, true);
                } else {//未更换设备
                    holder.setVisible(R.id.close_deviceunchanged, true);
                }
            } else {//打开GPS

                if ("0".equals(item.getMoveStatus())) {//GPS未移动
                    if (hasOuterFence(item)) {//存在离开电子围栏
                        // A device change takes priority: both fence branches show the same
                        // devicechanged icon, and the fence flag only matters when no device
                        // change occurred.
                        if (hasChangeDevice(item)) {//更换设备
                            holder.setVisible(R.id.open_stop_devicechanged, true);
                        } else {//未更换设备
                            holder.setVisible(R.id.open_stop_fence_deviceunchanged, true);
                        }
                    } else {//不存在离开电子围栏
                        if (hasChangeDevice(item)) {//更换设备
                            holder.setVisible(R.id.open_stop_devicechanged, true);
                        } else {//未更换设备
                            holder.setVisible(R.id.open_stop_unfence_deviceunchanged, true);
                        }
                    }
                } else {//GPS移动
                    if (hasOuterFence(item)) {//存在离开电子围栏
                        if (hasChangeDevice(item)) {//更换设备
                            holder.setVisible(R.id.open_move_devicechanged, true);
                        } else {//未更换设备
                            holder.setVisible(R.id.open_move_fence_deviceunchanged, true);
                        }
                    } else {//不存在离开电子围栏
                        if (hasChangeDevice(item)) {//更换设备
                            holder.setVisible(R.id.open_move_devicechanged, true);
                        } else {//未更换设备
                            holder.setVisible(R.id.open_move_unfence_deviceunchanged, true);
                        }
                    }
                }
            }
            setTextOrHide(holder, R.id.beginTime, item.getBeginTime());
            // Only the last row shows its end time, and every other row shows the spacer instead.
            // With 5 items, position 4 shows endTime and positions 0 to 3 show space. An empty end
            // time is still hidden by setTextOrHide.
            if (holder.getPosition() == this.data.size() - 1) {
                holder.setVisible(R.id.endTime, true);
                holder.setVisible(R.id.space, false);
                setTextOrHide(holder, R.id.endTime, item.getEndTime());
            } else {
                holder.setVisible(R.id.endTime, false);
                holder.setVisible(R.id.space, true);
            }
            setTextOrHide(holder, R.id.exceptionDesc, item.getExceptionDesc());
            setTextOrHide(holder, R.id.extraDesc, item.getExtraDesc());
            setTextOrHide(holder, R.id.periodDesc, item.getTitle());
            setTextOrHide(holder, R.id.locationDesc, item.getLocationDesc());
            if (!hasOuterFence(item)) {
                setTextOrHide(holder, R.id.outerFenceTime, null);
            } else {
                // The text is a resolved prefix string, the raw outerFenceTime value, then a
                // resolved suffix string.
                setTextOrHide(holder, R.id.outerFenceTime, StringResolver.resolve(R.string.tiaochuweilan) + item.getOuterFenceTime() + StringResolver.resolve(R.string.fenzhongdayu));
                // The bean is stored as the view's tag because one listener instance serves every
                // row and reads the item back from the clicked view.
                holder.setTag(R.id.outerFenceTime, item);
                holder.setOnClickListener(R.id.outerFenceTime, outerFenceClickListener);
            }
            if (!hasChangeDevice(item)) {
                setTextOrHide(holder, R.id.changeDevice, null);
            } else {
                setTextOrHide(holder, R.id.changeDevice, StringResolver.resolve(R.string.genghuanshouji) + item.getChangeDevice().size() + StringResolver.resolve(R.string.cidayu));
                holder.setTag(R.id.changeDevice, item);
                holder.setOnClickListener(R.id.changeDevice, deviceChangeClickListener);
            }
        }

        /**
         * Empty or null text hides the view, so callers can pass null to hide it outright.
         */
        private void setTextOrHide(BaseViewHolder2 holder, int viewId, String text) {
            if (TextUtils.isEmpty(text)) {
                holder.setVisible(viewId, false);
            } else {
                holder.setVisible(viewId, true);
                holder.setText(viewId, text);
            }
        }

        private void resetStatusViews(BaseViewHolder2 holder) {
            holder.setVisible(R.id.close_deviceunchanged, false);
            holder.setVisible(R.id.close_devicechanged, false);
            holder.setVisible(R.id.open_move_unfence_deviceunchanged, false);
            holder.setVisible(R.id.open_move_fence_deviceunchanged, false);
            holder.setVisible(R.id.open_move_devicechanged, false);
            holder.setVisible(R.id.open_stop_fence_deviceunchanged, false);
            holder.setVisible(R.id.open_stop_unfence_deviceunchanged, false);
            holder.setVisible(R.id.open_stop_devicechanged, false);
            holder.setVisible(R.id.exceptionDesc, false);
            holder.setVisible(R.id.extraDesc, false);
            holder.setVisible(R.id.periodDesc, false);
            holder.setVisible(R.id.locationDesc, false);
            holder.setVisible(R.id.outerFenceTime, false);
            holder.setVisible(R.id.changeDevice, false);
        }

        /**
         * Created once per adapter and shared by all rows; the null check covers a view that was
         * never tagged.
         */
        private View.OnClickListener outerFenceClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimelineBean item = (TimelineBean) v.getTag();
                if (item == null) {
                    return;
                }

                final Dialog dialog = new Dialog(context);
                View dialogContentView = View.inflate(context, R.layout.fragment_timeline_fence_dialog, null);
                dialogContentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // Window features have to be requested before content is set, so this call comes
                // before setContentView.
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogContentView);

                ListView lv = (ListView) dialogContentView.findViewById(R.id.listview);
                lv.setAdapter(new OuterFencePeriodAdapter(context, item.getOuterFencePeriod(), R.layout.fragment_timeline_fence_dialog_item));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((TrajectoryContract.PointSelector) TimeLineFragment.this.activity).selectPoint(item.getOuterFencePeriod().get(position).getFirstPointId());
                        dialog.dismiss();
                    }
                });

                dialog.show();
                // Both dimensions come from the screen width: on a 1080-pixel-wide display the
                // dialog becomes 864 by 756 pixels.
                Display d = TimeLineFragment.this.activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.8);
                p.height = (int) (d.getWidth() * 0.7);
                dialog.getWindow().setAttributes(p);
            }
        };


        private boolean hasChangeDevice(TimelineBean item) {
            // True only for a non-null, non-empty list, and its size is the count shown in the row
            // and dialog texts.
            return (item.getChangeDevice() != null && item.getChangeDevice().size() > 0);
        }

        private boolean hasOuterFence(TimelineBean item) {
            // Only empty, null or the exact string "0" mean no fence exit, so a value such as "00"
            // still counts as an exit.
            return (!TextUtils.isEmpty(item.getOuterFenceTime()) && !"0".equals(item.getOuterFenceTime()));
        }

        private View.OnClickListener deviceChangeClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final TimelineBean item = (TimelineBean) v.getTag();
                if (item == null) {
                    return;
                }
                final Dialog dialog = new Dialog(context);
                View dialogContentView = View.inflate(context, R.layout.fragment_timeline_device_dialog, null);
                dialogContentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                TextView title = (TextView) dialogContentView.findViewById(R.id.title);
                // The dialog title is built from a prefix string, the number of device changes and
                // a suffix string.
                title.setText(StringResolver.resolve(R.string.genghuanshebei) + item.getChangeDevice().size() + StringResolver.resolve(R.string.ci));

                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(dialogContentView);

                ListView lv = (ListView) dialogContentView.findViewById(R.id.listview);
                lv.setAdapter(new ChangeDeviceAdapter(context, item.getChangeDevice(), R.layout.fragment_timeline_device_dialog_item));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        ((TrajectoryContract.PointSelector) TimeLineFragment.this.activity).selectPoint(item.getChangeDevice().get(position).getPointId());
                        dialog.dismiss();
                    }
                });
                dialog.show();
                Display d = TimeLineFragment.this.activity.getWindowManager().getDefaultDisplay();
                WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
                p.width = (int) (d.getWidth() * 0.8);
                p.height = (int) (d.getWidth() * 0.7);
                dialog.getWindow().setAttributes(p);
            }
        };

        /**
         * Each dialog row shows the begin and end times of one fence exit, joined with a hyphen.
         */
        private class OuterFencePeriodAdapter extends BaseListAdapter<OuterFencePeriod> {

            public OuterFencePeriodAdapter(Context context, List<OuterFencePeriod> data, int layoutId) {
                super(context, data, layoutId);
            }

            @Override
            public void convert(BaseViewHolder2 holder, OuterFencePeriod item) {
                holder.setText(R.id.time, item.getBeginTime() + "-" + item.getEndTime());
            }
        }

        /**
         * Each dialog row shows the time of one device change and its description.
         */
        private class ChangeDeviceAdapter extends BaseListAdapter<ChangeDevice> {

            public ChangeDeviceAdapter(Context context, List<ChangeDevice> data, int layoutId) {
                super(context, data, layoutId);
            }

            @Override
            public void convert(BaseViewHolder2 holder, ChangeDevice item) {
                holder.setText(R.id.time, item.getPointTime());
                holder.setText(R.id.info, item.getChangeDeviceDesc());
            }
        }
    }
}
