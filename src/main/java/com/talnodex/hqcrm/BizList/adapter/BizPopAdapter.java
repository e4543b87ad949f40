/*
 * Renders a recycler list of create choices, where each item is a string resource id. Every row
 * uses one layout and a holder that keeps its text view. The base adapter calls createViewHolder
 * and bindItem, which forward to createHolder and bindHolder. Binding turns the id into a matching
 * left icon and the resolved text.
 */
package com.talnodex.hqcrm.BizList.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;

import com.talnodex.mgm.R;

public class BizPopAdapter extends RecyclerDataAdapter<Integer, RecyclerView.ViewHolder> {

  @Override
  protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
    return createHolder(parent, itemView, viewType);
  }

  @Override
  protected void bindItem(RecyclerView.ViewHolder viewHolder, Integer item, int position) {
    // The cast holds because createViewHolder always returns a PopViewHolder.
    bindHolder((PopViewHolder) viewHolder, item, position);
  }

  public BizPopAdapter(Context context) {
    super(context);
  }

  @Override protected int getItemLayout(int viewType) {
    return R.layout.biz_popview_item;
  }

  protected PopViewHolder createHolder(ViewGroup parent, View itemView, int viewType) {
    return new PopViewHolder(itemView);
  }

  protected void bindHolder(PopViewHolder holder, Integer item, int position) {
    // Only the two ids that BizListPresenter.startCreate offers for bizType 1 are handled, each
    // with its own drawable.
    switch (item) {
      case R.string.shoudongxinjian:
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.order_created), null, null, null);
        // A resolved string that is null or empty is shown as an empty string.
        holder.textView.setText(TextUtils.isEmpty(StringResolver.getString(item)) ? "" : StringResolver.getString(item));
        break;
      case R.string.fuyongdingdan:
        holder.textView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.order_used), null, null, null);
        holder.textView.setText(TextUtils.isEmpty(StringResolver.getString(item)) ? "" : StringResolver.getString(item));
        break;
      default:
        // Any other id fails during binding, so the adapter's data must hold only these ids.
        throw new RuntimeException("未找到对应的文本描述资源");

    }
  }

  static class PopViewHolder extends RecyclerView.ViewHolder {
    private TextView textView;

    public PopViewHolder(View itemView) {
      super(itemView);
      textView = (TextView) itemView.findViewById(R.id.textview);
    }
  }
}
