/*
 * Holds a project's id, name and sort letter, and supplies the letter grouping and the name
 * ordering used to sort project lists. Natural ordering through compareTo looks only at the name,
 * so two projects with the same name compare as equal whatever their ids.
 */
package com.talnodex.work.entity;

import android.text.TextUtils;

import com.talnodex.base.SortLettered;

/**
 * 类描述：项目
 */
public class ProjectItem implements SortLettered, Comparable {
    private Long projectId; //项目id
    private String projectName; // 项目名称
    private String sortLetter;

    @Override
    public int compareTo(Object other) {
        return compareByName((ProjectItem) other);
    }

    public Long getProjectId() {
        return projectId;
    }

    public void setProjectId(Long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    @Override
    public String getSortLetter() {
        return sortLetter;
    }

    @Override
    public char getFirstChar() {
        // An empty or null sort letter groups under '#'; otherwise the first character is
        // upper-cased, so "b" gives 'B'.
        return TextUtils.isEmpty(sortLetter) ? '#' : sortLetter.toUpperCase().charAt(0);
    }

    public int compareByName(ProjectItem other) {
        if (other == null) {
            // A null other sorts before this item, so compareTo(null) returns 1 rather than
            // throwing.
            return 1;
        } else {
            if (this.projectName == null ? other.projectName == null
                    : this.projectName.equals(other.projectName)) {
                return 0;
            } else {
                // An item with no name sorts first. Otherwise names compare case-sensitively with
                // String.compareTo.
                return this.projectName == null ? -1 : other.projectName == null ? 1
                        : this.projectName.compareTo(other.getProjectName());
            }
        }
    }
}
