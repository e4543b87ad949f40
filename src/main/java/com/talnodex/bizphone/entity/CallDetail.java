package com.talnodex.bizphone.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The details of one call: the call itself, who started it, the project it is filed under and
 * the call records written about it.
 */
public class CallDetail {

    public BizPhone call;
    public String originatorCode;
    public String crmProjectCode;
    public String crmProjectName;
    public List<TelRecord> telRecords = new ArrayList<TelRecord>();

    /** A record written about a call: its text, who wrote it and when. */
    public static class TelRecord {
        public String callId;
        public String content;
        public String createdBy;
        public long createdOn;
    }
}
