/*
 * Feeds a RecyclerView from a list of Template entities, drawing each one as an icon and a name in
 * the item_function_column layout. RecyclerView's onCreateViewHolder and onBindViewHolder forward
 * to createHolder and bindHolder. bindHolder chooses where the icon comes from: a bundled drawable
 * for the special entry that has no template id, and otherwise an image loaded from the file
 * server through ImageLoader.
 */
package com.talnodex.im.message_chatting.chatting.interact.widget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.StringResolver;
import com.talnodex.config.ServerConfig;
import com.talnodex.db.entity.Template;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.im.share.view.adapter.BaseMessageAdapter;

import java.util.List;

/**
 * 功能栏adpter
 *
 */

public class TemplateAdapter extends BaseMessageAdapter {
    List<Template> items;

    public TemplateAdapter(List<Template> items) {
        this.items = items;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * 创建ViewHolder
     */
    public TemplateViewHolder createHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_function_column, parent, false);
        return new TemplateViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    /**
     * 绑定
     */
    public void bindHolder(TemplateViewHolder holder, int position) {
        // Calls BaseMessageAdapter's onBindViewHolder, not the override below, so this does not
        // recurse.
        super.onBindViewHolder(holder, position);
        Template itemInfo = items.get(position);
        // The bundled icon is used only when the name matches the R.string.tianjiamoban1 text and
        // the templateId is also null; a template that has an id but the same name still loads its
        // server icon.
        if(StringResolver.getString(R.string.tianjiamoban1).equals(itemInfo.getName()) && itemInfo.getTemplateId() == null){
            ImageLoader.with(holder.itemView.getContext()).load(Integer.valueOf(R.drawable.work_daily_addtemplate))
                    .placeholder(R.drawable.work_daily_template_default).into(holder.icon);
        }else{
            // The icon path is appended straight to the file server URL with no separator added,
            // so it must already fit that URL. The image is drawn with a corner radius of 10, and
            // the default template drawable shows while it loads.
            ImageLoader.with(holder.itemView.getContext()).load(ServerConfig.getFileServerUrl()+itemInfo.getIcon()).roundCorner(10)
                    .placeholder(R.drawable.work_daily_template_default).into(holder.icon);
        }

        holder.label.setText(itemInfo.getName());
    }

    class TemplateViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView label;
        public  TemplateViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.image);
            label = (TextView) itemView.findViewById(R.id.desc);
        }
    }
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindHolder((TemplateViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createHolder(parent, viewType);
	}
}
