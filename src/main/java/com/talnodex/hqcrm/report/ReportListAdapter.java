/*
 * Binds a list of report types to rows that show an icon and a display name, and recycles row
 * views through a ViewHolder kept in each view's tag. getCount, getItem and getView all read the
 * list reference given to the constructor or to setItems.
 */
package com.talnodex.hqcrm.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.hqcrm.report.model.ReportType;

import com.talnodex.mgm.R;

import java.util.List;

/**
 * crm报表列表Adapter
 *
 */
public class ReportListAdapter extends BaseAdapter {
    private static final String TAG = ReportListAdapter.class.getSimpleName();
    private List<ReportType> items;
    private Context context;
    @Override
    public Object getItem(int position) {
        return getReportItem(position);
    }

    public ReportListAdapter(Context context,List<ReportType> items){
        this.items = items;
        this.context = context;

    }

    @Override
    public int getCount() {
        return items.size();
    }

   /**
    * A position outside 0 to getCount() - 1 throws IndexOutOfBoundsException, as List.get does.
    */
   public ReportType getReportItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every row uses the one item_report_list layout, so any recycled view can serve any position.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ReportType item = items.get(position);
        ViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the holder saved in
        // the tag spares repeated findViewById lookups.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_report_list, null);
            holder = new ViewHolder((ImageView) convertView.findViewById(R.id.icon),
                    (TextView) convertView.findViewById(R.id.tv_name), item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Reassigned on every bind, because a recycled holder still points at the item it showed
        // before.
        holder.item = item;
        holder.icon.setImageResource(ReportType.getTypeIcon(item.getType()));
        holder.nameView.setText(item.getDisplayText());
        return convertView;
    }

    public static class ViewHolder {
        public ImageView icon;
        public TextView nameView;
        public ReportType item;

        public ViewHolder(ImageView icon, TextView nameView, ReportType item) {
            this.icon = icon;
            this.nameView = nameView;
            this.item = item;
        }
    }

    /**
     * Setter
     */
    public void setItems(List<ReportType> reportTypes) {
        // This only swaps the reference; nothing here tells the attached list view to redraw.
        this.items = reportTypes;
    }
}
