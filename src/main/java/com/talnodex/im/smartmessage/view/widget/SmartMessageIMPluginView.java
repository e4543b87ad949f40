/*
 * Plugin notification card. ButterKnife binds the title, plugin name and content container.
 * updateViews caches the payload in data and then sets the title with an icon chosen by message
 * type, the plugin name and the content rows. The content is an optional highlighted amount row,
 * then the body text, then the body's key/value labels. Tapping the container starts
 * PluginActivity in url mode with the content URL, but only when that URL is non-empty.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.im.smartmessage.util.SmartMessageIcons;
import com.talnodex.util.CollectionUtils;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.util.DisplayUtil;

import com.talnodex.mgm.R;

public class SmartMessageIMPluginView extends BaseSmartMessageView<SmartMessage> {

    @BindView(R.id.content_container)
    LinearLayout contentContainerView;

    @BindView(R.id.title)
    TextView titleTextView;

    @BindView(R.id.plugin_name)
    TextView pluginNameView;

    /**
     * Set on each updateViews and read later by the click handler to find the link; this field is
     * separate from the base class's private payload.
     */
    SmartMessage data;

    public SmartMessageIMPluginView(@NonNull Context context) {
        super(context);
    }

    public SmartMessageIMPluginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartMessageIMPluginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    void bindViews() {
        ButterKnife.bind(this);
    }

    @Override
    void updateViews() {
        data = getData();

        bindTitle(titleTextView, data);
        bindPluginName(pluginNameView, data);
        bindContent(context, data, contentContainerView);
    }

    private void bindTitle(TextView textView, SmartMessage model) {
        textView.setText(model.getContent().getBody().getTitle());

        // The icon resource comes from SmartMessageIcons by message type and sits left of the
        // title with a 5dp gap.
        int icon = SmartMessageIcons.getIconRes(model.getType());
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(getContext(), 5f));
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
    }

    private void bindPluginName(TextView pluginNameView, SmartMessage model) {
        pluginNameView.setText(model.getContent().getPluginName());
    }

    /**
     * 渲染内容区域
     */
    private void bindContent(Context context, SmartMessage data, LinearLayout contentContainer) {
        // Cleared first so that rebinding does not duplicate rows.
        contentContainer.removeAllViews();

        addAmountItem(context, data, contentContainer);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Leaves a 7dp gap between the body text and the label rows below it.
        params.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 7f));
        addContent(context, data, contentContainer, params);

        addActionButtons(context, data, contentContainer);
    }

    @OnClick(R.id.container)
    public void onClickView(View v) {
        // The check passes only for the container id, which is the only id this handler is bound
        // to.
        int i = v.getId();
        if (i == R.id.container) {
            openLink(context, data);

        }
    }

    private void openLink(Context context, SmartMessage data) {
        String link = data.getContent().getUrl();
        if (CollectionUtils.isNotEmpty(link)) {
            startPluginActivity(context, link);
        }
    }

    private void addAmountItem(Context context, SmartMessage data, ViewGroup contentContainer) {
        SmartMessage.SmartMessageAmount amount = data.getContent().getAmount();
        // Adds no row when the amount is missing or its key or value is empty.
        if (amount == null || CollectionUtils.isEmpty(amount.getKey()) || CollectionUtils.isEmpty(amount.getValue())) {
            return;
        }

        // Inflated without a parent, so the root's XML layout params are dropped; lp below
        // supplies full width and 20dp top and bottom margins.
        View item = LayoutInflater.from(context).inflate(R.layout.view_smart_message_amount_child_item, null);

        TextView keyView = (TextView) item.findViewById(R.id.amount_key);
        TextView valueView = (TextView) item.findViewById(R.id.amount_value);

        keyView.setText(amount.getKey());
        valueView.setText(amount.getValue());
        // Color.parseColor throws IllegalArgumentException for a color string it cannot parse;
        // without a style color, a fixed default color is used.
        if (CollectionUtils.isNotEmpty(amount.getStyle()) && CollectionUtils.isNotEmpty(amount.getStyle().getColor())) {
            valueView.setTextColor(Color.parseColor(amount.getStyle().getColor()));
        } else {
            valueView.setTextColor(Color.parseColor("#333333"));
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, DisplayUtil.dip2px(context, 20f), 0, DisplayUtil.dip2px(context, 20f));
        contentContainer.addView(item, lp);
    }

    private void startPluginActivity(Context context, String pluginUrl) {
        // PluginActivity receives the extras "mode" = "url" and "url" = the content link.
        Intent gotoPlugin = new Intent(context, PluginActivity.class);
        gotoPlugin.putExtra("mode", "url");
        gotoPlugin.putExtra("url", pluginUrl);
        context.startActivity(gotoPlugin);
    }
}
