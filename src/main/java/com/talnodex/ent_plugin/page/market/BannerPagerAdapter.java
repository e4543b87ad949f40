/*
 * Supplies the banner pages of a ViewPager: each page inflates a banner layout, loads the banner
 * image with rounded corners and a placeholder, and on click passes the position and banner to the
 * listener set through setOnItemClickListener. Banners are only ever appended through addBanners,
 * which then calls notifyDataSetChanged so the pager re-reads getCount.
 */
package com.talnodex.ent_plugin.page.market;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.entity.PluginBanner;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件市场页面顶部Banner适配器
 *
 */
public class BannerPagerAdapter extends PagerAdapter {
    private final LayoutInflater inflater;
    private final Context context;
    private final List<PluginBanner> banners;
    private ItemSelectionListener<PluginBanner> itemClickListener;

    public BannerPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.banners = new ArrayList<>();
    }

    /**
     * A null list adds nothing but still notifies the pager; entries are appended, never replaced,
     * so passing the same list twice shows each banner twice.
     */
    public void addBanners(List<PluginBanner> banners) {
        if (banners != null) {
            this.banners.addAll(banners);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page view itself as the page
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // position comes from the pager and must lie in 0..getCount()-1.
        final PluginBanner pos = this.banners.get(position);
        View view = inflater.inflate(R.layout.item_view_plugin_banner, container, false);
        container.addView(view);

        ImageView iv = (ImageView) view.findViewById(R.id.iv_image);
        ImageLoader.with(context)
                .load(pos.getImgUrl())
                .placeholder(R.drawable.icon_plugin_banner)
                .radius(6)
                .into(iv);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The listener is read at click time, so one set after the pages were built still
                // gets clicks; with none set, clicks do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemSelected(position, pos);
                }
            }
        });

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the key.
        container.removeView((View) object);
    }

    public void setOnItemClickListener(ItemSelectionListener<PluginBanner> listener) {
        this.itemClickListener = listener;
    }
}
