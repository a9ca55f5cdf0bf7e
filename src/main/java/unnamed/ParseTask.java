/*
 * A FileUtil task that wraps the input stream in a JSON reader and returns the resulting
 * KeyValueWriter through the caller's array.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class ParseTask extends FileUtil {
	final LocalStore owner;
	final KeyValueWriter[] results;

	ParseTask(LocalStore x, String p, KeyValueWriter[] results1) {
		super(p);
		owner = x;
		results = results1;
	}

	@Override
	protected void handleStream(InputStream input, OutputStream output, Object context) {
		KeyValueWriter v;
		v = new KeyValueWriter(new JsonStreamReader(input));
		// The array serves as an out-parameter, so it needs at least one element.
		results[0] = v;
	}
}
