/*
 * Shows one chart page per key in a ViewPager and makes it look endless. getCount reports three
 * copies of the key list, and finishUpdate moves the pager back into the middle copy. Each key has
 * a cached holder: createPage reuses or inflates that key's container, draws it with the key's
 * provider when report data for the key is present, and posts a tracking event while the page is
 * still unbound.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.crmcommon.widget.CachedPagerAdapter;
import com.talnodex.hqcrm.project.chart.ReportChart;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.hqcrm.report.widget.FunnelView;
import com.talnodex.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ForecastPagerAdapter extends CachedPagerAdapter {

    private static final String TAG = ForecastPagerAdapter.class.getSimpleName();

    /**
     * Uses the same strings as pageKeys. The layout for each page is read from the provider for
     * its key.
     */
    private final Map<String, ReportChart> pageProviders;
    private final List<String> pageKeys;
    private final Context context;
    /**
     * Holds one holder per key, shared by all three copies of that key's page, so binding state
     * lasts across positions.
     */
    private final HashMap<String, PageHolder> holders;
    private final HashMap<String, ReportData> funnelData;
    private final ViewPager viewPager;
    private final int belongs;

    public ForecastPagerAdapter(Context context, int belongs, Map<String, ReportChart> providers, List<String> pageKeys, ViewPager viewPager) {
        this.context = context;
        this.belongs = belongs;
        this.pageProviders = providers;
        this.pageKeys = pageKeys;
        this.viewPager = viewPager;

        holders = new HashMap<>();
        funnelData = new HashMap<>();
    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        // The position runs over the tripled range, and the modulo maps it back to a key index.
        // For example, with 4 keys, positions 1, 5 and 9 all show key index 1.
        return createPage(container, position % size());
    }

    @Override
    public void destroyItemView(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Counts in long so that three times a large key count is capped at Integer.MAX_VALUE
        // before narrowing. With 0 or 1 key the count stays as it is, so a single page never
        // loops. For example, 4 keys give 12 pages.
        long size = size();

        if (size > 1) {
            long count = 3 * size();

            if (count <= Integer.MAX_VALUE) {
                size = count;
            } else {
                size = Integer.MAX_VALUE;
            }
        }

        return (int) size;

    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        // With 4 keys, landing on position 0 jumps to 4, and landing on 11 jumps to 3. Each jump
        // keeps the same key index and uses no animation, so the user never reaches either end.
        if (getCount() > 1) {
            int position = viewPager.getCurrentItem();
            if (position == 0) {
                viewPager.setCurrentItem(size(), false);
            } else if (position == getCount() - 1) {
                viewPager.setCurrentItem(size() - 1, false);
            }
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (object);
    }

    private int size() {
        return pageKeys.size();
    }

    private Object createPage(ViewGroup container, int position) {
        PageHolder holder = holders.get(pageKeyAt(position));
        if (holder == null) {
            holder = new PageHolder();
            holders.put(pageKeyAt(position), holder);
        }

        // A container that still has a parent is in use by another copy of the same key. A view
        // can have only one parent, so addView needs a fresh one.
        if (holder.container == null || holder.container.getParent() != null) {
            // Create a new container if none is available or the old one is still attached to a parent.
            holder.setContainer((ViewGroup) LayoutInflater.from(container.getContext()).inflate(pageProviders.get(pageKeyAt(position)).getLayoutId(), container, false));
        }

        ReportData data = funnelData.get(pageKeyAt(position));
        if (data != null) {
            holder.bind(data, position);
        }

        // pending stays true until bind runs, so every creation of a page that has no data yet
        // posts the event.
        if (holder.isPending()) {
            trackPosition(position);
        }

        container.addView(holder.container);

        return holder.container;
    }

    /**
     * If the JSON fails, the error is only logged and the event is still posted with whatever
     * fields were added.
     */
    public void trackPosition(int realPostion) {
        JSONObject object = new JSONObject();
        try {
            object.put("belongs", belongs);
            object.put("position", realPostion);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        EventPoster.post(7, object);
    }

    private String pageKeyAt(int position) {
        return (position < 0 || position >= pageKeys.size()) ? null :pageKeys.get(position);
    }

    class PageHolder {
        ViewGroup container;

        ReportChart provider;

        boolean pending = true;

        public void bind(ReportData data, int position) {
            provider = pageProviders.get(pageKeyAt(position));
            if (data == null || provider == null) {
                showEmptyFunnel(container);
            } else {
                provider.render(data, container);
                container.postInvalidate();
            }

            pending = false;
        }
        public void setContainer(ViewGroup container) {
            this.container = container;
            // Every click is first reported to the instrumentation agent. It reaches the provider
            // only when belongs is 1 and bind has set a provider.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (belongs == 1 && provider != null) {
                        provider.onClick(v);
                    }
                }
            });
        }

        public boolean isPending() {
            return pending;
        }

        private void showEmptyFunnel(ViewGroup container) {
            container.removeAllViews();
            FunnelView funnelView = new FunnelView(context);
            funnelView.setData(new ArrayList<>());
            container.addView(funnelView);
        }
    }
}
