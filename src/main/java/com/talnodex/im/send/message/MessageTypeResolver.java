/*
 * Classifies an EMMessage into a string type code by combining the SDK's message type, flag
 * attributes on the message, and the type2 field of the MessageInfo that MessageInfoManager parses
 * from it. resolveType tries the checks in a fixed order and the first match wins, falling back to
 * "-1". Many checks consult MessageInfoManager.getMessageInfo, which caches per message id, so
 * repeated classification of the same message mostly hits that cache.
 */
package com.talnodex.im.send.message;

import android.text.TextUtils;

import com.talnodex.im.send.data.entity.MessageInfo;
import com.hyphenate.chat.EMMessage;

public class MessageTypeResolver {

    private static class InstanceHolder {
        private static MessageTypeResolver INSTANCE = new MessageTypeResolver();
    }

    private MessageTypeResolver() {
    }

    public static MessageTypeResolver getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The order decides overlaps: text is tried first but itself excludes tips, cards, emoji and
     * links; file, image, voice and video come next; and the tip/revoke flags are checked last.
     * For example a TXT message with a non-empty "link" attribute fails the text check and, unless
     * its info's type2 is "1" to "4", resolves to "8".
     */
    public String resolveType(EMMessage emMessage) {
        String type = "-1";
        if (isTextType(emMessage)) {
            type = "0";
        } else if (isFileType(emMessage)) {
            type = "1";
        } else if (isImageType(emMessage)) {
            type = "2";
        } else if (isVoiceType(emMessage)) {
            type = "3";
        } else if (isVideoType(emMessage)) {
            type = "4";
        } else if (isLocationType(emMessage)) {
            type = "5";
        } else if (isLinkType(emMessage)) {
            type = "8";
        } else if (isEmojiType(emMessage)) {
            type = "9";
        } else if (isCardType(emMessage)) {
            type = "10";
        } else if (isChatRecord(emMessage)) {
            type = "7";
        } else if (isTipOrRevoke(emMessage)) {
            type = "6";
        }
        return type;
    }

    /**
     * Compares only the info's type2 field; a null info throws.
     */
    public boolean isInfoOfType(MessageInfo info, String messageType) {
        return TextUtils.equals(messageType, info.getType2());
    }

    public boolean isType(EMMessage emMessage, String messageType) {
        return TextUtils.equals(messageType, resolveType(emMessage));
    }

    /**
     * Any one of the three boolean flags is enough; each defaults to false when absent.
     */
    private boolean isTipOrRevoke(EMMessage emMessage) {
        return emMessage.getBooleanAttribute("is_tip", false)
                || emMessage.getBooleanAttribute("is_revoke", false)
                || emMessage.getBooleanAttribute("is_group_change", false);
    }

    private boolean isChatRecord(EMMessage emMessage) {
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "7");
    }

    /**
     * A "version" attribute of "6.0" marks a card directly, without reading the extended info.
     */
    private boolean isCardType(EMMessage emMessage) {
        if (emMessage.getStringAttribute("version", "").equals("6.0"))
            return true;
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "10");
    }

    /**
     * A non-empty "emoji" string attribute is enough; otherwise the extended info must have type2
     * "9".
     */
    private boolean isEmojiType(EMMessage emMessage) {
        if (!emMessage.getStringAttribute("emoji", "").equals(""))
            return true;
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "9");
    }

    private boolean isLinkType(EMMessage emMessage) {
        if (!emMessage.getStringAttribute("link", "").equals(""))
            return true;
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "8");
    }

    private boolean isLocationType(EMMessage emMessage) {
        EMMessage.Type type = emMessage.getType();
        return type == EMMessage.Type.LOCATION;
    }

    /**
     * Only TXT messages can be text, and only after tip, card, emoji and link checks all fail. A
     * TXT message with no parsable extended info counts as text; one whose info has a type2 other
     * than "0" does not.
     */
    private boolean isTextType(EMMessage emMessage) {
        EMMessage.Type type = emMessage.getType();
        if(type != EMMessage.Type.TXT){
            return false;
        } else if(isTipOrRevoke(emMessage)){
            return false;
        } else if(isCardType(emMessage)){
            return false;
        } else if (isEmojiType(emMessage)) {
            return false;
        } else if (isLinkType(emMessage)) {
            return false;
        } else {
            MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
            return messageInfo == null || TextUtils.equals(messageInfo.getType2(), "0");
        }
    }

    /**
     * The image, video, file and voice checks share one pattern: the SDK's native type matches at
     * once, and otherwise the extended info's type2 must equal the matching code.
     */
    private boolean isImageType(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.IMAGE) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "2");
    }

    private boolean isVideoType(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.VIDEO) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "4");
    }

    /*
     * 附件消息类型
     */
    private boolean isFileType(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.FILE) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "1");
    }

    /*
     * 语音消息类型
     */
    private boolean isVoiceType(EMMessage emMessage) {
        if (emMessage.getType() == EMMessage.Type.VOICE) {
            return true;
        }
        MessageInfo messageInfo = MessageInfoManager.getInstance().getMessageInfo(emMessage);
        return messageInfo != null && TextUtils.equals(messageInfo.getType2(), "3");
    }
}
