package com.talnodex.birthday.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of today's birthdays with the user's wishes, and the line that sums them up.
 */
public class BirthdayWishPage implements Serializable {

    private List<BirthdayWish> wishes;
    private String summary;

    public List<BirthdayWish> getWishes() {
        return wishes;
    }

    public void setWishes(List<BirthdayWish> wishes) {
        this.wishes = wishes;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
