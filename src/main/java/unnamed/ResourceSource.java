/*
 * An IoAction that can also open a stream, which may fail with IOException.
 */
package unnamed;

import java.io.IOException;

public interface ResourceSource extends IoAction {
  public CompositeCallback openStream() throws IOException ;
}
