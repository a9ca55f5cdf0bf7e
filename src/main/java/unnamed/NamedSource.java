/*
 * Lets callers list resources by name and read them on demand.
 */
package unnamed;

import java.io.IOException;

/**
 * A resource that has a name and can be opened as a stream.
 */
public interface NamedSource {
	String getName();

	ResourceSource2 openStream() throws IOException;
}
