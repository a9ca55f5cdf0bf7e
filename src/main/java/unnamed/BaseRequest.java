/*
 * Synchronizes the tracks and overlays folders of a local directory with a server reached at
 * serverUrl plus /synchronize. run calls sync with the constructor's option bits, and sync handles
 * each selected folder through syncFiles before ending with a type 3 status. syncFiles fetches
 * both catalogs, turns hidden candidates into renames of equal files, then uploads or downloads
 * the other candidates with one request per file. Every HttpPoster gets the same params table
 * holding user and password. Cancellation takes effect only inside reportStatus, which also
 * suppresses a message equal to the last one of its type.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.Hashtable;

public class BaseRequest implements Runnable {
   /**
    * Credentials sent with every server request; set once in the constructor and shared by all
    * HttpPoster instances.
    */
   private Hashtable params = new Hashtable();
   private boolean cancelled = false;
   /**
    * Last printed message per status type, indexed by type, so valid types are 0 to 3.
    */
   private String[] lastMessages = new String[4];
   private String serverUrl;
   private String localFolder;
   private int syncFlags;
   /**
    * Counts local changes: each local rename and each download attempt, but not uploads or remote
    * renames.
    */
   private int changeCount;
   public Exception error;

   public BaseRequest(String baseUrl, String targetFolder, String user, String password, int options) {
      serverUrl = baseUrl;
      localFolder = targetFolder;
      params.put("user", user);
      params.put("password", password);
      syncFlags = options;
   }

   public int getChangeCount() {
      return changeCount;
   }

   public void cancel() {
      // Only sets a flag; the running sync stops at its next reportStatus call with a type other
      // than 3, which throws.
      cancelled = true;
   }

   @Override
   public void run() {
      // A failure is stored in error and followed by a type 3 status; an exception from that
      // report is swallowed so it does not escape run.
      try {
         sync(syncFlags);
      } catch (Exception e) {
         System.out.println("ERROR: " + e);
         error = e;

         try {
            reportStatus(3, "");
         } catch (Exception ignored) {
         }
      }

   }

   public void sync(int options) throws Exception {
      // Resetting cancelled here means a cancel() issued before sync starts has no effect.
      error = null;
      cancelled = false;
      // bits 0/1: upload/download tracks, bits 2/3: upload/download overlays
      boolean syncTracksUp = (options & 1) != 0;
      boolean syncTracksDown = (options & 2) != 0;
      if (syncTracksUp || syncTracksDown) {
         this.syncTracks(syncTracksUp, syncTracksDown);
      }

      boolean syncOverlaysUp = (options & 4) != 0;
      boolean syncOverlaysDown = (options & 8) != 0;
      if (syncOverlaysUp || syncOverlaysDown) {
         this.syncOverlays(syncOverlaysUp, syncOverlaysDown);
      }

      this.reportStatus(3, "");
   }

   protected String getLocalFolder() {
      return this.localFolder;
   }

   protected String localPath(String relativePath) {
      String localFolder = StringUtil.withTrailingSlash(this.getLocalFolder());
      return localFolder + relativePath;
   }

   private void syncTracks(boolean syncUp, boolean syncDown) throws Exception {
      this.syncFiles("tracks", syncUp, syncDown);
   }

   private void syncOverlays(boolean syncUp, boolean syncDown) throws Exception {
      this.syncFiles("overlays", syncUp, syncDown);
   }

   private void syncFiles(String folder, boolean syncUp, boolean syncDown) throws Exception {
      FileCatalog remote = this.listRemote(folder, -1);
      FileCatalog local = this.listLocal(folder, -1);
      // stays true when there was nothing to transfer
      boolean sync = true;
      FileCatalog uploadCandidates = FileCatalog.diff(false, false, local, remote);
      FileCatalog downloadCandidates = FileCatalog.diff(false, false, remote, local);
      String shortPath;
      FileEntry dstFile;
      FileEntry srcFile;
      int i;
      if (syncUp) {
         i = 0;

         for(int size = uploadCandidates.size(); i < size; ++i) {
            srcFile = uploadCandidates.getItem(i);
            // First pass, hidden candidates only: when the remote holds an entry with the same
            // display name that compareTo reports equal, the remote file is renamed to the
            // candidate's command name instead of being uploaded.
            if (srcFile.isHidden()) {
               shortPath = srcFile.getDisplayName();
               dstFile = remote.findByName(shortPath);
               if (dstFile != null && dstFile.compareTo(srcFile, false) == 0) {
                  String fromRemote = FileUtil.join(folder, shortPath);
                  System.out.println("remote-rename-from: " + fromRemote);
                  System.out.println("remote-rename-to  : " + srcFile.getCommandName(false));
                  this.renameRemote(fromRemote, srcFile.getCommandName(false));
                  dstFile.markDeleted();
               }
            }
         }
      }

      if (syncDown) {
         i = 0;

         for(int size = downloadCandidates.size(); i < size; ++i) {
            srcFile = downloadCandidates.getItem(i);
            if (srcFile.isHidden()) {
               dstFile = local.findByName(srcFile.getDisplayName());
               // Mirror of the upload pass: a hidden remote candidate renames the equal local file
               // to that local entry's command name, and counts as a change.
               if (dstFile != null && dstFile.compareTo(srcFile, false) == 0) {
                  shortPath = dstFile.getCommandName(false);
                  System.out.println("localRename-from: " + dstFile.path);
                  System.out.println("localRename-to  : " + shortPath);
                  ++this.changeCount;
                  FileUtil.rename(dstFile.path.replace('\\', '/'), shortPath);
                  dstFile.markDeleted();
               }
            }
         }
      }

      FileEntry file;
      if (syncUp) {
         int size = uploadCandidates.size();
         if (size > 0) {
            // Any candidate clears sync, even when every candidate is hidden and no file is sent.
            sync = false;
         }

         for(i = 0; i < size; ++i) {
            file = uploadCandidates.getItem(i);
            // Second pass: hidden candidates were handled as renames above, so only visible ones
            // are transferred, each after a status line that throws if cancelled.
            if (!file.isHidden()) {
               this.reportStatus(0, "Schicke Datei: " + file.getBaseName());
               this.uploadFile(FileUtil.join(folder, file.getBaseName()));
               this.printOk();
            }
         }
      }

      if (syncDown) {
         int size = downloadCandidates.size();
         if (size > 0) {
            sync = false;
         }

         for(i = 0; i < size; ++i) {
            file = downloadCandidates.getItem(i);
            if (!file.isHidden()) {
               this.reportStatus(0, "Hole Datei: " + file.getBaseName());
               // Counted before the download, so a download that throws still counts.
               ++this.changeCount;
               this.downloadFile(FileUtil.join(folder + "/", file.getBaseName()));
               this.printOk();
            }
         }
      }

      // Still true only when every selected direction had no candidates.
      if (sync) {
         this.reportStatus(0, folder + ": alles aktuell.");
         this.printOk();
      }

   }

   public void downloadFile(String relativePath) throws UnsupportedEncodingException {
      // Rejects any .. segment before the path is appended to the local folder in localPath.
      checkRelativePath(relativePath);
      String encodedPath = encodeUrl(relativePath);
      String url = this.getServerUrl() + "/synchronize?op=getfile&file=" + encodedPath;
      HttpPoster poster = new HttpPoster(url, this.params);
      OutputWriterTask writer = new OutputWriterTask(this, this.localPath(relativePath), 3, poster);
      writer.execute();
   }

   public void uploadFile(String relativePath) throws Exception {
      String encodedPath = encodeUrl(relativePath);
      String url = this.getServerUrl() + "/synchronize?op=putfile&file=" + encodedPath;
      HttpPoster poster = new HttpPoster(url, this.params);
      String[] response = new String[1];
      StreamReadTask reader = new StreamReadTask(this, this.localPath(relativePath), response, poster);
      reader.execute();
      // response[0] is read after execute returns and must start with OK; or checkResponse throws.
      this.checkResponse(response[0]);
   }

   public void renameRemote(String relativePath, String newName) throws Exception {
      String encodedPath = encodeUrl(relativePath);
      String url = this.getServerUrl() + "/synchronize?op=renamefile&file=" + encodedPath + "&newfilename=" + encodeUrl(newName);
      HttpPoster poster = new HttpPoster(url, this.params);
      String response = poster.post("");
      this.checkResponse(response);
   }

   public FileCatalog listLocal(String folderName, int maxdepth) throws Exception {
      String bathPath = FileUtil.join(this.getLocalFolder(), folderName);
      FileUtil.mkdirs(bathPath);
      return new FileCatalog(maxdepth, new String[] {bathPath});
   }

   public FileCatalog listRemote(String folderName, int maxdepth) throws Exception {
      String url = this.getServerUrl() + "/synchronize?op=getfilelist&folder=" + folderName + "&maxdepth=" + maxdepth;
      HttpPoster request = new HttpPoster(url, this.params);
      String response = request.post("");
      if (response.startsWith("ERROR;")) {
         // substring(6) drops the ERROR; prefix and only the first field becomes the message, so
         // ERROR;no folder;x throws with "no folder".
         String[] ss = StringUtil.split(response.substring(6), ';');
         throw new Exception("Fehler von Remote: \"" + ss[0] + "\"");
      } else {
         return FileCatalog.fromString(response);
      }
   }

   private void checkResponse(String s) throws Exception {
      // A reply such as ERROR;42;busy, split on ';' with a limit of 3, throws "42,busy"; anything
      // else lacking the OK; prefix throws with the whole reply quoted.
      if (!s.startsWith("OK;")) {
         String[] ss = StringUtil.split(s, ';', 3);
         if (ss.length == 3 && ss[0].equals("ERROR")) {
            throw new Exception(ss[1] + "," + ss[2]);
         } else {
            throw new Exception("Unexpected Response: \"" + s + "\"!");
         }
      }
   }

   private static void checkRelativePath(String relativePath) {
      // Backslashes count as separators too, so both tracks/../x and tracks\..\x are refused,
      // while a name like a..b is accepted.
      String[] segments = StringUtil.split(relativePath.replace('\\', '/'), '/');
      for (String segment : segments) {
         if ("..".equals(segment)) {
            throw new IllegalArgumentException("Ungültiger Dateiname: \"" + relativePath + "\"");
         }
      }
   }

   private static String encodeUrl(String s) throws UnsupportedEncodingException {
      StringBuffer ret = new StringBuffer();
      // Characters outside ISO-8859-1 become '?' here, and bytes above 127 are negative in Java,
      // so both fail every range test below and get percent-encoded.
      byte[] bytes = s.getBytes("ISO-8859-1");

      for (byte b : bytes) {
         // Digits, ASCII letters and the four marks _ - / . stay literal; every other byte becomes
         // % plus StringUtil.toHex of that byte, so a space (32) is encoded.
         if (48 <= b && b <= 57) {
            ret.append((char)b);
         } else if (65 <= b && b <= 90) {
            ret.append((char)b);
         } else if (97 <= b && b <= 122) {
            ret.append((char)b);
         } else if (b != 95 && b != 45 && b != 47 && b != 46) {
            ret.append("%" + StringUtil.toHex(new byte[]{b}));
         } else {
            ret.append((char)b);
         }
      }

      return ret.toString();
   }

   private String getServerUrl() {
      return this.serverUrl;
   }

   private void reportStatus(int type, String msg) throws Exception {
      // Cancellation is checked here on every report of types 0 to 2; type 3 is never blocked.
      if (type != 3 && this.cancelled) {
         throw new Exception("Abgebrochen!");
      } else {
         String lastMessage = this.lastMessages[type];
         // The != test is a quick identity check and the null test covers the first message of a
         // type; a message repeated back to back for the same type, such as an empty type 3
         // report, prints once.
         if (lastMessage != msg && (lastMessage == null || !lastMessage.equals(msg))) {
            this.printStatus(type, msg);
            this.lastMessages[type] = msg;
         }
      }
   }

   protected void printStatus(int type, String msg) {
      System.out.println(type + ": " + msg);
   }

   protected void printOk() {
      System.out.println(" OK");
   }
}
