/*
 * Contract for saving and reading Date values under string names.
 */
package com.e247.juke.data;

import java.util.Date;

public interface DateStore {
	
	Date getDate(String name);
	
	void putDate(String name, Date date);

}
