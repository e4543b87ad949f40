package com.talnodex.im.model.entity;

import java.util.List;

/**
 * A group of contacts under one heading (a department or a letter), as a contact picker lists
 * them.
 */
public class GroupItem {

    public String title;
    public List<ContactEntity> contacts;
}
