/*
 * File writer that prints the titles of the shared search history, one per line, from the last
 * entry down to the first.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

class ListPrinter extends FileUtil {
	final SearchHistory	history;

	ListPrinter(final SearchHistory history, String name, int mode) {
		super(name, mode);
		this.history = history;
	}

	@Override
	protected void printItems(InputStream istr, OutputStream ostr, Object param) {
		final PrintStream out = new PrintStream(ostr);
		int i = SearchHistory.instance.size() - 1;
		while (i >= 0) {
			final Describable item = SearchHistory.instance.getEntry(i);
			out.println(item.getTitle());
			i--;
		}
		// The PrintStream is never closed, so flushing is what pushes buffered text into ostr; an
		// empty history writes nothing.
		out.flush();
	}
}
