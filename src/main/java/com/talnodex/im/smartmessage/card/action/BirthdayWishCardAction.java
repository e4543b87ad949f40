/*
 * Card action for a birthday-wish message: a tap opens the birthday screen in wish-editing mode
 * while the message has not expired, and otherwise shows an expired toast.
 */
package com.talnodex.im.smartmessage.card.action;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.birthday.BirthdayActivity;
import com.talnodex.db.entity.SmartMessageEntity;
import com.talnodex.im.smartmessage.card.SmartMessageCardAction;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.util.ToastUtils;
import com.talnodex.mgm.R;
import com.talnodex.util.DisplayUtil;

public class BirthdayWishCardAction extends SmartMessageCardAction {
    public BirthdayWishCardAction(SmartMessage info) {
        super(info);
    }

    public BirthdayWishCardAction(SmartMessageEntity entity) {
        super(entity);
    }

    @Override
    public void onClick(Context context) {
        super.onClick(context);
        // Compares DisplayUtil.getCurrentTime() with the message's expire time, so both must use
        // the same unit; a time equal to the expiry still counts as valid.
        if (DisplayUtil.getCurrentTime() <= message.getExpireTime()) {
            BirthdayActivity.start(context, "TYPE_WISHES_EDIT");
        } else {
            ToastUtils.showToast(context, StringResolver.getString(R.string.yiguoqi));
        }
    }
}
