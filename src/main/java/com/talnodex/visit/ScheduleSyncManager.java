/*
 * Keeps the server's schedules in one SQLite table keyed by kind and id, where the kind is one of
 * four constants: own or subordinates', plan or execution. Each row holds the entity as Gson JSON,
 * with its start and end time also in their own columns, so range and order queries need no JSON
 * parsing. Reads turn the JSON back into ScheduleEntity objects through ScheduleConverter. getInst
 * hands out one shared instance per application context.
 */
package com.talnodex.visit;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.talnodex.application.SOSApplication;
import com.talnodex.db.entity.PlanSelfSchedule;
import com.talnodex.db.entity.PlanSubSchedule;
import com.talnodex.storage.DbHandler;
import com.talnodex.visit.converter.ScheduleConverter;
import com.talnodex.visit.entity.ScheduleEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The local store of the schedules the server sent: the planned schedules and the executions,
 * each of the user's own and of the subordinates', kept as JSON in the table schedule_store of
 * the user's local database.
 */
public class ScheduleSyncManager extends DbHandler {

    public static final String KIND_PLAN_SELF = "planSelf";
    public static final String KIND_PLAN_SUB = "planSub";
    public static final String KIND_EXEC_SELF = "execSelf";
    public static final String KIND_EXEC_SUB = "execSub";

    /**
     * The primary key (kind, id) lets an id appear once under each kind.
     */
    private static final String TABLE = "schedule_store";
    private static ScheduleSyncManager instance;

    /**
     * Readers exist for the two plan kinds only; executions are read through list.
     */
    private final ScheduleDaoUtil planSelfScheduleDaoUtil = new ScheduleDaoUtil(KIND_PLAN_SELF);
    private final ScheduleDaoUtil planSubScheduleDaoUtil = new ScheduleDaoUtil(KIND_PLAN_SUB);

    private ScheduleSyncManager() {
        super(SOSApplication.getAppContext());
        // IF NOT EXISTS lets every new instance run this without touching an existing table or its
        // rows.
        mDbOperator.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (kind TEXT, id TEXT, startTime INTEGER,"
                + " endTime INTEGER, content TEXT, PRIMARY KEY (kind, id))");
    }

    /** The store of the running app; an app started anew opens its database anew. */
    public static synchronized ScheduleSyncManager getInst() {
        // A different application context, as after the app starts anew, gets a fresh instance
        // bound to it. synchronized keeps two threads from building two instances at once.
        if (instance == null || instance.mContext != SOSApplication.getAppContext()) {
            instance = new ScheduleSyncManager();
        }
        return instance;
    }

    /** Reads the rows of one kind of schedule by id. */
    public class ScheduleDaoUtil {

        private final String kind;

        ScheduleDaoUtil(String kind) {
            this.kind = kind;
        }

        /** The row with the id: a PlanSelfSchedule or a PlanSubSchedule by kind, or null. */
        public Object findById(String id) {
            // Matches both kind and id, so the same id stored under another kind is not returned.
            Cursor c = mDbOperator.query(TABLE, null, "kind = ? AND id = ?", new String[]{kind, String.valueOf(id)},
                    null, null, null);
            try {
                if (!c.moveToFirst()) {
                    return null;
                }
                // Any kind other than planSub builds a PlanSelfSchedule; the two readers made here
                // use planSelf and planSub.
                if (KIND_PLAN_SUB.equals(kind)) {
                    PlanSubSchedule row = new PlanSubSchedule();
                    row.setId(c.getString(c.getColumnIndex("id")));
                    row.setStartTime(c.getLong(c.getColumnIndex("startTime")));
                    row.setEndTime(c.getLong(c.getColumnIndex("endTime")));
                    row.setContent(c.getString(c.getColumnIndex("content")));
                    return row;
                }
                PlanSelfSchedule row = new PlanSelfSchedule();
                row.setId(c.getString(c.getColumnIndex("id")));
                row.setStartTime(c.getLong(c.getColumnIndex("startTime")));
                row.setEndTime(c.getLong(c.getColumnIndex("endTime")));
                row.setContent(c.getString(c.getColumnIndex("content")));
                return row;
            } finally {
                c.close();
            }
        }
    }

    public ScheduleDaoUtil getPlanSelfScheduleDaoUtil() {
        return planSelfScheduleDaoUtil;
    }

    public ScheduleDaoUtil getPlanSubScheduleDaoUtil() {
        return planSubScheduleDaoUtil;
    }

    public void insertOrReplacePlanSelf(Gson gson, ScheduleEntity entity) {
        insertOrReplace(KIND_PLAN_SELF, gson, entity);
    }

    public void insertOrReplacePlanSub(Gson gson, ScheduleEntity entity) {
        insertOrReplace(KIND_PLAN_SUB, gson, entity);
    }

    public void insertOrReplaceExecSelf(Gson gson, ScheduleEntity entity) {
        insertOrReplace(KIND_EXEC_SELF, gson, entity);
    }

    public void insertOrReplaceExecSub(Gson gson, ScheduleEntity entity) {
        insertOrReplace(KIND_EXEC_SUB, gson, entity);
    }

    /** Removes the user's own execution of the schedule. */
    public void deleteExecSelf(ScheduleEntity entity) {
        // Only the execSelf row is removed; a plan row with the same id stays.
        mDbOperator.delete(TABLE, "kind = ? AND id = ?", new String[]{KIND_EXEC_SELF, String.valueOf(entity.getId())});
    }

    /** The stored schedules of one kind, in start time order. */
    public List<ScheduleEntity> list(String kind) {
        return query("kind = ?", new String[]{kind});
    }

    /** The stored planned schedules (own and subordinates') whose time range meets [start, end]. */
    public List<ScheduleEntity> listPlansBetween(long start, long end) {
        // Finds overlap. A plan from 100 to 200 matches [150, 300] because 100 <= 300 and 200 >=
        // 150. It does not match [250, 300], because 200 < 250. A plan that ends exactly at start
        // matches too.
        return query("kind IN (?, ?) AND startTime <= ? AND endTime >= ?",
                new String[]{KIND_PLAN_SELF, KIND_PLAN_SUB, Long.toString(end), Long.toString(start)});
    }

    private List<ScheduleEntity> query(String selection, String[] args) {
        List<ScheduleEntity> list = new ArrayList<ScheduleEntity>();
        Gson gson = new Gson();
        // Reads only the content column, in ascending order of the stored start time.
        Cursor c = mDbOperator.query(TABLE, new String[]{"content"}, selection, args, null, null, "startTime");
        try {
            while (c.moveToNext()) {
                ScheduleEntity entity = ScheduleConverter.fromJson(gson, c.getString(0));
                // Rows for which the converter returns null are left out instead of failing the
                // whole list.
                if (entity != null) {
                    list.add(entity);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    private void insertOrReplace(String kind, Gson gson, ScheduleEntity entity) {
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", entity.getId());
        values.put("startTime", entity.getStartTime());
        values.put("endTime", entity.getEndTime());
        values.put("content", gson.toJson(entity));
        // CONFLICT_REPLACE overwrites the row with the same kind and id, so storing a schedule
        // again updates it instead of adding a copy.
        mDbOperator.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }
}
