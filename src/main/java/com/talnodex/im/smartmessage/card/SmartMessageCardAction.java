package com.talnodex.im.smartmessage.card;

import android.content.Context;

import com.talnodex.StringResolver;
import com.talnodex.db.entity.SmartMessageRecord;
import com.talnodex.im.smartmessage.data.SmartMessageDao;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.mgm.R;
import com.talnodex.util.ToastUtils;

import de.greenrobot.event.EventBus;

/**
 * What a secretary message card does when it is shown or tapped. The base action only marks the
 * message read on a click; product actions open the object the message is about.
 */
public class SmartMessageCardAction {

    protected SmartMessage message;

    public SmartMessageCardAction(SmartMessage smartMessage) {
        this.message = smartMessage;
        if (message != null) {
            prepare();
        }
    }

    /** Reads the message from the stored row; a row without readable JSON keeps its type only. */
    public SmartMessageCardAction(SmartMessageRecord item) {
        message = SmartMessage.fromJson(item.getContent());
        if (message == null) {
            message = new SmartMessage();
            message.setType(item.getType());
        }
        message.setRead(message.isRead() || item.isRead());
        prepare();
    }

    /** Sets up the card content before it is shown; called once the message is bound. */
    protected void prepare() {
        refreshState();
    }

    /** Sets the card's status text and buttons from the message's state. */
    protected void refreshState() {
    }

    /** Keeps the changed card and hands it to the screens that show it. */
    protected void notifyCardChanged() {
        SmartMessageDao.saveMessage(message);
        EventBus.getDefault().post(message);
    }

    protected void onNoAuthority(Context context) {
        ToastUtils.show(context, StringResolver.getString(R.string.ninmeiyoucicaozuoquanxian));
    }

    public void onFirstAction(Context context) {
    }

    public void onSecondAction(Context context) {
    }

    public SmartMessage getMessage() {
        return message;
    }

    public void onClick(Context context) {
        if (message != null) {
            message.setRead(true);
        }
    }

    public void onShow(Context context) {
    }

    public void onDetail(Context context) {
    }
}
