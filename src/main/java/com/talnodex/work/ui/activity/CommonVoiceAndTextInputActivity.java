/*
 * Builds a plain vertical layout in code: a title, an edit field and a confirm button. The field
 * starts with "original_content" and the cursor at its end. Confirming returns the field's text as
 * "new_content" with RESULT_OK; leaving by back sets no data, so the opener gets RESULT_CANCELED.
 */
package com.talnodex.work.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnodex.activity.UserTrackActivity;
import com.talnodex.mgm.R;

/**
 * Edits one text: the title comes in "activity_name", the text so far in "original_content" and
 * the hint of the empty field in "hint_content". Confirming returns the text as "new_content"
 * with RESULT_OK; going back returns nothing.
 */
public class CommonVoiceAndTextInputActivity extends UserTrackActivity implements View.OnClickListener {

    public static final String EXTRA_TITLE = "activity_name";
    public static final String EXTRA_ORIGINAL = "original_content";
    public static final String EXTRA_HINT = "hint_content";
    public static final String RESULT_CONTENT = "new_content";

    private EditText input;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setId(R.id.tv_title);
        title.setText(getIntent().getStringExtra(EXTRA_TITLE));
        root.addView(title);
        input = new EditText(this);
        input.setId(R.id.visits_input);
        input.setHint(getIntent().getStringExtra(EXTRA_HINT));
        String original = getIntent().getStringExtra(EXTRA_ORIGINAL);
        if (original != null) {
            input.setText(original);
            // The cursor goes after the given text so typing continues at its end.
            input.setSelection(original.length());
        }
        root.addView(input);
        Button confirm = new Button(this);
        confirm.setId(R.id.visits_confirm);
        confirm.setText(R.string.visits_confirm);
        confirm.setOnClickListener(this);
        root.addView(confirm);
        setContentView(root);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // The text is returned as typed, untrimmed, and may be empty.
        data.putExtra(RESULT_CONTENT, input.getText().toString());
        setResult(RESULT_OK, data);
        finish();
    }
}
