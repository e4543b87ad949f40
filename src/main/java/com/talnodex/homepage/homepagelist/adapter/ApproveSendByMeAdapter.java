/*
 * Binds each approval item into a row with a template icon, a title and a creation date. The icon
 * URL is the configured image host plus the template's icon path, passed through
 * DisplayUtil.buildThumbnailUrl with 40. The title is the submitter's display name, then
 * R.string.de, then the template name. createTime is read as epoch milliseconds and shown as
 * yyyy.MM.dd. The two private helpers shorten or replace the submitter name and write text so that
 * every bind overwrites the row's views.
 */
package com.talnodex.homepage.homepagelist.adapter;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.talnodex.StringResolver;
import com.talnodex.data.UserInfo;
import com.talnodex.homepage.data.entity.ApprovalItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.template.Config;
import com.talnodex.util.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ApproveSendByMeAdapter extends BaseQuickAdapter<ApprovalItem, BaseViewHolder> {

    public ApproveSendByMeAdapter(List<ApprovalItem> data) {
        super(R.layout.homepage_approve_sendbyme_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ApprovalItem item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder holder, ApprovalItem item) {
        ApprovalInstance instance = item.getApprovalInstance();
        String imageUrl = DisplayUtil.buildThumbnailUrl(Config.getImageHost() + instance.summary.template.getIconPath(), 40);
        ImageLoader.with(mContext).load(imageUrl).centerCrop().placeholder(R.drawable.work_approval_leave).into((ImageView) holder.getView(R.id.icon));
        String name = instance.summary.template.getName();
        setTextOrEmpty((TextView) holder.getView(R.id.templateName), getDisplayName(instance.empName) + StringResolver.getString(R.string.de) + name);
        if (!TextUtils.isEmpty(instance.createTime)) {
            String date = instance.createTime;
            // createTime must be a decimal string of epoch milliseconds; a non-numeric value makes
            // Long.valueOf throw NumberFormatException out of the bind.
            Date dateTime = new Date(Long.valueOf(date));
            String dateFormat = "yyyy.MM.dd";
            // A new formatter is built on each bind and uses the device's default locale and time
            // zone.
            SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
            String createTimeStr = sdf.format(dateTime);
            setTextOrEmpty((TextView) holder.getView(R.id.date), createTimeStr);
        } else {
            // Passing null makes setTextOrEmpty write "", so a reused row shows no date from an
            // earlier item.
            setTextOrEmpty((TextView) holder.getView(R.id.date), null);
        }

    }

    /**
     * Names longer than 8 characters keep only their first 8, so a 12-character name shows its
     * first 8 characters. A null or empty name falls back to the current user's name from
     * UserInfo.
     */
    private String getDisplayName(String name) {
        if (!TextUtils.isEmpty(name)) {
            if (name.length() > 8) {
                name = name.substring(0, 8);
            }
        } else {
            name = UserInfo.getUserInfo().getName();
        }
        return name;
    }

    /**
     * Null and empty both become "", so the view is always overwritten and never keeps a previous
     * item's text.
     */
    private void setTextOrEmpty(TextView target, String text) {
        if (TextUtils.isEmpty(text)) {
            target.setText("");
        } else {
            target.setText(text);
        }
    }
}
