/*
 * Lists a chat group's members with an index-letter header above the first member of each letter.
 * The header logic and getPositionForSection both assume the list is already grouped by sort
 * letter. If it is not, a letter can get several headers, and the jump finds only its first run.
 */
package com.talnodex.im.contact_member.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.im.model.entity.ContactEntity;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.AvatarUtils;

import java.util.List;

/**
 * A chat group's members under their index letters: picture, name and department.
 */
public class GroupMemberAdapter extends BaseAdapter {

    private final Context context;
    private final List<ContactEntity> members;

    public GroupMemberAdapter(Context context, List<ContactEntity> members) {
        this.context = context;
        // The caller's list is kept by reference, not copied. Changes to it show after
        // notifyDataSetChanged.
        this.members = members;
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public Object getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The first row of the letter, or -1 when no member has it. */
    public int getPositionForSection(int letter) {
        // This is a linear scan that returns the first member whose sort letter matches. For
        // letters A, A, B, the letter B gives 2.
        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getSortLetter() == letter) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused, so every field below must be set on each bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_group_member_contact, parent, false);
        ContactEntity member = members.get(position);
        TextView letter = (TextView) view.findViewById(R.id.tv_member_letter);
        // The header shows on row 0 and wherever the letter differs from the previous row. For A,
        // A, B it shows on rows 0 and 2.
        boolean first = position == 0 || members.get(position - 1).getSortLetter() != member.getSortLetter();
        // Visibility is set both ways because a recycled row may still carry the previous row's
        // state.
        letter.setVisibility(first ? View.VISIBLE : View.GONE);
        letter.setText(member.getSectionLetter());
        ((TextView) view.findViewById(R.id.tv_member_contact_name)).setText(member.getName());
        ((TextView) view.findViewById(R.id.tv_member_department)).setText(member.getDepartment());
        // The default avatar built from the name shows until the picture loads, or stays if there
        // is none. The result is cropped to a circle.
        ImageLoader.with(context).load(member.getImage()).placeholder(AvatarUtils.getDefaultAvatar(member.getName()))
                .circleCrop().into((ImageView) view.findViewById(R.id.iv_member_contact_avatar));
        return view;
    }
}
