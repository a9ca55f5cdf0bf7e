/*
 * Reads the whole input as text and, when the trimmed text lacks "[track]", sets the first slot of
 * the caller's extension array to ".gpx"; otherwise the slot is left unchanged. The output stream
 * and obj are ignored. Any failure is rethrown unchecked through sneakyThrow.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class TrackFileExtensionHandler extends FileUtil {
    final TrackFileReceiver owner;
    final String[] extension;

    TrackFileExtensionHandler(TrackFileReceiver owner, String name, String[] extension) {
        super(name);
        this.owner = owner;
        this.extension = extension;
    }

    protected void transform(InputStream fin, OutputStream fos, Object obj) {

        StreamTextReader in = null;
        try {
            in = new StreamTextReader(fin);
            String s = in.readAll();
            s = s.trim();

            if (!s.contains("[track]"))
                extension[0] = ".gpx";
        } catch (Throwable tw) {
            throw sneakyThrow(tw);
        }
    }

    // rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked throwable escape without a throws clause; the return
        // type only lets callers write throw.
        throw (T) thrown;
    }
}
