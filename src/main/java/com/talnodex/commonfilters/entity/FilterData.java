/*
 * Common contract for filter entries: a visibility flag and a positional index.
 */
package com.talnodex.commonfilters.entity;

public interface FilterData  {

    boolean isHidden();

     int getIndex();


}
