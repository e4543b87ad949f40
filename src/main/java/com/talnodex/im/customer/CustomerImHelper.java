package com.talnodex.im.customer;

import android.content.Context;
import android.content.SharedPreferences;

import com.talnodex.application.SOSApplication;
import com.talnodex.customer.data.entity.CustomerDetail;
import com.talnodex.im.model.dao.CustomerConversation;
import com.talnodex.im.model.dao.IMCustomerConversation;
import com.talnodex.messages.ImRefreshEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Keeps the conversations of the customers the user follows: following a customer adds its
 * conversation to the chat list, unfollowing or deleting the customer takes it away.
 */
public class CustomerImHelper {

    private static final String STORE = "im_customer_conversations";

    private static SharedPreferences store(Context context) {
        return context.getApplicationContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** Keeps the conversation (by customer code, with the customer's name) and shows it. */
    public static void saveConversation(Context context, CustomerConversation conversation) {
        store(context).edit().putString(conversation.getCustomerCode(), conversation.getCustomerName()).apply();
        EventBus.getDefault().post(conversation);
    }

    /** The conversations of the followed customers. */
    public static List<CustomerConversation> getConversations(Context context) {
        List<CustomerConversation> conversations = new ArrayList<>();
        for (Map.Entry<String, ?> entry : store(context).getAll().entrySet()) {
            CustomerDetail customer = new CustomerDetail();
            customer.setCode(entry.getKey());
            customer.setName(String.valueOf(entry.getValue()));
            conversations.add(new CustomerConversation(customer));
        }
        return conversations;
    }

    /** Takes the customer's conversation away from the chat list. */
    public static void removeConversation(Context context, String customerCode) {
        store(context).edit().remove(customerCode).apply();
        EventBus.getDefault().post(new ImRefreshEvent());
    }

    /** The customer was deleted: its conversation goes as well. */
    public static void deleteConversation(Context context, String customerCode) {
        removeConversation(context, customerCode);
    }

    /** A pushed message about a followed customer: the customer's conversation shows it. */
    public static void saveCustomerConversation(IMCustomerConversation conversation) {
        SharedPreferences store = store(SOSApplication.getAppContext());
        String customerName = conversation.getCustomerName();
        if (customerName == null) {
            customerName = store.getString(conversation.getCustomerCode(), "");
        }
        store.edit().putString(conversation.getCustomerCode(), customerName).apply();
        EventBus.getDefault().post(conversation);
    }

    /** A pushed customer message (its JSON): kept when it names a customer. */
    public static void handleCustomerMessage(String json) {
        IMCustomerConversation conversation = IMCustomerConversation.fromJson(json);
        if (conversation != null && conversation.getCustomerCode() != null) {
            conversation.save();
            saveCustomerConversation(conversation);
        }
    }
}
