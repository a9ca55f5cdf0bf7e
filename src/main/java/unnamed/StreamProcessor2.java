/*
 * FileUtil subclass that hands each opened input stream to the provider's parseStream, ignoring
 * the output stream and id.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;

class StreamProcessor2 extends FileUtil {
	final XmlItemProvider outer;

	StreamProcessor2(XmlItemProvider disp, String sql) {
		super(sql);
		this.outer = disp;
	}

	@Override
	protected void process(InputStream fin, OutputStream fout, Object id) {
		outer.parseStream(fin);
	}
}
