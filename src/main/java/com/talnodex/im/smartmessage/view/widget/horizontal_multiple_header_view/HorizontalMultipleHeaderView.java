/*
 * A FrameLayout that shows a list of Info entries as a row of bordered images, with captions below
 * them. Styled attributes are read once at construction and passed to a HeaderLayoutHelper.
 * setDatas rebuilds every child: it hands the entries to the helper, asks it for image and caption
 * descriptors, and adds one ImageView or TextView per descriptor, placed by margins. onMeasure
 * reports the helper's computed size whatever the parent's constraints. Info is the Parcelable
 * entry holding an image URL, a caption and a fallback drawable id.
 */
package com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.lib.image.BorderUnit;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HorizontalMultipleHeaderView extends FrameLayout {
    private HeaderLayoutHelper layoutHelper;
    private int imageWidth;
    private int descTextSize;
    private int descTextColor;
    private int overlapBetweenTwoImage;
    private int maxCountSeparateShow;
    private int marginBetweenTwoImage;
    private int marginBetweenImageDesc;
    private int maxCountToOverlap;

    /**
     * General padding, used for any side whose own attribute is 0.
     */
    private int padding;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;

    private int borderSize;
    private int borderColor;

    /**
     * The helper is given this same list by reference, so its contents must change only inside
     * setDatas.
     */
    protected List<Info> infos = new ArrayList<Info>();

    /**
     * initFields must run first, because readAttributes calls configure on the helper it creates.
     */
    public HorizontalMultipleHeaderView(Context context, AttributeSet attrs,
                                        int defStyle) {
        super(context, attrs, defStyle);
        initFields();
        readAttributes(context, attrs, defStyle);
    }

    public HorizontalMultipleHeaderView(Context context) {
        this(context, null);
    }

    public HorizontalMultipleHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initFields() {
        layoutHelper = new HeaderLayoutHelper(this);
        infos = new ArrayList<Info>();
    }

    /**
     * Dimension defaults are converted from dp (border 3, image 30, overlap 9, text 10). The two
     * margin defaults, 22 and 3, are raw pixels.
     */
    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HorizontalMultipleHeaderView, defStyle, 0);
        try {
            borderSize = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_borderSize, dpToPx(3));
            borderColor = typedArray.getColor(R.styleable.HorizontalMultipleHeaderView_borderColor, HeaderLayoutHelper.DEFAULT_BORDER_COLOR);
            imageWidth = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_imageWidth, dpToPx(30));
            overlapBetweenTwoImage = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_overlapBetweenTwoImage, dpToPx(9));
            descTextSize = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_descTextSize, dpToPx(10));
            descTextColor = typedArray.getColor(R.styleable.HorizontalMultipleHeaderView_descTextColor, HeaderLayoutHelper.DEFAULT_DESC_COLOR);
            maxCountSeparateShow = typedArray.getInteger(R.styleable.HorizontalMultipleHeaderView_max_count_separate_show, 6);
            maxCountToOverlap = typedArray.getInteger(R.styleable.HorizontalMultipleHeaderView_max_count_to_overlap, 10);
            marginBetweenTwoImage = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_margin_between_two_image, 22);
            marginBetweenImageDesc = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_margin_between_image_desc, 3);
            padding = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_padding, 0);
            paddingLeft = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_paddingLeft, 0);
            paddingRight = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_paddingRight, 0);
            paddingTop = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_paddingTop, 0);
            paddingBottom = typedArray.getDimensionPixelOffset(R.styleable.HorizontalMultipleHeaderView_paddingBottom, 0);
            // A side left at 0 falls back to padding. With padding 8, paddingLeft 0 and paddingTop
            // 4, the result is left 8 and top 4. An explicit 0 on one side therefore cannot
            // override a nonzero padding.
            layoutHelper.configure(
                    imageWidth,
                    marginBetweenTwoImage,
                    marginBetweenImageDesc,
                    maxCountSeparateShow,
                    maxCountToOverlap,
                    overlapBetweenTwoImage,
                    descTextSize,
                    paddingLeft == 0 ? padding : paddingLeft,
                    paddingRight == 0 ? padding : paddingRight,
                    paddingTop == 0 ? padding : paddingTop,
                    paddingBottom == 0 ? padding : paddingBottom
            );
        } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    /**
     * A null or empty collection leaves infos empty, which gives state None and no children.
     * removeAllViews runs first so each call rebuilds from scratch.
     */
    public void setDatas(Collection<? extends Info> datas) {
        infos.clear();
        if (datas != null && !datas.isEmpty()) {
            infos.addAll(datas);
        }
        removeAllViews();
        // Must come before updateViews, because the item methods branch on the state this call
        // sets.
        layoutHelper.setItems(infos);
        updateViews();
    }

    private void updateViews() {
        addItems();
        requestLayout();
    }

    /**
     * Images are added before captions, each in list order. FrameLayout draws later children on
     * top, so in an overlapped row each image covers part of the one before it.
     */
    private void addItems() {
        if (infos != null) {
            List<HeaderItem> imageItems = layoutHelper.getImageItems();
            int imageSize = imageItems.size();
            for (int i = 0; i < imageSize; i++) {
                HeaderItem imageItem = imageItems.get(i);
                bindImageItem(createImageView(), imageItem, i);
            }
            List<HeaderItem> textItems = layoutHelper.getTextItems();
            int textSize = textItems.size();
            for (int i = 0; i < textSize; i++) {
                HeaderItem textItem = textItems.get(i);
                bindTextItem(createTextView(), textItem, i);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Calling super first measures the children; the view's own size is then replaced by the
        // helper's values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = layoutHelper.measureWidth();
        int measureHeight = layoutHelper.measureHeight();
        setMeasuredDimension(measureWidth, measureHeight);
    }

    private void bindImageItem(ImageView imageView, HeaderItem headerItem, int index) {
        imageView.setLayoutParams(buildLayoutParams(headerItem));
        // With no URL, the fallback drawable is loaded directly. Otherwise the URL is loaded, with
        // the same drawable shown if the load fails.
        if (TextUtils.isEmpty(headerItem.url)) {
            ImageLoader.with(getContext()).load(Integer.valueOf(headerItem.defaultImageId)).border(borderColor, BorderUnit.PIXEL, borderSize)
                    .into(imageView);
        } else {
            ImageLoader.with(getContext()).load(headerItem.url).border(borderColor, BorderUnit.PIXEL, borderSize)
                    .error(headerItem.defaultImageId)
                    .into(imageView);
        }
        addView(imageView);
    }

    private void bindTextItem(TextView textView, HeaderItem headerItem, int index) {
        textView.setTextColor(descTextColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, descTextSize);
        textView.setText(headerItem.desc);
        textView.setLayoutParams(buildTextLayoutParams(headerItem));
        addView(textView);
    }

    /**
     * A descriptor height of WRAP_CONTENT passes through the int conversion unchanged.
     */
    private FrameLayout.LayoutParams buildLayoutParams(HeaderItem headerItem) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                Float.valueOf(headerItem.width).intValue(),
                Float.valueOf(headerItem.height).intValue()
        );
        layoutParams.setMargins(headerItem.marginLeft, headerItem.marginTop, headerItem.marginRight, headerItem.marginBottom);
        return layoutParams;
    }

    private FrameLayout.LayoutParams buildTextLayoutParams(HeaderItem headerItem) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                Float.valueOf(headerItem.width).intValue(),
                Float.valueOf(headerItem.height).intValue()
        );
        layoutParams.setMargins(headerItem.marginLeft, headerItem.marginTop, headerItem.marginRight, headerItem.marginBottom);
        return layoutParams;
    }

    private ImageView createImageView() {
        ImageView imageView = new ImageView(getContext());
        // FIT_XY stretches each image to fill its square box of imageWidth.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        return imageView;
    }

    private TextView createTextView() {
        TextView textView = new TextView(getContext());
        // One line, cut with an ellipsis at the end, so a long caption never spills past its box.
        textView.setMaxLines(1);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }


    int dpToPx(float dp) {
        // Adding 0.5 rounds to the nearest pixel: at density 2.75, 30 dp gives 82.5 + 0.5 = 83.
        return (int) (getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    public static class Info implements Parcelable {
        private String url;
        private String desc;
        private int defaultImageId;

        public static Info create(String url, String desc, int defaultImageId) {
            Info info = new Info();
            info.setUrl(url);
            info.setDesc(desc);
            info.setDefaultImageId(defaultImageId);
            return info;
        }

        public Info() {
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public int getDefaultImageId() {
            return defaultImageId;
        }

        public void setDefaultImageId(int defaultImageId) {
            this.defaultImageId = defaultImageId;
        }

        /**
         * Reads fields in the same order writeToParcel writes them (url, desc, id); changing one
         * order requires changing the other.
         */
        protected Info(Parcel in) {
            url = in.readString();
            desc = in.readString();
            defaultImageId = in.readInt();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(url);
            dest.writeString(desc);
            dest.writeInt(defaultImageId);
        }

        /**
         * Lets Info travel inside Bundles and Intents via the standard Parcelable creator
         * contract.
         */
        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel in) {
                return new Info(in);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };
    }
}
