/*
 * Keeps record stores as private app files named "<package>.<name>.rs" and caches each opened
 * store under that file name. openRecordStore reads the file or, when reading fails and create is
 * set, writes a new store. Stores call onItem to persist themselves, and each open or delete is
 * reported to the optional logger with a numeric code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Hashtable;

public class FileStorage implements ItemCallback {
	private Hashtable cache = new Hashtable();
	private Activity activity;
    private PayloadRecorder logger = null;

    public FileStorage(Activity activity) {
        this.activity = activity;
    }
    
	/**
	 * Prefix for every file name, so package a.b and store name tracks give the file
	 * a.b.tracks.rs.
	 */
	private String packagePrefix() {
		return activity.getComponentName().getPackageName();
	}

	public void deleteRecordStore(String name) {
		String fileName = packagePrefix() + "." + name + ".rs";
		RecordStore store = (RecordStore) cache.get(fileName);
		// Deleting a store that is cached and still open throws; a store never opened here, or one
		// already closed, is deleted, and any delete failure is swallowed.
		if (store != null && store.isOpen()) throw new AppRuntimeException();
		try {
			activity.deleteFile(fileName);
		} catch (Throwable t) {}
		onMessage(10, name);
	}

	public PlatformApi openRecordStore(String name, boolean create) {
		RecordStore store = null;
		String fileName = packagePrefix() + "." + name + ".rs";
		
		try {
			// readRecord turns every failure into IOException, so a corrupt file is handled like a
			// missing one and is overwritten when create is true.
			store = readRecord(fileName);
		} catch (IOException ioe) {
			if (!create) throw new NamedElement(name);
			store = new RecordStore(this, name);
			writeRecord(packagePrefix() + "." + name + ".rs", store);
		}
		store.setOpen(true);
		if (logger != null) {
			store.setListener(logger);
		}
		// Reopening a name replaces its cache entry, so the cache holds the latest store for each
		// file.
		cache.put(fileName, store);
		
		onMessage(8, name);

		return store;
	}

	@Override
	public void onItem(RecordStore attacher) {
		// Rewrites the whole file for the store from its current contents.
		writeRecord(packagePrefix() + "." + attacher.getName() + ".rs", attacher);
	}

	private RecordStore readRecord(String url) throws IOException {
		DataInputStream in = null;
		try {
			in = new DataInputStream(activity.openFileInput(url));
			return new RecordStore(this, in);
		} catch (Throwable t) {
			throw new IOException(t.toString());
		} finally {
			// Closing in finally releases the file even when parsing the store fails.
			if (in != null) in.close();
		}
	}

	private void writeRecord(String url, RecordStore store) {
		try {
			DataOutputStream out = new DataOutputStream(activity.openFileOutput(url, Context.MODE_PRIVATE));
			store.save(out);
			out.close();
		} catch (Exception e) {
			throw new AppRuntimeException(e.getMessage());
		}
		
	}
	
	@Override
	public int positionOf(RecordStore attachable) {
		return 1024 * 1024; //max size
	}
	
    @Override
    public void onMessage(int code, String key) {
        // Events are dropped while no logger is set; code 8 marks an open, 10 a delete, each
        // stamped with the current time.
        if (logger != null) {
            logger.record(code, System.currentTimeMillis(), key);
        }
    }
}
