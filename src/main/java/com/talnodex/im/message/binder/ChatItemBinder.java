package com.talnodex.im.message.binder;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.message_chatting.model.MessageItem;
import com.talnodex.im.send.data.entity.MessageInfo;
import com.talnodex.lib.image.ImageLoader;
import com.talnodex.util.AvatarUtils;

/**
 * Shows who sent a chat message: the sender's name and head picture (a placeholder made from the
 * name while it loads or when there is none); an unknown sender shows the chat id.
 */
public class ChatItemBinder {

    public void bindHeader(Context context, TextView nameView, ImageView headView, MessageItem message) {
        bindSender(context, nameView, headView, message.getMessage().getFrom());
    }

    public void bind(Context context, TextView nameView, ImageView headView, MessageInfo message) {
        bindSender(context, nameView, headView, message.getFrom());
    }

    private void bindSender(Context context, TextView nameView, ImageView headView, String loginId) {
        Employee sender = EmployeeManager.getInstance().getEmployee(EmployeeField.LOGIN_ID, loginId);
        String name = sender != null ? sender.getName() : loginId;
        if (nameView != null) {
            nameView.setText(name);
        }
        if (headView != null) {
            ImageLoader.with(context).load(sender != null ? sender.getImage() : "")
                    .placeholder(AvatarUtils.getDefaultAvatar(name)).circleCrop().into(headView);
        }
    }
}
