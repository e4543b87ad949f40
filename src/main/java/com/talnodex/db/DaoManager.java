package com.talnodex.db;

import com.talnodex.db.dao.ScheduleDraftDao;

/**
 * Hands out the DAOs of the user's local database, each made on first use.
 */
public class DaoManager {

    private static DaoManager instance;
    private ScheduleDraftDao scheduleDraftDao;

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    public synchronized ScheduleDraftDao getScheduleDraftDao() {
        if (scheduleDraftDao == null) {
            scheduleDraftDao = new ScheduleDraftDao();
        }
        return scheduleDraftDao;
    }
}
