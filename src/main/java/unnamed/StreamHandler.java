/*
 * File loader for a URL that passes its input stream to the DescriptorReader and ignores the
 * output stream and state.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class StreamHandler extends FileUtil {
	StreamHandler(StyleSheet owner, String url, DescriptorReader handler) {
		super(url);
		this.outer = owner;
		this.consumer = handler;
	}

	final StyleSheet outer;
	final DescriptorReader consumer;

	protected void process(InputStream input, OutputStream output, Object state) {
		consumer.loadFrom(input);
	}

}
