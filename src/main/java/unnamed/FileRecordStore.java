/*
 * Reads key-indexed records from a read-only store at a path, which is a .pk archive or a
 * directory holding .bk or .bin files. getInstance caches one instance per path. The constructor
 * picks the open mode, loads properties from X.bin and, for Mode 1 or 3, obtains a license codec
 * that transforms record bytes. openRecord folds umlauts, walks the index levels to a record file
 * index, and reads that file into a doubly linked list wrapped in a TreeRangeIterator. The list
 * lives in firstRecord and is unlinked and replaced on each read, so calls share that state.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

public class FileRecordStore {

	/** hashtable mit geöffneten FileRecordStores */
	static private Hashtable cache = new Hashtable();

	private String path;
	/** 2: .pk archive, 1: directory with .bk archives, 0: otherwise */
	private int openMode;
	/** Anzahl Records im File */
	private int recordCount = 0;
	/** insbesondere für Format-Version */
	int fileVersion;
	/** Pos of free Slot */
	int freeSlot;
	/** records des aktuellen files */
	private Record2 firstRecord;

	/** properties aus dem property file */
	private DescriptorReader properties = new DescriptorReader();

	/** decodes the record data of licensed archives */
	private StreamXorCodec checksum = null;

	/** Timestamp der Dateien */
	long timestamp = 0;

	private FileRecordStore(String path) {
		try {
			FileConnection file = (FileConnection) ConnectionFactory.openConnection(path, 1);
			if (file.exists() == false) {
				throw new Exception("FileRecordStore on " + path + " does not exist");
			} else {
				// determine the open mode from the file name or the directory contents
				this.path = path;
				// Only all-lowercase or all-uppercase extensions are recognized.
				if (path.endsWith(".pk") || path.endsWith(".PK")) {
					openMode = 2;
				} else if (file.isDirectory()) {
					// In a directory, the first listed file ending in .bk gives mode 1 and the
					// first ending in .bin gives mode 0, whichever appears first. If neither
					// appears, the mode stays 0.
					Enumeration list = file.listFiles();
					openMode = 0;
					while (list.hasMoreElements()) {
						String subfile = (String) list.nextElement();
						if (subfile.endsWith(".bk") || subfile.endsWith(".BK")) {
							openMode = 1;
							break;
						} else if (subfile.endsWith(".bin") || subfile.endsWith(".BIN")) {
							openMode = 0;
							break;
						}
					}
				} else { throw new Exception("FileRecordStore on " + path + " does not exist"); }
				loadProperties();
				// Mode 3 looks up the license by the ContentId bytes, and Mode 1 looks it up with
				// null. Any other mode leaves checksum null, so records are read unchanged.
				int mode = properties.getInt("Mode");
				if (mode == 3) {
					String contentId = getProperty("ContentId");
					this.checksum = LicenseManager.getInstance().getCachedLicense(StringUtil.toBytes(contentId));
					if (checksum == null)
						throw new Exception(AppStrings.ErrorNoLicenseOpenMapMessage);
				} else if (mode == 1) {
					this.checksum = LicenseManager.getInstance().getCachedLicense((byte[]) null);
					if (checksum == null)
						throw new Exception(AppStrings.ErrorNoLicenseOpenMapMessage);
				}
			}
		} catch (Throwable e) {
			// Every failure, including the explicit checks above, is rethrown unchanged as an
			// unchecked throwable. getInstance then caches nothing, so the next call tries again.
			throw sneakyThrow(e);
		}
	}

	public synchronized static FileRecordStore getInstance(String path) {
		// Synchronized, so concurrent callers asking for the same path receive one shared
		// instance.
		FileRecordStore rms = (FileRecordStore) cache.get(path);
		if (rms == null) {
			rms = new FileRecordStore(path);
			cache.put(path, rms);
		}
		return rms;
	}

	/**
	 * Clear FRS cache
	 */
	public static void clearCache() {
		if (cache != null)
			cache.clear();
	}

	public String getProperty(String key) {
		return (String) properties.get(key);
	}

	/**
	 * Replaces some German special characters in a key.
	 */
	private static String foldUmlauts(String key) {
		StringBuffer conv = new StringBuffer();
		int length = key.length();
		for (int i = 0; i < length; i++) {
			char c = key.charAt(i);
			switch (c) {
				case 'Ä':
				case 'ä':
					conv.append('A');
					break;
				case 'Ü':
					conv.append('U');
					break;
				case 'ü':
					conv.append('u');
					break;
				case 'Ö':
					conv.append('Ö');
					break;
				case 'ö':
					conv.append('ö');
					break;
				case 'ß':
					conv.append('s');
					break;
				default:
					conv.append(c);
			}
		}
		return conv.toString();
	}

	public ItemSource openRecord(String key) {
		key = foldUmlauts(key);
		// Holds an iterator without records, which is returned when no record file is found.
		ItemSource itemSource = createIterator(key);
		if (key == null)
			throw new NullPointerException();
		// Trimming happens after folding, so leading and trailing blanks do not affect the lookup.
		key = key.trim();
		// The search starts at index level 0.
		int index = findRecordIndex(key, 0);
		if (index != -1) {
			Record2 records = readAllRecords(index);
			itemSource = new TreeRangeIterator(this, records, key);
		}
		return itemSource;
	}

	private ItemSource createIterator(String key) {
		return new TreeRangeIterator(this, null, key);
	}

	private void readHeader(BoundedDataInputStream recordInputStream) {
		try {
			// The header is an int version followed by an int record count. On an IOException both
			// fields keep their previous values.
			this.fileVersion = recordInputStream.readInt();
			this.recordCount = recordInputStream.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the header, then links records through next/prev, and after the recordCount-th record
	 * reads a trailing int into freeSlot. Example with recordCount 3: the first read sets n=1, the
	 * loop reads the 2nd (n=2) and 3rd (n=3), then reads freeSlot and stops. The first record is
	 * read even when recordCount is 0, and freeSlot follows right after it.
	 */
	Record2 readAllRecords(int index) {
		// Unlinks the previous file's list before replacing it.
		clearRecords();
		int n = 0;
		BoundedDataInputStream recordInputStream = openRecordFile(index);
		readHeader(recordInputStream);
		try {
			Record2 record = readRecord(recordInputStream);
			n++;
			firstRecord = record;
			// alle records von file lesen
			Record2 nextRecord;
			if (n >= recordCount) {
				this.freeSlot = recordInputStream.readInt();
			}
			while (n < recordCount && (nextRecord = readRecord(recordInputStream)) != null) {
				n++;
				record.next = nextRecord;
				nextRecord.prev = record;
				// No record is read once recordCount records have been read.
				if (n >= recordCount) {
					this.freeSlot = recordInputStream.readInt();
					break;
				}
				record = nextRecord;
			}
			return firstRecord;
		} catch (Throwable e) {
			Log2.writeError("FREI.readAllRecords() rec[" + n + "]", e);
			// Any failure is logged and rethrown as a RuntimeException, and the stream is closed
			// in finally either way.
			throw new RuntimeException("error during read from din");
		} finally {
			try {
				if (recordInputStream != null)
					recordInputStream.close();
			} catch (Exception e) {
				Log2.writeError("FREI.readAllRecords() rec[" + n + "]", e);
			}
		}
	}

	/**
	 * unlinks the records of the current file
	 */
	private void clearRecords() {
		if (firstRecord != null) {
			Record2 record = firstRecord;
			Record2 nextRecord;
			// Each step cuts the forward link of the previous record and the back link of the
			// current one. firstRecord itself is left set.
			for (Record2 current = record.next; current != null; current = nextRecord) {
				record.next = null;
				current.prev = null;
				nextRecord = current.next;
				record = current;
			}
		}
	}

	private Record2 readRecord(BoundedDataInputStream recordInputStream) {
		Record2 record = null;
		if (recordInputStream != null) {
			try {
				// A record is a UTF key, an int length and that many data bytes. A negative length
				// fails the allocation and ends in the RuntimeException below.
				String key = recordInputStream.readUTF();
				// erstmal länge bestimmen
				int len = recordInputStream.readInt();
				byte[] b = new byte[len];
				// Wrapping the stream in a DataInputStream gives readFully, which reads all len
				// bytes.
				new DataInputStream(recordInputStream).readFully(b);
				if (checksum != null) {
					// The codec position is reset before each record, so every record's bytes are
					// transformed from the codec's start.
					checksum.resetPosition();
					checksum.encode(b, 0, len);
				}
				record = new Record2(key, b);
			} catch (Throwable e) {
				Log2.writeError("FREI.readRecord()", e);
				throw new RuntimeException("error during read from din " + e);
			}
		}
		return record;
	}

	/**
	 * searches the index levels of the FRS for the record file of the key.
	 */
	private int findRecordIndex(String key, int level) {
		int pos;
		int index = 0;
		// An index file lists (key, index) pairs followed by a trailing int. The first entry whose
		// key compareWithPrefix places at or after the search key supplies the index. If no entry
		// does, the trailing int is used. Example: entries ("B",4) and ("M",9) with trailing 12
		// give 9 when "M" compares at or after the key, and 12 when neither does.
		BoundedDataInputStream recordInputStream = openRecordFile(level);
		if (recordInputStream != null) {
			try {
				recordInputStream.readInt(); // read version
				int recCount = recordInputStream.readInt(); // read Anzahl records
				for (pos = 0; pos < recCount; pos++) {
					String otherKey = recordInputStream.readUTF();
					index = recordInputStream.readInt();
					int test = StringCompare.compareWithPrefix(otherKey, key);
					if (test >= 0)
						break;
				}
				if (pos == recCount) {
					index = recordInputStream.readInt();
				}
				recordInputStream.close();
				// When hasSubLevel returns true the index is the result; otherwise the search
				// descends, using the index as the next level.
				return ResourcePaths.hasSubLevel(index) ? index : findRecordIndex(key, index);
			} catch (Throwable e) {
				// Any error logs a message and returns -1, which openRecord treats as no record
				// file.
				Log2.logMessage("FREI.readRecord()");
			}
		}
		return -1;
	}

	private void loadProperties() {
		BoundedDataInputStream dis = null;
		String filename = null;
		try {
			// Resolves X.bin against the path. A missing or unreadable file is only logged and
			// leaves properties empty.
			filename = StringUtil.resolveFileName(path, "X.bin");
			dis = ArchiveCache.open(filename, null, openMode | 8);
			if (dis != null) {
				properties.loadFrom(dis);
			} else {
				Log2.logMessage("0Property file not found \"" + filename + "\"!");
			}
		} catch (Exception e) {
			Log2.logMessage("1Property file not found \"" + filename + "\"!");
		} finally {
			try {
				if (dis != null)
					dis.close();
			} catch (Exception e) {
				// ignore
			}
		}
	}

	private BoundedDataInputStream openRecordFile(int index) {
		BoundedDataInputStream recordInputStream = null;
		try {
			// The leading slash of the resource path is kept only for .pk archives (mode 2).
			String resource = ResourcePaths.pathFor(index);
			// the leading '/' is dropped unless opened as .pk archive
			recordInputStream = ArchiveCache.open(
					path + (openMode != 2 && resource.startsWith("/") ? resource.substring(1) : resource), null,
					openMode | 8);
		} catch (Exception e) {
			Log2.writeError("openFile()", e);
		}
		return recordInputStream;
	}

	/**
	 * The generic cast is erased, so the throwable is rethrown as is without a checked
	 * declaration. The return type lets callers write throw.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
