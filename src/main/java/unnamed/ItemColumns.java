/*
 * Column names and SQL types for a table of map items, kept as parallel arrays in which the type
 * at each index belongs to the name at the same index; the shorter lists are subsets of the full
 * 25 columns.
 */
package unnamed;

public final class ItemColumns
{
	/**
	 * All 25 columns; the last two, Modified and Synchronized, appear in no other name list.
	 */
	public static final String[] ALL_COLUMNS =
	{
		"ID",
		"ClusterIndex0",
		"ClusterIndex1",
		"ClusterIndex2",
		"ClusterIndex3",
		"ClusterIndex4",
		"ClusterIndex5",
		"ClusterIndex6",
		"ClusterIndex7",
		"ClusterIndex8",
		"ClusterIndex9",
		"Latitude",
		"Longitude",
		"Altitude",
		"Type",
		"Category",
		"Name",
		"ParentID",
		"ChildCount",
		"Properties",
		"DataSource",
		"DataSourceId",
		"ChildIds",
		"Modified",
		"Synchronized"
	};

	/**
	 * Entry i gives the type of ALL_COLUMNS[i]: ID is the text primary key and the coordinates are
	 * REAL, so adding a column means appending to both arrays at the same position.
	 */
	public static final String[] COLUMN_TYPES =
	{
		"TEXT PRIMARY KEY",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"REAL",
		"REAL",
		"REAL",
		"INTEGER",
		"INTEGER",
		"TEXT",
		"TEXT",
		"INTEGER",
		"TEXT",
		"INTEGER",
		"TEXT",
		"INTEGER",
		"INTEGER",
		"INTEGER"
	};

	/**
	 * The first 23 names of ALL_COLUMNS, without Modified and Synchronized.
	 */
	public static final String[] CLUSTER_COLUMNS =
	{
		"ID",
		"ClusterIndex0",
		"ClusterIndex1",
		"ClusterIndex2",
		"ClusterIndex3",
		"ClusterIndex4",
		"ClusterIndex5",
		"ClusterIndex6",
		"ClusterIndex7",
		"ClusterIndex8",
		"ClusterIndex9",
		"Latitude",
		"Longitude",
		"Altitude",
		"Type",
		"Category",
		"Name",
		"ParentID",
		"ChildCount",
		"Properties",
		"DataSource",
		"DataSourceId",
		"ChildIds"
	};

	/**
	 * Types parallel to CLUSTER_COLUMNS, matching the first 23 entries of COLUMN_TYPES.
	 */
	public static final String[] TYPES_WITHOUT_SYNC =
	{
		"TEXT PRIMARY KEY",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"INTEGER",
		"REAL",
		"REAL",
		"REAL",
		"INTEGER",
		"INTEGER",
		"TEXT",
		"TEXT",
		"INTEGER",
		"TEXT",
		"INTEGER",
		"TEXT",
		"INTEGER"
	};

    /**
     * CLUSTER_COLUMNS without ID: 22 names.
     */
    public static final String[] COLUMNS_WITHOUT_ID =
    {
		"ClusterIndex0",
		"ClusterIndex1",
		"ClusterIndex2",
		"ClusterIndex3",
		"ClusterIndex4",
		"ClusterIndex5",
		"ClusterIndex6",
		"ClusterIndex7",
		"ClusterIndex8",
		"ClusterIndex9",
		"Latitude",
		"Longitude",
		"Altitude",
		"Type",
		"Category",
		"Name",
		"ParentID",
		"ChildCount",
		"Properties",
		"DataSource",
		"DataSourceId",
		"ChildIds"
    };

	/**
	 * CLUSTER_COLUMNS without the trailing ChildIds: 22 names.
	 */
	public static final String[] COLUMNS_WITHOUT_CHILDREN =
	{
		"ID",
		"ClusterIndex0",
		"ClusterIndex1",
		"ClusterIndex2",
		"ClusterIndex3",
		"ClusterIndex4",
		"ClusterIndex5",
		"ClusterIndex6",
		"ClusterIndex7",
		"ClusterIndex8",
		"ClusterIndex9",
		"Latitude",
		"Longitude",
		"Altitude",
		"Type",
		"Category",
		"Name",
		"ParentID",
		"ChildCount",
		"Properties",
		"DataSource",
		"DataSourceId"
	};
}
