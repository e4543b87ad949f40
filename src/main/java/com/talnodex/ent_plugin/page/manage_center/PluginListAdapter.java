/*
 * Backs the plugin center's RecyclerView with a private list of plugins. setItems replaces the
 * whole list and appendItems adds a page at the end, and each sends the matching change
 * notification. Binding a row fills in the name, icon, installer and install time, and shows a
 * disabled label for inactive or disabled plugins. Row taps go to the listener set by the
 * activity, which receives the tapped plugin.
 */
package com.talnodex.ent_plugin.page.manage_center;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talnodex.StringResolver;
import com.talnodex.base.ui.listener.ItemSelectionListener;
import com.talnodex.ent_plugin.data.data.PluginStatus;
import com.talnodex.ent_plugin.data.entity.Plugin;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

class PluginListAdapter extends RecyclerView.Adapter<PluginListAdapter.PluginListViewHolder> {

  private final Context context;
  private String keyword;
  private final LayoutInflater inflater;
  /**
   * Owned by the adapter; incoming lists are copied into it, so later changes to a caller's list
   * do not show up here.
   */
  private final List<Plugin> items = new ArrayList<>();
  private ItemSelectionListener<Plugin> itemClickListener;

  @Override
  public void onBindViewHolder(PluginListViewHolder holder, int position) {
    bindItemHolder(holder, position);
  }

  @Override
  public PluginListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createItemHolder(parent, viewType);
  }

  PluginListAdapter(Context context) {
    inflater = LayoutInflater.from(context);
    this.context = context;
  }

  public void setItems(List<Plugin> plugins) {
    items.clear();
    if (plugins != null) {
      items.addAll(plugins);
    }
    // A full notifyDataSetChanged is used because the old and new contents may differ in any way.
    notifyDataSetChanged();
  }

  public void appendItems(List<Plugin> plugins) {
    if (plugins != null) {
      // start is read before addAll so the reported range is correct: with 10 rows and a page of
      // 5, rows 10 to 14 are reported as inserted; a null page changes nothing.
      int start = items.size();
      int count = plugins.size();
      items.addAll(plugins);
      notifyItemRangeInserted(start, count);
    }
  }

  public PluginListViewHolder createItemHolder(ViewGroup parent, int type) {
    View view = inflater.inflate(R.layout.item_view_plugin_list, parent, false);
    return new PluginListViewHolder(view);
  }

  public void bindItemHolder(final PluginListViewHolder holder, int pos) {
    final Plugin plugin = items.get(pos);
    holder.tvName.setText(plugin.getPluginName());
    ImageLoader.with(context)
        .load(plugin.getIconUrl())
        .placeholder(R.drawable.default_image)
        .into(holder.ivIcon);
    holder.tvDesc.setText(
        String.format(StringResolver.getString(R.string.plugin_list_desc), plugin.getInstallerName(),
            TimeUtils.formatTime(plugin.getInstallTime())));
    PluginStatus status = plugin.getPluginStatus();
    // The else branch must reset visibility, because a recycled holder may still show the label
    // from an earlier plugin.
    if (status == PluginStatus.INACTIVATE || status == PluginStatus.DISABLE) {
      holder.tvStatus.setVisibility(View.VISIBLE);
      holder.tvStatus.setText(R.string.weiqiyong);
    } else {
      holder.tvStatus.setVisibility(View.GONE);
    }
    holder.rlRoot.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        if (itemClickListener != null) {
          // getAdapterPosition is read at click time, so it reflects the row's current position
          // and can be NO_POSITION while a layout update is pending; plugin is the one bound here.
          itemClickListener.onItemSelected(holder.getAdapterPosition(), plugin);
        }
      }
    });

  }

  void setItemClickListener(ItemSelectionListener<Plugin> listener) {
    itemClickListener = listener;
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  static class PluginListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;

    @BindView(R.id.iv_icon)
    ImageView ivIcon;

    @BindView(R.id.tv_name)
    TextView tvName;

    @BindView(R.id.tv_desc)
    TextView tvDesc;

    @BindView(R.id.tv_status)
    TextView tvStatus;

    PluginListViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public void setKeyword(String keyword) {
    this.keyword = keyword;
  }
}
