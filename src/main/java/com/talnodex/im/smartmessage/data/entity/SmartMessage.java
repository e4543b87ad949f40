package com.talnodex.im.smartmessage.data.entity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.Serializable;
import java.util.Map;

/**
 * A secretary (smart) message: its type code, the object it is about and the card content with
 * its buttons and elements.
 */
public class SmartMessage implements Serializable {

    private int type;
    private String objectId;
    private boolean read;
    private SmartMessageContent content;

    /** Reads a message from its JSON; null when the text is empty or not a message. */
    public static SmartMessage fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, SmartMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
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
        private Map<String, Object> elements;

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
}
