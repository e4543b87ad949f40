package com.talnodex.customer.contact.selectcustomer.datasearch;

/**
 * One row of a data search result: the code and name it shows and the object it stands for.
 */
public class DataSearchItem {

    private String code;
    private String name;
    private Object data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
