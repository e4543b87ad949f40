package com.talnodex.homepage.data.entity;

import java.io.Serializable;
import java.util.List;

/**
 * The followed-customers card: its title and the customers the user follows.
 */
public class VipCustomerEntity implements Serializable {

    private String title;
    private Data data;

    public String getTitle() {
        return title;
    }

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<CrmItem> list;

        public List<CrmItem> getList() {
            return list;
        }
    }
}
