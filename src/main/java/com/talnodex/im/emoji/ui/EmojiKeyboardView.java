package com.talnodex.im.emoji.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

/**
 * The chat's emoji panel: a grid of the emoji set; a tapped picture goes to the listener.
 */
public class EmojiKeyboardView extends GridView {

    private EditText inputEditView;
    private EmojiAdapter.OnEmojiItemClickListener emojiItemClickListener;

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNumColumns(AUTO_FIT);
        setColumnWidth((int) (context.getResources().getDisplayMetrics().density * 56));
    }

    /** The input the panel belongs to; it keeps the input's focus while the panel is shown. */
    public void setInputEditView(EditText inputEditView) {
        this.inputEditView = inputEditView;
    }

    public void setEmojiItemClickListener(EmojiAdapter.OnEmojiItemClickListener listener) {
        this.emojiItemClickListener = listener;
    }

    public void initEmojis() {
        setAdapter(new EmojiAdapter(getContext()));
        setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (inputEditView != null) {
                    inputEditView.requestFocus();
                }
                if (emojiItemClickListener != null) {
                    emojiItemClickListener.onItemClick(view, EmojiAdapter.description(position), position);
                }
            }
        });
    }
}
