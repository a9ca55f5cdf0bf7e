/*
 * Decodes one record at a time from a binary stream, using the field descriptors in an IndexTable
 * header. The current record's values are kept in an array that runs parallel to header.nodes.
 * readRecord must run first: it either flags the end of data or fills every slot in field order.
 * After that, getValue, dump and toString render the record, and getFieldIndex or
 * requireFieldIndex map a field name to its slot.
 */
package unnamed;

public class DbfReader {
    private IndexTable header;
    private Object[] values;
    /**
     * Set only by readRecord when the end marker arrives, so callers check it after each read.
     */
    boolean endOfFile;
    
    DbfReader(IndexTable header) {
        this.header = header;
        // Sized once to the field count, so the same array is overwritten by every record.
        this.values = new Object[this.header.nodes.length];
    }
    
    public String getValue(int field) {
        // Requires readRecord to have filled this slot, since toString is called on the stored
        // value.
        return this.values[field].toString();
    }
    
    public int getFieldCount() {
        return this.header.nodes.length;
    }
    
    public String getFieldName(int field) {
        return this.header.nodes[field].name;
    }
    
    public String dump(String separator) {
        StringBuffer buffer = new StringBuffer();
        int numFields = this.getFieldCount();

        for(int i = 0; i < numFields; ++i) {
            buffer.append(this.getFieldName(i));
            buffer.append(": ");
            buffer.append(this.getValue(i));
            buffer.append(separator);
        }

        return buffer.toString();
    }
    
    public int getFieldIndex(String name) {
        Integer index = (Integer)this.header.indexByKey.get(name);
        // Returns -1 when the name is not a key of the header's index map.
        return index != null?index.intValue():-1;
    }
    
    public int requireFieldIndex(String name) throws Exception {
        int index = this.getFieldIndex(name);
        if(index < 0) {
            // The message lists every field name, joined with commas by joinFieldNames.
            throw new Exception("Field not found \"" + name + "\" available fields \"" + this.joinFieldNames() + "\"");
        } else {
            return index;
        }
    }
    
    void readRecord(BinaryReader reader) {
        byte bt = reader.readByte();
        // Byte 26 ends the data without reading fields, so the previous record's values stay in
        // place; any byte other than 26 or 32 throws.
        if(bt == 26) {
            this.endOfFile = true;
        } else {
            if(bt != 32) {
                throw new RuntimeException("Start record byte not found 0x20, current: " + bt);
            }

            for(int i = 0; i < this.header.nodes.length; ++i) {
                this.values[i] = this.header.nodes[i].readValue(reader);
            }
        }
    
    }

    private String joinFieldNames() {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < this.header.nodes.length; ++i) {
            if(buffer.length() != 0) {
                buffer.append(",");
            }

            buffer.append(this.header.nodes[i].name);
        }

        return buffer.toString();
    }
    
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();

        for(int i = 0; i < this.values.length; ++i) {
            if(buffer.length() != 0) {
                buffer.append(",");
            }

            buffer.append(this.values[i]);
        }

        return buffer.toString();
    }
}
