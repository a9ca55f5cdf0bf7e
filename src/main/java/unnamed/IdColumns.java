/*
 * Holds a fixed list of column names whose order is the read order: ClusterIndex0 to ClusterIndex9
 * sit at positions 0 to 9, and the five other columns at 10 to 14.
 */
package unnamed;

/**
 * Columns PointIndexStore.refreshPoint reads for readPointFields: the cluster indexes from 0, then
 * parent, properties, data source, data source id and child ids.
 */
public final class IdColumns {
	public static final String[] ID_COLUMNS = {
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
		"ParentID",
		"Properties",
		"DataSource",
		"DataSourceId",
		"ChildIds"
	};
}
