/*
 * Reads a table header from a BinaryReader. It reads a version byte, three bytes, a length, two
 * shorts and 20 skipped bytes, then field descriptors until a terminator. Fields are indexed by
 * name.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

class IndexTable {
	public DbfField[] nodes;
	public Hashtable indexByKey = new Hashtable();
	public short headerSize;
	public short reserved;
	public byte version;
	public byte[] data;
	public int length;

	public void read(BinaryReader dataInput) {
		version = dataInput.readBytes(1)[0];
		data = dataInput.readBytes(3);
		length = dataInput.readInt(false);
		headerSize = dataInput.readShort(false);
		reserved = dataInput.readShort(false);
		dataInput.skip(20);

		// Field descriptors follow until a terminator entry is read.
		Vector fields = new Vector();
		for (;;) {
			DbfField field = new DbfField();
			field.read(dataInput);
			if (field.terminator)
				break;
			fields.addElement(field);
		}
		nodes = new DbfField[fields.size()];
		for (int i = 0; i < nodes.length; i++) {
			nodes[i] = (DbfField) fields.elementAt(i);
			// Hashtable.put overwrites, so when two fields share a name the later field's index
			// wins.
			indexByKey.put(nodes[i].name, new Integer(i));
		}

		// Only a positive difference between headerSize and the value read here is skipped; zero
		// or negative skips nothing.
		int i = headerSize - dataInput.readVarInt();
		if (i > 0) {
			System.out.println("WARNING: Need to skip byted \"" + i
					+ "\"");
			dataInput.skip(i);
		}
	}
}
