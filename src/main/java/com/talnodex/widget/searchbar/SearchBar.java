/*
 * Builds a horizontal search bar in code: a back icon, a single-line keyword field that takes the
 * remaining width, and a clear icon. Each text change updates the clear icon, tells the keyword
 * listener and restarts a main-thread timer, so auto search fires once the keyword has stood
 * unchanged for the delay. The keyboard's search action cancels that timer and searches at once.
 * Both paths pass the trimmed keyword, with flags telling which path fired.
 */
package com.talnodex.widget.searchbar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Arrays;

/**
 * A search field with a back button and a clear button. The search key of the keyboard searches at
 * once; while auto search is on, a changed keyword is searched after the search delay. The clear
 * button, shown while there is a keyword, empties it.
 */
public class SearchBar extends LinearLayout {

    private static final int DEFAULT_SEARCH_DELAY_MILLS = 500;

    private final ImageView backView;
    private final EditText keywordView;
    private final ImageView clearView;

    private OnSearchListener onSearchListener;
    private OnClearListener onClearListener;
    private KeywordChangeListener keywordChangeListener;
    private boolean autoSearchEnabled = true;
    private int searchDelayMills = DEFAULT_SEARCH_DELAY_MILLS;
    /**
     * A main-looper handler, so the delayed search runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * One shared Runnable is both posted and removed, which is what lets each edit cancel the
     * search still pending.
     */
    private final Runnable autoSearch = new Runnable() {
        @Override
        public void run() {
            if (onSearchListener != null) {
                // The keyword is read when the search fires, not when it is scheduled, so the
                // latest text is searched.
                onSearchListener.onSearch(false, true, getKeyword());
            }
        }
    };

    public SearchBar(Context context) {
        this(context, null);
    }

    public SearchBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        backView = new ImageView(context);
        backView.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        keywordView = new EditText(context);
        keywordView.setSingleLine(true);
        keywordView.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Zero width with weight 1 makes the field take all the space the two icons leave.
        addView(keywordView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        clearView = new ImageView(context);
        clearView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        clearView.setVisibility(GONE);
        addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        keywordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // Accepts the IME search action, or an Enter key that arrives as a key event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // A key press yields a down and an up event. Only the down searches; the up is
                    // still consumed, so one press gives one search.
                    if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                        return true;
                    }
                    // Drops any pending auto search so the explicit search is not followed by a
                    // duplicate.
                    handler.removeCallbacks(autoSearch);
                    if (onSearchListener != null) {
                        onSearchListener.onSearch(true, false, getKeyword());
                    }
                    return true;
                }
                return false;
            }
        });
        keywordView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the raw length, so text made only of spaces still shows the icon; the
                // keyword listener also gets the untrimmed text.
                clearView.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if (keywordChangeListener != null) {
                    keywordChangeListener.onKeywordChanged(s.toString());
                }
                // Every edit restarts the delay. Typing "abc" quickly with a 500ms delay gives one
                // search about 500ms after the "c". Emptying the field cancels without searching.
                handler.removeCallbacks(autoSearch);
                // setKeyword also lands here, so a non-empty keyword set from code schedules an
                // auto search. Text of only spaces is searched as an empty trimmed keyword.
                if (autoSearchEnabled && s.length() > 0) {
                    handler.postDelayed(autoSearch, searchDelayMills);
                }
            }
        });
        clearView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText runs the text watcher before onClear is called, so the icon is hidden,
                // the keyword listener gets empty text and any pending search is cancelled.
                keywordView.setText("");
                if (onClearListener != null) {
                    onClearListener.onClear();
                }
            }
        });
    }

    public String getKeyword() {
        return keywordView.getText().toString().trim();
    }

    public void setKeyword(String keyword) {
        keywordView.setText(keyword);
        if (!TextUtils.isEmpty(keyword)) {
            // Puts the cursor after the text; skipped when the keyword is null or empty.
            keywordView.setSelection(keywordView.getText().length());
        }
    }

    public void addInputFilter(InputFilter filter) {
        InputFilter[] filters = keywordView.getFilters();
        // Appends to the filters already set instead of replacing them.
        InputFilter[] more = Arrays.copyOf(filters, filters.length + 1);
        more[filters.length] = filter;
        keywordView.setFilters(more);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.onSearchListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.onClearListener = listener;
    }

    public void setOnKeywordChangedListener(KeywordChangeListener listener) {
        this.keywordChangeListener = listener;
    }

    public void setBackOnClickListener(OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setSearchDelayMills(int searchDelayMills) {
        // Applies the next time a search is scheduled; a search already pending keeps its old
        // delay.
        this.searchDelayMills = searchDelayMills;
    }

    public void setAutoSearchEnable(boolean enabled) {
        this.autoSearchEnabled = enabled;
        if (!enabled) {
            // Disabling also cancels a search already scheduled. Enabling schedules nothing until
            // the text changes again.
            handler.removeCallbacks(autoSearch);
        }
    }
}
