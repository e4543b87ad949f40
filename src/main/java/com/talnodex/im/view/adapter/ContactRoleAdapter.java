package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.im.model.entity.ContactRoleInfo;

import java.util.List;

/**
 * Roles as tappable names in a grid; each name carries its role as its tag. Assigned roles are
 * marked as removable with a leading "−", the ones to add with "+".
 */
public class ContactRoleAdapter extends BaseAdapter {

    /** Told of a tap on a role; the tapped view's tag is the role. */
    public interface OnRoleClickListener extends View.OnClickListener {
    }

    private final Context context;
    private final List<ContactRoleInfo> roles;
    private final boolean added;
    private OnRoleClickListener listener;

    public ContactRoleAdapter(Context context, List<ContactRoleInfo> roles, boolean added) {
        this.context = context;
        this.roles = roles;
        this.added = added;
    }

    public void setOnRoleClickListener(OnRoleClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return roles.size();
    }

    @Override
    public ContactRoleInfo getItem(int position) {
        return roles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        ContactRoleInfo role = getItem(position);
        view.setText((added ? "− " : "+ ") + role.getName());
        view.setTag(role);
        view.setOnClickListener(listener);
        return view;
    }
}
