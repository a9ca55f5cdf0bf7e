/*
 * Declares a named, sized source at a path that streams its content to an event handler, with
 * readiness and close calls.
 */
package unnamed;

import java.io.IOException;

public interface DataSource {

	boolean isReady();

	void close();

	String getName();

	public void read(EventHandler3 listener) throws IOException,
			OperationException, ConfigException3;

	public abstract String getPath();

	public abstract String getLabel();

	public abstract long getSize();

}
