/*
 * A ViewGroup for pull-to-refresh that lays the header directly above the content and shifts both
 * down by one shared offset. A gesture is taken over once it pulls downward past the touch slop
 * while the content cannot scroll up. Half of the further finger travel then becomes the offset,
 * applied through moveTo. On release at or past the trigger distance, startRefresh parks the
 * content at the header height and tells the listener; otherwise the content returns to 0. While
 * refreshing, the layout takes no touches until refreshComplete clears the flag and resets the
 * offset.
 */
package com.talnodex.widget.ptrListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Pull-to-refresh container. With two children the first is the header and the second the
 * content; with one child it is the content. Pulling the content down at its top past the header
 * height (at least 64dp) starts a refresh and tells the OnRefreshListener; refreshComplete() ends
 * it and moves the content back.
 */
public class PtrFrameLayout extends ViewGroup {

    /** Told when a refresh starts. Callers implement one of the two forms. */
    public interface OnRefreshListener {
        /**
         * A listener that overrides only onRefresh is still reached, because startRefresh calls
         * onRefreshBegin.
         */
        default void onRefreshBegin(PtrFrameLayout frame) {
            onRefresh(frame);
        }

        default void onRefresh(PtrFrameLayout frame) {
        }
    }

    /**
     * A 200px finger travel past the start point gives a 100px offset.
     */
    private static final float DRAG_RATE = 0.5f;
    private static final int MIN_TRIGGER_DP = 64;

    private OnRefreshListener onRefreshListener;
    private boolean pullRefreshEnabled = true;
    private boolean refreshing;
    private int offset;
    private final int touchSlop;
    private final int minTriggerOffset;
    /**
     * The touch-down Y. Once a drag starts it is moved down by the slop, so the offset starts near
     * 0 instead of jumping by the slop.
     */
    private float initialY;
    /**
     * Set from the first move that passes canStartDrag until up or cancel. It is both the
     * intercept result and the switch for moving the content.
     */
    private boolean dragging;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 64dp in pixels, truncated; at density 3.0 this is 192px.
        minTriggerOffset = (int) (MIN_TRIGGER_DP * context.getResources().getDisplayMetrics().density);
    }

    protected View getHeaderView() {
        return getChildCount() > 1 ? getChildAt(0) : null;
    }

    protected View getContentView() {
        return getChildCount() > 0 ? getChildAt(getChildCount() - 1) : null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = Math.max(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(), 0);
        int height = Math.max(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(), 0);
        View header = getHeaderView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header gets an unspecified height and keeps its natural size. Every other child
            // fills the inner height exactly, so the content keeps its full size while shifted
            // down.
            int heightSpec = child == header ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View header = getHeaderView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The header's bottom edge meets the content's top. At offset 0 the header lies wholly
            // above the top padding edge; at an offset equal to its height it is fully shown.
            int childTop = child == header ? top + offset - child.getMeasuredHeight() : top + offset;
            child.layout(left, childTop, left + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
        }
    }

    private int triggerOffset() {
        View header = getHeaderView();
        // The release distance is the larger of the header height and 64dp. Example: a 150px
        // header at density 3 needs a 192px offset, which is about 384px of finger travel.
        return header != null ? Math.max(header.getMeasuredHeight(), minTriggerOffset) : minTriggerOffset;
    }

    private boolean canStartDrag(float y) {
        View content = getContentView();
        // The content must be at its top, so a partly scrolled list keeps its own scrolling.
        // Upward moves and moves within the slop never start a drag.
        return y - initialY > touchSlop && pullRefreshEnabled && content != null && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // During a refresh the layout neither steals nor handles touches, so the content stays
        // usable and no new pull begins.
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && canStartDrag(event.getY())) {
                    dragging = true;
                    initialY += touchSlop;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            default:
                break;
        }
        // Returning true takes the gesture from the child. Later events go to onTouchEvent with
        // dragging already set.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || refreshing) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                initialY = event.getY();
                dragging = false;
                // Claims the gesture when no child consumed the down, so that the later moves
                // arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (!canStartDrag(event.getY())) {
                        return true;
                    }
                    dragging = true;
                    initialY += touchSlop;
                }
                // Example: initialY of 100 after the slop shift and y of 300 give (300 - 100) *
                // 0.5 = 100. Moving above the start point gives 0.
                moveTo(Math.max(0, (int) ((event.getY() - initialY) * DRAG_RATE)));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (offset >= triggerOffset()) {
                        startRefresh();
                    } else {
                        moveTo(0);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Moves the content to the given distance below its top. */
    protected void moveTo(int newOffset) {
        // The move is immediate, with no animation: requestLayout makes onLayout place header and
        // content at the new offset.
        offset = newOffset;
        onPositionChanged(offset);
        requestLayout();
    }

    /** Called whenever the content moves; 0 is its resting place. */
    protected void onPositionChanged(int currentPosY) {
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setPullRefreshEnable(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled, and tells the listener. */
    public void autoRefresh() {
        startRefresh();
    }

    public void startRefresh() {
        // Repeated calls during a refresh do nothing, so the listener is told once per refresh.
        if (refreshing) {
            return;
        }
        refreshing = true;
        View header = getHeaderView();
        // Parks the content just below the full header. With no header the offset becomes 0 and
        // only the listener is told.
        moveTo(header != null ? header.getMeasuredHeight() : 0);
        if (onRefreshListener != null) {
            onRefreshListener.onRefreshBegin(this);
        }
    }

    /** Ends the running refresh and moves the content back. */
    public void refreshComplete() {
        // Clearing the flag lets touches through again. When no refresh is running, this only
        // moves the content to 0.
        refreshing = false;
        moveTo(0);
    }
}
