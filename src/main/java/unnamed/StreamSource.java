package unnamed;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.Serializable;

/** A #StreamSource is a factory for #Input-Streams.
	A #StreamSource is normally used to describe a source of binary data. */
public interface StreamSource extends Serializable {
  /** Open an #InputStream for reading from this source.
      @return an #InputStream with which the source's data can be read. */
  public abstract InputStream openStream() throws FileNotFoundException;
}
