/*
 * Serializable detail record for a single clue, holding contact fields, source, custom columns,
 * follow-up codes, history entries and pool membership. Template JSON is kept in a lazily created
 * TemplateData whose map holds it under the key "json". Two derived checks read the stored fields:
 * isOwnPoolClue combines the pool id with the isManager flag, and isLocalCardPic inspects the card
 * image path. Each ClueHistory wraps a HistoryRecord that formats its millisecond timestamp for
 * display.
 */
package com.talnodex.hqcrm.clue.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.talnodex.hqcrm.settings.cache.model.ConfigItem;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 线索详情
 */

public class ClueDetail implements Serializable {

    private String id;

    private String name;

    private String telphone;

    private String companyName;

    private ConfigItem source;

    private String templateId;

    private TemplateData templateData;

    private String cardPicPath;

    private String cardUrl;

    private List<CustomColumn2> customColumn;

    private List<ClueCodeName> followup;

    private List<ClueHistory> history;

    /**
     * A value of 0 means the clue is in no pool, as isOwnPoolClue reads it.
     */
    private long cluePoolId;

    private String cluePoolName;

    private int status;

    /**
     * Kept as a String; isOwnPoolClue compares it with "0".
     */
    private String isManager;

    private String isApplicable;

    private boolean isSubFollowed;

    private int followupNum;

    private String retrieveTime;



    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public ConfigItem getSource() {
        return source;
    }

    public void setSource(ConfigItem source) {
        this.source = source;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    /**
     * Creates TemplateData on the first call. Each later call overwrites the same "json" entry, so
     * only the most recent element is kept.
     */
    public void addTemplateJson(JsonElement json) {
        if (templateData == null) {
            templateData = new TemplateData();
        }

        templateData.getData().put("json", json);
    }
    public static class TemplateData implements Serializable {

        /**
         * Initialized at construction, so getData never returns null and callers can put into it
         * directly.
         */
        private Map<String, Object> data = new HashMap<>();

        public Map<String, Object> getData() {
            return data;
        }
    }

    public String getCardPicPath() {
        return cardPicPath;
    }

    public void setCardPicPath(String cardPicPath) {
        this.cardPicPath = cardPicPath;
    }

    public String getCardUrl() {
        return cardUrl;
    }

    public void setCardUrl(String cardUrl) {
        this.cardUrl = cardUrl;
    }

    public List<CustomColumn2> getCustomColumn() {
        return customColumn;
    }

    public void setCustomColumn(List<CustomColumn2> customColumn) {
        this.customColumn = customColumn;
    }

    public List<ClueCodeName> getFollowup() {
        return followup;
    }

    public List<ClueHistory> getHistory() {
        return history;
    }

    public long getCluePoolId() {
        return cluePoolId;
    }

    public int getFollowupNum() {
        return followupNum;
    }

    public String getIsManager() {
        return isManager;
    }

    public String getIsApplicable() {
        return isApplicable;
    }

    public String getCluePoolName() {
        return cluePoolName;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Code and name pair; the name can be set but this class offers no getter for it.
     */
    public static class ClueCodeName implements Serializable {
        private String code;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        private String name;

        public void setName(String name) {
            this.name = name;
        }
    }


    /**
     * True only when the clue belongs to a pool (id not 0) and isManager is exactly "0". For
     * example, cluePoolId=12 with isManager="0" gives true, while isManager="1" or null gives
     * false.
     */
    public boolean isOwnPoolClue() {
        return cluePoolId != 0 && "0".equals(isManager);
    }

    public String getRetrieveTime() {
        return retrieveTime;
    }

    public boolean isLocalCardPic() {

        String cardPic = getCardPicPath();
        if (cardPic != null) {
            Uri uri = Uri.parse(cardPic);
            String scheme = uri.getScheme();
            return TextUtils.isEmpty(scheme);
        }

        return false;
    }

    /**
     * recordType has no accessor; callers reach the content only through getRecordData.
     */
    public static class ClueHistory implements Serializable {

        private String recordType;

        private HistoryRecord recordData;

        public HistoryRecord getRecordData() {

            return recordData;
        }

        public static class HistoryRecord implements Serializable {
            /**
             * Pattern is month and day, then 24-hour time, built with the device's default locale.
             */
            private static final SimpleDateFormat format = new SimpleDateFormat("M月d日 HH:mm", Locale.getDefault());

            private String title;
            private String name;
            private long timestamp;
            private String content;

            public String getContent() {
                return content;
            }

            public String getName() {
                return name;
            }

            public String getTitle() {
                return title;
            }

            /**
             * Reads timestamp as milliseconds since the epoch via java.util.Date and formats it in
             * the device time zone. A timestamp of 0 therefore shows the epoch instant.
             */
            public String formatTime() {
                return format.format(new Date(timestamp));
            }
        }
    }
}
