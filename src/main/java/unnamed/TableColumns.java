/*
 * Two parallel arrays of eight entries. Index i of columnNames gives the column name and index i
 * of columnTypes gives its SQL type, with ID as the text primary key.
 */
package unnamed;

public final class TableColumns {
    public static final String[] columnNames = {
        "ID",
        "Latitude",
        "Longitude",
        "Altitude",
        "Type",
        "Category",
        "Name",
        "ChildCount"
    };
    
    public static final String[] columnTypes = {
        "TEXT PRIMARY KEY",
        "REAL",
        "REAL",
        "REAL",
        "INTEGER",
        "INTEGER",
        "TEXT",
        "INTEGER"
    };
}
