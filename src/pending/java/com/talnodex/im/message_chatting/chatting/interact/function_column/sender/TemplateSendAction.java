/*
 * Shares the approval or log records carried by the action's TemplateBean data as template
 * messages. run accepts only the types examine and log, and needs at least one ApprovalInstance
 * item and a template that allows sharing or forwarding. It then turns the items into
 * SmartMessages through TemplateManager and sends each one's content as JSON with a type label.
 * The send is announced once at the end.
 */
package com.talnodex.im.message_chatting.chatting.interact.function_column.sender;

import android.content.Intent;

import com.talnodex.StringResolver;
import com.talnodex.im.message_chatting.chatting.ChatUser;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.SendAction;
import com.talnodex.im.message_chatting.chatting.interact.function_column.action.context.ActionContext;
import com.talnodex.im.message_chatting.chatting.interact.function_column.messaging.ChatMessageSender;
import com.talnodex.im.smartmessage.data.entity.SmartMessage;
import com.talnodex.mgm.R;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.plugin.template.entity.ApprovalInstance;
import com.talnodex.plugin.template.entity.TemplateBean;
import com.talnodex.util.JsonUtil;

import java.util.List;

public class TemplateSendAction extends SendAction<TemplateBean> {
    public TemplateSendAction(ChatUser chatUser, ActionContext context) {
        super(chatUser, context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //unnecessary
    }

    @Override
    public void run() {
        TemplateBean template = getData();
        // A null type is checked first, so the equals calls below cannot throw.
        if(template.type==null){
            return;
        }
        if(!template.type.equals("examine")&&!template.type.equals("log")){
            return;
        }
        List<ApprovalInstance> approvalInstances = template.getItems(ApprovalInstance.class);
        if(approvalInstances.isEmpty()){
            return;
        }

        // A template that allows neither sharing nor forwarding ends here without any message.
        if (template.canShare() || template.canForward()) {
            List<SmartMessage> messages = TemplateManager.toSmartMessages(approvalInstances);
            // The label is the shenpi string for examine and the rizhi string for log.
            String action = template.type.equals("examine") ? StringResolver.getString(R.string.shenpi) : StringResolver.getString(R.string.rizhi);
            for (SmartMessage message : messages) {
                String text = JsonUtil.toJson(message.getContent());
                ChatMessageSender.INSTANCE.getMessageSender().sendTemplate(text, action, getChatUser().getId(), getChatUser().getChatType().getValue());
            }
            // Called once after the loop, even if TemplateManager returned no messages.
            ChatMessageSender.INSTANCE.notifyMessageSent(getChatUser());
        }
    }
}
