/*
 * Keeps byte-array records in memory under integer ids, together with a version count, a
 * last-change time and the next id to hand out. It can write itself to a data stream and rebuild
 * itself from one. Most operations throw PlaceholderRecord unless setOpen has set the open flag.
 * Each change is made under the store's lock, and then the owner is told through onItem and the
 * listeners through notifyListeners. The events are 1 for an added record, 2 for a copied-out
 * record, 3 for a replaced record and 4 for a removed one.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class RecordStore extends PlatformApi {
    protected Hashtable records = new Hashtable();
    private int version = 0;
    private long lastModified = 0L;
    private int nextRecordId = 1;

    /**
     * Listeners, owner and the open flag are not written by save, so a store read back starts
     * closed.
     */
    private transient Vector listeners = new Vector();
    private transient ItemCallback owner;
    private String name; //max len==32
    private transient boolean open;

    /**
     * Reads the layout that save writes: name, version, time and next id, then an id, a length and
     * the bytes for each record. Ids above 1,000,000 and records over 512,000 bytes are rejected,
     * and a repeated id keeps its last copy.
     */
    public RecordStore(ItemCallback owner, DataInputStream stream) throws IOException {
        this.owner = owner;
        this.name = stream.readUTF();
        this.version = stream.readInt();
        this.lastModified = stream.readLong();
        this.nextRecordId = stream.readInt();
        if (this.nextRecordId > 1000000) {
            throw new IOException("Max RecordID reached!");
        } else {
            try {
                while (true) {
                    int recordId = stream.readInt();
                    int length = stream.readInt();
                    if (length > 500 * 1024) {
                        throw new IOException("Err RecordLength!");
                    }

                    byte[] data = new byte[length];
                    // An end of stream inside a record, even partway through its bytes, also ends
                    // the loop, and that partial record is not stored.
                    stream.readFully(data, 0, length);
                    this.records.put(new Integer(recordId), data);
                }
            } catch (EOFException e) {
                // end of stream: all records have been read
            }
        }
    }

    public RecordStore(ItemCallback owner, String name) {
        this.owner = owner;
        // Names longer than 32 characters are cut to their first 32.
        if (name.length() <= 32) {
            this.name = name;
        } else {
            this.name = name.substring(0, 32);
        }
        this.open = false;
    }

    public void save(DataOutputStream stream) throws IOException {
        stream.writeUTF(this.name);
        stream.writeInt(this.version);
        stream.writeLong(this.lastModified);
        stream.writeInt(this.nextRecordId);
        // Hashtable order is unspecified, so records may be written in any order. The reading
        // constructor stores them by id again.
        Enumeration keys = this.records.keys();

        while (keys.hasMoreElements()) {
            Integer recordId = (Integer) keys.nextElement();
            stream.writeInt(recordId.intValue());
            byte[] data = (byte[]) this.records.get(recordId);
            stream.writeInt(data.length);
            stream.write(data);
        }

    }

    public boolean isOpen() {
        return this.open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    @Override
    public void close() {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else {
            if (this.listeners != null) {
                this.listeners.removeAllElements();
            }

            // The name is fetched before open is cleared, because getName throws on a closed
            // store.
            this.owner.onMessage(9, this.getName());
            this.open = false;
        }
    }

    @Override
    public String getName() {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else {
            return this.name;
        }
    }

    @Override
    public int getStatus() {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else {
            synchronized (this) {
                return this.records.size();
            }
        }
    }

    @Override
    public void setListener(CellListener listener) {
        // Adding the same listener twice has no effect.
        if (!this.listeners.contains(listener)) {
            this.listeners.addElement(listener);
        }

    }

    /**
     * Adds a new record: it copies length bytes of data from offset and stores them under the next
     * id, which it returns. A null array is accepted only with length 0, which gives an empty
     * record. A length above owner.positionOf for this store throws StoreFullException.
     */
    @Override
    public int read(byte[] data, int offset, int length) {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else if (data == null && length > 0) {
            throw new NullPointerException();
        } else if (length > this.owner.positionOf(this)) {
            throw new StoreFullException();
        } else {
            byte[] copy = new byte[length];
            if (data != null) {
                System.arraycopy(data, offset, copy, 0, length);
            }

            int recordId;
            // The id is read and advanced under the lock, so the first record gets 1 and two adds
            // never share an id.
            synchronized (this) {
                this.records.put(new Integer(this.nextRecordId), copy);
                ++this.version;
                recordId = this.nextRecordId;
                ++this.nextRecordId;
                this.lastModified = System.currentTimeMillis();
            }

            this.owner.onItem(this);
            this.notifyListeners(1, recordId);
            return recordId;
        }
    }

    /**
     * Removes a record. An unknown id throws AppException and changes nothing.
     */
    @Override
    public void setFlags(int recordId) {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else {
            synchronized (this) {
                if (this.records.remove(new Integer(recordId)) == null) {
                    throw new AppException();
                } else {
                    ++this.version;
                    this.lastModified = System.currentTimeMillis();
                }
            }

            this.owner.onItem(this);
            this.notifyListeners(4, recordId);
        }
    }

    @Override
    public int getPropertyValue(int recordId) {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else {
            synchronized (this) {
                byte[] data = (byte[]) this.records.get(new Integer(recordId));
                if (data == null) {
                    throw new AppException();
                } else {
                    return data.length;
                }
            }
        }
    }

    /**
     * Copies a whole record into buffer at offset and returns its length. The open and id checks
     * come from getPropertyValue, whose own lock is allowed because Java locks are reentrant.
     */
    @Override
    public int write(int recordId, byte[] buffer, int offset) {
        int length;
        synchronized (this) {
            length = this.getPropertyValue(recordId);
            System.arraycopy(this.records.get(new Integer(recordId)), 0, buffer, offset, length);
        }

        this.notifyListeners(2, recordId);
        return length;
    }

    /**
     * Returns a fresh copy of the record, or null when the record is empty. Event 2 is fired
     * through write.
     */
    @Override
    public byte[] readBlock(int recordId) {
        byte[] data;
        synchronized (this) {
            data = new byte[this.getPropertyValue(recordId)];
            this.write(recordId, data, 0);
        }

        return data.length <= 0 ? null : data;
    }

    /**
     * Replaces an existing record with a copy of the given bytes. An unknown id throws
     * AppException holding that id, and no record is created.
     */
    @Override
    public void writeBlock(int recordId, byte[] data, int offset, int length) {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else if (length > this.owner.positionOf(this)) {
            throw new StoreFullException();
        } else {
            byte[] copy = new byte[length];
            System.arraycopy(data, offset, copy, 0, length);
            synchronized (this) {
                Integer key = new Integer(recordId);
                if (this.records.remove(key) == null) {
                    throw new AppException("id=" + key);
                } else {
                    this.records.put(key, copy);
                    ++this.version;
                    this.lastModified = System.currentTimeMillis();
                }
            }

            this.owner.onItem(this);
            this.notifyListeners(3, recordId);
        }
    }

    @Override
    public Controllable openConnection(ConnectionTarget target, ByteComparator comparator, boolean flag) {
        if (!this.open) {
            throw new PlaceholderRecord();
        } else {
            return new RecordEnumerator(this, target, comparator, flag);
        }
    }

    /**
     * One timestamp serves all listeners. PayloadRecorder listeners receive every event with that
     * time. The others receive events 1, 3 and 4 through onCellUpdated, onCellCleared and
     * onCellSelected, and nothing for event 2.
     */
    private void notifyListeners(int event, int recordId) {
        long now = System.currentTimeMillis();
        if (this.listeners != null) {
            Enumeration elements = this.listeners.elements();

            while (elements.hasMoreElements()) {
                CellListener listener = (CellListener) elements.nextElement();
                if (listener instanceof PayloadRecorder) {
                    ((PayloadRecorder) listener).recordWithPayload(event, now, this, recordId);
                } else {
                    switch (event) {
                        case 1:
                            listener.onCellUpdated(this, recordId);
                            break;
                        case 3:
                            listener.onCellCleared(this, recordId);
                            break;
                        case 4:
                            listener.onCellSelected(this, recordId);
                    }
                }
            }
        }

    }
}
