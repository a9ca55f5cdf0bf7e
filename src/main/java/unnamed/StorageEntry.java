/*
 * Wraps a storage directory with an id made of "ID" plus a hash of its path, logged on creation;
 * getDirPath adds a trailing slash.
 */
package unnamed;

import java.io.File;

class StorageEntry {
   private File file;
   private String id;

   public StorageEntry(File file, StringBuilder log) {
      this.file = file;
      this.id = "ID" + FileTime.hashPath(file.getPath());
      StorageFinder.appendLine(log, "     ID: " + this.id);
   }

   public String getId() {
      return this.id;
   }

   public String getDirPath() {
      return this.file.getAbsolutePath() + "/";
   }
}
