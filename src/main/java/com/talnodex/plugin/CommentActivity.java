/*
 * Shows a bottom-bar comment editor over a dimmed background, supports @-mentions and returns the
 * typed text to the caller. Typing a single '@' opens an employee picker. The people picked come
 * back in onActivityResult and replace the '@' with AtMentionSpan runs, which the TextWatcher
 * deletes as a whole when the user backspaces over their last character. Sending packs the text
 * and the mention ids into a result Intent with code 16. The overridden finish stores the draft
 * through CommentTemplates, hides the keyboard and plays the exit animation, and the activity only
 * really closes when that animation ends.
 */
package com.talnodex.plugin;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.activity.CommonRecentEmpActivity;
import com.talnodex.im.view.widget.AtMentionSpan;
import com.talnodex.log.AppLogger;
import com.talnodex.mgm.R;
import com.talnodex.plugin.comment.CommentEntry;
import com.talnodex.plugin.template.CommentTemplates;
import com.talnodex.widget.popMenu.entity.MenuItem;

import java.util.ArrayList;
import java.util.Arrays;

public class CommentActivity extends Activity {

    private EditText editText;
    /**
     * Holds the editor; it slides in and out and is set invisible once the exit animation ends.
     */
    private LinearLayout bottomBar;
    /**
     * Root overlay whose background color is animated and whose touches dismiss the screen.
     */
    private View layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        initViews();
        animateIn();
    }

    /**
     * Loads any saved "comment_schedule" entry into the editor through CommentTemplates.bind. It
     * then fades the overlay from fully transparent to black at alpha 0x66 (102 of 255) over 200
     * ms while the bottom bar slides in. The bar is marked visible only when its animation ends.
     */
    public void animateIn() {
        CommentEntry entry = CommentTemplates.get("comment_schedule");
        if(entry != null) {
            CommentTemplates.bind(editText.getText(), entry);
        }
        ValueAnimator backgroundValueAnimator = ObjectAnimator.ofInt(layout, "backgroundColor",
                0x00000000, 0x66000000);
        backgroundValueAnimator.setDuration(200);
        // ArgbEvaluator interpolates each color channel on its own; interpolating the packed int
        // directly would pass through unrelated colors.
        backgroundValueAnimator.setEvaluator(new ArgbEvaluator());
        backgroundValueAnimator.setRepeatCount(0);
        backgroundValueAnimator.start();
        Animation bottomBarAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_in);
        bottomBarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomBar.startAnimation(bottomBarAnimation);
    }

    /**
     * Mirror of animateIn: the overlay fades back to transparent over 200 ms while the bar slides
     * out.
     */
    public void animateOut() {
        ValueAnimator backgroundValueAnimator = ObjectAnimator.ofInt(layout, "backgroundColor",
                0x66000000, 0x00000000);
        backgroundValueAnimator.setDuration(200);
        backgroundValueAnimator.setEvaluator(new ArgbEvaluator());
        backgroundValueAnimator.setRepeatCount(0);
        backgroundValueAnimator.start();
        Animation bottomBarAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_bottom_out);
        bottomBarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bottomBar.setVisibility(View.INVISIBLE);
                // Calls Activity.finish directly because this class's finish starts this very
                // animation, so calling it here would loop.
                CommentActivity.super.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        bottomBar.startAnimation(bottomBarAnimation);
    }

    public void editClick(View view) {

    }

    public void send(View view) {
        Editable content = editText.getText();
        if (content.length() == 0) {
            Toast toast = Toast.makeText(CommentActivity.this, StringResolver.getString(R.string.pinglunneirongweikong), Toast.LENGTH_SHORT);
            if(!(toast instanceof Toast))
                toast.show();
            else
                VdsAgent.showToast(toast);
        } else {
            final AtMentionSpan[] spans = editText.getText().getSpans(0, content.length(),
                    AtMentionSpan.class);
            ArrayList<String> ids = new ArrayList<>();
            for (AtMentionSpan span : spans) {
                ids.add(span.getId());
            }
            Intent intent = new Intent();
            intent.putExtra("content", content.toString());
            intent.putStringArrayListExtra("ids", ids);
            setResult(16, intent);
            AppLogger.debug("CommentActivity", "content: " + content.toString());
            AppLogger.debug("CommentActivity", "ids: " + Arrays.toString(ids.toArray()));
            finish();
        }
    }

    private void initViews() {
        layout = findViewById(R.id.layout);
        // A press anywhere on the overlay acts as a back press; returning false leaves the event
        // unconsumed.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        onBackPressed();
                        break;
                }
                return false;
            }
        });
        bottomBar = (LinearLayout) findViewById(R.id.bar_bottom);
        editText = (EditText) findViewById(R.id.edit);
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            // Carries state from beforeTextChanged to afterTextChanged for removing a whole
            // mention, plus the range of the latest insertion for the length limit.
            private boolean pendingDelete;
            private int deleteStart;
            private int deleteEnd;

            private int changeStart;
            private int changeCount;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                changeStart = start;
                changeCount = count;

                // Fires only when exactly one new character arrives and it is '@', so typing or
                // pasting a lone '@' opens the picker with request code 1. Pasting longer text
                // that contains '@' does not open it.
                if (!TextUtils.isEmpty(s) && count == 1 && s.charAt(start) == '@') {
                    Intent intent = new Intent();
                    intent.setClass(CommentActivity.this, CommonRecentEmpActivity.class);
                    intent.putExtra("hasMe", false);
                    intent.putExtra("title", StringResolver.getString(R.string.xuanzeyao_deren));
                    intent.putExtra("type", "100");
                    intent.putExtra("isMultiple", true);
                    startActivityForResult(intent, 1);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                final int selectionStart = editText.getSelectionStart();
                final int selectionEnd = editText.getSelectionEnd();
                // Only a single-character deletion (count 1, after 0) with no selected range can
                // trigger whole-mention removal; every other edit clears the flag.
                if (!(s instanceof Spanned) || count != 1 || after != 0 || selectionStart != selectionEnd) {
                    pendingDelete = false;
                    return;
                }
                Spannable spannable = (Spannable) s;
                AtMentionSpan[] spans = spannable.getSpans(start, start + count, AtMentionSpan.class);
                pendingDelete = false;
                for (AtMentionSpan span : spans) {
                    // A match means the deleted character is the last one inside a mention.
                    // Example: a span "@Ann " covers 0..5; backspace at its end deletes index 4,
                    // spanEnd 5 - 1 = 4 equals start, so deleteStart 0 and deleteEnd 4 are
                    // recorded and afterTextChanged removes the remaining "@Ann".
                    int spanEnd = spannable.getSpanEnd(span) - 1;
                    if (spanEnd == start) {
                        pendingDelete = true;
                        deleteStart = spannable.getSpanStart(span);
                        deleteEnd = start;
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (pendingDelete) {
                    // The replace re-enters this watcher; its beforeTextChanged normally sees a
                    // multi-character deletion and clears pendingDelete, so the removal does not
                    // repeat.
                    s.replace(deleteStart, deleteEnd, "");
                    pendingDelete = false;
                }
                // Caps the text at 1000 characters by undoing the whole latest insertion rather
                // than trimming it. Example: with 998 characters, pasting 5 at position 10 gives
                // 1003, so indices 10..15 are deleted, leaving 998 with the cursor back at 10.
                if (s.length() > 1000) {
                    final int cursorCache = changeStart;
                    Toast toast = Toast.makeText(CommentActivity.this, StringResolver.getString(R.string.zishuchaochuxianzhi), Toast.LENGTH_SHORT);
                    if(!(toast instanceof Toast))
                        toast.show();
                    else
                        VdsAgent.showToast(toast);
                    s.delete(changeStart, changeStart + changeCount);
                    // setText re-enters the watcher and overwrites changeStart, which is why the
                    // cursor position was copied into cursorCache first.
                    editText.setText(s);
                    editText.setSelection(cursorCache);
                }
            }
        });
    }

    /**
     * Uses the editor's window token to tell the input method which window's keyboard to hide.
     */
    private void hideKeyboard() {
        InputMethodManager inputMethodManager;
        inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                //选择艾特人员
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null)
                        return;
                    final ArrayList<MenuItem> orgResults = (ArrayList<MenuItem>) data.getSerializableExtra("ORGTREESIFTPARAMS_RESULT");
                    // An empty selection skips the insertion, so the typed '@' stays in the text.
                    if (!orgResults.isEmpty()) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        for (MenuItem mi : orgResults) {
                            final String id = mi.getId();
                            String text = "@"+mi.getName()+" ";
                            final AtMentionSpan span = new AtMentionSpan(id, text);
                            final int spanStart = builder.length();
                            builder.append(text);
                            final int spanEnd = spanStart + text.length();
                            // The exclusive-exclusive flag keeps text typed directly before or
                            // after a mention outside its span.
                            builder.setSpan(span, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }

                        int selectionStart = editText.getSelectionStart();
                        //删掉刚输入的@字符
                        editText.getText().replace(selectionStart-1, selectionStart, builder);
                        break;
                    }
                }
        }
    }

    /**
     * Does not call Activity.finish itself; the activity closes when animateOut's bar animation
     * ends. saveComment therefore runs on every call, including right after send.
     */
    @Override
    public void finish() {
        saveComment();
        hideKeyboard();
        animateOut();
    }

    /**
     * Stores the current text, mention ids and display texts as a type 1 CommentEntry stamped with
     * the current time. Both lists are filled in the same span loop, so index i in ids matches
     * index i in names.
     */
    private void saveComment() {
        Editable content = editText.getText();
        final AtMentionSpan[] spans = editText.getText().getSpans(0, content.length(),
                AtMentionSpan.class);
        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        for (AtMentionSpan span : spans) {
            ids.add(span.getId());
            names.add(span.getDisplayText());
        }
        CommentEntry entry = new CommentEntry();
        entry.setContent(content.toString());
        entry.setTime(System.currentTimeMillis());
        entry.setType(1);
        entry.setIds(ids);
        entry.setNames(names);
        CommentTemplates.save(entry);
    }

}
