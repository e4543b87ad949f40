package com.talnodex.visit.di;

import com.talnodex.entity.SyncData;

/**
 * A block of CRM report settings that is kept on the server: built from the local state for
 * upload, and written back to the local state from the server's copy.
 */
public interface CrmReportGetAndSetUtil {

    SyncData buildSyncData();

    void applyServerData(String serverData);
}
