/*
 * Declares the operations of a record store. It covers writing GeoPoint2 records, optionally
 * skipping existing ones, and reading records, strings and labels back by a tile index and column.
 * It also covers reading bytes by a string key and handling listeners, entries, metadata, the
 * dirty flag and a queue.
 */
package unnamed;

import java.io.IOException;

public interface RecordStore2 {

	void setMetadata(TileRequest2 metadata);

	void setDirty(boolean b);

	int writeRecord(GeoPoint2 point) throws IOException;

	int writeRecord(GeoPoint2 point, boolean ignoreIfExists) throws IOException;

	String readString(int tileIndex, int col);

	void removeEntry(TileRequestListener entry);

	void putString(String key, String c);

	void registerListener(ObjectArrayList recordStoreLoader);

	boolean processQueue();

	byte[] readBytes(String string) throws IOException;

	GeoPoint2 getRecord(int tileIndex, int col);

	int[] getIndices(GeoPoint2 gpt);

	String readLabel(int tileIndex, int col);

	void deleteEntry(TileRequestListener entry);

	int[] loadIndices(GeoPoint2 gpt) throws IOException;

}
