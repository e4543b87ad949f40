/*
 * Shows a horizontal trail of NavigationItem entries in a RecyclerView and treats the list as a
 * stack whose last entry is the current location. push adds a level, back removes the top one, and
 * tapping an earlier entry pops every entry after it. Both back and a tap then report the new
 * top's position and item to the NavigationListener. The nested adapter owns the stack, and each
 * change refreshes all rows so that the last-row styling follows the top.
 */
package com.talnodex.widget.navigation;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class NavigationBar extends FrameLayout {

    private NavigationListener navigationListener;

    private NavigationAdapter adapter;
    private RecyclerView recyclerView;

    public NavigationBar(@NonNull Context context) {
        this(context, null);
    }

    public NavigationBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_navigation_bar, this, false);
        addView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.rv_navigation_bar_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        adapter = new NavigationAdapter(context);
        recyclerView.setAdapter(adapter);
        // A tap cuts the stack down to the tapped entry before notifying, so the listener sees the
        // tapped row as the new top. Tapping the current top removes nothing but still notifies.
        adapter.setClickListener(new ItemSelectionListener<NavigationItem>(){

            @Override
            public void onItemSelected(int position, NavigationItem item) {
                adapter.popTo(position);
                // A navigationListener must be set before any tap reaches this line, because it is
                // called with no null check.
                navigationListener.onNavigate(position, item);
            }
        });
    }

    public void setItems(List<NavigationItem> items) {
        adapter.setItems(items);
    }

    public void push(NavigationItem item) {
        adapter.push(item);
    }

    /**
     * 后退导航
     *
     * @return 可以回到上一个导航时返回true。
     * 如果已经是根了，那么就会返回false。
     */
    public boolean back() {
        // The root entry is never removed: with one entry or none, this returns false and notifies
        // no one.
        if (!canGoBack()) {
            return false;
        }

        adapter.removeAt(adapter.getItemCount() - 1);

        // After the removal, the old second-to-last entry is the top. For example, 4 entries
        // become 3 and index 2 is reported, which also requires a navigationListener.
        int newTop = adapter.getItemCount() - 1;
        NavigationItem item = adapter.getItem(newTop);
        navigationListener.onNavigate(newTop, item);

        return true;
    }

    public boolean canGoBack() {
        return adapter.getItemCount() > 1;
    }

    public void setNavigationListener(NavigationListener navigationListener) {
        this.navigationListener = navigationListener;
    }

    static class NavigationAdapter extends RecyclerView.Adapter<NavigationAdapter.NavigationViewHolder> {

        private final List<NavigationItem> items = new ArrayList<>();

        private final LayoutInflater inflater;

        private ItemSelectionListener<NavigationItem> clickListener;

        NavigationAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        void setItems(List<NavigationItem> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Every row is refreshed rather than only the new one, because the previous last row must
         * turn red and show its arrow again.
         */
        void push(NavigationItem item) {
            int oldLast = this.items.size() - 1;
            this.items.add(item);
            notifyDataSetChanged();
        }

        void removeAt(int index) {
            // Out-of-range indices are ignored.
            if (index < 0 || index >= items.size()) {
                return;
            }

            items.remove(index);
            notifyDataSetChanged();
        }

        /**
         * Removes entries from the end while their index is greater than top. For example, 5
         * entries with top 2 lose indices 4 and 3 and keep 0 to 2. A top at or past the last index
         * removes nothing, and a negative top empties the list.
         */
        void popTo(int top) {
            ListIterator<NavigationItem> iterator = items.listIterator(items.size());
            int size = items.size();
            for (int i = size - 1; iterator.hasPrevious() && i > top; i--) {
                iterator.previous();
                iterator.remove();
            }

            notifyDataSetChanged();
        }

        public NavigationItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public NavigationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_navigation_bar_item, parent, false);
            return new NavigationViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final NavigationViewHolder holder, int position) {
            final NavigationItem navigationItem = items.get(position);
            // The last row is the current location and gets the plain content color with no arrow;
            // earlier rows are red and show an arrow.
            if (position == getItemCount() - 1) {
                holder.titleView.setTextColor(StringResolver.getColor(R.color.common_content));
                holder.arrowView.setVisibility(View.GONE);
            } else {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.titleView.setTextColor(StringResolver.getColor(R.color.common_red));
            }

            holder.titleView.setText(navigationItem.getTitle());
            // The item is captured at bind time, but the position is read at click time. A click
            // is dropped while no listener is set or while the holder maps to no row.
            holder.container.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION) {
                        clickListener.onItemSelected(position, navigationItem);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        void setClickListener(ItemSelectionListener<NavigationItem> clickListener) {
            this.clickListener = clickListener;
        }

        static class NavigationViewHolder extends RecyclerView.ViewHolder {

            private final LinearLayout container;

            private final TextView titleView;

            private final ImageView arrowView;

            NavigationViewHolder(View itemView) {
                super(itemView);
                container = (LinearLayout) itemView.findViewById(R.id.ll_root);
                titleView = (TextView) itemView.findViewById(R.id.tv_name);
                arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow);
            }
        }

    }

    /**
     * One navigation level: the title is what the row displays, the code is fixed by the
     * constructor, and tag holds arbitrary caller data attached after construction.
     */
    public static class NavigationItem {
        /**
         * 显示的文本
         */
        private String title;

        /**
         * 编号
         */
        private String code;

        /**
         * 附加数据
         */
        private Object tag;

        public NavigationItem(String title, String code) {
            this.title = title;
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public Object getTag() {
            return tag;
        }

        public void setTag(Object tag) {
            this.tag = tag;
        }

        @Override
        public String toString() {
            return "Item{" +
                "title='" + title + '\'' +
                ", code='" + code + '\'' +
                ", tag=" + tag +
                '}';
        }
    }

    /**
     * Receives the new top's position and item after a tap or a successful back().
     */
    public interface NavigationListener {
        void onNavigate(int position, NavigationItem item);
    }
}
