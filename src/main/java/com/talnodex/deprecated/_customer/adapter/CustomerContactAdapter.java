/*
 * Adapter that shows contact names in rows and reports taps through ContactClickListener. The
 * adapter itself is the click listener for every row view. onBindViewHolder stores each row's
 * CustomerContactItem in the view's tag, and onClick reads that tag back to learn which contact
 * was tapped, so no position lookup happens at click time.
 */
package com.talnodex.deprecated._customer.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.customer.contact.choose.ChooseCustomerContactActivity;
import com.talnodex.deprecated._customer.model.entity.CustomerContactItem;
import com.talnodex.mgm.R;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class CustomerContactAdapter extends RecyclerView.Adapter<ChooseCustomerContactActivity.ContactViewHolder> implements View.OnClickListener {

    private final List<CustomerContactItem> contacts;
    private final Context context;
    private ContactClickListener listener;

    public CustomerContactAdapter(Context context, List<CustomerContactItem> contacts) {
        this.context = context;
        // The caller's list is kept as is, not copied, so the caller's changes appear once the
        // adapter is notified.
        this.contacts = contacts;
    }

    public void setListener(ContactClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ChooseCustomerContactActivity.ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View parentView = View.inflate(context,
                                       R.layout.layout_recyclerview_item_selected_item,
                                       null);
        // Set once, when the view is created. Recycled views keep this listener, and only their
        // tag changes at each bind.
        parentView.setOnClickListener(this);
        return new ChooseCustomerContactActivity.ContactViewHolder(parentView);
    }

    @Override
    public void onBindViewHolder(ChooseCustomerContactActivity.ContactViewHolder holder, int position) {
        // When position is not a valid index nothing is written, so the view keeps the tag and
        // name from its last bind.
        if (CollectionUtils.isValidIndex(contacts, position)) {
            CustomerContactItem item = contacts.get(position);
            holder.itemView.setTag(item);
            holder.getNameView().setText(item.getContactName());
        }
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.isEmpty(contacts) ? 0 : contacts.size();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // Taps before setListener is called are dropped once VdsAgent has seen them.
        if (listener == null) {
            return;
        }

        Object tag = v.getTag();

        if (tag != null && tag instanceof CustomerContactItem) {
            listener.onContactClick((CustomerContactItem) tag);
        }
    }

    public interface ContactClickListener {
        void onContactClick(CustomerContactItem item);
    }
}
