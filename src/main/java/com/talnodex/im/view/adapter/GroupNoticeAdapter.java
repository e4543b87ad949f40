/*
 * Lists group notices; each row shows the author's avatar and name, the notice text, its update
 * time and an unread marker. The author is looked up by uid through EmployeeManager twice per row:
 * once for the avatar and once for the name in getEmployeeName. An unknown uid yields empty
 * strings for both. A tap on a row passes that row's notice to the OnNoticeClickListener.
 */
package com.talnodex.im.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.user.data.entity.GroupNotice;
import com.talnodex.util.DensityUtils;
import com.talnodex.util.StringUtils;

import java.util.List;

public class GroupNoticeAdapter extends BaseAdapter {
    private Context context;
    private List<GroupNotice> notices;
    private OnNoticeClickListener listener;

    public interface OnNoticeClickListener {
        public void onNoticeClick(final GroupNotice notice);
    }

    public GroupNoticeAdapter(Context context, List<GroupNotice> notices, OnNoticeClickListener listener) {
        this.context = context;
        this.notices = notices;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NoticeViewHolder holder;
        if (convertView == null) {
            // Inflating against the parent without attaching keeps the layout params defined by
            // the row layout.
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.group_notice_item, parent, false);
            holder = new NoticeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NoticeViewHolder) convertView.getTag();
        }

        // The divider line appears only under the last notice; every other row hides it, which
        // also resets recycled rows.
        if (position == notices.size() - 1) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }

        final GroupNotice notice = notices.get(position);
        Employee employee = EmployeeManager.getInstance()
                .getEmployee(EmployeeField.UID, notice.uid);
        // Empty defaults are used when no employee matches the uid. name holds the employee's uid,
        // not the display name, and only seeds the avatar placeholder.
        String icon = "";
        String name = "";
        if (employee != null) {
            icon = employee.getImage();
            name = employee.getUid();
        }

        if (notice.isUnread()) {
            holder.statusView.setVisibility(View.VISIBLE);
        } else {
            holder.statusView.setVisibility(View.GONE);
        }
        ImageLoader
                .with(context)
                .load(icon)
                .placeholder(StringUtils.getAvatarPlaceholder(name))
                .circle().into(holder.avatarView);
        holder.nameView.setText(getEmployeeName(notice.uid));
        holder.infoView.setText(notice.content);
        // Formats the update time with a month, day, hour and minute pattern.
        holder.phoneView.setText(DensityUtils.format(notice.updateon, "MM月dd日 HH:mm"));
        // A fresh listener is set on every bind, so a recycled row reports the notice it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNoticeClick(notice);
                }
            }
        });
        return convertView;
    }

    private class NoticeViewHolder {
        public ImageView avatarView;
        public TextView nameView;
        public TextView phoneView;
        public TextView infoView;
        public View lineView;
        public ImageView statusView;

        public NoticeViewHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.avatar);
            nameView = (TextView) view.findViewById(R.id.tv_name);
            phoneView = (TextView) view.findViewById(R.id.tv_phone);
            infoView = (TextView) view.findViewById(R.id.bottom_info);
            lineView = view.findViewById(R.id.line);
            statusView = (ImageView) view.findViewById(R.id.status);
        }
    }

    /**
     * Returns the display name for a uid, or an empty string when EmployeeManager has no match.
     */
    public String getEmployeeName(String uid) {
        Employee e = EmployeeManager.getInstance().getEmployee(
                EmployeeField.UID, uid);
        return e != null ? e.getName() : "";
    }
}
