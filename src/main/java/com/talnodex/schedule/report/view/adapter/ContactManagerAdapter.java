package com.talnodex.schedule.report.view.adapter;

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
import com.talnodex.activity.ContactInfoActivity;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.chat.ChatLauncher;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.schedule.report.entity.Department;
import com.talnodex.visit.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists contacts with avatar, name and department, and lets each row dial the person, open a chat
 * or open their profile. bindItem fills a row and stores its position on the holder. Each of the
 * three click handlers reads that position back and looks the contact's code up in
 * EmployeeManager. It then starts the phone dialer, a chat or ContactInfoActivity, or shows a
 * toast naming the contact when no employee or phone number is found. The list is copied in the
 * constructor, so later changes to the caller's list do not show here.
 */
public class ContactManagerAdapter extends RecyclerView.Adapter {
    private Context context;
    /**
     * The adapter's own copy of the caller's list. A null argument makes addAll throw, so callers
     * must pass a list.
     */
    private ArrayList<Department> contacts;

    public ContactManagerAdapter(Context context, List<Department> contacts) {
        this.contacts = new ArrayList<>();
        this.context = context;
        this.contacts.addAll(contacts);
    }

    public ViewHolder newViewHolder(ViewGroup parent, int viewType) {
        View convertView = View.inflate(context, R.layout.item_contact_manager, null);
        return new ViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return newViewHolder(parent, viewType);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_item_headurl) ImageView ivItemHeadurl;
        @BindView(R.id.iv_item_name) TextView ivItemName;
        @BindView(R.id.iv_item_status) TextView ivItemStatus;
        @BindView(R.id.iv_item_depart) TextView ivItemDepart;
        @BindView(R.id.iv_item_darl) ImageView ivItemDarl;
        @BindView(R.id.iv_item_duang) ImageView ivItemDuang;
        @BindView(R.id.ll_executor) RelativeLayout llExecutor;

        /**
         * Set only by bindItem, and stays 0 until the first bind.
         */
        int position;

        public int getItemPosition() {
            return position;
        }

        public void setItemPosition(int position) {
            this.position = position;
        }
        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void bindItem(final ViewHolder holder , int position) {
        // get item
        Department contact = contacts.get(position);
        holder.ivItemName.setText(contact.getName());
        holder.ivItemDepart.setText(contact.getDeptName());
        ImageLoader.displayAvatar(contact.getCode(), holder.ivItemHeadurl);

        // Storing the position on the holder lets the handlers below act on whichever row the
        // recycled holder now shows, since each bind rewrites it and replaces the listeners.
        holder.setItemPosition(position);
        holder.ivItemDarl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dialEmployee(holder.getItemPosition());
            }
        });

        holder.ivItemDuang.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openChat(holder.getItemPosition());
            }
        });

        holder.llExecutor.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openEmployeeInfo(holder.getItemPosition());
            }
        });

    }

    void dialEmployee(int position) {
        Department contact = contacts.get(position);
        // Contacts are matched to employees by user code. A missing employee and an empty phone
        // both lead to the same toast; for example, a contact whose employee is found but has a
        // blank phone gets the toast, not the dialer.
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, contact.getCode());
        if (employee == null || TextUtils.isEmpty(employee.getPhone())) {
            ToastUtils.show(context, StringResolver.getString(R.string.wufachazhaodao) + contact.getName());
        } else {
            Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + employee.getPhone()));
            // NEW_TASK lets the dialer start even when the adapter's context is not an activity.
            dial.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(dial);
        }
    }

    void openEmployeeInfo(int position) {

        Department contact = contacts.get(position);
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, contact.getCode());
        if (employee != null) {
            Intent jump = new Intent(context, ContactInfoActivity.class);
            // The profile screen is keyed by the employee's IM contact id, not by the contact
            // code.
            jump.putExtra("im_contact_id", employee.getImContactId());
            context.startActivity(jump);
        } else {
            ToastUtils.show(context, StringResolver.getString(R.string.wufachazhaodao) + contact.getName());
        }

    }

    void openChat(int position) {
        Department contact = contacts.get(position);
        Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.USER_CODE, contact.getCode());
        if (employee != null) {
            // Chat uses the employee's IM account; a contact with no matching employee gets the
            // toast instead.
            ChatLauncher.startChat(context, employee.getImAccount());
        } else {
            ToastUtils.show(context, StringResolver.getString(R.string.wufachazhaodao) + contact.getName());
        }
    }

    @Override
    public int getItemCount() {
        // Counts the copied list, so the count stays fixed after construction.
        return contacts.size();
    }
}
