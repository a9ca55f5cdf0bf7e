package unnamed;

/**
 * Where a point was loaded from: the store that answers lookups and takes saves for it.
 */
public interface PoiSource {
	DataStore asLayer();

	DbVisitor asOverlay();

	void flush();

	/** The point store behind, which reads a record's fields by id. */
	PointIndexStore getStore();
}
