/*
 * Lays the list, header and footer out by one shared offset: the header sits just above the list's
 * top, the footer just below its bottom, and all three move together. A drag starts only past the
 * touch slop, in a direction the list can no longer scroll, and moves the offset by half the
 * finger's travel. On release, a pull that reaches the trigger distance starts a refresh or a
 * load; a shorter pull springs back. Refreshing and loading exclude each other and block touches
 * until setRefreshing(false) or setLoadingMore(false) ends them, and the listeners are told only
 * when each starts.
 */
package com.talnodex.visit.widget.swipetoloadlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.talnodex.mgm.R;

/**
 * A layout around a list (child id swipe_target, else the first other child) that refreshes when
 * the list is pulled down at its top and loads more when it is pulled up at its end or scrolled to
 * its end. An optional header (id swipe_refresh_header) and footer (id swipe_load_more_footer) are
 * shown while dragging and are told the states when they are SwipeTriggers.
 */
public class SwipeToLoadLayout extends ViewGroup {

    /** The drag moves the list by half the finger's travel. */
    private static final float DRAG_RATE = 0.5f;
    /** Distance the list must be dragged to start a refresh or a load when no header/footer sets it. */
    private static final int DEFAULT_TRIGGER_DP = 64;

    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;

    private View headerView;
    private View targetView;
    private View footerView;

    /**
     * The enabled flags gate both starting a drag and starting through the setters. refreshing and
     * loadingMore are never both true, because each setter returns early while the other is set.
     */
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;

