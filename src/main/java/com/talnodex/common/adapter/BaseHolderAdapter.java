/*
 * Extends BaseRecyclerAdapter with an optional header row, footer row and empty-state row around a
 * typed item list, plus entry animations. Each static row is one adapter position backed by a
 * container that callers fill through addHeader, addFooter and setEmptyView. headerCount,
 * footerCount and emptyViewCount drive getItemCount and getItemViewType, which map each position
 * to a header, data, footer, loading or empty type. createHolder wraps the containers in
 * StaticViewHolder and inflates data rows. The item mutators shift their notify positions by
 * headerCount so RecyclerView updates the right rows.
 */
package com.talnodex.common.adapter;

import android.animation.Animator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.talnodex.common.adapter.animation.AnimatorProvider;
import com.talnodex.common.adapter.animation.DefaultAnimatorProvider;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * Base adapter with support for headers, footers and an empty view.
 */
public abstract class BaseHolderAdapter<DATA, VH extends BaseViewHolder<DATA>>
        extends BaseRecyclerAdapter {

    /**
     * Class tag.
     */
    protected static final String TAG = BaseHolderAdapter.class.getSimpleName();

    /**
     * View-type ids for the static rows. getDataItemType must return other values, because any
     * type equal to one of these is treated as a static row when creating, binding and sizing.
     */
    private static final int EMPTY_VIEW = 1365;
    private static final int HEADER_VIEW = 273;
    private static final int FOOTER_VIEW = 819;
    private static final int LOADING_VIEW = 546;


    /**
     * With animateOnce, a content row animates only when its adapter position is past
     * lastAnimatedPosition, so scrolling back does not replay. animationEnabled starts false, so
     * nothing animates by default.
     */
    private boolean animateOnce = true;
    private boolean animationEnabled = false;

    private Interpolator interpolator = new LinearInterpolator();
    private int animationDuration = 300;
    /**
     * -1 means no row has animated yet. setItems and replaceItems reset it so new data animates
     * from the top again.
     */
    private int lastAnimatedPosition = -1;

    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private FrameLayout emptyLayout;

    /**
     * When the empty row shows, the header and footer rows appear with it only if these flags are
     * set; both default to false.
     */
    private boolean showHeaderOnEmpty;
    private boolean showFooterOnEmpty;
    private AnimatorProvider defaultAnimator = new DefaultAnimatorProvider();
    private AnimatorProvider customAnimator;
    private SpanSizeLookup spanSizeLookup;

    /**
     * setEmptyView sets this to true; while it is false the empty row is never counted.
     */
    private boolean emptyEnabled = true;

    /**
     * Constructor.
     *
     * @param context Context.
     */
    public BaseHolderAdapter(Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((BaseViewHolder<DATA>) holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item, int position) {
        bindItem((BaseViewHolder<DATA>) holder, (DATA) item, position);
    }

    /**
     * Handles creating of default (header, footer, empty) and custom (content) items.
     */
    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    /**
     * Prepares the holder's view: full span for static items, animation for content items.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        prepareHolder((BaseViewHolder<DATA>) holder);
    }

    /**
     * Sets the items, resets the last animated position and refreshes the data.
     */
    @Override
    @UiThread
    public void setItems(@NonNull final List newItems, boolean forceChange) {
        // Reset before the base call so that rows bound for the new data count as new for
        // animation.
        lastAnimatedPosition = -1;
        super.setItems(newItems, forceChange);
    }

    @Override
    @UiThread
    public void setItems(final List newItems) {
        setItems(newItems, true);
    }

    /**
     * Replaces the items, resets the last animated position and refreshes the data.
     */
    @Override
    public void replaceItems(List newItems) {
        lastAnimatedPosition = -1;
        super.replaceItems(newItems);
    }

    @SuppressWarnings("unchecked")
    @Override
    public DATA removeItem(int position) {
        // If this removal empties the list and the empty row takes over, the layout changes shape,
        // so the whole set is refreshed. Otherwise the row is shifted past the header: with a
        // header, removing list index 2 notifies position 3.
        final DATA data = (DATA) items.remove(position);
        if (emptyViewCount() == 1) {
            notifyDataSetChanged();
        } else {
            notifyItemRemoved(position + headerCount());
        }
        return data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addItem(Object data, int position) {
        // Adding to an empty list first retracts the empty row at its position, which is 0, or 1
        // behind a shown header, and then inserts the item.
        if (emptyViewCount() == 1) {
            notifyItemRemoved(emptyHeaderOffset());
        }
        items.add(position, (DATA) data);
        notifyItemInserted(position + headerCount());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addItem(Object data) {
        addItem((DATA) data, items.size());
    }

    /**
     * Inserts items into the existing list at the given position.
     */
    @SuppressWarnings("unchecked")
    public void addItems(List<DATA> newItems, int position) {
        // The empty row is retracted only when something is actually added; addAll and size are
        // called on newItems, so it must not be null.
        if (emptyViewCount() == 1 && newItems != null && newItems.size() > 0) {
            notifyItemRemoved(emptyHeaderOffset());
        }
        items.addAll(position, newItems);
        notifyItemRangeInserted(position + headerCount(), newItems.size());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addAll(List items) {
        addItems(items, this.items.size());
    }

    /**
     * Returns -1 for a null item, a missing list or an empty list; otherwise it returns the first
     * equals() match.
     */
    private int indexOfItem(DATA o) {
        if (o == null || items == null || items.isEmpty())
            return -1;
        return items.indexOf(o);
    }

    @Override
    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    @SuppressWarnings("unchecked")
    @Override
    public int removeItem(Object data) {
        // Returns the removed index, or -1 when the item is not found, in which case nothing is
        // notified.
        int removeIndex = indexOfItem((DATA) data);
        if (removeIndex != -1) {
            removeItem(removeIndex);
        }
        return removeIndex;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setItem(Object data, int position) {
        items.set(position, (DATA) data);
        notifyItemChanged(position + headerCount());
    }

    public int headerCount() {
        // All header views share one row, so the count is 0 or 1 however many views are added;
        // footers work the same way.
        return headerLayout == null || headerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int footerCount() {
        return footerLayout == null || footerLayout.getChildCount() == 0 ? 0 : 1;
    }

    public int emptyViewCount() {
        // The empty row counts only when its container holds a view, it is enabled and the item
        // list is empty.
        return emptyLayout == null || emptyLayout.getChildCount() == 0 || !emptyEnabled || !items
                .isEmpty() ? 0 : 1;
    }

    public int emptyHeaderOffset() {
        // -1 when there is no empty row; otherwise the empty row's position, which is 1 behind a
        // shown header and 0 otherwise.
        return emptyViewCount() == 0 ? -1 : showHeaderOnEmpty && headerCount() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        // In the empty state the count is the empty row plus the optional header and footer, for
        // example 3 with both shown. Otherwise it is header + items + footer, for example a header
        // and 5 items give 6.
        if (emptyViewCount() == 1) {
            int count = 1;
            if (showHeaderOnEmpty && headerCount() != 0) {
                count++;
            }
            if (showFooterOnEmpty && footerCount() != 0) {
                count++;
            }
            return count;
        }

        return headerCount() + items.size() + footerCount();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Walks positions in order: headers, then data at position minus headerCount, then the
        // footer. Anything past the footer gets LOADING_VIEW.
        if (emptyViewCount() == 1) {
            type = emptyViewType(position);
        } else {
            // header
            int numHeaders = headerCount();
            if (position < numHeaders) {
                type = HEADER_VIEW;
            } else {
                // data
                position -= numHeaders;
                int dataCount = items.size();
                if (position < dataCount) {
                    type = getDataItemType(position);
                } else {
                    position -= dataCount;
                    int numFooters = footerCount();
                    // footer
                    if (position < numFooters) {
                        type = FOOTER_VIEW;
                    } else {
                        type = LOADING_VIEW;
                    }
                }
            }
        }

        return type;
    }

    /**
     * Position 0 is the header if shown, else the empty row. Position 1 is the empty row after a
     * header, else the footer. Position 2 exists only with both and is the footer. For example,
     * with no header and a shown footer: 0 empty, 1 footer.
     */
    private int emptyViewType(int position) {
        int type = EMPTY_VIEW;
        boolean hasHeader = showHeaderOnEmpty && headerCount() != 0;
        switch (position) {
            case 0: {
                if (hasHeader) {
                    type = HEADER_VIEW;
                }
                break;
            }
            case 1: {
                if (hasHeader) {
                    type = EMPTY_VIEW;
                } else {
                    type = FOOTER_VIEW;
                }
                break;
            }
            case 2: {
                type = FOOTER_VIEW;
                break;
            }
            default:
                break;
        }

        return type;
    }

    /**
     * Receives the list index, because headers are already subtracted; subclasses override this to
     * give content rows their own types.
     */
    protected int getDataItemType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Action for attaching holder to RecycledView.
     * Static items span the full width, content items are animated.
     */
    @SuppressWarnings("unchecked")
    public void prepareHolder(BaseViewHolder<DATA> vh) {
        // Calls the RecyclerView base attach hook, since this class's onViewAttachedToWindow
        // override routes here.
        super.onViewAttachedToWindow(vh);
        int type = vh.getItemViewType();
        switch (type) {
            case EMPTY_VIEW: {
                setFullSpan(vh);
                break;
            }
            case HEADER_VIEW: {
                setFullSpan(vh);
                break;
            }
            case FOOTER_VIEW: {
                setFullSpan(vh);
                break;
            }
            case LOADING_VIEW: {
                setFullSpan(vh);
                break;
            }
            // Only content rows animate; static rows only get a full span.
            default: {
                animateItem(vh);
                break;
            }
        }
    }

    protected void setFullSpan(RecyclerView.ViewHolder holder) {
        // Only staggered-grid params carry full span. Other layout managers are left as they are;
        // grids are handled in onAttachedToRecyclerView().
        if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) holder.itemView
                            .getLayoutParams();
            params.setFullSpan(true);
        }
    }

    /**
     * Makes header, footer and empty items span the full width of a grid.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // The layout manager is read once, when the adapter is attached, so a manager set
        // afterwards gets no lookup from here.
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);

                    // Static rows take gridManager.getSpanCount(). The custom lookup gets the list index,
                    // meaning the position minus headerCount().
                    if (spanSizeLookup == null) {
                        return (type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW
                                || type == LOADING_VIEW) ?
                                gridManager.getSpanCount() : 1;
                    } else {
                        return (type == EMPTY_VIEW || type == HEADER_VIEW || type == FOOTER_VIEW
                                || type == LOADING_VIEW) ?
                                gridManager.getSpanCount() : spanSizeLookup
                                .getSpanSize(gridManager, position - headerCount());
                    }
                }
            });
        }
    }

    /**
     * Creates the holder for the given view type; content views are inflated from their layout id.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder<DATA> createHolder(ViewGroup parent, int viewType) {
        // Static types wrap the existing container views instead of inflating new ones.
        BaseViewHolder<DATA> holder;
        switch (viewType) {
            case EMPTY_VIEW: {
                holder = new StaticViewHolder(emptyLayout);
                break;
            }
            case HEADER_VIEW: {
                holder = new StaticViewHolder(headerLayout);
                break;
            }
            case FOOTER_VIEW: {
                holder = new StaticViewHolder(footerLayout);
                break;
            }
            default: {
                // LOADING_VIEW also lands here and is inflated from getItemLayoutId(LOADING_VIEW).
                View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent,
                        false);
                // Content and loading rows use the three-argument holder factory from the base
                // class.
                holder = (BaseViewHolder<DATA>) onCreateViewHolder(parent, view, viewType);
            }
        }
        return holder;
    }

    /**
     * Method for binding data to holder. Custom implementation may be in item class or anywhere
     * else. Note: Only data item views are rebinded!
     * Header, footer and empty views are not.
     */
    protected void bindItem(BaseViewHolder<DATA> vh, DATA item, int position) {

    }

    /**
     * Binds the data of content items; header, footer and empty holders are left as they are.
     */
    @SuppressWarnings("unchecked")
    public void bindViewHolder(BaseViewHolder<DATA> holder, int position) {
        // Static holders are never rebound, so their contents change only through their
        // containers.
        switch (holder.getItemViewType()) {
            case EMPTY_VIEW:
                break;
            case HEADER_VIEW:
                break;
            case FOOTER_VIEW:
                break;
            default:
                // The item index comes from holder.getAdapterPosition() minus headerCount(), not from the position
                // argument.
                holder.bind((DATA) items.get(holder.getAdapterPosition() - headerCount()));
                break;
        }
    }

    /**
     * 头部视图
     */
    public void addHeader(View header) {
        addHeader(header, -1);
    }

    /**
     * 头部视图
     */
    public void addHeader(View header, int index) {
        addHeader(header, index, LinearLayout.VERTICAL);
    }

    /**
     * 头部视图
     */
    public void addHeader(View header, int index, int orientation) {
        // The container is created on the first call with that call's orientation, and later
        // orientation arguments are ignored. A vertical container fills the width, a horizontal
        // one fills the height.
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                headerLayout.setOrientation(LinearLayout.VERTICAL);
                headerLayout
                        .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                headerLayout.setOrientation(LinearLayout.HORIZONTAL);
                headerLayout
                        .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        int childCount = headerLayout.getChildCount();
        // An out-of-range index appends the view: with 2 children, index 5 becomes -1 and the view
        // is added last.
        if (index < 0 || index >= childCount) {
            index = -1;
        }
        headerLayout.addView(header, index);
        // Only the first child creates the header row, so only then is an insert notified; later
        // views resize the existing row.
        if (headerLayout.getChildCount() == 1) {
            int position = emptyHeaderPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
    }

    /**
     * 底部视图
     */
    public void addFooter(View footer) {
        addFooter(footer, -1, LinearLayout.VERTICAL);
    }

    /**
     * 底部视图
     */
    public void addFooter(View footer, int index, int orientation) {
        if (footerLayout == null) {
            footerLayout = new LinearLayout(footer.getContext());
            if (orientation == LinearLayout.VERTICAL) {
                footerLayout.setOrientation(LinearLayout.VERTICAL);
                footerLayout
                        .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else {
                footerLayout.setOrientation(LinearLayout.HORIZONTAL);
                footerLayout
                        .setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        int childCount = footerLayout.getChildCount();
        if (index < 0 || index >= childCount) {
            index = -1;
        }
        footerLayout.addView(footer, index);
        if (footerLayout.getChildCount() == 1) {
            int position = footerPosition();
            if (position != -1) {
                notifyItemInserted(position);
            }
        }
    }

    private int emptyHeaderPosition() {
        // -1 when the empty row shows without showHeaderOnEmpty, since the header is then not on
        // screen; otherwise the header sits at 0.
        return emptyViewCount() == 1 && !showHeaderOnEmpty ? -1 : 0;
    }

    private int footerPosition() {
        // In the empty state the footer follows the empty row and an optional shown header, at
        // position 1 or 2, or -1 when footers are hidden. Otherwise it follows the header and
        // items: a header and 5 items put it at 6.
        if (emptyViewCount() == 1) {
            int position = 1;
            if (showHeaderOnEmpty && headerCount() != 0) {
                position++;
            }
            if (!showFooterOnEmpty) {
                position = -1;
            }
            return position;
        }
        return headerCount() + items.size();
    }

    /**
     * 空布局
     */
    public void setEmptyView(View emptyView) {
        boolean insert = false;
        // The first call builds a FrameLayout sized from emptyView's own layout params when it has
        // them, otherwise match-parent both ways. Later calls only swap the content.
        if (emptyLayout == null) {
            emptyLayout = new FrameLayout(emptyView.getContext());
            final RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            final ViewGroup.LayoutParams lp = emptyView.getLayoutParams();
            if (lp != null) {
                layoutParams.width = lp.width;
                layoutParams.height = lp.height;
            }
            emptyLayout.setLayoutParams(layoutParams);
            insert = true;
        }
        emptyLayout.removeAllViews();
        emptyLayout.addView(emptyView);
        emptyEnabled = true;
        // An insert is notified only when the container was just created and the empty row is
        // actually shown, at position 1 behind a shown header.
        if (insert && emptyViewCount() == 1) {
            int position = 0;
            if (showHeaderOnEmpty && headerCount() != 0) {
                position++;
            }
            notifyItemInserted(position);
        }
    }

    /**
     * Run animation for item
     */
    private void animateItem(BaseViewHolder<DATA> vh) {
        if (animationEnabled) {
            if (!animateOnce || vh.getAdapterPosition() > lastAnimatedPosition) {
                // A custom provider, when set, replaces the default one entirely.
                AnimatorProvider provider = customAnimator != null ?
                        customAnimator : defaultAnimator;
                for (Animator anim : provider.getAnimators(vh.itemView)) {
                    startAnimator(anim, vh.getAdapterPosition());
                }
                lastAnimatedPosition = vh.getAdapterPosition();
            }
        }
    }

    /**
     * Starts the animator with the adapter's duration and interpolator.
     *
     * @param animator  animator
     * @param viewToAnimate position of the animated item
     */
    protected void startAnimator(Animator animator, int viewToAnimate) {
        animator.setDuration(animationDuration).start();
        animator.setInterpolator(interpolator);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an id follows the row slot, not the item in it.
        return position;
    }

    /**
     * With SOURCE retention and no members, this annotation is dropped at compile time and only
     * marks code.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AnimationType {
    }

    /**
     * Supplies span sizes for content items in a GridLayoutManager.
     */
    public interface SpanSizeLookup {
        /**
         * position is the list index, meaning adapter position minus headerCount; this is called
         * only for content rows.
         */
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    /**
     * Holder for the header, footer and empty containers; bindData does nothing because those rows
     * carry views supplied by the caller.
     */
    private class StaticViewHolder extends BaseViewHolder<DATA> {

        public StaticViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(Object item) {
        }
    }

}
