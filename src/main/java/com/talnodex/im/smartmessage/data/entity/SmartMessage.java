/*
 * Holds a secretary message as Gson maps it by field name: the header fields, a content with
 * button flags and texts, element values and extra params, a body with title, text, image,
 * key/value rows and a nested detail, and an optional amount with colour. fromJson turns null,
 * empty or unparseable input into null instead of throwing, and toJson writes the whole tree back,
 * so stored rows round-trip through the two. getContent, getBody and getItems make empty objects
 * on first read so callers can chain them; getDetail, getAmount, getExtraParams and getElements
 * may still return null.
 */
package com.talnodex.im.smartmessage.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A secretary (smart) message: its type code, the object it is about and the card content with
 * its buttons and elements.
 */
public class SmartMessage implements Serializable {

    /**
     * Card factories and the store key on this code; it is 0 when the JSON has no type.
     */
    private int type;
    private String objectId;
    /**
     * Written into the JSON as well, so a saved copy keeps its read flag.
     */
    private boolean read;
    private long time;
    private long expireTime;
    private int recordType;
    private String cardCode;
    private String businessId;
    private String approveStatus;
    private String revokeStatus;
    /**
     * May be null after parsing; read it through getContent.
     */
    private SmartMessageContent content;

    /** Reads a message from its JSON; null when the text is empty or not a message. */
    public static SmartMessage fromJson(String json) {
        // Null or empty text returns here before any Gson is built.
        if (json == null || json.isEmpty()) {
            return null;
        }
        // JsonSyntaxException extends JsonParseException, so broken text or a JSON array returns
        // null rather than throwing.
        try {
            return new Gson().fromJson(json, SmartMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Same result as fromJson(String).
     */
    public static SmartMessage parse(String json) {
        return fromJson(json);
    }

    /**
     * A JsonNull or missing element gives null, like empty text does.
     */
    public static SmartMessage fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SmartMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /**
     * Gson leaves out null fields, but objects made by the lazy getters are written, e.g. a
     * message whose getContent was called gains an empty content object.
     */
    public String toJson() {
        return new Gson().toJson(this);
    }

    /** The content is kept parsed, so there is no text form to write back before saving. */
    public void updateContent() {
    }

    public long getTime() {
        return time;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public String getCardCode() {
        return cardCode;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getApproveStatus() {
        return approveStatus;
    }

    public String getRevokeStatus() {
        return revokeStatus;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** The card content; an empty one when the message came without it. */
    public SmartMessageContent getContent() {
        // The new content belongs to the message from now on, so toJson writes it and later
        // changes to it stick.
        if (content == null) {
            content = new SmartMessageContent();
        }
        return content;
    }

    public void setContent(SmartMessageContent content) {
        this.content = content;
    }

    /** What the card shows: its buttons ("1" shows one) and the named values of the message. */
    public static class SmartMessageContent implements Serializable {

        private String firstButtonFlag;
        private String secondButtonFlag;
        /**
         * Gson fills this untyped map with Double for numbers, String for text, nested maps for
         * objects and lists for arrays.
         */
        private Map<String, Object> elements;
        private String detailId;
        /**
         * Its "templateId" value is the reply code that, with detailId, finds a stored card in
         * SmartMessageDao.
         */
        private Map<String, Object> extraParams;
        private Map<String, Object> extras;
        /**
         * Null when the JSON has no body; read it through getBody.
         */
        private SmartMessageBody body;
        private String statusText;
        private String showButtons;
        private String buttonMode;
        private String firstButtonText;
        private String secondButtonText;
        private int hostType;
        private String promptText;
        private String pluginName;
        private String url;
        /**
         * Has no default: null when the message carries no amount.
         */
        private SmartMessageAmount amount;

        public String getDetailId() {
            return detailId;
        }

        public Map<String, Object> getExtraParams() {
            return extraParams;
        }

        public Map<String, Object> getExtras() {
            return extras;
        }

        /** The card body; an empty one when the message came without it. */
        public SmartMessageBody getBody() {
            // Created once and kept, so edits made through the returned body stay on the message.
            if (body == null) {
                body = new SmartMessageBody();
            }
            return body;
        }

        public String getStatusText() {
            return statusText;
        }

        public void setStatusText(String statusText) {
            this.statusText = statusText;
        }

        public String getShowButtons() {
            return showButtons;
        }

        public void setShowButtons(String showButtons) {
            this.showButtons = showButtons;
        }

        public String getButtonMode() {
            return buttonMode;
        }

        public void setButtonMode(String buttonMode) {
            this.buttonMode = buttonMode;
        }

        public String getFirstButtonText() {
            return firstButtonText;
        }

        public void setFirstButtonText(String firstButtonText) {
            this.firstButtonText = firstButtonText;
        }

        public String getSecondButtonText() {
            return secondButtonText;
        }

        public void setSecondButtonText(String secondButtonText) {
            this.secondButtonText = secondButtonText;
        }

        public int getHostType() {
            return hostType;
        }

        public String getPromptText() {
            return promptText;
        }

        public String getPluginName() {
            return pluginName;
        }

        public String getUrl() {
            return url;
        }

        public SmartMessageAmount getAmount() {
            return amount;
        }

        public String getFirstButtonFlag() {
            return firstButtonFlag;
        }

        public void setFirstButtonFlag(String firstButtonFlag) {
            this.firstButtonFlag = firstButtonFlag;
        }

        public String getSecondButtonFlag() {
            return secondButtonFlag;
        }

        public void setSecondButtonFlag(String secondButtonFlag) {
            this.secondButtonFlag = secondButtonFlag;
        }

        /** Values read from JSON: numbers come as Double, text as String. */
        public Map<String, Object> getElements() {
            return elements;
        }

        public void setElements(Map<String, Object> elements) {
            this.elements = elements;
        }
    }

    /** The card body: title, text, image, the key/value rows and the quoted detail. */
    public static class SmartMessageBody implements Serializable {

        private String title;
        private String text;
        private String imageUrl;
        private List<SmartMessageItem> items;
        /**
         * Same type as the body itself, so a quoted detail can nest further; getDetail returns
         * null when absent.
         */
        private SmartMessageBody detail;

        public String getTitle() {
            return title;
        }

        public String getText() {
            return text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public List<SmartMessageItem> getItems() {
            // Created on first read so callers can loop without a null check; adding to the
            // returned list changes the message.
            if (items == null) {
                items = new ArrayList<SmartMessageItem>();
            }
            return items;
        }

        public SmartMessageBody getDetail() {
            return detail;
        }
    }

    /**
     * One key/value row of a body, filled only from JSON since it has no setters.
     */
    public static class SmartMessageItem implements Serializable {

        private String key;
        private String value;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }
    }

    /** An amount row of a plug-in card, with the colour of its value. */
    public static class SmartMessageAmount implements Serializable {

        private String key;
        private String value;
        private AmountStyle style;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public AmountStyle getStyle() {
            return style;
        }
    }

    /**
     * Holds the colour text exactly as the JSON gives it.
     */
    public static class AmountStyle implements Serializable {

        private String color;

        public String getColor() {
            return color;
        }
    }
}
