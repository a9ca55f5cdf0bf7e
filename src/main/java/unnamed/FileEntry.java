/*
 * Holds one file system entry, with location, size, modification time and directory flag, built
 * from a FileConnection or from a "location;size;modified;d" record. A file name starting with
 * "--" marks the entry hidden: getDisplayName strips that prefix and getCommandName adds it.
 * compareTo turns size and time differences into a small code.
 */
package unnamed;

import java.util.Date;

/**
 * Represents a file or directory entry.
 */
public class FileEntry {
  FileEntry parent;
  int level;
  private boolean deleted;

  public boolean directory;
  public long size;
  public long modified;
  public String path;
  
  public String location;
  
  public String getPath() {
    return path;
  }

  /**
   * Creates an entry from a file item.
   */
  public FileEntry(UrlPathHelper server, FileConnection file) {
    // Directories keep size 0.
    directory = file.isDirectory();
    if (!directory)
      size = file.getLength();
    modified = file.getLastModified();
    String tmp;
    if (directory)
      tmp = file.getFolderPath();
    else
      tmp = StringUtil.withTrailingSlash(file.getFolderPath()) + file.getName();
    path = "file://" + (!tmp.startsWith("/") ? "/" : "") + tmp;
    location =  server.stripFilePrefix(path);
  }
  
  /**
   * @param recText semicolon separated record
   */
  FileEntry(String recText) {
    parseRecord(recText);
  }
  
  public Date getModified() {
    return new Date(modified);
  }
  
  public boolean isHidden() {
    // An entry marked deleted counts as hidden whatever its name.
    if (deleted)
      return true;
    String name = FileUtil.getFileName(location);
    return name.startsWith("--");
  }
  
  public void markDeleted() {
    deleted = true;
  }
  
  public String getBaseName() {
    return FileUtil.getFileName(location);
  }
  
  /**
   * Example: "maps/--a.map" yields "maps/a.map" through joinPath; names without the prefix return
   * the location unchanged.
   */
  public String getDisplayName() {
    String name = FileUtil.getFileName(location);
    String dir = FileUtil.getParent(location);
    if (name.startsWith("--")) {
      String noPrefix = name.substring(2);
      if (dir != null && dir.length() != 0)
        noPrefix = FileUtil.joinPath(dir, noPrefix);
      return noPrefix;
    }
    else
      return location;
  }
  
  /**
   * An already prefixed name returns the location. Otherwise, update gives the prefixed name in
   * the same directory and false gives only the prefixed name.
   */
  public String getCommandName(boolean update) {
    String name = FileUtil.getFileName(location);
    String dir = FileUtil.getParent(location);
    if (name.startsWith("--"))
      return location;
    else if (update)
      return FileUtil.joinPath(dir, "--" + name);
    else
      return "--" + name;
  }
  
  /**
   * Equal sizes give 0 whatever the times. Differing sizes give 3 when times are not compared or
   * either is 0, 1 when this entry is older, 2 when it is newer, and 0 when the times match.
   */
  public int compareTo(FileEntry entry, boolean modified2) {
    int diff = 0;
    
    if (size != entry.size) {
      if (!modified2 || modified == 0 || entry.modified == 0)
        diff = 3;
      else if (modified != entry.modified)
        diff = (modified < entry.modified ? 1 : 2);
    }

    return diff;
  }
  
  /**
   * @param recText semicolon separated record
   */
  public void parseRecord(String recText) {
    // Fields stay as they were unless there are exactly four parts; non-numeric size or time
    // fields make Long.parseLong throw NumberFormatException.
    String[] items = StringUtil.split(recText, ';', 4);
   
    if (items.length == 4) {
      location = items[0];
      size = Long.parseLong(items[1]);
      modified = Long.parseLong(items[2]);
      directory = items[3].equals("d");
    }
  }

  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();
    
    buf.append(location);
    buf.append(" size: ").append(Long.toString(size));
    buf.append(" changed: ").append(Long.toString(modified));
    buf.append(" ").append(getModified().toString());
    
    return buf.toString();
  }
}
