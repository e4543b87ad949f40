package com.talnodex.im.data;

import android.content.Context;

import com.talnodex.application.SOSApplication;

/** Readies what the conversation rows show besides their messages: the kept drafts. */
public class ConversationDataManager {

    private final Context context;

    public ConversationDataManager(Context context) {
        this.context = context;
    }

    /** Loads the drafts, so that a row with an unsent text shows it. */
    public void prepare() {
        SOSApplication.getInstance().getDraftMap();
    }
}
