/*
 * Plain record for a list entry with name, code, parent code, a child flag and a level. It
 * implements SortLettered by returning a sort letter and a first character that callers must set
 * beforehand; nothing is computed from the name.
 */
package com.talnodex.deprecated._customernew.entity;

import com.talnodex.base.SortLettered;

public class SortableItem implements SortLettered {

    private String name;

    private String code;

    private String parentCode;

    private boolean hasChildren;

    private int level;

    private String sortLetter;
    
    /**
     * Holds the zero char until setFirstChar runs, so items that were never prepared report that
     * value.
     */
    private char firstChar;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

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

    @Override
    public String getSortLetter() {
        return this.sortLetter;
    }

	@Override
	public char getFirstChar() {
		return this.firstChar;
	}

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }
    
    public void setFirstChar(char firstChar) {
        this.firstChar = firstChar;
    }

    public String getParentCode() {
        return parentCode;
    }

    public void setParentCode(String parentCode) {
        this.parentCode = parentCode;
    }

    /**
     * Returns name, so anything that renders the item through toString shows its name, or null
     * when it is unset.
     */
    @Override
    public String toString() {
        return this.name;
    }
}
