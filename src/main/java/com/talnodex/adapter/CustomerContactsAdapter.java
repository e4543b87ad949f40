package com.talnodex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.customer.data.entity.CustomerSortItem;
import com.talnodex.mgm.R;

import java.util.List;

/**
 * The rows of a contact list sorted by letter: the letter heads the first row of its section,
 * then the contact's name, its customer and its phone. The list is shared with the caller, which
 * calls notifyDataSetChanged after changing it.
 */
public class CustomerContactsAdapter extends BaseAdapter {

    private final Context context;
    private final List<CustomerSortItem> contacts;

    public CustomerContactsAdapter(Context context, List<CustomerSortItem> contacts) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts == null ? 0 : contacts.size();
    }

    @Override
    public CustomerSortItem getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first row whose first letter is the given one, or -1.
     */
    public int getPositionForLetter(char letter) {
        for (int i = 0; i < getCount(); i++) {
            if (Character.toUpperCase(contacts.get(i).getFirstChar()) == Character.toUpperCase(letter)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_customer_contacts, parent, false);
        }
        CustomerSortItem item = getItem(position);
        TextView letterView = (TextView) convertView.findViewById(R.id.tv_letter);
        boolean sectionStart = position == 0
                || !TextUtils.equals(item.getSortLetter(), getItem(position - 1).getSortLetter());
        letterView.setVisibility(sectionStart && !TextUtils.isEmpty(item.getSortLetter()) ? View.VISIBLE : View.GONE);
        letterView.setText(item.getSortLetter());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getName());
        ((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(item.getCustomerName());
        ((TextView) convertView.findViewById(R.id.tv_phone)).setText(item.getTelephone());
        return convertView;
    }
}
