/*
 * Holds one process-wide map from chat id to message id, guarded by the instance lock, plus
 * helpers that read a text message's mentions. getAtList parses the em_at_list JSON attribute.
 * getAtEmployees resolves those ids through EmployeeManager. getSpannable lays AtSpans over the
 * emoji-converted text. The mention helpers use no shared state and are not synchronized.
 */
package com.talnodex.im.view.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

import com.google.gson.Gson;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.talnodex.db.entity.Employee;
import com.talnodex.employee.data.EmployeeField;
import com.talnodex.employee.data.EmployeeManager;
import com.talnodex.im.emoji.EmojiUtils;
import com.talnodex.im.view.widget.AtSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message a chat should scroll to when it opens (a search result), per chat.
 */
public class SeekCache {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final SeekCache INSTANCE = new SeekCache();

    private final Map<String, String> seekTargets = new HashMap<String, String>();

    public static SeekCache getInstance() {
        return INSTANCE;
    }

    public synchronized boolean hasSeekTarget(String chatId) {
        return seekTargets.containsKey(chatId);
    }

    public synchronized String getSeekMsgId(String chatId) {
        return seekTargets.get(chatId);
    }

    public synchronized void removeSeekTarget(String chatId) {
        seekTargets.remove(chatId);
    }

    /**
     * Has the same effect as removeSeekTarget.
     */
    public synchronized void clear(String chatId) {
        seekTargets.remove(chatId);
    }

    /** The ids of the people a text message mentions (its "em_at_list" attribute). */
    public ArrayList<String> getAtList(EMMessage message) {
        ArrayList<String> ids = new ArrayList<>();
        // A missing attribute yields the default empty string, which skips parsing.
        String json = message.getStringAttribute("em_at_list", "");
        if (!json.isEmpty()) {
            try {
                ids.addAll(Arrays.asList(new Gson().fromJson(json, String[].class)));
            } catch (RuntimeException e) {
                return ids;
            }
        }
        return ids;
    }

    public List<Employee> getAtEmployees(EMMessage message) {
        List<Employee> employees = new ArrayList<>();
        for (String id : getAtList(message)) {
            // Ids with no matching employee are dropped, so the result can be shorter than the
            // mention list.
            Employee employee = EmployeeManager.getInstance().getEmployee(EmployeeField.UID, id);
            if (employee != null) {
                employees.add(employee);
            }
        }
        return employees;
    }

    /** A text message's text with its smileys and, on each "@name " it mentions, a mention span. */
    public Spannable getSpannable(Context context, EMMessage message) {
        String text = ((EMTextMessageBody) message.getBody()).getMessage();
        Spannable spannable = new SpannableString(EmojiUtils.getSmiledText(context, text));
        for (Employee employee : getAtEmployees(message)) {
            String mention = "@" + employee.getName() + " ";
            // Only the first occurrence of each "@name " gets a span. A name that does not appear
            // in that exact form, trailing space included, gets no span.
            int start = text.indexOf(mention);
            if (start >= 0) {
                spannable.setSpan(new AtSpan(employee.getUid(), mention), start, start + mention.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
