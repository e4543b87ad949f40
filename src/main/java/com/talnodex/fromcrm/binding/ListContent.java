/*
 * Contract for a list data holder that can replace, append and report emptiness.
 */
package com.talnodex.fromcrm.binding;

import java.util.List;

public interface ListContent<T> {

	void appendData(List<T> list);
	
	void setData(List<T> list);
	
	boolean isEmpty2();

}
