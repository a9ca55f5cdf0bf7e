package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * FileUtil worker whose process step reads the source stream with a
 * StreamWorker.
 */
final class StreamProcessor extends FileUtil {

    final String name;

    /**
     * Constructor
     * @param worker value passed on to FileUtil
     * @param name name handed to the StreamWorker
     */
    StreamProcessor(String worker, String name) {
        super(worker);
        this.name = name;
    }

    /**
     * Runs a StreamWorker on the source stream.
     *
     * @param src       source stream
     * @param target    target stream
     * @param parameter parameter of this process
     */
    @Override
    protected void process(InputStream src, OutputStream target, Object parameter) {
        // The target stream and the parameter are not used; only the source stream is read.
        new StreamWorker(this, name, 3, src).run();
    }
}
