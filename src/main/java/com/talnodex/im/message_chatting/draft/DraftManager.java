/*
 * Keeps per-user chat drafts in an application-wide map and mirrors each change to the database on
 * a background executor. saveDraft updates or removes the map entry at once and queues the
 * matching database write. Readers such as getDraftContent and hasExtendDraft therefore see a
 * change right away, while persistence finishes later.
 */
package com.talnodex.im.message_chatting.draft;

import android.content.Context;
import android.text.TextUtils;

import com.talnodex.application.SOSApplication;
import com.talnodex.base.BackgroundExecutor;
import com.talnodex.im.model.dao.Draft;

public class DraftManager {

    private static DraftManager instance;

    private Context mContext;

    public DraftManager(Context context) {
        this.mContext = context;
    }

    /**
     * Lazily creates one shared instance bound to the application context, checking again under
     * the lock so concurrent first calls build only one.
     */
    public static DraftManager getInstance() {
        if (instance == null) {
            synchronized (DraftManager.class) {
                if (instance == null) {
                    instance = new DraftManager(
                            SOSApplication.getAppContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns false only for an empty userId; otherwise it returns true before the background
     * write has run, so the result says nothing about persistence.
     */
    public boolean saveDraft(String content, final String userId) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        boolean saveFail = false;
        Draft draft = null;
        if (SOSApplication.getInstance().getDraftMap()
                .containsKey(userId)) {
            draft = SOSApplication.getInstance().getDraftMap().get(userId);
            saveFail = true;
        } else {
            draft = new Draft();
        }

        // Example: an existing draft, empty content and an empty first extend field remove the
        // entry and delete the stored row; with no existing draft nothing is done.
        if (TextUtils.isEmpty(content)
                && TextUtils.isEmpty(draft.getExtend_field_1())) {
            if (saveFail) {
                SOSApplication.getInstance().getDraftMap()
                        .remove(userId);
                BackgroundExecutor.getExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        new Draft.DraftDao(mContext).deleteDraftById(userId);
                    }
                });
            }
        } else {
            draft.setDraftId(userId);
            // A null content with a non-empty first extend field is saved as an empty string.
            draft.setContent(content == null ? "" : content);
            draft.setTime(System.currentTimeMillis());

            SOSApplication.getInstance().getDraftMap()
                    .put(userId, draft);
            // draft is reassigned above, so this final copy is what lets the anonymous Runnable
            // capture it.
            final Draft draftToSave = draft;
            BackgroundExecutor.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    new Draft.DraftDao(mContext).saveOrUpdateDraft(draftToSave);
                }
            });
        }

        return true;
    }

    /**
     * 是否有扩展草稿
     */
    public boolean hasExtendDraft(String id) {
        if (SOSApplication.getInstance().getDraftMap()
                .containsKey(id)) {
            Draft draft = SOSApplication.getInstance().getDraftMap()
                    .get(id);
            // Only a non-empty second extend field counts; a null draft in the map counts as none.
            if (draft != null && !TextUtils.isEmpty(draft.getExtend_field_2())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取文本内容的草稿
     */
    public String getDraftContent(String id) {
        if (SOSApplication.getInstance().getDraftMap()
                .containsKey(id)) {
            Draft draft = SOSApplication.getInstance().getDraftMap()
                    .get(id);
            if (draft != null && !TextUtils.isEmpty(draft.getContent())) {
                return draft.getContent();
            }
        }
        // Returns an empty string rather than null when there is no draft or its content is empty.
        return "";
    }
}
