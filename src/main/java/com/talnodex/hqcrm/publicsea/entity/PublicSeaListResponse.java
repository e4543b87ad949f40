/*
 * Holds one page of public sea records together with the total count the server reports. Each
 * record carries its follow-up list and an authority flag that the list screen uses to decide
 * which detail screen to open.
 */
package com.talnodex.hqcrm.publicsea.entity;

import com.talnodex.customer.data.entity.FollowUpEntity;
import com.talnodex.util.CollectionUtils;

import java.util.List;

public class PublicSeaListResponse {

    public int recordCount;
    public List<PublicSeaRecord> records;

    public static class PublicSeaRecord {
        public String name;
        public String code;
        public String id;
        public String lastUpdateTime;
        public String authority;
        public String levelCode;
        public String levelName;
        public String shareType;
        public String projectNum;
        public List<FollowUpEntity> followupList;

        /**
         * False for a null follow-up list as well as an empty one.
         */
        public boolean hasFollowUp(){
            return !CollectionUtils.isEmpty(followupList);
        }

        /**
         * Only the exact string "1" counts as authority; null or any other value gives false.
         */
        public boolean hasAuthority(){
            return "1".equals(authority);
        }
    }

}
