/*
 * Adapts a java.io.File to the IoAction connection interface, accepting paths with or without a
 * file prefix. With the randomAccess flag (constructor argument secure) reads go through a
 * RandomAccessFile wrapped in RandomAccessInput and openOutputStream and openDataOutputStream
 * throw; otherwise plain file streams are used. Opened streams are remembered so close() can close
 * them, and create() marks the file so close() can pass it to MIDlet.scanMediaFile. Several
 * methods rethrow checked exceptions unchecked through sneakyThrow.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.midlet.MIDlet;

public class FileConnection implements IoAction {
   private File file;
   private boolean randomAccess;
   private InputStream inputStream;
   private OutputStream outputStream;
   /**
    * Set only by create(); gates the media scan in close().
    */
   private boolean created;

   /**
    * A failure while stripping the prefix or building the File is rethrown as an IOException
    * naming the URI.
    */
   public FileConnection(String uri, boolean secure) {
      try {
         try {
            uri = FilePathUtil.stripFilePrefix(uri);
            this.file = new File(uri);
            this.randomAccess = secure;
         } catch (Exception e) {
            throw new IOException("invalid URI = " + uri + "(" + e + ")");
         }

      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public boolean isAccessible() {
      return StorageFinder.isWritable(this.file);
   }

   public static String toFileUri(String path) {
      if (!path.startsWith("file://")) {
         path = "file://" + path;
      }

      return path;
   }

   @Override
   public void close() {
      // Each stream is closed in its own try so a failing input close still lets the output close;
      // errors are ignored and both fields are cleared, so a second close finds no stream to
      // close.
      try {
         if (this.inputStream != null) {
            this.inputStream.close();
         }
      } catch (Exception e) {
      }

      try {
         if (this.outputStream != null) {
            this.outputStream.close();
         }
      } catch (Exception e) {
      }

      this.inputStream = null;
      this.outputStream = null;
      // After streams close, a file created through this connection with a listed extension is
      // passed on to MIDlet.scanMediaFile.
      this.openExternally();
   }

   private void openExternally() {
      if (this.file != null && this.created && !this.file.isDirectory()) {
         String absolutePath = this.file.getAbsolutePath();
         if (!absolutePath.endsWith(".trk") && !absolutePath.endsWith(".gpx") && !absolutePath.endsWith(".info") && !absolutePath.endsWith(".mf") && !absolutePath.endsWith(".txt")) {
            absolutePath = null;
         }

         if (absolutePath != null) {
            MIDlet.scanMediaFile(absolutePath);
         }
      }

   }

   public InputStream openInputStream() throws IOException {
      if (this.randomAccess) {
         // Random-access mode checks existence itself and reports a missing file as an IOException
         // with the absolute path.
         if (!this.file.exists()) {
            throw new IOException("invalid URI_1(" + this.file.getAbsolutePath() + ")");
         }

         RandomAccessFile stream = new RandomAccessFile(this.file, "r");
         this.inputStream = new RandomAccessInput(stream);
      } else {
         this.inputStream = new FileInputStream(this.file);
      }

      return this.inputStream;
   }

   public InputStream openDataInputStream() {
      try {
         if (this.randomAccess) {
            if (!this.file.exists()) {
               throw new IOException("invalid URI_3(" + this.file.getAbsolutePath() + ")");
            }

            RandomAccessFile stream = new RandomAccessFile(this.file, "r");
            this.inputStream = new RandomAccessInput(stream);
         } else {
            this.inputStream = new DataInputStream(new FileInputStream(this.file));
         }

         return this.inputStream;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public OutputStream openOutputStream() {
      try {
         if (this.randomAccess) {
            // Random-access connections are read only; writing needs a connection made with secure
            // false.
            throw new IOException("Not supported");
         } else {
            // FileOutputStream without append truncates an existing file to zero length.
            this.outputStream = new FileOutputStream(this.file);
            return this.outputStream;
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public OutputStream openDataOutputStream() throws IOException {
      if (this.randomAccess) {
         throw new IOException("Not supported");
      } else {
         this.outputStream = new DataOutputStream(new FileOutputStream(this.file));
         return this.outputStream;
      }
   }

   public OutputStream openAppendStream(long position) {
      try {
         // Writing starts at the current end of the file; the stream is not stored in
         // outputStream, so close() does not close it.
         return new FileOutputStream(this.file, true);
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   public long getFileTimestamp() {
      return FileTime.getTimestamp(this.file.getPath());
   }

   public long getLength() {
      return this.file.length();
   }

   public boolean canRead() {
      return this.file.canRead();
   }

   public boolean isHidden() {
      return this.file.isHidden();
   }

   public void setWritable(boolean writable) {
   }

   public Enumeration listFiles() {
      String[] list = this.file.list();
      Vector items = new Vector();
      if (list != null) {
         for (String item : list) {
            items.add(item);
         }
      }

      return items.elements();
   }

   public Enumeration listFilesFiltered(String filter, boolean includeHidden) {
      return this.listFiles();
   }

   public void create() {
      try {
         this.file.createNewFile();
         this.created = true;
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }

   }

   public void mkdir() {
      this.file.mkdir();
   }

   public boolean exists() {
      return this.file.exists();
   }

   public boolean isDirectory() {
      return this.file.isDirectory();
   }

   public void delete() {
      this.file.delete();
   }

   public void rename(String newName) {
      // The new name is resolved against the current directory unless it contains a slash:
      // /data/tracks/a.trk with b.trk becomes /data/tracks/b.trk. A path with no separator at all
      // is not renamed.
      String path = this.file.getPath();
      int ix = path.lastIndexOf("/");
      if (ix < 0) {
         ix = path.lastIndexOf("\\");
      }

      if (ix != -1) {
         if (!newName.contains("/")) {
            String dir = path.substring(0, ix + 1);
            newName = dir + newName;
         }

         newName = FilePathUtil.stripFilePrefix(newName);
         // file still points at the old path afterwards.
         this.file.renameTo(new File(newName));
      }

   }

   public String getName() {
      return this.file.getName();
   }

   public String getFolderPath() {
      // Always ends in a slash: a directory's own path, or the parent's path for a file.
      return this.isDirectory() ? this.file.getPath() + "/" : this.file.getParent() + "/";
   }

   public String getUri() {
      String absPath = this.file.toURI().getPath();
      return absPath.charAt(0) == '/' && absPath.charAt(1) == '/' ? "file:" + absPath : "file://" + absPath;
   }

   public long getLastModified() {
      return this.file.lastModified();
   }

   // rethrows a checked exception without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
