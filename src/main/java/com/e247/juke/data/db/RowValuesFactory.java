/*
 * Creates RowValues by reflection on the configured class, falling back to a direct
 * DefaultRowValues when instantiation fails.
 */
package com.e247.juke.data.db;

public class RowValuesFactory {
	
	static private Class<?> implClass = DefaultRowValues.class;

	public static RowValues create() {
		RowValues values = null;
		try {
			
			values = (RowValues)implClass.newInstance();
			
		} catch (Exception ex) {
			
			values = new DefaultRowValues();
		}
		return values;
	}
}
