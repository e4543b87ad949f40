/*
 * Computes the size of a strip of images with captions below them, and where each image and
 * caption sits inside it. The owning view first passes dimensions through configure, then the
 * entries through setItems, which picks a layout state from the entry count. measureWidth,
 * getImageItems and getTextItems all branch on that state. Two inner providers, one for images and
 * one for captions, read the helper's fields and entry list to build HeaderItem descriptors
 * holding a size and top-left margins. configure and setItems must both run before any measure or
 * item method, since those read what the two calls set.
 */
package com.talnodex.im.smartmessage.view.widget.horizontal_multiple_header_view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.talnodex.StringResolver;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Owned by one view and holds only geometry; it creates no views itself.
 */
class HeaderLayoutHelper {

  /**
   * Holds the caller's list by reference, and the providers index straight into it.
   */
  private List<HorizontalMultipleHeaderView.Info> items = new ArrayList<>();


  /**
   * Starts as None, so measuring before setItems gives a width of the horizontal padding alone.
   */
  private LayoutState layoutState = LayoutState.None;

  private View view;

  private ItemProvider imageProvider;

  private ItemProvider textProvider;

  private Context context;

  public static final int DEFAULT_BORDER_COLOR = Color.parseColor("#ffffff");

  public static final int DEFAULT_DESC_COLOR = Color.parseColor("#333333");

  private int imageWidth;

  private int marginBetweenTwoImage;

  private int marginBetweenImageDesc;

  /**
   * Working image count for the overlapped row, capped by setItems at the entry count.
   */
  private int maxCountToOverlap;

  /**
   * Configured cap, kept unchanged so each setItems call can cap against it again.
   */
  private int maxCountToOverlapLimit;

  private int maxCountSeparateShow;

  private int overlapBetweenTwoImage;

  private int descTextSize;

  private int paddingLeft;

  private int paddingRight;

  private int paddingTop;

  private int paddingBottom;


  /**
   * The providers are inner classes, so they read this helper's fields and list directly rather
   * than taking copies.
   */
  public HeaderLayoutHelper(View view) {
    this.view = view;
    this.imageProvider = new ImageItemProvider();
    this.textProvider = new TextItemProvider();
    context = view.getContext();
  }



  /**
   * Padding arrives already resolved per side by the caller; both overlap counts start equal until
   * setItems caps the working one.
   */
  public void configure(int imageWidth, int marginBetweenTwoImage, int marginBetweenImageDesc,
                        int maxCountSeparateShow, int maxCountToOverlap, int overlapBetweenTwoImage,
                        int descTextSize, int paddingLeft, int paddingRight, int paddingTop, int paddingBottom) {
    this.imageWidth = imageWidth;

    this.marginBetweenTwoImage = marginBetweenTwoImage;
    this.marginBetweenImageDesc = marginBetweenImageDesc;
    this.maxCountSeparateShow = maxCountSeparateShow;
    this.maxCountToOverlap = maxCountToOverlap;
    this.maxCountToOverlapLimit = maxCountToOverlap;
    this.overlapBetweenTwoImage = overlapBetweenTwoImage;
    this.descTextSize = descTextSize;
    this.paddingLeft = paddingLeft;
    this.paddingRight = paddingRight;
    this.paddingTop = paddingTop;
    this.paddingBottom = paddingBottom;
  }

  /**
   * With maxCountSeparateShow 6: no entries gives None, one gives Single, two to six give More,
   * and seven or more give Overflow.
   */
  public void setItems(List<HorizontalMultipleHeaderView.Info> items) {
    this.items = items;

    int count = getItemCount();
    if(count==0){
      layoutState = LayoutState.None;
    }else if(count==1){
      layoutState = LayoutState.Single;
    }else if(count > maxCountSeparateShow){
      layoutState = LayoutState.Overflow;
    }else{
      layoutState = LayoutState.More;
    }
    layoutState.setChildCount(count);

    // Caps the overlap count at the list size so that getOverflowItems never indexes past the end.
    // The configured limit is kept separately, so each call caps against it afresh.
    maxCountToOverlap = Math.min(maxCountToOverlapLimit, this.items.size());
  }

