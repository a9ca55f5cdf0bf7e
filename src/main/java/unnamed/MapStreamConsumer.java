/*
 * File task whose stream handler gives the input stream to a descriptor reader on a map
 * downloader's behalf; it ignores the output stream and the parameter.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class MapStreamConsumer
        extends FileUtil {
    final MapDownloader owner;
    final DescriptorReader consumer;

    MapStreamConsumer(MapDownloader owner, String name, DescriptorReader consumer) {
        super(name);
        this.owner = owner;
        this.consumer = consumer;
    }

    @Override
    protected void consumeStream(InputStream input, OutputStream output, Object param) {
        this.consumer.read(input);
    }
}
