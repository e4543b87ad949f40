/*
 * Draws each contact row and finds rows by letter for the side bar. A row gets a letter header
 * when it starts a new first-character group, and it also shows a colleague badge, the name, the
 * number, a round avatar and a dial button. findPositionByCatalog gives the activity the first row
 * of a letter. Both depend on the list being ordered by first character.
 */
package com.talnodex.im.phone_contact.list;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.StringUtils;

import java.util.List;

/**
 * 代码说明：
 * <p/>
 * 通讯录
 */

class PhoneContactAdapter extends BaseListAdapter<InviteContact> {
    private BaseViewHolder2 viewHolder;
    private Context          context;
    private boolean          hideCallButton;

    PhoneContactAdapter(Context mContext, List<InviteContact> selectedList, int layout,
                        boolean hideCallButton) {
        super(mContext, selectedList, layout);
        context = mContext;
        this.hideCallButton = hideCallButton;
    }

    @Override
    public void convert(BaseViewHolder2 holder, final InviteContact contact) {
        viewHolder = holder;
        // A row shows either its letter header or its top divider, never both, so a group's first
        // row has no divider above its header.
        if (isFirstOfCatalog()) {
            holder.setVisible(R.id.catalog, true)
                  .setText(R.id.catalog, String.valueOf(contact.getFirstChar()));
            holder.setVisible(R.id.top_divider, false);
        } else {
            holder.setVisible(R.id.catalog, false);
            holder.setVisible(R.id.top_divider, true);
        }

        // Only visibility depends on the contact; the badge text, colour and background are set on
        // every row.
        holder.setVisible(R.id.state, contact.isCollege());
        holder.setText(R.id.state, context.getString(R.string.tongshi));
        holder.setTextColor(R.id.state, StringResolver.getColor(R.color.contact_member_state_colleague));
        holder.setBackgroundRes(R.id.state, R.drawable.bg_contact_member_state_colleague);
        holder.setText(R.id.name, contact.getContactName())
              .setText(R.id.desc, contact.getPhoneNumber());

        ImageView avatar = (ImageView) holder.getView(R.id.avatar);
        ImageLoader.with(context)
                  .load(contact.getPhotoUri())
                  .placeholder(StringUtils.getDefaultAvatar(contact.getContactName()))
                  .circle()
                  .into(avatar);

        holder.setOnClickListener(R.id.call_phone, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Opens the dialer with the number filled in rather than calling it.
                // FLAG_ACTIVITY_NEW_TASK lets this work when context is not an Activity.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact.getPhoneNumber()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        // The button is only ever hidden here. Because hideCallButton is fixed for the adapter,
        // every row hides it or none do.
        if (hideCallButton) {
            holder.setVisible(R.id.call_phone, false);
        }
    }

    /**
     * Compares the current row's first character with the row above. For first characters A, A, B,
     * rows 0 and 2 get a header and row 1 does not.
     */
    private boolean isFirstOfCatalog() {
        if (currentPosition == 0) {
            return true;
        }
        return getItem(currentPosition - 1).getFirstChar() != getItem(currentPosition).getFirstChar();
    }

    /**
     * Linear scan that returns the first index whose first character equals catalog, or -1 when
     * none does. For A, A, B, C, the value 'B' gives 2.
     */
    public int findPositionByCatalog(int catalog) {
        for (int i = 0; i < getCount(); i++) {
            if (data.get(i).getFirstChar() == catalog) {
                return i;
            }
        }
        return -1;
    }
}
