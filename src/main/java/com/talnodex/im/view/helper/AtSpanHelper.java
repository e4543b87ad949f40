/*
 * Builds one SpannableStringBuilder of "@name " entries, each covered by an AtSpan that carries
 * the person's id, and puts it into the input at the cursor.
 */
package com.talnodex.im.view.helper;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

import com.talnodex.im.view.widget.AtSpan;

import java.util.List;

/**
 * Puts the picked people into a chat input as "@name " mentions, in place of the "@" just typed.
 */
public class AtSpanHelper {

    public static void insertAtSpans(EditText editText, List<String> ids, List<String> names) {
        if (ids == null || names == null || ids.isEmpty()) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Pairs ids and names by index and stops at the end of the shorter list.
        for (int i = 0; i < ids.size() && i < names.size(); i++) {
            String text = "@" + names.get(i) + " ";
            int start = builder.length();
            builder.append(text);
            builder.setSpan(new AtSpan(ids.get(i), text), start, builder.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable editable = editText.getText();
        int selection = editText.getSelectionStart();
        // A '@' just before the cursor is replaced, so no doubled '@' appears; for example "hi @"
        // with the cursor at 4 and names [Ann] becomes "hi @Ann ". Otherwise the text is inserted
        // at the cursor, or at 0 when getSelectionStart returns -1.
        if (selection > 0 && editable.charAt(selection - 1) == '@') {
            editable.replace(selection - 1, selection, builder);
        } else {
            editable.insert(Math.max(selection, 0), builder);
        }
    }
}
