/*
 * A file task that writes the DeviceConfig's entries to the output stream, one per line, and then
 * stores 6 under the "navbr.info version" property.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;

class VersionInfoWriter extends FileUtil {
    final DeviceConfig owner;

    VersionInfoWriter(DeviceConfig nc, String param, int is) {
        super(param, is);
        owner = nc;
    }

    @Override
    protected void handleStream(InputStream a, OutputStream b, Object req) {
        try {
            // The writer uses the platform default charset; the flush pushes the buffered
            // characters into b before the property is stored, and the stream is left open.
            OutputStreamWriter osw = new OutputStreamWriter(b);
            owner.writeEntries(osw, "\n");
            osw.flush();
            PropertyStore.getInstance().setString("navbr.info version", Integer.toString(6));
        } catch (Throwable t) {
            // Any throwable, checked or not, leaves this method as the same object.
            throw rethrowUnchecked(t);
        }
    }

    // Rethrows the given throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unchanged; the
        // RuntimeException return type only lets the caller write throw.
        throw (T) thrown;
    }
}
