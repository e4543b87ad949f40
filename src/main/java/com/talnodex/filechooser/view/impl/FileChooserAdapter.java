/*
 * Renders the chooser list from a List of FileItem that it shares with the activity, which changes
 * that list in place and then notifies the adapter. Folders show only an icon and a name. Files
 * also show a checkbox, the modified time and the formatted size, and images get a thumbnail
 * loaded from their Uri. Taps go to a single FileClickListener, which handles all selection logic;
 * the adapter only displays each item's flags.
 */
package com.talnodex.filechooser.view.impl;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.filechooser.model.FileItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.work.permission.WorkPermissions;

import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 文件列表的适配器
 */
public class FileChooserAdapter extends RecyclerView.Adapter {
    /**
     * Initialized to an empty list, but the constructor replaces it with the list it is given.
     */
    public List<FileItem> items = new ArrayList<>();
    public Context context;
    /**
     * The pattern gives minute precision, using the default locale and time zone.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public FileClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((FileChooserHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public FileChooserAdapter(Context context, List<FileItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setClickListener(FileClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public FileChooserHolder createHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row does not get layout params from the RecyclerView.
        View view = View.inflate(context, R.layout.filechoose_item, null);
        return new FileChooserHolder(view);
    }

    public void bindHolder(FileChooserHolder holder, final int position) {
        final FileItem item = items.get(position);
        holder.fileName.setText(item.getFileName());
        // Both branches set the visibility of every optional view, because a recycled row may
        // previously have shown the other kind of item.
        if (item.isDirectory()) {
            //设置目录的状态
            holder.time.setVisibility(View.GONE);
            holder.fileCount.setVisibility(View.GONE);
            holder.select.setVisibility(View.GONE);
            holder.size.setVisibility(View.GONE);
        } else {
            //设置文件的状态
            holder.select.setVisibility(View.VISIBLE);
            holder.time.setVisibility(View.VISIBLE);
            holder.fileCount.setVisibility(View.GONE);
            holder.size.setVisibility(View.VISIBLE);
            holder.time.setText(df.format(new Date(item.getTime())));
            holder.size.setText(item.getFileSize());
        }
        // A new listener is set on each bind so it captures this row's current item and position.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (clickListener != null) {
                    clickListener.onItemClick(item, position);
                }
            }
        });
        //如果item不可选中，则设置为不可选中状态
        if (!item.isCanSelected()) {
            // A disabled checkbox is also unchecked, so an oversized file never appears selected.
            holder.select.setEnabled(false);
            holder.select.setChecked(false);
        } else {
            holder.select.setEnabled(true);
            holder.select.setChecked(item.isSelected());
        }
        holder.select.setOnCheckedChangeListener(null);
        // Images show their own content through the Uri; other files and folders show the icon
        // resource chosen in FileItem.fromFile.
        if (WorkPermissions.isImage(item.getPath())) {
            ImageLoader.with(context).load(item.getUri()).build().into(holder.icon);
        } else {
            ImageLoader.with(context).load(item.getIconRes()).build().into(holder.icon);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * 每个文件的视图holder
     */
    class FileChooserHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.file_name)
        TextView fileName;
        @BindView(R.id.time)
        TextView time;
        @BindView(R.id.file_count)
        TextView fileCount;
        @BindView(R.id.select)
        CheckBox select;
        private View rootView;
        @BindView(R.id.size)
        TextView size;

        /**
         * The inflated item view is kept as rootView so that a tap anywhere on the row is handled.
         */
        public FileChooserHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    /**
     * 点击item后的回调
     */
    interface FileClickListener {
        /**
         * Receives the tapped item and its adapter position; the activity implements it.
         */
        void onItemClick(FileItem item, int position);
    }
}
