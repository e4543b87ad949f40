/*
 * One customer entry as listed in FuzzyQueryResult: id, code, name, an address detail, and a
 * selection flag toggled through setSelected.
 */
package com.talnodex.customer.data.entity;

public class CustomerRecord {

    private String id;
    private String code;
    private String name;
    private CustomerAddress detail;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public CustomerAddress getDetail() {
        return detail;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    @Override
    public String toString() {
        return "CustomerRecord{" +
                "name='" + name + '\'' +
                ", code='" + code + '\'' +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Equality rests on code alone; id, name, detail and the selection flag are ignored, so a
     * selected and an unselected record with the same code are equal. code must be non-null, or
     * this throws.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        CustomerRecord record = (CustomerRecord) o;
        return code.equals(record.code);
    }

    /**
     * Hashes the same code that equals compares, which keeps hash-based sets and maps consistent.
     */
    @Override
    public int hashCode() {
        return code.hashCode();
    }


    /**
     * Declared as an inner, non-static class, so each instance is tied to an enclosing
     * CustomerRecord.
     */
    public class CustomerAddress {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
