/*
 * Adapts a list of contacts already grouped by letter for a list view, drawing a letter header on
 * each row that starts a new group. getPositionForSection scans the same list so that an index bar
 * can jump to a letter's first row. Both depend on contacts with the same letter lying next to
 * each other.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.model.entity.ImContact;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.AvatarUtils;

import java.util.List;

/**
 * The address book's rows under their index letters: picture, name and department.
 */
public class ContactAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Held by reference, so the caller's later changes show after notifyDataSetChanged.
     */
    private final List<ImContact> contacts;

    public ContactAdapter(Context context, List<ImContact> contacts, int pickMode) {
        this.context = context;
        this.contacts = contacts;
    }

    @Override
    public int getCount() {
        return contacts.size();
    }

    @Override
    public Object getItem(int position) {
        return contacts.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first row of the letter, or -1 when no contact has it. */
    public int getPositionForSection(int letter) {
        // A linear scan from the top, so the earliest row with the letter is returned.
        for (int i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getSortLetter() == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_group_member_contact, parent, false);
        ImContact contact = contacts.get(position);
        TextView letter = (TextView) view.findViewById(R.id.tv_member_letter);
        // The header shows on row 0 or where the letter differs from the row above; e.g. the
        // letters A, A, B give headers on rows 0 and 2.
        boolean first = position == 0 || contacts.get(position - 1).getSortLetter() != contact.getSortLetter();
        // Set on every call because a recycled view keeps the visibility of the row it showed
        // last.
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(contact.getSectionLetter());
        ((TextView) view.findViewById(R.id.tv_member_contact_name)).setText(contact.getName());
        ((TextView) view.findViewById(R.id.tv_member_department)).setText(contact.getDepartment());
        // The placeholder is made from the contact's name and shown while the picture loads.
        ImageLoader.with(context).load(contact.getImage()).placeholder(AvatarUtils.getDefaultAvatar(contact.getName()))
                .circleCrop().into((ImageView) view.findViewById(R.id.iv_member_contact_avatar));
        return view;
    }
}
