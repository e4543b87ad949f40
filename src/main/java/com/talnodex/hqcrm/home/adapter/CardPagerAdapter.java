/*
 * Shows a looping carousel of chart cards in a ViewPager, one card per entry in keys, each built
 * from the ReportChart registered under that key and titled with the key. getCount triples the
 * pages when there is more than one key, createItem folds any pager position back to a key index
 * with a modulo, and finishUpdate jumps the pager from either end position to the same key in
 * another copy without animation. Card views and the last ReportData bound per key are cached, so
 * bindData can fill a card that already exists and createPage can render data again when a card is
 * rebuilt.
 */
package com.talnodex.hqcrm.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.hqcrm.crmcommon.widget.CachedPagerAdapter;
import com.talnodex.hqcrm.project.chart.ReportChart;
import com.talnodex.hqcrm.project.event.EventPoster;
import com.talnodex.hqcrm.project.repo.entity.ReportData;
import com.talnodex.log.AppLogger;

import com.talnodex.mgm.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CardPagerAdapter extends CachedPagerAdapter {
    private final static String TAG = CardPagerAdapter.class.getSimpleName();
    private final Context context;
    private final int belongsTo;
    private final ViewPager viewPager;
    private final List<String> keys;

    /**
     * Keyed by the same strings as keys; supplies each card's chart layout id, its rendering and
     * its click handling.
     */
    private final Map<String, ReportChart> adapters;
    /**
     * One CardItem per key, shared by the three virtual copies of that page.
     */
    private final HashMap<String, CardItem> cardItems;
    /**
     * Last data bound per key, rendered again by createPage whenever it builds or returns that
     * key's card.
     */
    private final HashMap<String, ReportData> entities;

    private LayoutInflater inflater;
    /**
     * Chart adapter of the card most recently inflated; it is only assigned in createPage.
     */
    private ReportChart currentAdapter;

    public CardPagerAdapter(Context context, int belongsTo, Map<String, ReportChart> adapters, List<String> keys, ViewPager viewPager) {
        this.context = context;
        this.belongsTo = belongsTo;
        this.adapters = adapters;
        this.keys = keys;
        this.viewPager = viewPager;
        this.cardItems = new HashMap<>();
        this.entities = new HashMap<>();
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Object createItem(ViewGroup container, int position) {
        // Maps a virtual position to a key index: with 4 keys, position 9 becomes index 1.
        return createPage(container, position % getPageCount());
    }

    @Override
    public void destroyItemView(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        int pageCount = getPageCount();
        // triple the pages so the pager can loop
        if (pageCount > 1) {
            // With 4 keys this gives 12 positions; a single key gives 1 and no looping, and an
            // empty key list gives 0.
            pageCount = getPageCount() * 3 > (long) Integer.MAX_VALUE ?
                    Integer.MAX_VALUE : getPageCount() * 3;
        }
        return pageCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public final void finishUpdate(ViewGroup container) {
        //loop
        if (getCount() > 1) {
            // Resting on position 0 moves the pager to position pageCount, which is key index 0 in
            // the middle copy, so the user can keep scrolling left; its card gets full height and
            // both neighbours are shrunk to 0.8.
            int currentPosition = viewPager.getCurrentItem();
            if (currentPosition == 0) {
                currentPosition = getPageCount();
                viewPager.setCurrentItem(currentPosition, false);
                CardItem cardItem = cardItems.get(getKeyAt(currentPosition % getPageCount()));
                cardItem.cardView.setScaleY(1f);

                CardItem nextCardItem = cardItems.get(getKeyAt((currentPosition + 1) % getPageCount()));
                if (nextCardItem != null && nextCardItem.cardView != null) {
                    nextCardItem.cardView.setScaleY(0.8f);
                }
                // currentPosition equals pageCount here, so (pageCount - 1) % pageCount is the
                // last key's index.
                CardItem preCardItem = cardItems.get(getKeyAt((currentPosition - 1) % getPageCount()));
                if (preCardItem != null && preCardItem.cardView != null) {
                    preCardItem.cardView.setScaleY(0.8f);
                }
            } else if (currentPosition == getCount() - 1) {
                currentPosition = getPageCount() - 1;
                viewPager.setCurrentItem(currentPosition, false);
                CardItem cardItem = cardItems.get(getKeyAt(currentPosition % getPageCount()));
                cardItem.cardView.setScaleY(1f);
            }
        }
    }

    /**
     * Posts event code 7 with the owner id and page index; if building the JSON fails the error is
     * logged and the event is still posted.
     */
    public void trackPosition(int position) {
        JSONObject params = new JSONObject();
        try {
            params.put("belongs", belongsTo);
            params.put("position", position);
        } catch (JSONException e) {
            AppLogger.error(TAG, e.getMessage(), e);
        }
        EventPoster.post(7, params);
    }

    /**
     * 绑定数据
     */
    public void bindData(ReportData data, int position) {
        // Stored first so a card created later for this key is rendered in createPage; a card for
        // this key must already exist in cardItems.
        entities.put(getKeyAt(position), data);
        cardItems.get(getKeyAt(position)).bindData(data, position);
    }

    private int getPageCount() {
        return keys.size();
    }

    private Object createPage(ViewGroup container, int position) {
        // position is already a key index in 0..n-1 here.
        CardItem item = cardItems.get(getKeyAt(position));
        if (item == null) {
            item = new CardItem();
            cardItems.put(getKeyAt(position), item);
        }
        // A new view is built when none exists or when the cached one still has a parent, since a
        // View can only sit in one parent; the CardItem then holds the new view instead.
        if (item.cardView == null || item.cardView.getParent() != null) {
            currentAdapter = adapters.get(getKeyAt(position));
            // Inflated against the container for its layout params but not attached, then wrapped
            // in the card frame whose chart_title shows the key.
            ViewGroup chartView = (ViewGroup) LayoutInflater.from(container.getContext())
                    .inflate(currentAdapter.getLayoutId(), container, false);
            FrameLayout cardLayout = (FrameLayout) inflater.inflate(R.layout.card_view_item, null);
            cardLayout.addView(chartView);
            final TextView tvTitle = (TextView) cardLayout.findViewById(R.id.chart_title);
            tvTitle.setText(getKeyAt(position));
            item.setCardView(cardLayout);
        }

        ReportData reportData = entities.get(getKeyAt(position));
        if (reportData != null) {
            item.bindData(reportData, position);
        }

        // A card stays pending until data has actually been rendered into it.
        if (item.isPending()) {
            trackPosition(position);
        }

        /**
         * 当展示滑动的Item不在ViewPager中间时，先把Item的视图Y轴压缩一下
         */
        if (viewPager.getCurrentItem() % getPageCount() != position) {
            item.cardView.setScaleY(0.8f);
        }

        container.addView(item.cardView);
        return item.cardView;
    }

    private String getKeyAt(int position) {
        // Out-of-range positions give a null key, which makes the map lookups return null.
        return position >= 0 && position < keys.size() ? keys.get(position) : null;
    }

    /**
     * 放在HashMap里， 需要用的时候拿出来绑定，需要更新的时候取出index对用的page进行绑定
     */
    class CardItem {
        ViewGroup cardView;
        ReportChart adapter;
        boolean pending = true;

        public void bindData(ReportData data, int position) {
            // The adapter is looked up again on each bind; pending only clears when both data and
            // an adapter are present and render has run.
            adapter = adapters.get(getKeyAt(position));
            if (data != null && adapter != null) {
                adapter.render(data, cardView);
                cardView.postInvalidate();
                pending = false;
            }
        }

        public void setCardView(ViewGroup cardView) {
            this.cardView = cardView;
            // Clicks go to the adapter set by the last bindData, so a card clicked before any bind
            // does nothing; VdsAgent reports the click to GrowingIO.
            this.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    if (adapter != null) {
                        adapter.onClick(v);
                    }
                }
            });
        }

        public boolean isPending() {
            return pending;
        }
    }
}
