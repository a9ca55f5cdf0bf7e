/*
 * Lists downloadable items from an index file in a "locationdb" directory under the map
 * properties' network key. getItems loads and parses that index, then reads item0, item1 and so on
 * until it meets an empty name. For each item it builds a download address under a fixed base and
 * a local path under the session's "app" value. Items whose path has a ".." segment are left out.
 */
package unnamed;

import java.io.ByteArrayInputStream;

public class LocationDatabaseSource implements Descriptor {
  private String name;

  public LocationDatabaseSource(String name) {
    this.name = name;
  }

  @Override
  public String getName() {
    return this.name;
  }

  @Override
  public ServiceItem[] getItems() {
    ServiceItem[] items = null;

    String appPath;
    DescriptorReader reader;
    try {
      appPath = SessionManager.getSession().getValue("app");
      String dbDir = FileUtil.join(MapProperties.getInstance().getNetKey(), "locationdb");
      String indexPath = FileUtil.join(dbDir, "index2.mf");
      byte[] data = MapProperties.getInstance().loadBytesForced(indexPath);
      reader = new DescriptorReader();
      reader.loadFrom(new ByteArrayInputStream(data));
    } catch (Exception e) {
      e.printStackTrace();
      return items;
    }

    ObjectArrayList list = new ObjectArrayList();
    // An empty index also gives null.
    if (reader != null && reader.size() > 0) {
      boolean more = true;
      int itemIndex = 0;

      do {
        String prefix = "item" + itemIndex;
        String itemName = reader.getString(prefix + ".name");
        String desc = reader.getString(prefix + ".desc");
        String url = reader.getString(prefix + ".url");
        String path = reader.getString(prefix + ".path");
        long length = reader.getLong(prefix + ".length");
        String fullUrl = FileUtil.join("http://downloads.example/net/locationdb", url);
        String fullPath = FileUtil.join(appPath, path);
        if (itemName.length() > 0) {
          if (isContainedPath(path)) {
            list.append(new ServiceSession(itemName, desc, fullUrl, fullPath, length));
          }
        } else {
          more = false;
        }

        ++itemIndex;
      } while (more);

      items = new ServiceItem[list.size()];
      list.copyTo(items);
    }

    return items;
  }

  /**
   * Splits on '/' and '\\' and rejects any segment that trims to "..", so "maps/../x" fails while
   * "a/..b" passes; null passes.
   */
  private static boolean isContainedPath(String path) {
    if (path == null) {
      return true;
    }

    int len = path.length();
    int start = 0;
    for (int i = 0; i <= len; ++i) {
      if (i == len || path.charAt(i) == '/' || path.charAt(i) == '\\') {
        if (path.substring(start, i).trim().equals("..")) {
          return false;
        }
        start = i + 1;
      }
    }

    return true;
  }
}
