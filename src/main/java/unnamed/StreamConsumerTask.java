/*
 * File task whose stream handler gives the input stream to a descriptor reader on a shapefile
 * reader's behalf; the output stream and parameter go unused.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class StreamConsumerTask
        extends FileUtil {
    final ShapefileReader owner;
    final DescriptorReader consumer;

    StreamConsumerTask(ShapefileReader owner, String name, DescriptorReader consumer) {
        super(name);
        this.owner = owner;
        this.consumer = consumer;
    }

    @Override
    protected void consumeStream(InputStream input, OutputStream output, Object param) {
        this.consumer.read(input);
    }
}
