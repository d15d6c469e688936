package com.e247.juke.entities;

import java.util.ArrayList;
import java.util.List;

/**
 * The list of genres.
 */
public class Table {
    private List<Column> columns = new ArrayList<Column>();

    public List<Column> getColumns() {
        return columns;
    }

    public void addColumn(Column column) {
        columns.add(column);
    }

    /** The genre of the given name, or null. */
    public Column findColumn(String name) {
        // When names repeat, the first match wins. A null name finds nothing, because columns
        // without names are skipped.
        for (Column column : columns) {
            if (column.getName() != null && column.getName().equals(name)) {
                return column;
            }
        }
        return null;
    }
}
