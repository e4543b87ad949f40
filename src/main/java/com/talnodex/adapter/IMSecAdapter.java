/*
 * Binds message items into rows of a layout the caller chooses; that layout must contain views
 * with all of the ids used here. Each row's entity gives the title, the content and a timestamp
 * formatted as month-day hour:minute. Its sender code is looked up by user code in EmployeeManager
 * to get the sender name. The unread mark shows whenever the message is not read.
 */
package com.talnodex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.db.entity.IMEntity;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.model.entity.IMListItem;
import com.talnodex.mgm.R;
import com.talnodex.util.DensityUtils;

import java.util.List;

/**
 * The rows of the secretary's (or the work messages') list: title, text, who it is from and when;
 * a message not read yet is marked.
 */
public class IMSecAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The wildcard lets subclasses such as MessageAdapter pass lists of a narrower item type. The
     * list is held by reference.
     */
    private final List<? extends IMListItem> items;
    private final int layoutId;
    private final boolean showSender;

    public IMSecAdapter(Context context, List<? extends IMListItem> items, int layoutId, boolean showSender) {
        this.context = context;
        this.items = items;
        this.layoutId = layoutId;
        this.showSender = showSender;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public IMListItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its old text, so every view below is set again on each bind.
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(layoutId, parent, false);
        IMEntity message = getItem(position).getMessage().getEntity();
        ((TextView) view.findViewById(R.id.tv_im_item_title)).setText(message.getTitle());
        ((TextView) view.findViewById(R.id.tv_im_item_content)).setText(message.getContent());
        ((TextView) view.findViewById(R.id.tv_im_item_time)).setText(DensityUtils.format(message.getTimestamp(), "MM-dd HH:mm"));
        TextView sender = (TextView) view.findViewById(R.id.tv_im_item_sender);
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, message.getSenderCode());
        // The sender view is hidden when showSender is off or no employee matches the code. The
        // text is still reset, so a recycled row never shows a previous sender.
        sender.setVisibility(showSender && employee != null ? View.VISIBLE : View.GONE);
        sender.setText(employee != null ? employee.getName() : "");
        view.findViewById(R.id.iv_im_item_unread).setVisibility(message.isRead() ? View.GONE : View.VISIBLE);
        return view;
    }
}
