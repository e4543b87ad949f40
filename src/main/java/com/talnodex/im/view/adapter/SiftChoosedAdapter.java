/*
 * Shows chosen filter values as short text rows in a RecyclerView and reports taps by position.
 * onCreateViewHolder and onBindViewHolder delegate to the public newViewHolder and bindTitle,
 * which inflate the item layout and set its text. The constructor keeps the caller's list itself,
 * so that list's size drives getItemCount.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.mgm.R;

import java.util.List;

public class SiftChoosedAdapter extends RecyclerView.Adapter<SiftChoosedAdapter.ChoosedViewHolder> {
    public static class ChoosedViewHolder extends RecyclerView.ViewHolder {
        private final TextView textView;

        public ChoosedViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    private List<String> items;
    private LayoutInflater inflater;

    public interface OnChoosedClickListener {
        public void onItemClick(int position);
    }

    private OnChoosedClickListener listener;

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses RecyclerView's default item id.
        return super.getItemId(position);
    }

    public void setOnItemClickListener(OnChoosedClickListener listener) {
        this.listener = listener;
    }

    public SiftChoosedAdapter(Context context, List<String> items) {
        this.items = items;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public SiftChoosedAdapter.ChoosedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(ChoosedViewHolder holder, int position) {
        bindTitle(holder, position);
    }

    public ChoosedViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.common_sift_choosed_item, parent, false);
        return new ChoosedViewHolder(view);
    }

    /**
     * Text longer than 12 characters is cut to its first 12 characters plus "..."; for example, a
     * 15-character value shows its first 12 and then the ellipsis. Null or empty text shows
     * nothing.
     */
    public void bindTitle(ChoosedViewHolder holder, final int position) {
        String text = items.get(position);
        if (!TextUtils.isEmpty(text)) {
            if (text.length() > 12) {
                holder.textView.setText(text.substring(0, 12) + "...");
            } else {
                holder.textView.setText(text);
            }
        } else {
            holder.textView.setText("");
        }

        // The listener receives the position captured at bind time; with a null listener, taps are
        // ignored.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }
}
