/*
 * One follow-up record on a clue, holding the clue id, text content, record type as a ConfigItem,
 * creation time as a string and the creator. id and entCode have no accessors. Content, clue id
 * and record type can be set, while createdOn and createdBy are read-only.
 */
package com.talnodex.hqcrm.clue.entity;

import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

/**
 * CLue record
 * <p>
 */

public class ClueRecord {

    private String id;

    private String entCode;

    private String clueId;

    private String content;

    private ConfigItem recordType;

    private String createdOn;

    private RecordCreator createdBy;

    public String getClueId() {
        return clueId;
    }

    public void setClueId(String clueId) {
        this.clueId = clueId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public ConfigItem getRecordType() {
        return recordType;
    }

    public void setRecordType(ConfigItem recordType) {
        this.recordType = recordType;
    }

    /**
     * Code and name of the employee who created the record; the fields are package-private and
     * have no setters.
     */
    public static class RecordCreator {
        String code;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        String name;
    }

    public RecordCreator getCreatedBy() {
        return createdBy;
    }
}
