package com.talnodex.plugin.template;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.Spannable;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.im.view.widget.AtMentionSpan;
import com.talnodex.plugin.comment.CommentEntry;

import java.util.List;

/**
 * The comment drafts, one per kind of comment (type 1: "comment_schedule"), kept on the device so
 * that a comment page opened again shows what was written last, mentions included.
 */
public class CommentTemplates {

    private static final String STORE = "comment_templates";
    private static final String[] KEYS = {null, "comment_schedule"};

    private static final Gson GSON = new Gson();

    private static SharedPreferences store() {
        return SOSApplication.getAppContext().getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** The key a draft of the type is kept under; the type's number for a type without a name. */
    static String keyOf(int type) {
        return type > 0 && type < KEYS.length ? KEYS[type] : String.valueOf(type);
    }

    /** The draft kept under the key, or null. */
    public static CommentEntry get(String key) {
        String json = store().getString(key, null);
        return json == null ? null : GSON.fromJson(json, CommentEntry.class);
    }

    /** Keeps the entry as the draft of its type, in place of the one before. */
    public static void save(CommentEntry entry) {
        store().edit().putString(keyOf(entry.getType()), GSON.toJson(entry)).apply();
    }

    /**
     * Puts the draft's text into the editable and marks each of its mentions again, in order of
     * their texts in it.
     */
    public static void bind(Editable editable, CommentEntry entry) {
        String content = entry.getContent() == null ? "" : entry.getContent();
        editable.replace(0, editable.length(), content);
        List<String> ids = entry.getIds();
        List<String> names = entry.getNames();
        int from = 0;
        for (int i = 0; ids != null && names != null && i < Math.min(ids.size(), names.size()); i++) {
            int start = content.indexOf(names.get(i), from);
            if (start < 0) {
                continue;
            }
            int end = start + names.get(i).length();
            editable.setSpan(new AtMentionSpan(ids.get(i), names.get(i)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
    }
}
