/*
 * Turns the five funnel totals and their rates into an ordered list of FunnelItem stages on first
 * access, and answers size queries over that list. getItems, getMaxTitleLength and getMaxNum each
 * call buildItems first, so they work in any call order. Titles come from the static TITLES array,
 * which every instance shares.
 */
package com.talnodex.hqcrm.report.model;

import com.talnodex.StringResolver;
import com.talnodex.hqcrm.settings.label.ProjectNameLabels;

import com.talnodex.mgm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SalesFunnelReport implements Serializable {

    public static String[] COLORS = new String[]{"#74d3ff", "#7ddf9e", "#ffc777", "#ff8e6a", "#ff6f6f"};
    /**
     * Evaluated once when the class loads; index 3 is translated again through ProjectNameLabels
     * whenever a report builds its items.
     */
    public static String[] TITLES = new String[]{StringResolver.resolve(R.string.xiansuozongshu), StringResolver.resolve(R.string.xiansuogenjin),
            StringResolver.resolve(R.string.zhuanhuakehu), ProjectNameLabels.translate(StringResolver.resolve(R.string.shengchengshangji)),
            StringResolver.resolve(R.string.yingdan)};
    public static String DEFAULT_BACK_COLOR = "#eeeeee";

    private int totalClueNum;
    private int totalClueFollowNum;
    private double followPercent;

    private int totalClueToCustomerNum;
    private double toCustomerPercent;

    private int totalProjectNum;
    private double toProjectPercent;

    private int totalWinNum;
    private double winPercent;

    private List<FunnelItem> items;

    public List<FunnelItem> getItems() {
        buildItems();
        return items;
    }

    public int getMaxTitleLength() {
        buildItems();
        // Starts at -1, but after buildItems the list holds five entries, so a real title length
        // is returned.
        int max = -1;
        for (FunnelItem item : items) {
            int len = item.getTitle().length();
            max = max < len ? len : max;
        }
        return max;
    }

    public int getMaxNum() {
        buildItems();
        int max = -1;
        for (FunnelItem item : items) {
            max = max < item.getNum() ? item.getNum() : max;
        }
        return max;
    }

    private void buildItems() {
        // Builds only when the list is absent or empty. Since it always adds five stages, later
        // calls reuse the first result, including its titles.
        if (items == null || items.size() <= 0) {
            TITLES[3] = ProjectNameLabels.translate(StringResolver.resolve(R.string.shengchengshangji));
            items = new ArrayList<FunnelItem>();
            // The first stage's rate is fixed at 100; the others take the rate fields in funnel
            // order, matching the TITLES indices.
            FunnelItem item0 = new FunnelItem(totalClueNum, 100, TITLES[0]);
            FunnelItem item1 = new FunnelItem(totalClueFollowNum, followPercent, TITLES[1]);
            FunnelItem item2 = new FunnelItem(totalClueToCustomerNum, toCustomerPercent, TITLES[2]);
            FunnelItem item3 = new FunnelItem(totalProjectNum, toProjectPercent, TITLES[3]);
            FunnelItem item4 = new FunnelItem(totalWinNum, winPercent, TITLES[4]);
            items.add(item0);
            items.add(item1);
            items.add(item2);
            items.add(item3);
            items.add(item4);
        }
    }
}
