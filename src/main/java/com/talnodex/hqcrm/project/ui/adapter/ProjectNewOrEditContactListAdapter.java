/*
 * Shows the contacts of a project being created or edited, each row with a name and a delete icon,
 * and reports row taps and deletions to a single ContactActionListener. bindItem puts a click
 * listener on the delete icon that removes the row from the adapter's data and then notifies the
 * listener. The holder's constructor puts a listener on the whole row that reports the tapped
 * item. Both handlers read the holder's adapter position at click time, not the position passed at
 * bind time.
 */
package com.talnodex.hqcrm.project.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.hqcrm.project.repo.entity.ProjectDetail;

import com.talnodex.mgm.R;

public class ProjectNewOrEditContactListAdapter extends RecyclerDataAdapter<ProjectDetail.ContactItem, ProjectNewOrEditContactListAdapter.ContactViewHolder> {

    public ProjectNewOrEditContactListAdapter(Context context) {
        super(context);
    }

    @Override
    protected ProjectNewOrEditContactListAdapter.ContactViewHolder createViewHolder(ViewGroup parent, View itemView, int viewType) {
        return new ProjectNewOrEditContactListAdapter.ContactViewHolder(itemView);
    }

    @Override
    protected void bindItem(final ContactViewHolder holder, final ProjectDetail.ContactItem item, int position) {

        holder.tv_name.setText(item.getName());
        // A new listener replaces the old one on every bind, so a reused holder never keeps the
        // item captured for an earlier row.
        holder.iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The position is read at click time because earlier removals shift the rows;
                // NO_POSITION means the holder currently has no adapter position, and the click is
                // ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // The row is removed first, so when onDeleteClick runs the item is already gone
                // and position says where it was; for example, deleting row 2 of 5 leaves 4 items
                // and reports position 2.
                removeItemAt(position);
                if (listener != null) {
                    // item is the one captured at this bind, which is the row just removed,
                    // because the listener is set again on each bind.
                    listener.onDeleteClick(item, position);
                }
            }
        });
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.view_projectnew_contact_item;
    }

    public class ContactViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_delete)
        ImageView iv_delete;

        public ContactViewHolder(View itemView) {
            super(itemView);
            // Set once per holder, not on each bind; the item is looked up by position at click
            // time, so it follows whichever row the holder currently shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    VdsAgent.onClick(this, view);
                    // If no listener has been set, row taps do nothing.
                    if (listener != null) {
                        int position = getAdapterPosition();
                        if (position != RecyclerView.NO_POSITION) {
                            ProjectDetail.ContactItem item = getItem(position);
                            listener.onItemClick(view, item, position);
                        }
                    }
                }
            });
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Shared by all rows and possibly null; both click handlers read it at click time and check it
     * first, so it can be set at any point.
     */
    private ContactActionListener listener;

    public void setListener(ContactActionListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks for row taps, and for deletions that have already removed the item from the
     * adapter.
     */
    public interface ContactActionListener {
        void onItemClick(View view, ProjectDetail.ContactItem item, int position);

        void onDeleteClick(ProjectDetail.ContactItem item, int position);
    }
}
