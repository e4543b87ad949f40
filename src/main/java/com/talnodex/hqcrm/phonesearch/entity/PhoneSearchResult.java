/*
 * Holds one page of phone-number search results, paging counters plus a list of records, of which
 * only recordCount and records are readable through getters.
 */
package com.talnodex.hqcrm.phonesearch.entity;

import java.util.List;

public class PhoneSearchResult {
    private int pageNo;
    private int pageSize;
    private int pageCount;
    private int recordCount;
    private List<PhoneSearchRecord> records;

    public int getRecordCount() {
        return this.recordCount;
    }

    public List<PhoneSearchRecord> getRecords() {
        return this.records;
    }

    /**
     * One match, carrying its type, id, name, owning customer name and telephone as strings,
     * readable only through getters.
     */
    public static class PhoneSearchRecord {
        private String type;
        private String id;
        private String name;
        private String customerName;
        private String telephone;

        public String getType() {
            return this.type;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getCustomerName() {
            return this.customerName;
        }

        public String getTelephone() {
            return this.telephone;
        }
    }
}
