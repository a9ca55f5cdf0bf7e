/*
 * Item source filled from a line-based search service. load encodes and escapes its argument into
 * a query URL and performs a GET with a 2,000,000-byte limit. It parses the text reply into
 * ByteWaypoint records held by a new store, not by the receiver. A reply starting with "ERROR"
 * yields an empty store, "OK" is followed by entries, and anything else throws. getDetails and
 * getSummary then move a shared cursor forward and back through the records.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class NetRecordStore extends NamedFactory implements ItemSource {

	private static String SEARCH_URL = "http://search.service.example/maps/LocationSearch?key=";
	private Vector records;
	private int cursor;

	{
		// Starting at -1 makes the first getDetails return element 0.
		cursor = -1;
	}

	public NetRecordStore() {
		super("/net");
	}

	@Override
	public ItemSource load(String url) throws IOException {

		String searchDesc = url;
		InputStream di = null;
		TextStream hc = null;
		byte[] data = null;

		String searchUrl = SEARCH_URL + StringUtil.escape(GermanCharReader.encodeString(searchDesc));
		try {
			hc = (TextStream) ConnectionFactory.openConnectionWithMode(searchUrl, 3, true);
			String requestMethod = "GET";
			hc.write(requestMethod);
			int status = hc.read();
			di = hc.openDataInput();

			long contentLength = hc.contentLength();
			int len = (int) contentLength;

			// Both a non-200 status and an oversized body throw, and the message reports the
			// status in either case.
			if ((status != 200) || (len > 2000000)) {
				throw new IOException("HTTP response code: " + status);
			}

			// A known length is read exactly; zero or a negative unknown length reads to end of
			// stream in 2048-byte chunks.
			if (len > 0) {
				data = new byte[len];
				((DataInputStream) di).readFully(data);
			} else {
				// Unknown length: read until end of stream.
				int ch;
				byte buffer[] = new byte[2048];
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				while ((ch = di.read(buffer)) != -1) {
					if (ch > 0) {
						bos.write(buffer, 0, ch);
					}
				}
				data = bos.toByteArray();
			}
		} catch (IOException e) {
			throw e;
		} finally {

			// Both streams are closed on every path, and close errors are swallowed so they cannot
			// mask the original exception.
			if (di != null) {
				try {
					di.close();
				} catch (IOException e) {
				}
			}

			if (hc != null) {
				try {
					hc.close();
				} catch (IOException e) {
				}
			}

		}

		if (data == null)
			throw sneakyThrow(new Exception("Fehler beim Herstellen der Netzwerk-Verbindung!"));

		TextLineReader input = new TextLineReader(new GermanCharReader(new ByteArrayInputStream(data)));

		NetRecordStore store = new NetRecordStore();
		store.records = new Vector();
		String title = input.readLine();
		if (title == null)
			throw sneakyThrow(new Exception("NetRecordStore Header missing!"));
		// The message follows a 6-character prefix such as "ERROR:"; a bare
		// "ERROR" yields an empty message.
		if (title.startsWith("ERROR")) {
			Log2.logLine("Fehler von Server: \"" + title.substring(Math.min(6, title.length())) + "\"!");
			return store;
		}
		if (title.equals("OK")) {

			for (;;) {
				String item = input.readLine();
				if (item == null)
					break;
				// Only the first three fields are read; "A;B" gives a null command, while a line
				// with no ';' throws.
				String[] parts = StringUtil.split(item, ';', 5);
				if (parts.length < 2)
					throw sneakyThrow(new Exception("NetFileRecord: Invalid Entry \"" + item + "\""));

				String command = parts.length >= 3 ? new String(StringUtil.toBytes(parts[2])) : null;

				Cursor2 wp = new ByteWaypoint(GermanCharReader.decodeBytes(StringUtil.toBytes(parts[0])),
						StringUtil.toBytes(parts[1]), command);
				store.records.addElement(wp);
			}

			return store;
		}

		throw sneakyThrow(new Exception("NetRecordStore unexpected header \"" + title + "\""));

	}

	@Override
	public boolean isReady() {
		// True while another element lies ahead, e.g. with three records and cursor 1 the next
		// getDetails returns element 2, after which this is false.
		return ((records != null) && (records.size() != 0) && (cursor < records.size() - 1));
	}

	@Override
	public Cursor2 getDetails() {
		cursor++;
		return (Cursor2) records.elementAt(cursor);
	}

	@Override
	public Cursor2 getSummary() {
		cursor--;
		return (Cursor2) records.elementAt(cursor);
	}

	@Override
	public boolean hasError() {
		// True when getSummary can step back, e.g. cursor 1 moves to element 0, after which this
		// is false.
		return ((records != null) && (records.size() != 0) && (cursor > 0));
	}

	// Throws a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at call sites and the cast is erased, so the original
		// checked exception propagates unchanged; the return type lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}

}