  public int getItemCount(){
    return  items == null ? 0 : items.size();
  }

  /**
   * Example for More with imageWidth 30, three entries and margin 22: 90 + 44 = 134 plus padding.
   * For Overflow with ten images and overlap 9: 300 - 81 = 219 plus padding.
   */
  public int measureWidth() {
    float width = 0 + paddingLeft + paddingRight;
    switch (layoutState){
      case None:
        break;
      case Single:
        width += imageWidth;
        break;
      case More:
        width += imageWidth * items.size() + (items.size() - 1) * marginBetweenTwoImage;
        break;
      case Overflow:
        width += imageWidth * maxCountToOverlap - overlapBetweenTwoImage * (maxCountToOverlap - 1);
        break;
    }
    return Float.valueOf(width).intValue();
  }

  /**
   * Height is the same in every state, including None: one caption line, plus the image, the gap
   * and the vertical padding.
   */
  public int measureHeight() {
    float height = 0 + measureTextHeight(descTextSize) + imageWidth + marginBetweenImageDesc + paddingTop + paddingBottom;
    return Float.valueOf(height).intValue();
  }

  /**
   * bottom minus top spans the font's full extent, so no glyph is clipped; the result is truncated
   * to an int.
   */
  private int measureTextHeight(float textSize) {
    Paint paint = new Paint();
    paint.setTextSize(textSize);
    Paint.FontMetrics fm = paint.getFontMetrics();
    return Float.valueOf(fm.bottom - fm.top).intValue();
  }

  /**
   * Builds a fresh list on each call, so callers may keep or change it.
   */
  public List<HeaderItem> getImageItems(){
    List<HeaderItem> items = new ArrayList<>();
    switch (layoutState){
      case None:
        break;
      case Single:
        items.addAll(imageProvider.getSingleItem());
        break;
      case More:
        items.addAll(imageProvider.getMoreItems(getItemCount()));
        break;
      case Overflow:
        items.addAll(imageProvider.getOverflowItems());
        break;
    }
    return items;
  }

  /**
   * More gives one caption per image; Single and Overflow give one caption spanning the whole
   * strip.
   */
  public List<HeaderItem> getTextItems() {
    List<HeaderItem> items = new ArrayList<>();
    switch (layoutState) {
      case None:
        break;
      case Single:
        items.addAll(textProvider.getSingleItem());
        break;
      case More:
        items.addAll(textProvider.getMoreItems(getItemCount()));
        break;
      case Overflow:
        items.addAll(textProvider.getOverflowItems());
        break;
    }
    return items;
  }


  /**
   * One method per non-empty layout state; the helper chooses which one to call.
   */
  interface ItemProvider{

    Collection<? extends HeaderItem> getOverflowItems();

    Collection<? extends HeaderItem> getMoreItems(int count);

    Collection<? extends HeaderItem> getSingleItem();
  }

  class ImageItemProvider implements ItemProvider{


    @Override
    public Collection<? extends HeaderItem> getOverflowItems() {
      List<HeaderItem> items = new ArrayList<>();
      // Each image starts imageWidth minus overlap after the previous one. With 30 and 9, image 2
      // starts at 42 plus paddingLeft, covering the last 9 px of image 1.
      for (int i = 0; i < maxCountToOverlap; i++) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.width = imageWidth;
        headerItem.height = imageWidth;
        headerItem.setMargins((imageWidth - overlapBetweenTwoImage) * i + paddingLeft, paddingTop, 0, 0);
        headerItem.type = HeaderItem.ItemType.Image;
        headerItem.url = HeaderLayoutHelper.this.items.get(i).getUrl();
        headerItem.defaultImageId = HeaderLayoutHelper.this.items.get(i).getDefaultImageId();
        items.add(headerItem);
      }
      return items;
    }

