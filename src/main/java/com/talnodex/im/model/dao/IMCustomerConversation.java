package com.talnodex.im.model.dao;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A pushed message about a customer the user follows (a follow-up, a visit, a change): who it is
 * for (loginId), the customer, its text and time, whether it was read and how many came in a row.
 * Kept on the device in the table im_customer_conversation.
 */
public class IMCustomerConversation {

    private String id;
    private String loginId;
    private String customerCode;
    private String customerName;
    private String content;
    private long time;
    private int continuous;
    private boolean isRead;

    /** Reads a message from its JSON; null when the text is empty or not a message. */
    public static IMCustomerConversation fromJson(String json) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return new Gson().fromJson(json, IMCustomerConversation.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public String getLoginId() {
        return loginId;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getContent() {
        return content;
    }

    public void setContinuous(int continuous) {
        this.continuous = continuous;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    private String key() {
        return id != null ? id : customerCode + "_" + time;
    }

    public void save() {
        new Dao(null).save(this);
    }

    /** The message as a work event of the day (its JSON). */
    public String toWorkEventData() {
        return new Gson().toJson(this);
    }

    /** The kept messages: saved one by one, cleared per customer. */
    public static class Dao {

        private final JsonTable<IMCustomerConversation> table;

        public Dao(Context context) {
            table = new JsonTable<IMCustomerConversation>(context, "im_customer_conversation", IMCustomerConversation.class);
        }

        public void save(IMCustomerConversation conversation) {
            table.save(conversation.key(), conversation);
        }

        /** The kept messages of the customer, the first kept first. */
        public List<IMCustomerConversation> list(String customerCode) {
            List<IMCustomerConversation> messages = new ArrayList<>();
            for (IMCustomerConversation conversation : table.all().values()) {
                if (customerCode != null && customerCode.equals(conversation.customerCode)) {
                    messages.add(conversation);
                }
            }
            return messages;
        }

        /** Deletes every kept message of the customer. */
        public void clear(String customerCode) {
            for (Map.Entry<String, IMCustomerConversation> entry : table.all().entrySet()) {
                if (customerCode != null && customerCode.equals(entry.getValue().customerCode)) {
                    table.delete(entry.getKey());
                }
            }
        }
    }
}
