/*
 * Binds invite contacts to the rows of a list grouped by index letter. Each bind first hides every
 * optional view, then shows a letter header on the first row of a group, plus the avatar, name,
 * number and at most one action view chosen by the invite state. Taps on the invite button go to
 * the listener set with setListener, and findPosition lets a side index jump to the first row of a
 * letter. Grouping assumes the list is already ordered by first character.
 */
package com.talnodex.im.phone_contact.invite;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.base.ui.adapter.BaseListAdapter;
import com.talnodex.base.ui.adapter.BaseViewHolder2;
import com.talnodex.db.entity.InviteContact;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.mgm.R;
import com.talnodex.util.StringUtils;

import java.util.List;

class PhoneContactAdapter extends BaseListAdapter<InviteContact> {

    private Context context;
    private OnInviteClickListener listener;
    /**
     * Holder of the row currently being bound; the private show and hide helpers act on it, so
     * they only make sense during convert.
     */
    private BaseViewHolder2 holder;

    public PhoneContactAdapter(Context context, List<InviteContact> list, int layoutId) {
        super(context, list, layoutId);
        this.context = context;
    }

    public void setListener(OnInviteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(BaseViewHolder2 holder, final InviteContact contact) {
        this.holder = holder;
        this.holder = holder;
        // Resetting every optional view first means a holder bound earlier for another contact
        // shows nothing stale.
        hideActions();
        // 分组首项显示首字母，否则隐藏分割线
        if (isFirstInGroup()) {
            showLetter(contact.getFirstChar());
        } else {
            holder.setVisible(R.id.top_divider, false);
        }
        ImageView imageView = (ImageView) holder.getView(R.id.iv_icon);
        ImageLoader.with(context).load(contact.getPhotoUri())
                .placeholder(StringUtils.getDefaultAvatar(contact.getContactName()))
                .circleCrop()
                .into(imageView);
        holder.setText(R.id.name, contact.getContactName())
                .setText(R.id.tel, contact.getPhoneNumber());
        // "able" shows the invite button, "ed" the invited label and "ing" a progress bar; any
        // other state leaves all three hidden.
        switch (contact.getInviteState()) {
            case "able":
                showInviteButton();
                break;
            case "ed":
                showInvitedLabel();
                break;
            case "ing":
                showProgress();
                break;
            default:
                break;
        }
        holder.setTag(R.id.tv_invite, Integer.valueOf(holder.getPosition()));
        holder.setOnClickListener(R.id.tv_invite, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // Clicks that happen before setListener is called are ignored.
                if (listener != null) {
                    listener.onInvite(contact);
                }
            }
        });
    }

    /**
     * Linear scan for the first row whose firstChar equals the given character, or -1 when none
     * does. With rows sorted by letter, this is the top of that group.
     */
    public int findPosition(int section) {
        for (int i = 0; i < getCount(); i++) {
            InviteContact contact = data.get(i);
            if (contact.getFirstChar() == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Uses the base adapter's currentPosition. For letters '#','A','A', rows 0 and 1 start groups
     * and row 2 does not.
     */
    private boolean isFirstInGroup() {
        if (currentPosition == 0) {
            return true;
        }
        return getItem(currentPosition - 1).getFirstChar()
                != getItem(currentPosition).getFirstChar();
    }

    private void hideActions() {
        holder.setVisible(R.id.tv_invite, false);
        holder.setVisible(R.id.tv_already_invited, false);
        holder.setVisible(R.id.pb_invite, false);
        holder.setVisible(R.id.catalog, false);
        holder.setVisible(R.id.top_divider, false);
    }

    private void showInviteButton() {
        holder.setVisible(R.id.tv_invite, true);
    }

    private void showInvitedLabel() {
        holder.setVisible(R.id.tv_already_invited, true);
    }

    private void showProgress() {
        holder.setVisible(R.id.pb_invite, true);
    }

    private void showLetter(char firstChar) {
        holder.setVisible(R.id.catalog,  true)
                .setVisible(R.id.top_divider,  true)
                .setText(R.id.catalog, String.valueOf(firstChar));
    }

    public interface OnInviteClickListener {
        void onInvite(InviteContact contact);
    }

}