    @Override
    public Collection<? extends HeaderItem> getSingleItem() {
      List<HeaderItem> items = new ArrayList<>();
      HeaderItem headerItem = new HeaderItem();
      headerItem.width = imageWidth;
      headerItem.height = imageWidth;
      headerItem.setMargins(paddingLeft, paddingTop, 0, 0);
      headerItem.type = HeaderItem.ItemType.Image;
      items.add(headerItem);
      headerItem.url = HeaderLayoutHelper.this.items.get(0).getUrl();
      headerItem.defaultImageId = HeaderLayoutHelper.this.items.get(0).getDefaultImageId();
      return items;
    }

    @Override
    public Collection<? extends HeaderItem> getMoreItems(int count) {
      List<HeaderItem> items = new ArrayList<>();
      for (int i = 0; i < count; i++) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.width = imageWidth;
        headerItem.height = imageWidth;
        // Stride is image width plus gap: with 30 and 22, image 2 starts at 104 plus paddingLeft.
        headerItem.setMargins((imageWidth + marginBetweenTwoImage) * i + paddingLeft , paddingTop, 0, 0);
        headerItem.type = HeaderItem.ItemType.Image;
        headerItem.url = HeaderLayoutHelper.this.items.get(i).getUrl();
        headerItem.defaultImageId = HeaderLayoutHelper.this.items.get(i).getDefaultImageId();
        items.add(headerItem);
      }
      return items;
    }
  }

  class TextItemProvider implements ItemProvider{


    @Override
    public Collection<? extends HeaderItem> getOverflowItems() {
      List<HeaderItem> items = new ArrayList<>();
      final HeaderItem headerItem = createItem();
      StringBuilder builder = new StringBuilder();
      // At most three captions are named. Five entries give the first three, comma-separated,
      // followed by the resource text appended below.
      final int size = Math.min(HeaderLayoutHelper.this.items.size(), 3);
      for (int i = 0; i < size; i++) {
        builder.append(HeaderLayoutHelper.this.items.get(i).getDesc());
        if(i!= size -1){
          builder.append(",");
        }
      }
      builder.append(StringResolver.resolve(R.string.dengrenshengri));
      headerItem.desc = builder.toString();
      items.add(headerItem);
      return items;
    }

    @Override
    public Collection<? extends HeaderItem> getSingleItem() {
      List<HeaderItem> items = new ArrayList<>();
      final HeaderItem headerItem = createItem();
      headerItem.desc = HeaderLayoutHelper.this.items.get(0).getDesc();
      items.add(headerItem);
      return items;
    }

    /**
     * The caption is as wide as the whole measured strip and starts at left 0, so it covers the
     * padding too.
     */
    @NonNull
    private HeaderItem createItem() {
      HeaderItem headerItem = new HeaderItem();
      headerItem.width = measureWidth();
      headerItem.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      headerItem.setMargins(0, getTextTop() + paddingTop, 0, 0);
      headerItem.type = HeaderItem.ItemType.Text;
      return headerItem;
    }

    /**
     * Vertical offset of captions, measured from the top padding: below the image plus the gap.
     */
    private int getTextTop() {
      return imageWidth + marginBetweenImageDesc;
    }

    @Override
    public Collection<? extends HeaderItem> getMoreItems(int count) {
      List<HeaderItem> items = new ArrayList<>();
      // Each caption is as wide as its image and shares its left edge, so the view's centred
      // gravity puts the text under that image.
      for (int i = 0; i < count; i++) {
        HeaderItem headerItem = new HeaderItem();
        headerItem.width = imageWidth;
        headerItem.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        headerItem.setMargins((imageWidth + marginBetweenTwoImage) * i + paddingLeft, getTextTop() + paddingTop, 0, 0);
        headerItem.type = HeaderItem.ItemType.Text;
        headerItem.desc = HeaderLayoutHelper.this.items.get(i).getDesc();
        items.add(headerItem);
      }
      return items;
    }
  }

  /**
   * The child count is stored on the enum constant itself, and enum constants are shared. It
   * therefore holds whatever the most recent setItems call wrote, from any helper.
   */
  private enum  LayoutState{
    None, Single, More, Overflow;

    private int childCount;

    public void setChildCount(int childCount) {
      this.childCount = childCount;
    }

    public int getChildCount() {
      return childCount;
    }
  }
}
