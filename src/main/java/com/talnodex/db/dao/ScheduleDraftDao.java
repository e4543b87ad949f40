/*
 * Stores schedule drafts in schedule_draft, one row per draftKey and draftSubKey pair, and reads
 * them back all at once or through a small query builder. COLUMNS drives everything: the
 * constructor builds the table from it, insertOrReplace writes a draft in its order via toFields,
 * and query() reads columns back by the same positions. A query is made as
 * queryBuilder().where(Properties.DraftKey.eq(k), ...).list(), which turns the conditions into one
 * AND-joined selection.
 */
package com.talnodex.db.dao;

import android.content.ContentValues;
import android.database.Cursor;

import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.ScheduleDraft;
import com.talnodex.storage.DbHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The schedule drafts kept on the device (a visit begun and not yet reported), in the table
 * schedule_draft of the user's local database. A draft is found by its key and sub key.
 */
public class ScheduleDraftDao extends DbHandler {

    private static final String TABLE = "schedule_draft";
    /**
     * Each position here must match toFields and the getString index in query(); adding a column
     * means adding it in all three at the same place.
     */
    private static final String[] COLUMNS = {"draftKey", "draftSubKey", "scheduleId", "exeScheduleId", "parentId",
            "type", "scheduleType", "templateType", "templateFlag", "status", "customerCode", "customerName",
            "startTime", "endTime", "createTime", "updateTime", "imageUrl", "extra"};

    /** The columns a query can compare. */
    public static class Properties {
        public static final Property DraftKey = new Property("draftKey");
        public static final Property DraftSubKey = new Property("draftSubKey");
    }

    public static class Property {
        private final String column;

        Property(String column) {
            this.column = column;
        }

        public WhereCondition eq(Object value) {
            // String.valueOf turns the value into text, as every column is TEXT; a null value
            // becomes the text "null".
            return new WhereCondition(column, String.valueOf(value));
        }
    }

    /** A column that must hold a value. */
    public static class WhereCondition {
        private final String column;
        private final String value;

        WhereCondition(String column, String value) {
            this.column = column;
            this.value = value;
        }
    }

    /** Collects conditions that all must hold, and lists the drafts that meet them. */
    public class QueryBuilder {
        /**
         * Kept per builder, so each queryBuilder() call starts with no conditions.
         */
        private final List<WhereCondition> conditions = new ArrayList<WhereCondition>();

        /**
         * The first condition is required by the signature; further ones are optional.
         */
        public QueryBuilder where(WhereCondition condition, WhereCondition... more) {
            conditions.add(condition);
            for (WhereCondition c : more) {
                conditions.add(c);
            }
            return this;
        }

        public List<ScheduleDraft> list() {
            StringBuilder selection = new StringBuilder();
            String[] args = new String[conditions.size()];
            // Example: two conditions give "draftKey = ? AND draftSubKey = ?" with args [key,
            // subKey], each value bound in the same order as its column.
            for (int i = 0; i < conditions.size(); i++) {
                if (i > 0) {
                    selection.append(" AND ");
                }
                selection.append(conditions.get(i).column).append(" = ?");
                args[i] = conditions.get(i).value;
            }
            // No conditions means no selection, so list() returns every draft, as loadAll does.
            return query(conditions.isEmpty() ? null : selection.toString(), conditions.isEmpty() ? null : args);
        }
    }

    public ScheduleDraftDao() {
        super(SOSApplication.getAppContext());
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (");
        for (int i = 0; i < COLUMNS.length; i++) {
            // Every column is declared TEXT; only the first gets no leading comma.
            sql.append(i == 0 ? "" : ", ").append(COLUMNS[i]).append(" TEXT");
        }
        // The pair of keys is the primary key, so two drafts may share a draftKey as long as their
        // sub keys differ.
        sql.append(", PRIMARY KEY (draftKey, draftSubKey))");
        mDbOperator.execSQL(sql.toString());
    }

    public QueryBuilder queryBuilder() {
        return new QueryBuilder();
    }

    public List<ScheduleDraft> loadAll() {
        return query(null, null);
    }

    public void insertOrReplace(ScheduleDraft draft) {
        ContentValues values = new ContentValues();
        String[] fields = toFields(draft);
        for (int i = 0; i < COLUMNS.length; i++) {
            values.put(COLUMNS[i], fields[i]);
        }
        // A draft saved again with the same key pair goes through replace; every column is set,
        // null ones included.
        mDbOperator.replace(TABLE, null, values);
    }

    public void delete(ScheduleDraft draft) {
        // Removes only the row whose key and sub key both match the draft's.
        mDbOperator.delete(TABLE, "draftKey = ? AND draftSubKey = ?",
                new String[]{String.valueOf(draft.getDraftKey()), String.valueOf(draft.getDraftSubKey())});
    }

    private List<ScheduleDraft> query(String selection, String[] args) {
        List<ScheduleDraft> list = new ArrayList<ScheduleDraft>();
        Cursor c = mDbOperator.query(TABLE, COLUMNS, selection, args, null, null, null);
        try {
            while (c.moveToNext()) {
                ScheduleDraft d = new ScheduleDraft();
                d.setDraftKey(c.getString(0));
                d.setDraftSubKey(c.getString(1));
                d.setScheduleId(c.getString(2));
                d.setExeScheduleId(c.getString(3));
                d.setParentId(c.getString(4));
                d.setType(c.getString(5));
                d.setScheduleType(c.getString(6));
                d.setTemplateType(c.getString(7));
                d.setTemplateFlag(c.getString(8));
                d.setStatus(c.getString(9));
                d.setCustomerCode(c.getString(10));
                d.setCustomerName(c.getString(11));
                d.setStartTime(c.getString(12));
                d.setEndTime(c.getString(13));
                d.setCreateTime(c.getString(14));
                d.setUpdateTime(c.getString(15));
                d.setImageUrl(c.getString(16));
                d.setExtra(c.getString(17));
                list.add(d);
            }
        } finally {
            // Closed in finally, so the cursor is released even if a row fails to map.
            c.close();
        }
        return list;
    }

    private static String[] toFields(ScheduleDraft d) {
        // Order must follow COLUMNS exactly, since insertOrReplace pairs them by index.
        return new String[]{d.getDraftKey(), d.getDraftSubKey(), d.getScheduleId(), d.getExeScheduleId(),
                d.getParentId(), d.getType(), d.getScheduleType(), d.getTemplateType(), d.getTemplateFlag(),
                d.getStatus(), d.getCustomerCode(), d.getCustomerName(), d.getStartTime(), d.getEndTime(),
                d.getCreateTime(), d.getUpdateTime(), d.getImageUrl(), d.getExtra()};
    }
}
