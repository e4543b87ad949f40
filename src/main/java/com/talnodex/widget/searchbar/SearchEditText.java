/*
 * A search field that starts searches in two ways, both ending in OnSearchListener.onSearch with
 * the trimmed keyword. The keyboard's search action or Enter searches at once with flags (true,
 * false). While auto search is on, every text edit restarts a single delayed search on the
 * main-thread handler, which then runs with flags (false, true). Searching at once, clearing and
 * turning auto search off all cancel that pending search first, so a keyword is not searched
 * twice.
 */
package com.talnodex.widget.searchbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.talnodex.widget.ClearEditText;

/**
 * A search field on its own: the search key of the keyboard searches at once; while auto search
 * is on, a changed keyword is searched after the search delay; the clear icon empties it and tells
 * the OnClearListener.
 */
public class SearchEditText extends ClearEditText {

    private OnSearchListener onSearchListener;
    private OnClearListener onClearListener;
    private boolean autoSearchEnabled;
    private int searchDelayMills;
    /**
     * All cancels and posts go through this one handler, so at most one auto search is waiting at
     * any time.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable autoSearch = new Runnable() {
        @Override
        public void run() {
            if (onSearchListener != null) {
                onSearchListener.onSearch(false, true, getKeyword());
            }
        }
    };

    public SearchEditText(Context context) {
        this(context, null);
    }

    public SearchEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SearchEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(true);
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        setOnEditorActionListener(new OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // A hardware Enter sends both a down and an up event; the up is swallowed here so
                // that one press searches only once.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() != KeyEvent.ACTION_DOWN) {
                    return true;
                }
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    handler.removeCallbacks(autoSearch);
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(true, false, getKeyword());
                    }
                    return true;
                }
                return false;
            }
        });
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit restarts the delay: with a 500 ms delay, typing "a" and then "b"
                // quickly gives one search, 500 ms after "b". Emptied text posts nothing.
                handler.removeCallbacks(autoSearch);
                if (autoSearchEnabled && s.length() > 0) {
                    // The delay is 0 until setSearchDelayMills is called, so the search then runs
                    // on the next pass of the main loop.
                    handler.postDelayed(autoSearch, searchDelayMills);
                }
            }
        });
    }

    private String getKeyword() {
        // Because of the trim, "  ab " searches "ab", and text of only spaces searches an empty
        // keyword.
        return getText().toString().trim();
    }

    @Override
    protected void onCleared() {
        handler.removeCallbacks(autoSearch);
        if (onClearListener != null) {
            onClearListener.onClear();
        }
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.onClearListener = listener;
    }

    public void setAutoSearchEnable(boolean enabled) {
        this.autoSearchEnabled = enabled;
        // Turning auto search back on posts nothing by itself; the next edit does.
        if (!enabled) {
            handler.removeCallbacks(autoSearch);
        }
    }

    public void setSearchDelayMills(int searchDelayMills) {
        this.searchDelayMills = searchDelayMills;
    }
}
