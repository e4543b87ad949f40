/* Stand-in for the IRecyclerView library (com.aspsine.irecyclerview), which Maven Central does not
 * serve. A RecyclerView whose adapter (setIAdapter) is shown between a header container and a
 * footer container, followed by a load-more footer (the layout named by the loadMoreFooterLayout
 * attribute, else an empty view). A pull down at the top, or setRefreshing(true), tells the
 * OnRefreshListener; coming to rest at the last row tells the OnLoadMoreListener. Only the members
 * the app calls are here. */
package com.aspsine.irecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * Touch handling records where a pull starts only when the list is already at its top, and on
 * release asks setRefreshing(true), which calls the refresh listener once until
 * setRefreshing(false) clears the flag; loading more is held back while that flag is set. Unlike
 * the library, no refresh header is drawn or moved while pulling.
 */
public class IRecyclerView extends RecyclerView {

    private static final int PULL_TRIGGER_DP = 64;

    private final LinearLayout headerContainer;
    private final LinearLayout footerContainer;
    private View loadMoreFooterView;
    private boolean refreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private Adapter adapter;
    private float downY = -1;

    public IRecyclerView(Context context) {
        this(context, null);
    }

    public IRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        headerContainer = new LinearLayout(context);
        headerContainer.setOrientation(LinearLayout.VERTICAL);
        footerContainer = new LinearLayout(context);
        footerContainer.setOrientation(LinearLayout.VERTICAL);
        int footerLayout = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            String name = attrs.getAttributeName(i);
            if ("loadMoreFooterLayout".equals(name)) {
                footerLayout = attrs.getAttributeResourceValue(i, 0);
            } else if ("refreshEnabled".equals(name)) {
                refreshEnabled = attrs.getAttributeBooleanValue(i, true);
            } else if ("loadMoreEnabled".equals(name)) {
                loadMoreEnabled = attrs.getAttributeBooleanValue(i, true);
            }
        }
        loadMoreFooterView = footerLayout != 0
                ? LayoutInflater.from(context).inflate(footerLayout, new FrameLayout(context), false)
                : new View(context);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == SCROLL_STATE_IDLE && loadMoreEnabled && !refreshing && onLoadMoreListener != null
                        && recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0
                        && !recyclerView.canScrollVertically(1)) {
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    public void setIAdapter(Adapter adapter) {
        this.adapter = adapter;
        if (getLayoutManager() == null) {
            setLayoutManager(new LinearLayoutManager(getContext()));
        }
        setAdapter(new WrapperAdapter(adapter));
    }

    public Adapter getIAdapter() {
        return adapter;
    }

    public LinearLayout getHeaderContainer() {
        return headerContainer;
    }

    public LinearLayout getFooterContainer() {
        return footerContainer;
    }

    public void addHeaderView(View view) {
        headerContainer.addView(view);
    }

    public void addFooterView(View view) {
        footerContainer.addView(view);
    }

    public View getLoadMoreFooterView() {
        return loadMoreFooterView;
    }

    public void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        loadMoreFooterView.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && refreshEnabled && !this.refreshing) {
            this.refreshing = true;
            if (onRefreshListener != null) {
                onRefreshListener.onRefresh();
            }
        } else if (!refreshing) {
            this.refreshing = false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = canScrollVertically(-1) ? -1 : event.getY();
                break;
            case MotionEvent.ACTION_UP:
                float pulled = downY < 0 ? 0 : event.getY() - downY;
                downY = -1;
                // Unlike the library, whose refresh header follows the finger, nothing on screen
                // shows the pull; the release must land more than 128 dp below the press, e.g.
                // more than 256 px at density 2.
                if (pulled > 2 * PULL_TRIGGER_DP * getResources().getDisplayMetrics().density) {
                    setRefreshing(true);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                downY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /** Header container, the app's rows, footer container, load-more footer. */
    private class WrapperAdapter extends Adapter<ViewHolder> {
        private static final int TYPE_HEADER = Integer.MIN_VALUE;
        private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;
        private static final int TYPE_LOAD_MORE = Integer.MIN_VALUE + 2;

        private final Adapter inner;

        WrapperAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + 1, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Three fixed rows, one fewer than the library's wrapper, which also keeps a refresh
            // header row first; so the app's row i sits at position i + 1 here, as the observer's
            // offsets assume.
            return inner.getItemCount() + 3;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return TYPE_HEADER;
            }
            int count = inner.getItemCount();
            if (position <= count) {
                return inner.getItemViewType(position - 1);
            }
            return position == count + 1 ? TYPE_FOOTER : TYPE_LOAD_MORE;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                return fixed(headerContainer);
            }
            if (viewType == TYPE_FOOTER) {
                return fixed(footerContainer);
            }
            if (viewType == TYPE_LOAD_MORE) {
                return fixed(loadMoreFooterView);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        private ViewHolder fixed(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            return new ViewHolder(view) {
            };
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            if (viewType != TYPE_HEADER && viewType != TYPE_FOOTER && viewType != TYPE_LOAD_MORE) {
                inner.onBindViewHolder(holder, position - 1);
            }
        }
    }
}
