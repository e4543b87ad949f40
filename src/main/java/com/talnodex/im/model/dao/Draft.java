package com.talnodex.im.model.dao;

import android.content.Context;

import java.util.Map;

/**
 * The unsent text of one chat (by the chat id), kept when the chat is left, with two extension
 * fields for what else the chat kept (such as a quoted message).
 */
public class Draft {

    private String draftId;
    private String content;
    private long time;
    private String extend_field_1;
    private String extend_field_2;

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getExtend_field_1() {
        return extend_field_1;
    }

    public void setExtend_field_1(String extend_field_1) {
        this.extend_field_1 = extend_field_1;
    }

    public String getExtend_field_2() {
        return extend_field_2;
    }

    public void setExtend_field_2(String extend_field_2) {
        this.extend_field_2 = extend_field_2;
    }

    /**
     * The drafts kept on the phone.
     */
    public static class DraftDao {

        private final JsonTable<Draft> table;

        public DraftDao(Context context) {
            table = new JsonTable<>(context, "im_draft", Draft.class);
        }

        public void saveOrUpdateDraft(Draft draft) {
            table.save(draft.getDraftId(), draft);
        }

        /** True when a stored draft was deleted. */
        public boolean deleteDraftById(String draftId) {
            return table.delete(draftId) > 0;
        }

        /** Every stored draft by its chat id. */
        public Map<String, Draft> getAllDraftToMap() {
            return table.all();
        }
    }
}
