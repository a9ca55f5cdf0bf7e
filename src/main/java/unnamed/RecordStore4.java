/*
 * Named-record store contract: insert from a PropertyMap2, optionally with a key column, find or
 * delete by name, and manage transactions.
 */
package unnamed;

import java.sql.SQLException;

public interface RecordStore4 extends BaseStore {
	public int insertRecord(String name, PropertyMap2 values) throws SQLException;
	public int insertRecordWithKey(String name, PropertyMap2 values, String keyColumn) throws SQLException;
	public void flush();
	public void setAutoCommit(boolean b);
	public String getDescription();
	public Cursor3 findByName(String name);
	public void deleteByName(String name);
	public boolean isOpen();
	public void commit();
	public void rollback();
}
