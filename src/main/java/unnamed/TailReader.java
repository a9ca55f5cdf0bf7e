/*
 * Collects text lines from a stream that FileUtil opens, starting either at the file's beginning
 * or startOffset bytes before its end, appends them to the caller's Vector and then drops the
 * oldest until at most maxLines remain.
 */
package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Vector;

final class TailReader extends FileUtil {

    final long startOffset;
    final Vector lines;
    final int maxLines;

    TailReader(String url, long startOffset, Vector output, int maxLines) {
        super(url);
        this.startOffset = startOffset;
        this.lines = output;
        this.maxLines = maxLines;
    }

    @Override
    protected void process(InputStream input, OutputStream output, Object control) {
        try {
            long startPos = 0;
            long len = fileLength();
            // A negative offset reads the whole file; e.g. length 10000 and offset 4000 skip 6000
            // bytes. An offset beyond the length gives a negative start, so nothing is skipped.
            startPos = this.startOffset < 0 ? 0L : len - this.startOffset;

            if (startPos > 0L) {
                input.skip(startPos);
            }
            LineReader reader = new LineReader(new InputStreamReader(input));
            if (startPos > 0L) {
                // the first line after skipping may be partial
                reader.readLine();
            }
            String line;
            while ((line = reader.readLine()) != null) {
                this.lines.addElement(line);
            }
            reader.close();
            // maxLines of 0 or less means no limit; with 250 lines and maxLines 200 the first 50
            // are removed.
            int overflow = this.maxLines > 0 ? this.lines.size() - this.maxLines : 0;
            if (overflow > 0) {
                for (int i = 0; i < overflow; i++) {
                    this.lines.removeElementAt(0);
                }
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // rethrows any exception, checked ones included, without wrapping it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
