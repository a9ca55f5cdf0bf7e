/*
 * Writes the text nomedia into the output stream given to process, flushing the writer but not
 * closing the stream; the input stream and source are not used.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

import fendelor.apps.navBrowser.NavBrowser;

public class NoMediaWriter extends FileUtil {

    final NavBrowser browser;

    public NoMediaWriter(NavBrowser browser, String file, int settings) {
        super(file, settings);

        this.browser = browser;
    }

    /**
     * writes the marker text into the output
     */
    @Override
    protected void process(InputStream is, OutputStream os, Object source) {
        try {
            OutputStreamWriter sbw = new OutputStreamWriter(os);
            sbw.write("nomedia");
            sbw.flush();
        } catch (Throwable ex) {
            // The helper never returns. Any failure, checked or not, leaves as the original
            // exception, and the throw only tells the compiler that this branch ends.
            throw sneakyThrow(ex);
        }
    }

    // rethrows any exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
