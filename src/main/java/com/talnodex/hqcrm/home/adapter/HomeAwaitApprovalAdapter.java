/*
 * Fills rows of a home-screen list of approval records. RecyclerDataAdapter hands each item to
 * bindItem, which casts it to RecordItem and passes it with its typed ViewHolder to bindData.
 * bindData reads the item's ApprovalInstance through getExt(), loads the template icon, and builds
 * the title from a shortened employee name and the template name. It sets the status line from
 * getStatusText and the date line from draft state or creation time. truncateName supplies names
 * for both the title and the status text, falling back to the logged-in user.
 */
package com.talnodex.hqcrm.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.JsonObject;
import com.talnodex.StringResolver;
import com.talnodex.common.adapter.RecyclerDataAdapter;
import com.talnodex.data.UserInfo;
import com.talnodex.hqcrm.home.cards.RecordItem;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.template.Config;
import com.talnodex.util.DisplayUtil;

import com.talnodex.mgm.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeAwaitApprovalAdapter extends RecyclerDataAdapter {

    @Override
    protected RecyclerView.ViewHolder createViewHolder(ViewGroup parent, View rootView, int viewType) {
        return this.createViewHolder2(parent, rootView, viewType);
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Object item, int listPosition) {
        this.bindData((ViewHolder) holder, (RecordItem) item, listPosition);
    }

    public HomeAwaitApprovalAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the concrete ViewHolder; createViewHolder forwards here, so overriding this method
     * changes the holder every row gets.
     */
    protected ViewHolder createViewHolder2(ViewGroup parent, View rootView, int viewType) {
        return new ViewHolder(rootView);
    }

    protected void bindData(ViewHolder viewHolder, RecordItem item, int listPosition) {

        // The icon URL is the configured image host followed by the template's icon path, passed
        // through DisplayUtil.ellipsize with 40 before loading; the placeholder drawable shows
        // until the image arrives.
        String icon = Config.getImageHost() + item.getExt().summary.template.getIconPath();
        icon = DisplayUtil.ellipsize(icon, 40);
        ImageLoader.with(context).load(icon).centerCrop().placeholder(R.drawable.work_approval_leave).into(viewHolder.icon);
        // The separator is hidden only on the final row: with 5 items, position 4 gets GONE and
        // positions 0 to 3 stay VISIBLE.
        viewHolder.bottom_line.setVisibility(listPosition == getItemCount() - 1 ? View.GONE : View.VISIBLE);

        viewHolder.status.setText(getStatusText(item.getExt()));

        String templateTitle = item.getExt().summary.template.getName();
        // The title puts the employee name (cut to 8 characters, or the current user's name when
        // empty) before the template name, with string resources around it.
        String title = truncateName(item.getExt().empName) + StringResolver.getString(R.string.de) + templateTitle + StringResolver.getString(R.string.shenqing);

        if("0".equals(item.getExt().status)) {

            String code = "";
            if(item.getExt().extend != null && item.getExt().extend.getAsJsonObject().getAsJsonObject("nextFlow") != null) {
                code = item.getExt().extend.getAsJsonObject().getAsJsonObject("nextFlow").get("code").getAsString();
            }

            // Highlight items waiting for the current user's approval
            if(UserInfo.getUserInfo().getEmpCode().equals(code)) {
                viewHolder.status.setText(StringResolver.getString(R.string.dengdaiwoshenpi));
                viewHolder.status.setTextColor(Color.parseColor("#E15E15"));
            } else {
                viewHolder.status.setTextColor(Color.parseColor("#999999"));
            }
        } else {
            // Every branch sets the status colour, so a recycled view never keeps the colour from
            // its previous item.
            viewHolder.status.setTextColor(Color.parseColor("#999999"));
        }
        viewHolder.templateName.setText(title);

        if (TextUtils.isEmpty(item.getExt().detailId)) {    //detailId，为空表示草稿，相反就是已发起
            viewHolder.date.setText(StringResolver.getString(R.string.caogao));
            viewHolder.date.setTextColor(Color.parseColor("#E15E15"));
        } else if(!TextUtils.isEmpty(item.getExt().createTime)){
            // createTime holds epoch milliseconds as a decimal string; it is shown as
            // year.month.day separated by dots, in the device's default time zone.
            Date date = new Date(Long.valueOf(item.getExt().createTime));
            String sdf = new SimpleDateFormat("yyyy.MM.dd").format(date);

            viewHolder.date.setTextColor(Color.parseColor("#999999"));
            viewHolder.date.setText(sdf);
        }
    }

    @Override
    protected int getItemLayout(int viewType) {
        return R.layout.home_approve_sendbyme_item;
    }

    /**
     * Maps approval.status to display text. "0" builds a waiting text around the next flow's name,
     * and "1", "2", "3" and "-1" each map to a fixed resource. Any other value keeps the draft
     * text when detailId is empty, or else returns an empty string. An exception, such as a
     * missing nextFlow or name, is printed, and the text built so far is returned.
     */
    private String getStatusText(ApprovalInstance approval) {

        String statusText = "";

        try {

            if (TextUtils.isEmpty(approval.detailId)) {    //detailId，为空表示草稿，相反就是已发起
                statusText = StringResolver.getString(R.string.daishenqing);
            }

            if ("0".equals(approval.status)) {

                String title = "";
                if(approval.extend != null) {
                    JsonObject nextFlow= approval.extend.getAsJsonObject().getAsJsonObject("nextFlow");
                    title = nextFlow.get("name").getAsString();
                }

                // With no extend, title stays empty, so truncateName puts the logged-in user's
                // name here.
                statusText =  StringResolver.getString(R.string.dengdai) + truncateName(title) + StringResolver.getString(R.string.shenpi);
            } else if ("1".equals(approval.status)) {
                statusText = StringResolver.getString(R.string.shenpiwancheng_tongyi_shenpi);
            } else if ("2".equals(approval.status)) {
                statusText = StringResolver.getString(R.string.shenpiwancheng_butongyi_shen);
            } else if ("3".equals(approval.status)) {
                statusText = StringResolver.getString(R.string.yifeiqi);
            } else if("-1".equals(approval.status)) {
                statusText = StringResolver.getString(R.string.yichexiao);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusText;
    }

    /**
     * Returns at most the first 8 characters: a 10-character name loses its last 2. Null or empty
     * input returns the current user's name instead, uncut.
     */
    private String truncateName(String name) {

        if(TextUtils.isEmpty(name)) {
            name =  UserInfo.getUserInfo().getName();
        } else {

            if(name.length() > 8) {
                name = name.substring(0,8);
            }
        }

        return name;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.icon)
        ImageView icon;
        @BindView(R.id.templateName)
        TextView templateName;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.date)
        TextView date;
        @BindView(R.id.bottom_line)
        View bottom_line;


        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }
}
