package com.talnodex.homepage.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The awaiting-approval card: its title and the approvals waiting for the user.
 */
public class AwaitApprovalEntity implements Serializable {

    private String title;
    private Data data;

    public String getTitle() {
        return title;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<ApprovalItem> list;

        public List<ApprovalItem> getList() {
            return list;
        }
    }
}
