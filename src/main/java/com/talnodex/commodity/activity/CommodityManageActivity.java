/*
 * Commodity settings menu: builds five SettingItem entries, each with an icon, a title, a
 * subtitle, a click listener and a visibility flag. It inflates one row per visible entry into the
 * layout's container, with a hairline divider between neighbouring rows. Row listeners open the
 * unit, tag or brand screens of SortedTagManageActivity, or CommodityManageMoreSettingActivity.
 * The top bar gets a back action, a hidden right button and the screen title.
 */
package com.talnodex.commodity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

public class CommodityManageActivity extends UserTrackActivity {

    /**
     * Static launcher so callers need not build the intent themselves; it passes no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CommodityManageActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which initView calls; Android rejects window feature
        // requests after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView();
    }

    /**
     * The entries are added in this order, and addItems keeps that order on screen. All of them
     * are marked visible, so all five rows appear.
     */
    private List<SettingItem> createItems() {
        List<SettingItem> items = new ArrayList<>();

        SettingItem item = new SettingItem();
        item.iconRes = R.drawable.entsetting_02;
        item.titleRes = R.string.shangpinlanweiguanli;
        item.subtitleRes = R.string.shangpinlanweiguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        };
        item.visible = true;
        items.add(item);

        item = new SettingItem();
        item.iconRes = R.drawable.entsetting_02;
        item.titleRes = R.string.jiliangdanweiguanli;
        item.subtitleRes = R.string.jiliangdanweiguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SortedTagManageActivity.startUnitManage(CommodityManageActivity.this);
            }
        };
        item.visible = true;
        items.add(item);

        item = new SettingItem();
        item.iconRes = R.drawable.entsetting_02;
        item.titleRes = R.string.shangpinbiaoqianguanli;
        item.subtitleRes = R.string.shangpinbiaoqianguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SortedTagManageActivity.startTagManage(CommodityManageActivity.this);
            }
        };
        item.visible = true;
        items.add(item);

        item = new SettingItem();
        item.iconRes = R.drawable.entsetting_02;
        item.titleRes = R.string.shangpinpinpaiguanli;
        item.subtitleRes = R.string.shangpinpinpaiguanli_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                SortedTagManageActivity.startBrandManage(CommodityManageActivity.this);
            }
        };
        item.visible = true;
        items.add(item);

        item = new SettingItem();
        item.iconRes = R.drawable.entsetting_02;
        item.titleRes = R.string.gengduoshezhi;
        item.subtitleRes = R.string.gengduoshezhi_desc;
        item.clickListener = new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                startActivity(new Intent(CommodityManageActivity.this, CommodityManageMoreSettingActivity.class));
            }
        };
        item.visible = true;
        items.add(item);

        return items;
    }

    /**
     * For each visible item, inflates a row, fills its icon, title and subtitle, attaches its
     * listener if there is one, and appends it to the container.
     */
    private void addItems(List<SettingItem> items, LinearLayout container) {
        for (int i = 0; i < items.size(); i++) {
            SettingItem entSettingItem = items.get(i);
            if (entSettingItem.visible) {
                // Inflated with no parent, so the row takes the container's default layout params
                // when addView adds it.
                RelativeLayout item = (RelativeLayout)getLayoutInflater().inflate(R.layout.activity_entsetting_item,
                        null);
                ((ImageView)item.findViewById(R.id.icon)).setImageResource(entSettingItem.iconRes);
                TextView main = (TextView)item.findViewById(R.id.main_title);
                // Literal text wins over the resource id; a null or empty titleText falls back to
                // titleRes. The subtitle below follows the same rule.
                if (!TextUtils.isEmpty(entSettingItem.titleText)) {
                    main.setText(entSettingItem.titleText);
                } else {
                    main.setText(entSettingItem.titleRes);
                }
                TextView sub = (TextView)item.findViewById(R.id.sub_title);
                if (!TextUtils.isEmpty(entSettingItem.subtitleText)) {
                    sub.setText(entSettingItem.subtitleText);
                } else {
                    sub.setText(entSettingItem.subtitleRes);
                }
                if (entSettingItem.clickListener != null) {
                    item.setOnClickListener(entSettingItem.clickListener);
                }
                container.addView(item);

                // No divider follows the last visible row, even when hidden items come after it.
                // Example: visibilities true, true, false give last visible index 1, so the rows
                // are 0, divider, 1.
                if (!(i == findLastVisibleIndex(items))) {
                    addDivider(container);
                }
            }
        }
    }

    /**
     * Scans from the end for the last visible item. It returns -1 when none is visible, and then
     * addItems adds nothing.
     */
    private int findLastVisibleIndex(List<SettingItem> items) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).visible) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a 0.5 dp line across the container's width, inset 15 dp from the left.
     */
    private void addDivider(LinearLayout container) {
        View divider = new View(this);
        divider.setBackgroundResource(R.color.main_tab_bar_line);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(this, 0.5f));
        lp.leftMargin = DensityUtils.dp2px(this, 15);
        container.addView(divider, lp);
    }

    private void initView() {
        setContentView(R.layout.activity_commodity_manage);
        addItems(createItems(), (LinearLayout)findViewById(R.id.container));
        findViewById(R.id.top_left_text).setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                CommodityManageActivity.this.finish();
            }
        });
        // This screen has no right-hand action, so that button is hidden.
        findViewById(R.id.top_right_text).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.top_activity_name)).setText(StringResolver.getString(R.string.shangpinguanli));
    }

    /**
     * Plain mutable description of one menu row. The Text fields override the matching resource
     * ids when they are non-empty, and rows are shown by default.
     */
    public static class SettingItem {
        public String titleText;
        public String subtitleText;
        public int iconRes;
        public int titleRes;
        public int subtitleRes;
        public View.OnClickListener clickListener;
        public boolean visible = true;
    }
}
