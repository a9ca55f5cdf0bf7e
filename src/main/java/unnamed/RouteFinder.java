/*
 * Reads the index table from the channel on construction; each build reads the next record,
 * returning null at end of file.
 */
package unnamed;

public class RouteFinder {
    private IndexTable routes = new IndexTable();
    private BinaryReader graph;

    public RouteFinder(ByteChannel routeTable) {
	graph = new BinaryReader(routeTable);
	routes.read(graph);
    }


    public DbfReader build() {
	DbfReader r = new DbfReader(this.routes);
	r.readRecord(graph);
	if (r.endOfFile)
	    return null;
	return r;
    }
}
