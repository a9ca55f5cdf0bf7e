/*
 * Holds a path and an input stream opened on it through ResourceStream. The path constructor opens
 * the stream at once by calling write, openStream hands back that same stream, and prepare closes
 * it, rethrowing any failure unchecked. The no-argument constructor leaves both fields null, so
 * openStream and toString return null until write is called.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public class FileSource implements ResourceSource2 {
    private String path = null;
    private InputStream stream = null;

    public FileSource() {
    }

    public FileSource(String path) throws IOException {
        this.path = path;
        write(path);
    }

    @Override
    public InputStream openStream() {
        return this.stream;
    }

    @Override
    public String readText() {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String toString() {
        return this.path;
    }

    @Override
    public void write(String path) throws IOException{
        stream = new ResourceStream(path);
    }

    @Override
    public void prepare() {
        try {
            this.stream.close();
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
