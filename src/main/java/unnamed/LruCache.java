/*
 * A LinkedHashMap kept in access order that evicts its least recently used entry as soon as size
 * exceeds the limit given at construction.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache extends LinkedHashMap
{
  private static final long serialVersionUID = 1L;
  private final int maxEntries;
  private static int capacityFor(int sizeLimit)
  {
    if (sizeLimit < 0) throw new IllegalArgumentException("capacity must not be negative: " + sizeLimit);
    // A limit of 3, for example, gives an initial capacity of 7.
    return (int)(sizeLimit / 0.6F) + 2;
  }

  public LruCache(int maxEntries)
  {
    super(capacityFor(maxEntries), 0.6F, true);
    this.maxEntries = maxEntries;
  }

  protected boolean removeEldestEntry(Map.Entry eldest)
  {
    return size() > this.maxEntries;
  }
}
