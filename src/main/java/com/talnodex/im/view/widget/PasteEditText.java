package com.talnodex.im.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Spannable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The chat input. Text copied from a chat message keeps its spans (emoji images) when it is
 * pasted back here: the copy hands the spannable over with setCopiedSpannable, and a paste whose
 * clipboard text is that spannable's text inserts the spannable itself.
 */
public class PasteEditText extends EditText {

    private static Spannable copiedSpannable;

    public PasteEditText(Context context) {
        super(context);
    }

    public PasteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PasteEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void setCopiedSpannable(Spannable spannable) {
        copiedSpannable = spannable;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        if (id == android.R.id.paste && copiedSpannable != null) {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = clipboard != null ? clipboard.getPrimaryClip() : null;
            if (clip != null && clip.getItemCount() > 0
                    && copiedSpannable.toString().equals(String.valueOf(clip.getItemAt(0).getText()))) {
                int start = Math.max(getSelectionStart(), 0);
                int end = Math.max(getSelectionEnd(), 0);
                getText().replace(Math.min(start, end), Math.max(start, end), copiedSpannable);
                return true;
            }
        }
        return super.onTextContextMenuItem(id);
    }
}
