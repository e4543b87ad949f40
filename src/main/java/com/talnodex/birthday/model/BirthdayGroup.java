package com.talnodex.birthday.model;

import java.io.Serializable;
import java.util.List;

/**
 * The birthday wishes the user received in one year: the year, how many, and the codes of the
 * colleagues who sent them.
 */
public class BirthdayGroup implements Serializable {

    private String year;
    private int count;
    private List<String> empCodes;

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<String> getEmpCodes() {
        return empCodes;
    }

    public void setEmpCodes(List<String> empCodes) {
        this.empCodes = empCodes;
    }
}
