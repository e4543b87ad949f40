/*
 * Holds an org timestamp and an employee timestamp as longs and compares them by value: two
 * instances are equal only when both timestamps match, and hashCode combines both so equal
 * instances hash alike.
 */
package com.talnodex.orgmenu;

public class NotifyTimestamps {

    private long orgTimestamp;
    private long empTimestamp;

    public long getEmpTimestamp() {
        return empTimestamp;
    }

    public long getOrgTimestamp() {
        return orgTimestamp;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj == null) return false;
            if (getClass() != obj.getClass()) return false;

            NotifyTimestamps target = (NotifyTimestamps) obj;

            if(orgTimestamp != target.orgTimestamp) return false;
            if(empTimestamp != target.empTimestamp) return false;

            return true;
        }
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR of its high and low 32 bits; for example, 0x100000002
        // becomes 3 before the 31 multiplier mixes in the second field.
        int result = (int) (orgTimestamp ^ (orgTimestamp >>> 32));
        result = 31 * result + (int) (empTimestamp ^ (empTimestamp >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Notify{" +
                "orgTimestamp=" + orgTimestamp +
                ", empTimestamp=" + empTimestamp +
                '}';
    }
}
