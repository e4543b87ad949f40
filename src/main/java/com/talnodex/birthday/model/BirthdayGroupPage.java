package com.talnodex.birthday.model;

import java.io.Serializable;
import java.util.List;

/**
 * The user's received birthday wishes by year, as the summary call answers them.
 */
public class BirthdayGroupPage implements Serializable {

    private List<BirthdayGroup> groups;

    public List<BirthdayGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<BirthdayGroup> groups) {
        this.groups = groups;
    }
}
