/*
 * Shows a message whose extension holds smart-card JSON under "content". The card is parsed, built
 * by a SmartCardView and placed in a container sized to three quarters of the screen width, and
 * tapping it navigates through ChatNavigator. If parsing or building throws, a default card is
 * shown with no click action.
 */
package com.talnodex.im.message_history.view.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.talnodex.im.ChatNavigator;
import com.talnodex.im.smartmessage.SmartCardView;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.DisplayUtil;

import com.talnodex.mgm.R;

public class CardMessageView extends BaseMessageView {

    @BindView(R.id.content_container)
    LinearLayout cardContainer;

    private SmartCardView smartMessageHelper;
    private int cachedMaxWidth;

    public CardMessageView(@NonNull Context context) {
        this(context, null);
    }

    public CardMessageView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardMessageView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.item_history_message_card;
    }

    @Override
    protected void initLayout() {
        super.initLayout();
        // This is created after super.initLayout, from inside the base constructor. The field has
        // no initializer, so the value survives the rest of construction.
        smartMessageHelper = new SmartCardView(getContext());
    }

    @Override
    public void refreshView() {
        super.refreshView();

        ViewGroup.LayoutParams lp = cardContainer.getLayoutParams();
        lp.width = getMaxWidth();
        cardContainer.setLayoutParams(lp);
        // Cleared on every refresh so a reused view never keeps the previous card.
        cardContainer.removeAllViews();

        View view;
        try {
            final SmartMessage smartMessage = SmartMessage.fromJson(getData().getExtention().get("content"));

            view = smartMessageHelper.createView(smartMessage, null);
            cardContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the view's context to be an Activity.
                    ChatNavigator.navigate((Activity) getContext(), smartMessage);
                }
            });
        } catch (Exception e) {
            cardContainer.setOnClickListener(null);
            view = smartMessageHelper.createDefaultView();
        }
        if (view != null) {
            view.setBackgroundResource(R.drawable.chat_message_bg);
            cardContainer.addView(view);
        }
    }

    // Three quarters of the screen width, computed once.
    private int getMaxWidth() {
        // Zero means the width has not been computed yet. For example, width 1080 gives an offset
        // of 270 and a result of 810. The shift rounds the offset down, so 1081 gives 811.
        if (cachedMaxWidth == 0) {
            int[] screenSize = DisplayUtil.getScreenSize(getContext());
            int maxWidth = screenSize[0];
            int offset = maxWidth >> 2;
            cachedMaxWidth = maxWidth - offset;
        }
        return cachedMaxWidth;
    }
}
