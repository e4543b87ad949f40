/*
 * Builds the customer cards for an adapter view. Each card shows a StreetBean's name and level
 * text, and its visit view opens that customer's detail screen by code. setItems copies beans into
 * the adapter's own list and refreshes. getCount inflates the count so positions repeat the list,
 * and getView maps each position back with a modulo. The card width is measured once from the
 * display and cached for later views.
 */
package com.talnodex.report.map.customer;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.customer.page.detail.CustomerDetailActivity;
import com.talnodex.deprecated._customer.bean.StreetBean;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerGalleryAdapter extends BaseAdapter {
    private List<StreetBean> items;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Cached basis for the card width in pixels. It stays zero until the first view is inflated,
     * then holds the shorter side of the display.
     */
    private int columnWidth;

    public CustomerGalleryAdapter(LayoutInflater inflater, Context context) {
        this.inflater = inflater;
        this.context = context;
        this.items = new ArrayList();
    }

    /**
     * Copies the beans into the adapter's own list, so later changes to the caller's list don't
     * show until setItems is called again.
     */
    public void setItems(List<StreetBean> items) {
        this.items.clear();
        this.items.addAll(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two or more items report 10000 times their count so positions repeat the list. For
        // example, 3 items give 30000 positions, and position 7 shows item 7 % 3 = 1. Zero or one
        // item reports the real size, so a single card does not repeat.
        return this.items == null?0:(this.items.size() != 0 && this.items.size() != 1?10000 * this.items.size():this.items.size());
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean, so callers must index items modulo its size
        // themselves.
        return Integer.valueOf(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomerGalleryAdapter.GalleryViewHolder holder;
        if(convertView == null) {
            holder = new CustomerGalleryAdapter.GalleryViewHolder();
            // Inflated without a parent, so the root's layout params are set by hand below.
            convertView = this.inflater.inflate(R.layout.customer_gallery_item, (ViewGroup)null);
            LinearLayout layout = (LinearLayout)convertView.findViewById(R.id.gallery_item);
            // Measured only once. Taking the shorter side gives the same width in portrait and
            // landscape; a 1080 x 1920 display gives 1080.
            if(this.columnWidth == 0) {
                WindowManager wm = (WindowManager)this.context.getSystemService("window");
                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                this.columnWidth = Math.min(outMetrics.widthPixels, outMetrics.heightPixels);
            }

            // Each card takes 90% of that side, so 1080 gives 972 px, with -2 (wrap content) as
            // the height.
            layout.setLayoutParams(new LinearLayout.LayoutParams((int)((double)this.columnWidth * 0.9D), -2));
            holder.titleView = (TextView)convertView.findViewById(R.id.textview_title);
            holder.subtitleView = (TextView)convertView.findViewById(R.id.textview_subtitle);
            holder.visitView = (TextView)convertView.findViewById(R.id.imageview_visit);
            convertView.setTag(holder);
        } else {
            holder = (CustomerGalleryAdapter.GalleryViewHolder)convertView.getTag();
        }

        // Runs for new and recycled views alike, so every bound field is reset for the wrapped
        // position.
        StreetBean bean = this.items.get(position % this.items.size());
        holder.titleView.setText(bean.name);
        holder.subtitleView.setText(StringResolver.getString(R.string.dengji_) + bean.levelText);
        // A new listener replaces the one a recycled view carried, so a click always targets this
        // position.
        holder.visitView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Looks the bean up again at click time, taking the modulo against the list size
                // as it is then.
                StreetBean bean = CustomerGalleryAdapter.this.items.get(position % CustomerGalleryAdapter.this.items.size());
                CustomerDetailActivity.startByCode(CustomerGalleryAdapter.this.context, bean.code);
            }
        });
        return convertView;
    }

    /**
     * Holds the three views found at inflation. It is stored as the view's tag so recycled views
     * skip findViewById.
     */
    class GalleryViewHolder {
        TextView titleView;
        TextView subtitleView;
        TextView visitView;

        GalleryViewHolder() {
        }
    }
}
