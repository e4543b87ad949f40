/*
 * Base class for smart-message card views. A subclass receives its payload through setData, which
 * stores it and then calls bindViews and then updateViews, so child views are looked up before
 * they are filled. At construction the class caches the context and the screen width in pixels,
 * and createLabelView uses that width to decide when a label wraps. The other helpers build styled
 * label, description, image, divider and action-button views. The add methods read a SmartMessage
 * body and append those views to a LinearLayout that the caller supplies.
 */
package com.talnodex.im.smartmessage.view.widget;

import android.content.Context;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.im.utils.TimeFormatUtils;
import com.talnodex.im.view.widget.TextViewDrawable;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil;

import java.util.Date;
import java.util.List;

public abstract class BaseSmartMessageView<T> extends FrameLayout {
    private T data;
    protected Context context;
    /**
     * Pixel width of the default display, read once in init and never refreshed afterwards.
     */
    protected int screenWidth;

    public BaseSmartMessageView(@NonNull Context context) {
        this(context, null);
    }

    public BaseSmartMessageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseSmartMessageView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        context = getContext();
        screenWidth = getScreenSize(context)[0];
    }

    /**
     * Each call repeats the lookup in bindViews before updateViews redraws the card from the new
     * payload.
     */
    public void setData(T data) {
        this.data = data;

        bindViews();
        updateViews();
    }

    T getData() {
        return data;
    }

    /**
     * Runs before updateViews on every setData call; subclasses resolve their child view
     * references here.
     */
    abstract void bindViews();

    /**
     * Runs right after bindViews; fills the resolved views from getData.
     */
    abstract void updateViews();

    /**
     * Reads the default display's metrics through WindowManager and returns {width, height} in
     * pixels, for example {1080, 1920} on a 1080x1920 screen.
     */
    int[] getScreenSize(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        return new int[]{screenWidth, screenHeight};
    }

    /**
     * Treats the message time as epoch milliseconds for java.util.Date and shows whatever
     * TimeFormatUtils returns for it.
     */
    void bindDate(TextView textView, SmartMessage model) {
        Date date = new Date(model.getTime());
        textView.setText(TimeFormatUtils.format(date, true));
    }

    @NonNull
    protected TextViewDrawable createLabelView(Context context, String key, String value) {
        TextViewDrawable textView = new TextViewDrawable(context);
        // setTextAppearance(Context, int) is the only form before API 23 and the single-argument
        // form replaces it from API 23 on; both apply the same style.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, R.style.im_smart_message_form);
        } else {
            textView.setTextAppearance(R.style.im_smart_message_form);
        }

        // Integer math that multiplies before dividing, so a 1080 px screen gives 720 px.
        int maxWidth = screenWidth * 2 / 3; //屏幕的三分之二作为内容最大宽度
        // The text appearance is applied first, so the paint measures with the style's text size
        // and not the default size.
        boolean isNeedColumnDisplay = needsWrap(textView, key + ":" + value, maxWidth);
        // A long or multi-line label puts the key on its own line and starts the value below it.
        if (isNeedColumnDisplay) {
            textView.setText(key + "：" + "\n" + value);
        } else {
            textView.setText(key + "：" + value);
        }

        int icon = R.drawable.smart_message_dot_icon;
        // Dot icon on the left, with a 5dp gap before the text.
        textView.setCompoundDrawablePadding(DisplayUtil.dip2px(context, 5f));
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);

        //设置标签最大显示器行数，超过的部分出现省略号
        textView.setMaxLines(6);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }

    /**
     * True when the content contains a line break or its measured pixel width exceeds maxWidth.
     * Empty content returns false. Example: text measuring 800 px against a 720 px limit wraps,
     * and 500 px with no newline stays on one line.
     */
    private boolean needsWrap(TextView textView, String content, int maxWidth) {
        if (!TextUtils.isEmpty(content) && (content.contains("\n") || (int) textView.getPaint().measureText(content) > maxWidth)) {
            return true;
        }
        return false;
    }

    @NonNull
    protected TextViewDrawable createDescriptionView(Context context) {
        TextViewDrawable textView = new TextViewDrawable(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            textView.setTextAppearance(context, R.style.im_smart_message_form);
        } else {
            textView.setTextAppearance(R.style.im_smart_message_form);
        }

        //设置最大显示器行数，超过的部分出现省略号
        textView.setMaxLines(3);
        textView.setEllipsize(TextUtils.TruncateAt.END);

        return textView;
    }

    @NonNull
    protected ImageView createImageView(Context context, String imageUrl) {
        ImageView imageView = new ImageView(context);
        // CENTER_CROP fills the view's bounds and crops the overflow; the placeholder shows until
        // ImageLoader supplies the image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.with(context).load(imageUrl).placeholder(R.drawable.default_message_image).into(imageView);
        return imageView;
    }

    /**
     * A 0.33dp-wide line at parent height with 5dp top and bottom margins; its LinearLayout params
     * suit a LinearLayout parent.
     */
    protected View createDividerView(Context context) {
        View divider = new View(context);
        divider.setBackgroundColor(context.getResources().getColor(R.color.divider_line));

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(DisplayUtil.dip2px(context, 0.33f), ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, DisplayUtil.dip2px(context, 5f), 0, DisplayUtil.dip2px(context, 5f));
        divider.setLayoutParams(lp);

        return divider;
    }

    protected TextView createActionButton(String name, Context context) {
        TextView button = new TextView(context);
        button.setText(name);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            button.setTextAppearance(context, R.style.im_smart_message_action);
        } else {
            button.setTextAppearance(R.style.im_smart_message_action);
        }

        button.setGravity(Gravity.CENTER);
        button.setClickable(true);

        // Zero width with weight 1 makes buttons in one horizontal row share the width equally, so
        // three buttons each take a third.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.weight = 1;
        button.setLayoutParams(lp);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //仅拦截点击事件
            }
        });

        return button;
    }

    /**
     * Appends one createLabelView row for each body item, in list order; an empty item list adds
     * nothing.
     */
    protected void addActionButtons(Context context, SmartMessage data, LinearLayout contentContainer) {
        List<SmartMessage.SmartMessageItem> items = data.getContent().getBody().getItems();
        for (int i = 0; i < items.size(); i++) {
            SmartMessage.SmartMessageItem item = items.get(i);
            TextView labelView = createLabelView(context, item.getKey(), item.getValue());
            // Items before the last get full width and an 8dp bottom gap, while the last keeps the
            // container's default params; with three items, only the first two get the gap.
            if (i != items.size() - 1) { //最后一个不加margin
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(0, 0, 0, DisplayUtil.dip2px(context, 8f));
                labelView.setLayoutParams(lp);
            }
            contentContainer.addView(labelView);
        }
    }

    /**
     * Adds the body image only when its URL is non-empty, and uses the layout params the caller
     * passes in.
     */
    protected void addTitle(Context context, SmartMessage data, ViewGroup.LayoutParams layoutParams, LinearLayout contentContainer) {
        String titleUrl = data.getContent().getBody().getImageUrl();
        if (!TextUtils.isEmpty(titleUrl)) {
            contentContainer.addView(createImageView(context, titleUrl), layoutParams);
        }
    }

    /**
     * Passes null params, so addContent adds the text with the container's default layout params.
     */
    protected void addDescription(Context context, SmartMessage data, LinearLayout contentContainer) {
        addContent(context, data, contentContainer, null);
    }

    /**
     * Adds nothing when the body text is empty; otherwise adds a description view capped at three
     * lines.
     */
    protected void addContent(Context context, SmartMessage data, LinearLayout contentContainer, ViewGroup.LayoutParams layoutParams) {
        String content = data.getContent().getBody().getText();
        if (!TextUtils.isEmpty(content)) {
            TextView textView = createDescriptionView(context);
            textView.setText(content);

            if (layoutParams != null) {
                contentContainer.addView(textView, layoutParams);
            } else {
                contentContainer.addView(textView);
            }
        }
    }

}
