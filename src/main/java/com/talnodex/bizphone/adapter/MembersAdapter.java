/*
 * A ListView adapter over a meeting's members; a null list is replaced by an empty one, so
 * getCount and getItem never see null. Each row loads the member's picture as a circle through
 * ImageLoader, showing the member's default picture in the meantime, and fills in the name and
 * phone.
 */
package com.talnodex.bizphone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.bizphone.entity.BizPhoneMember;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The people of a meeting call on its detail screen: picture, name and phone.
 */
public class MembersAdapter extends BaseAdapter {

    private final Context context;
    private List<BizPhoneMember> members;

    public MembersAdapter(Context context, List<BizPhoneMember> members) {
        this.context = context;
        this.members = members != null ? members : new ArrayList<BizPhoneMember>();
    }

    /**
     * Only swaps the list; the caller has to call notifyDataSetChanged for the rows to be drawn
     * again.
     */
    public void setMembers(List<BizPhoneMember> members) {
        this.members = members != null ? members : new ArrayList<BizPhoneMember>();
    }

    @Override
    public int getCount() {
        return members.size();
    }

    @Override
    public BizPhoneMember getItem(int position) {
        return members.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when there is one, otherwise inflates a new row without
        // attaching it to the parent.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_biz_phone_meeting_member, parent, false);
        BizPhoneMember member = getItem(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_member_avatar);
        // The load is started on every bind, so a reused row gets this member's picture; the
        // placeholder shows the member's default picture until that picture arrives.
        ImageLoader.with(context).load(member.getAvatarUrl()).placeholder(member.getDefaultAvatar()).circleCrop().into(avatar);
        ((TextView) view.findViewById(R.id.tv_member_name)).setText(member.getName());
        ((TextView) view.findViewById(R.id.tv_member_phone)).setText(member.getPhone());
        return view;
    }
}
