/*
 * Fills list rows from ApprovalInstance items and exposes the text helpers as static methods, so
 * other screens can format an item the same way. getView reuses a recycled row when it gets one
 * and fills four text views through templateName, formatTime, statusText and formsText. Each
 * helper gives an empty string when its data is missing.
 */
package com.talnodex.userdefined.approve;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.talnodex.mgm.R;
import com.talnodex.plugin.template.entity.ApprovalInstance;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The rows of filled-in templates (approvals, daily logs, photo messages): the template's name,
 * who sent it and when, its status and the fields lists show of it.
 */
public class ApprovalInstanceAdapter extends ArrayAdapter<ApprovalInstance> {

    public ApprovalInstanceAdapter(Context context) {
        // Resource 0 is passed because getView inflates its own row layout, so the base adapter's
        // layout is never used.
        super(context, 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.item_approval_instance, parent, false);
        ApprovalInstance item = getItem(position);
        ((TextView) view.findViewById(R.id.tv_template_name)).setText(templateName(item));
        ((TextView) view.findViewById(R.id.tv_sender)).setText(item.empName + "  " + formatTime(item.createTime));
        ((TextView) view.findViewById(R.id.tv_status)).setText(statusText(getContext(), item.status));
        ((TextView) view.findViewById(R.id.tv_forms)).setText(formsText(item));
        return view;
    }

    public static String templateName(ApprovalInstance item) {
        if (item.summary != null && item.summary.template != null) {
            return item.summary.template.getName();
        }
        return "";
    }

    /** The fields as "label: value" lines. */
    public static String formsText(ApprovalInstance item) {
        StringBuilder text = new StringBuilder();
        if (item.summary != null && item.summary.view != null && item.summary.view.forms != null) {
            for (ApprovalInstance.TemplateForm form : item.summary.view.forms) {
                // A newline goes only between lines: forms (a, 1) and (b, 2) give "a: 1\nb: 2",
                // with none at the end.
                if (text.length() > 0) {
                    text.append('\n');
                }
                // A null key or value is appended as the text "null".
                text.append(form.key).append(": ").append(form.value);
            }
        }
        return text.toString();
    }

    /** The label of a status: "0" waiting, "1" passed, "2" refused, "3" withdrawn. */
    public static String statusText(Context context, String status) {
        if ("0".equals(status)) {
            return context.getString(R.string.screens_approval_status_waiting);
        } else if ("1".equals(status)) {
            return context.getString(R.string.screens_approval_status_passed);
        } else if ("2".equals(status)) {
            return context.getString(R.string.screens_approval_status_refused);
        } else if ("3".equals(status)) {
            return context.getString(R.string.screens_approval_status_withdrawn);
        }
        // A null or unlisted status gives an empty label.
        return "";
    }

    public static String formatTime(String millis) {
        // Rejects null, empty and any string with a non-digit, such as "-5" or "1.5". A digit
        // string too long for a long still makes parseLong throw.
        if (TextUtils.isEmpty(millis) || !TextUtils.isDigitsOnly(millis)) {
            return "";
        }
        // The string is epoch milliseconds, shown in the device's locale and time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }
}
