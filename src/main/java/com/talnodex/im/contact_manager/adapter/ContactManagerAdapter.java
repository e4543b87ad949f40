/*
 * Shows contacts in a RecyclerView, one inflated row per entry, with name, department and avatar
 * filled in at bind time. onCreateViewHolder and onBindViewHolder forward to createItem and
 * bindItem. bindItem stores the row's position in its holder, so that the two click listeners can
 * look the contact up again in contacts when tapped. One icon opens the phone dialer for that
 * contact and the other starts a chat with its user id; each shows a toast instead when the entry
 * is null, and dialing does the same when the phone is empty.
 */
package com.talnodex.im.contact_manager.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.im.model.entity.ContactEntity;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.visit.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContactManagerAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Filled by copying the constructor's list, so later adds or removes on that list do not reach
     * the adapter.
     */
    private ArrayList<ContactEntity> contacts = new ArrayList<>();


    public ContactManagerAdapter(Context context, List<ContactEntity> list)
    {
        this.context = context;
        // A null list throws NullPointerException here.
        contacts.addAll(list);
    }


    public ViewHolder createItem(ViewGroup parent, int viewType)
    {
        // Inflated with no parent, so layout parameters set on the row's root in XML are not
        // applied against the RecyclerView.
        View view = View.inflate(context, R.layout.item_contact_manager, null);
        return new ViewHolder(view);
    }


    public void bindItem(final ViewHolder holder, int position)
    {
        final ContactEntity contact = contacts.get(position);
        holder.ivItemName.setText(contact.getName());
        holder.ivItemDepart.setText(contact.getDepartment());
        ImageLoader.loadHead(contact.getUserId(), holder.ivItemHeadurl);
        // The listeners read this index at click time instead of capturing position; each rebind
        // of a recycled holder overwrites it with the new row.
        holder.setItemIndex(position);
        holder.ivItemDarl.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                dialPhone(holder.getItemIndex());
            }
        });
        holder.ivItemDuang.setOnClickListener(new View.OnClickListener()
        {
            @Override
            @Instrumented
            public void onClick(View v)
            {
                VdsAgent.onClick(this, v);
                startChat(holder.getItemIndex());
            }
        });

    }

    void dialPhone(int position)
    {
        ContactEntity item = contacts.get(position);
        // Example: an entry without a phone shows the message followed by its name, while a null
        // entry shows the message alone.
        if (item == null || TextUtils.isEmpty(item.getPhone()))
        {
            ToastUtils.show(context, StringResolver.getString(R.string.wufachazhaodao) + (item == null ? "" : item.getName()));
            return;
        }

        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getPhone()));
        // This flag is needed when context is not an Activity, because starting an activity from
        // such a context without it throws.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    void startChat(int position)
    {
        ContactEntity item = contacts.get(position);
        if (item != null)
        {
            ChatLauncher.startChat(context, item.getUserId());
        }
        else
        {
            // the entry is missing, so there is no name to append
            ToastUtils.show(context, StringResolver.getString(R.string.wufachazhaodao));
        }
    }

    @Override
    public int getItemCount()
    {
        return contacts.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder
    {

        @BindView(R.id.iv_item_headurl)
        ImageView ivItemHeadurl;
        @BindView(R.id.iv_item_name)
        TextView ivItemName;
        @BindView(R.id.iv_item_status)
        TextView ivItemStatus;
        @BindView(R.id.iv_item_depart)
        TextView ivItemDepart;
        @BindView(R.id.iv_item_darl)
        ImageView ivItemDarl;
        @BindView(R.id.iv_item_duang)
        ImageView ivItemDuang;
        @BindView(R.id.ll_executor)
        RelativeLayout llExecutor;
        /**
         * Row index last written by bindItem and read by the click listeners.
         */
        int position;


        public int getItemIndex()
        {
            return position;
        }

        public void setItemIndex(int position)
        {
            this.position = position;
        }


        ViewHolder(View itemView)
        {
            super(itemView);
            // Fills the @BindView fields from itemView; binding fails if any of those ids is
            // missing from the item layout.
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return createItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // The cast holds because onCreateViewHolder returns only this ViewHolder type.
        bindItem((ViewHolder) holder, position);
    }
}
