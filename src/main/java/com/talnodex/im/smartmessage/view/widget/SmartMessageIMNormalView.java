/*
 * Plain smart-message card. bindViews finds the title and content container with findViewById, so
 * both children must already be in this view's hierarchy when setData runs. updateViews sets the
 * title, clears the container and refills it with the body's key/value labels, an optional 179dp
 * image and an optional description, in that order.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil;

public class SmartMessageIMNormalView extends BaseSmartMessageView<SmartMessage> {

    private TextView titleView;
    private LinearLayout contentContainer;

    /**
     * Copy of the latest payload, reassigned on every updateViews call.
     */
    private SmartMessage data2;

    public SmartMessageIMNormalView(@NonNull Context context) {
        this(context, null);
    }

    public SmartMessageIMNormalView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartMessageIMNormalView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        contentContainer = (LinearLayout) findViewById(R.id.content_container);
    }

    @Override
    protected void updateViews() {
        data2 = getData();

        bindTitle(titleView);
        renderContent(context, contentContainer, data2);
    }

    private void bindTitle(TextView textView) {
        String content = buildTitleText(getData());
        textView.setText(content);
    }

    /**
     * A null title becomes empty text; any other object goes through string concatenation, so a
     * non-String title shows its toString.
     */
    private String buildTitleText(SmartMessage message) {
        Object title = message.getContent().getBody().getTitle();
        return title == null ? "" : title + "";
    }

    /**
     * 渲染内容区域
     */
    private void renderContent(Context context, LinearLayout contentContainer, SmartMessage data) {
        // Clearing first stops repeated setData calls from stacking old rows.
        contentContainer.removeAllViews();
        addActionButtons(context, data, contentContainer);
        // Image params: full width, fixed 179dp height and a 10dp gap below.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(this.context, 179f));
        params.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 10f));

        addTitle(context, data, params, contentContainer);
        addDescription(context, data, contentContainer);
    }

}
