/*
 * Builds a vertical layout in code: an EditText that fills the free space and a send button. The
 * long text is stored in a Draft record in SOSApplication's draft map, keyed by chat id.
 * keepLongText writes the Draft's second extend field, stamps the time, puts the record back in
 * the map and saves it to the database on BackgroundExecutor. Both the send path and the back path
 * end in answer, which sets RESULT_OK with a response code and finishes.
 */
package com.talnodex.im.view.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.im.message_chatting.draft.DraftManager;
import com.talnodex.im.model.dao.Draft;
import com.talnodex.im.send.core.sender.MessageSender;
import com.talnodex.im.view.BaseActivity;
import com.talnodex.mgm.R;

/**
 * Writes a long text for a chat ("intent_key_userid", group when "intent_key_chat_type"). It
 * starts from the chat's kept long text ("intent_key_has_long_text") or else from its draft. Sending
 * answers "intent_key_response" 1 and "intent_key_response_clear_content" true; leaving keeps the
 * text as the chat's long text (3), or drops it when empty (2).
 */
public class LongTextMessageActivity extends BaseActivity {

    private String chatId;
    private boolean isGroup;
    private EditText editText;

    @Override
    public void initData(Bundle savedInstanceState) {
        chatId = getIntent().getStringExtra("intent_key_userid");
        isGroup = getIntent().getBooleanExtra("intent_key_chat_type", false);
    }

    @Override
    public void initView() {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        editText = new EditText(this);
        editText.setId(R.id.et_content);
        Draft draft = SOSApplication.getInstance().getDraftMap().get(chatId);
        // The kept long text is used only when the caller says one exists and the map holds a
        // draft for the chat; otherwise the chat's draft content is loaded.
        if (getIntent().getBooleanExtra("intent_key_has_long_text", false) && draft != null) {
            editText.setText(draft.getExtend_field_2());
        } else {
            editText.setText(DraftManager.getInstance().getDraftContent(chatId));
        }
        // A height of 0 with weight 1 gives the input all the height the button leaves over.
        layout.addView(editText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button send = new Button(this);
        send.setId(R.id.btn_send);
        send.setText(R.string.fasong);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = editText.getText().toString();
                // Blank or whitespace-only text is ignored and the activity stays open; when text
                // is sent, it is the untrimmed original.
                if (!TextUtils.isEmpty(text.trim())) {
                    MessageSender.getInstance().sendText(text, chatId, isGroup);
                    // After sending, the kept long text becomes null and the draft content is
                    // emptied, so neither comes back on the next open.
                    keepLongText(null);
                    DraftManager.getInstance().saveDraft("", chatId);
                    answer(1);
                }
            }
        });
        layout.addView(send);
        setContentView(layout);
    }

    @Override
    public void onBackPressed() {
        String text = editText.getText().toString();
        // super is not called, so the activity finishes only through answer. Unlike sending,
        // whitespace-only text counts as non-empty here: it is kept and the answer is 3.
        keepLongText(TextUtils.isEmpty(text) ? null : text);
        answer(TextUtils.isEmpty(text) ? 2 : 3);
    }

    private void answer(int response) {
        Intent data = new Intent();
        data.putExtra("intent_key_response", response);
        // True only for response 1, the send result.
        data.putExtra("intent_key_response_clear_content", response == 1);
        setResult(RESULT_OK, data);
        finish();
    }

    private void keepLongText(String text) {
        Draft draft = SOSApplication.getInstance().getDraftMap().get(chatId);
        // With no draft and nothing to keep, nothing is written. A new draft starts with empty
        // content, so the chat's ordinary draft stays blank.
        if (draft == null) {
            if (text == null) {
                return;
            }
            draft = new Draft();
            draft.setDraftId(chatId);
            draft.setContent("");
        }
        draft.setExtend_field_2(text);
        draft.setTime(System.currentTimeMillis());
        SOSApplication.getInstance().getDraftMap().put(chatId, draft);
        // A final reference for the Runnable; the map already holds the updated record before the
        // database write finishes.
        final Draft saved = draft;
        BackgroundExecutor.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Uses the application context because this activity finishes right after
                // keepLongText returns.
                new Draft.DraftDao(getApplicationContext()).saveOrUpdateDraft(saved);
            }
        });
    }
}
