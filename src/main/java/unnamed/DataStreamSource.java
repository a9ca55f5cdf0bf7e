/*
 * Interface for a source that opens either a plain stream or a DataInputStream; both may throw
 * IOException.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Opens raw or data input streams.
 */
public interface DataStreamSource extends IoAction {
		public abstract DataInputStream openDataInput() throws IOException;

		public abstract InputStream openStream() throws IOException;
}