    /** Current drag offset of the list: above 0 pulled down, below 0 pulled up. */
    private int offset;
    /**
     * The touch slop is in pixels. The default trigger is 64dp in pixels, truncated, so it is 128
     * at density 2.
     */
    private final int touchSlop;
    private final int defaultTriggerOffset;
    /**
     * initialY holds the Y of the down event. It is shifted by the slop once a drag starts, so the
     * offset begins near 0 instead of jumping.
     */
    private float initialY;
    private boolean dragging;
    /**
     * This listener is created only for targets that are not RecyclerViews. It is kept in a field
     * so it can be registered on attach and removed on detach.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    public SwipeToLoadLayout(Context context) {
        this(context, null);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeToLoadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        defaultTriggerOffset = (int) (DEFAULT_TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        int id = child.getId();
        // Children are sorted by id as they are added. A child with the swipe_target id replaces
        // any earlier target; otherwise the first child that is neither header nor footer becomes
        // the target.
        if (id == R.id.swipe_refresh_header) {
            headerView = child;
        } else if (id == R.id.swipe_load_more_footer) {
            footerView = child;
        } else if (targetView == null || id == R.id.swipe_target) {
            targetView = child;
            watchScrollEnd();
        }
    }

    /** Loads more once the list comes to rest at its end. */
    private void watchScrollEnd() {
        if (targetView instanceof RecyclerView) {
            ((RecyclerView) targetView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // The comparison with targetView makes a listener left on a list that is no
                    // longer the target do nothing. A load starts once scrolling stops and the
                    // list cannot scroll further down.
                    if (recyclerView == targetView && newState == RecyclerView.SCROLL_STATE_IDLE
                            && !recyclerView.canScrollVertically(1)) {
                        loadMoreAtEnd();
                    }
                }
            });
        } else if (targetView != null && scrollChangedListener == null) {
            scrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // This fires on any scroll in the window's view tree. It needs the target to
                    // be away from its top and unable to go further down, so a list too short to
                    // scroll never loads this way.
                    if (targetView.canScrollVertically(-1) && !targetView.canScrollVertically(1)) {
                        loadMoreAtEnd();
                    }
                }
            };
            // The listener is registered now only when the layout is already attached; otherwise
            // onAttachedToWindow registers it.
            if (getWindowToken() != null) {
                getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (scrollChangedListener != null) {
            getViewTreeObserver().addOnScrollChangedListener(scrollChangedListener);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scrollChangedListener != null) {
            getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
        }
        super.onDetachedFromWindow();
    }

    private void loadMoreAtEnd() {
        // These are the same guards setLoadingMore checks, so a scroll to the end during a refresh
        // or a running load is ignored.
        if (loadMoreEnabled && !refreshing && !loadingMore) {
            setLoadingMore(true);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Header and footer get the inner width exactly and choose their own height; every
            // other child fills the inner area exactly. Math.max keeps sizes from going negative
            // when padding exceeds the measured size.
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
            if (child == headerView || child == footerView) {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int bottom = getMeasuredHeight() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childHeight = child.getMeasuredHeight();
            int childTop;
            // For example, with offset 100 and a 120-pixel header, the header's top is 20 above
            // the inner top and the list's top is 100 below it. With offset -80, the footer's top
            // is 80 above the inner bottom.
            if (child == headerView) {
                childTop = top + offset - childHeight;
            } else if (child == footerView) {
                childTop = bottom + offset;
            } else {
                childTop = top + offset;
            }
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + childHeight);
        }
    }

    private boolean canTargetScrollUp() {
        return targetView != null && targetView.canScrollVertically(-1);
    }

    private boolean canTargetScrollDown() {
        return targetView != null && targetView.canScrollVertically(1);
    }

    /** Starts a drag once the finger moved past the touch slop in a direction the list can't scroll. */
    private boolean startDragging(float y) {
        float dy = y - initialY;
        // Pulling down needs refresh enabled and the list at its top. Pulling up needs load more
        // enabled and the list at its end.
        if (dy > touchSlop && refreshEnabled && !canTargetScrollUp()) {
            dragging = true;
        } else if (dy < -touchSlop && loadMoreEnabled && !canTargetScrollDown()) {
            dragging = true;
        }
        if (dragging) {
            // For example, with a slop of 16 and the finger 20 below the down point, initialY
            // moves down by 16, so the first offset is (20 - 16) * 0.5 = 2.
            initialY += dy > 0 ? touchSlop : -touchSlop;
            // The header is prepared for a downward drag, the footer for an upward one.
            SwipeTrigger trigger = triggerOf(dy > 0 ? headerView : footerView);
            if (trigger != null) {
                trigger.onPrepare();
            }
        }
        return dragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // While a refresh or load runs, nothing is intercepted, so the list scrolls normally and
        // no second drag can start.
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragging(event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true once a drag starts takes the rest of the gesture away from the list.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing || loadingMore) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                // Returning true on down keeps the gesture coming here when no child has consumed
                // it.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until a drag starts, moves are consumed without moving anything.
                if (!dragging && !startDragging(event.getY())) {
                    return true;
                }
                // A finger 200 pixels past initialY gives an offset of 100.
                int newOffset = (int) ((event.getY() - initialY) * DRAG_RATE);
                // If a downward drag comes back above its start while load more is disabled, or
                // the reverse, the offset is held at 0.
                if ((newOffset > 0 && !refreshEnabled) || (newOffset < 0 && !loadMoreEnabled)) {
                    newOffset = 0;
                }
                moveTo(newOffset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    release();
                }
                return true;
            default:
                return true;
        }
    }

    private void release() {
        // For example, with no header and the default trigger of 128, releasing at offset 130
        // starts a refresh, while releasing at 100 springs back.
        if (offset > 0 && offset >= triggerOffset(headerView)) {
            SwipeTrigger trigger = triggerOf(headerView);
            if (trigger != null) {
                trigger.onRelease();
            }
            setRefreshing(true);
        } else if (offset < 0 && -offset >= triggerOffset(footerView)) {
            SwipeTrigger trigger = triggerOf(footerView);
            if (trigger != null) {
                trigger.onRelease();
            }
            setLoadingMore(true);
        } else {
            // A release at offset 0 or below resets with the footer.
            reset(offset > 0 ? headerView : footerView);
        }
    }

    private int triggerOffset(View view) {
        // A header or footer that is missing, or that measures 0 high, falls back to the default
        // trigger distance.
        return view != null && view.getMeasuredHeight() > 0 ? view.getMeasuredHeight() : defaultTriggerOffset;
    }

    private static SwipeTrigger triggerOf(View view) {
        return view instanceof SwipeTrigger ? (SwipeTrigger) view : null;
    }

    private void moveTo(int newOffset) {
        offset = newOffset;
        // Offset 0 counts as the header side. The trigger is given the distance without its sign,
        // and the layout pass repositions all children.
        SwipeTrigger trigger = triggerOf(offset >= 0 ? headerView : footerView);
        if (trigger != null) {
            trigger.onMove(Math.abs(offset), false, false);
        }
        requestLayout();
    }

    private void reset(View view) {
        offset = 0;
        SwipeTrigger trigger = triggerOf(view);
        if (trigger != null) {
            trigger.onReset();
        }
        requestLayout();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public boolean isRefreshEnabled() {
        return refreshEnabled;
    }

    /**
     * This affects only drags and starts that happen later; it does not end a running refresh.
     */
    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    /**
     * true starts a refresh (while refreshing is enabled and nothing is loading) and tells the
     * listener; false ends the running refresh.
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (!refreshEnabled || this.refreshing || loadingMore) {
                return;
            }
            this.refreshing = true;
            // The list is held down by the header's height, or not at all without a header, so the
            // header stays in view. The header is told through onMove and then onRefresh, before
            // the listener.
            moveTo(headerView != null ? headerView.getMeasuredHeight() : 0);
            if (headerView instanceof SwipeRefreshHeaderLayout) {
                ((SwipeRefreshHeaderLayout) headerView).onRefresh();
            }
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (this.refreshing) {
            this.refreshing = false;
            SwipeTrigger trigger = triggerOf(headerView);
            if (trigger != null) {
                trigger.onComplete();
            }
            reset(headerView);
        }
    }

    /**
     * true starts loading more (while loading more is enabled and nothing is refreshing) and tells
     * the listener; false ends the running load.
     */
    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore) {
            if (!loadMoreEnabled || this.loadingMore || refreshing) {
                return;
            }
            this.loadingMore = true;
            // A load holds the list up by the footer's height, so the footer stays in view below
            // it.
            moveTo(footerView != null ? -footerView.getMeasuredHeight() : 0);
            if (footerView instanceof SwipeLoadMoreFooterLayout) {
                ((SwipeLoadMoreFooterLayout) footerView).onLoadMore();
            }
            if (onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore();
            }
        } else if (this.loadingMore) {
            // Ending a load tells the footer onComplete and then onReset, and returns the offset
            // to 0. Calling false when no load is running does nothing.
            this.loadingMore = false;
            SwipeTrigger trigger = triggerOf(footerView);
            if (trigger != null) {
                trigger.onComplete();
            }
            reset(footerView);
        }
    }
}
