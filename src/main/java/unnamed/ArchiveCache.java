/*
 * Opens a readable stream either straight from a file, with a network fallback, or from one entry
 * packed inside a ".pk" archive. openArchiveEntry decodes the flags, picks a shared default
 * instance or one instance per archive key held in a static table, and delegates to that instance.
 * In archive mode a top-level table of directory hashes and offsets is read once. Directory entry
 * tables are kept in a 16-slot ring, and each entry is found by binary search on its lowercase
 * name hash. The position field follows the read offset, so forward seeks skip and backward seeks
 * rewind or reopen the file.
 */
package unnamed;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;

public final class ArchiveCache {
   /**
    * Shared instance used for direct opens and, with flag bit 8, for archives not yet in
    * openArchives; it is created lazily and dropped by close or closeAll.
    */
   public static ArchiveCache defaultInstance;
   /**
    * Maps an archive key (the path up to and including ".pk") to its ArchiveCache; an entry is
    * added only when flag bit 4 is clear.
    */
   private static Hashtable openArchives = new Hashtable<>();
   protected boolean ready;
   /**
    * True when the file stream supports mark/reset, which lets backward seeks rewind to the start
    * instead of reopening the file.
    */
   private boolean markSupported;
   private InputStream input;
   private FileConnection archiveFile;
   private String archivePath;
   private DataInput dataInput;
   /**
    * Top-level archive table stored as pairs of (directory hash, absolute offset), sorted by hash
    * for binarySearch; null until the first archive read.
    */
   private int[] index;
   /**
    * Ring of 16 cached directory tables: element 0 holds the directory hash, followed by triples
    * of (entry hash, offset relative to dataOffset, length).
    */
   private int[][] slots;
   /**
    * Next slot to overwrite, wrapping at 16, so the oldest cached directory table is evicted
    * first.
    */
   private int nextSlot;
   /**
    * Net count of slow minus fast large skips; reaching 2 or -2 fixes the skip strategy from then
    * on.
    */
   private int skipSpeed;
   /**
    * Set once skipSpeed has settled; after that, skipBytes stops timing skips.
    */
   private boolean fastSkip;
   /**
    * Chooses between InputStream.skip (true) and reading into copyBuffer (false).
    */
   private boolean skipInsteadOfRead;
   private String cacheKey;
   private byte[] copyBuffer;
   /**
    * Lowercase hash of the archive path whose index is loaded; any mismatch forces the index to be
    * read again.
    */
   private int lastNameHash;
   /**
    * Current byte offset from the archive start, kept in step with reads and skips so each seek
    * knows which direction to move.
    */
   protected long position;
   /**
    * First byte after the top-level table; each entry offset in a directory table is added to this
    * value.
    */
   private long dataOffset;

   public ArchiveCache() {
      // Each slot starts as a one-element array, so the lookup loop can read slot[0] before any
      // table is loaded.
      this.slots = new int[16][1];
      this.index = null;
      this.skipInsteadOfRead = true;
      this.position = 0L;
   }

   public static BoundedDataInputStream open(String path, BoundedDataInputStream candidate, int requestFlags) {
      return openWithStatus(path, candidate, requestFlags, (ValueHolder3)null);
   }

   public static BoundedDataInputStream openWithStatus(String path, BoundedDataInputStream candidate, int requestFlags, ValueHolder3 statusHolder) {
      return openWithOffset(path, candidate, requestFlags, 0, statusHolder);
   }

   public static BoundedDataInputStream openWithOffset(String path, BoundedDataInputStream candidate, int openFlags, int offset, ValueHolder3 statusHolder) {
      return openArchiveEntry(path, (String)null, candidate, openFlags, offset, statusHolder);
   }

   public static BoundedDataInputStream openArchiveEntry(String archiveName, String preferredHost, BoundedDataInputStream candidate, int openFlags, int offset, ValueHolder3 statusHolder) {
      BoundedDataInputStream result;
      if (archiveName != null) {
         // The low two bits choose the mode: 0 opens the path directly, 2 opens an entry inside an
         // archive, and any other value yields null.
         switch(openFlags & 3) {
         case 0: {
            if (defaultInstance == null) {
               defaultInstance = new ArchiveCache();
            }

            // Bit 16 enables the network fallback, and only while the device is online.
            boolean resetNetwork = AppPlatform.instance.isOnline() && (openFlags & 16) != 0;
            result = defaultInstance.openDirect(archiveName, preferredHost, candidate, offset, resetNetwork, statusHolder);
            break;
         }
         case 2: {
            // The path is split at the last slash. For "data/maps.pk/roads/a.bin", entryName is
            // "a.bin", archiveKey is "data/maps.pk", and entryPath is ".pk/roads", which is hashed
            // as the directory name.
            int separatorIndex = archiveName.lastIndexOf(47);
            String archiveKey;
            String entryPath;
            String entryName;
            if (separatorIndex != -1) {
               entryName = archiveName.substring(separatorIndex + 1);
               entryPath = archiveName.substring(0, separatorIndex);
               int markerIndex = entryPath.indexOf(".pk");
               if (markerIndex == -1) {
                  markerIndex = entryPath.indexOf(".PK");
               }

               if (markerIndex != -1) {
                  archiveKey = entryPath.substring(0, markerIndex + 3);
                  entryPath = entryPath.substring(markerIndex, entryPath.length());
               } else {
                  archiveKey = null;
               }
            } else {
               entryName = null;
               archiveKey = null;
               entryPath = archiveName;
            }

            // Without a slash, or without a ".pk" or ".PK" marker, there is no archive to open.
            if (archiveKey == null) {
               result = null;
               break;
            }

            ArchiveCache cache = (ArchiveCache)openArchives.get(archiveKey);
            // Bit 4 keeps a fresh instance out of openArchives and is passed to acquire as
            // closeAfterUse; bit 8 reuses defaultInstance for archives not yet registered.
            boolean cacheStream = (openFlags & 4) != 0;
            boolean resetFlag = (openFlags & 8) != 0;
            if (cache == null) {
               if (resetFlag) {
                  if (defaultInstance == null) {
                     defaultInstance = new ArchiveCache();
                  }

                  cache = defaultInstance;
               } else {
                  cache = new ArchiveCache();
                  if (!cacheStream) {
                     openArchives.put(archiveKey, cache);
                  }
               }

               // cacheKey is set only when the instance is first picked here.
               cache.cacheKey = archiveKey;
            }

            result = cache.openFromArchive(archiveKey, entryPath, entryName, candidate, cacheStream);
            break;
         }
         default:
            result = null;
            break;
         }
      } else {
         result = null;
      }

      // A stream that comes back already closed counts as a failure: it is closed and null is
      // returned.
      if (result != null && result.isClosed()) {
         if (result != null) {
            result.close();
         }

         result = null;
      }

      return result;
   }

   /**
    * A null archivePath on the default instance never matches the key here.
    */
   public static boolean close(String cacheKey) {
      boolean result;
      // The default instance is matched on its current archivePath, and other instances on their
      // openArchives key; true means one of them was released.
      if (defaultInstance != null && cacheKey.equals(defaultInstance.archivePath)) {
         defaultInstance.release();
         defaultInstance = null;
         result = true;
      } else {
         ArchiveCache cachedFile = (ArchiveCache)openArchives.remove(cacheKey);
         if (cachedFile != null) {
            cachedFile.release();
            result = true;
         } else {
            result = false;
         }
      }

      return result;
   }

   public static void closeAll() {
      if (defaultInstance != null) {
         defaultInstance.release();
         defaultInstance = null;
      }

      Hashtable files = openArchives;
      Enumeration archives = files.elements();

      // Each registered archive is released on its own, so one failure is logged and the rest
      // still close; the table is cleared afterwards.
      while(archives.hasMoreElements()) {
         try {
            ArchiveCache cached = (ArchiveCache)archives.nextElement();
            if (cached != null) {
               cached.release();
            }
         } catch (Exception e) {
            Log2.writeError("close FileDB", e);
         }
      }

      files.clear();
   }

   public static boolean isArchivePath(String restType, String path) {
      // True when the second argument is non-null; otherwise true only when the first contains
      // "/navbr/net/" after index 0.
      return path != null || restType.indexOf("/navbr/net/") > 0;
   }

   private BoundedDataInputStream openDirect(String path, String restType, BoundedDataInputStream candidate, int offset, boolean searchNetwork, ValueHolder3 statusHolder) {
      FileConnection file = null;
      if (candidate == null) {
         candidate = new BoundedDataInputStream();
      }

      candidate.lock = this;
      candidate.source = this.archiveFile;

      try {
         // A file that FileUtil accepts is read in place, with netOrder false.
         file = (FileConnection)ConnectionFactory.openConnection(path, 1);
         if (FileUtil.canOpen(path, file)) {
            candidate.attach(file);
            candidate.netOrder = false;
         } else {
            if (file != null) {
               try {
                  file.close();
               } catch (Exception closeError) {
               }

               file = null;
            }

            // When the file cannot be used, the bytes may instead come from MapProperties for the
            // same path; such streams get netOrder true, and the device is marked verified.
            if (searchNetwork) {
               if (isArchivePath(path, restType)) {
                  byte[] data = MapProperties.getInstance().loadBytesWithStatus(path, restType, offset, statusHolder);
                  if (data != null) {
                     DeviceInfo.getInstance().setVerified(true);
                     candidate.attach(data);
                     candidate.netOrder = true;
                     return candidate;
                  }
               }
            } else if (statusHolder != null && MapProperties.hasMarker(path)) {
               statusHolder.value = 404;
            }

            // Null is returned whenever neither the file nor the network produced data.
            candidate = null;
         }

         return candidate;
      } catch (Exception e) {
         // On any exception the stream and the connection are both closed before the exception
         // propagates unwrapped.
         if (candidate != null) {
            try {
               candidate.close();
            } catch (Exception closeError) {
            }
         }

         if (file != null) {
            try {
               file.close();
            } catch (Exception closeError) {
            }
         }

         throw rethrow(e);
      }
   }

   private BoundedDataInputStream openFromArchive(String archivePath, String selection, String resType, BoundedDataInputStream candidate, boolean closeAfterUse) {
      try {
         int slotIndex = 0;
         // Switching to a different archive (compared case-insensitively) drops the open stream
         // and all cached tables, because their hashes and offsets belong to the old archive.
         if (this.archivePath != null && !archivePath.equalsIgnoreCase(this.archivePath)) {
            this.release();
            this.resetSlots();
         }

         if (candidate == null) {
            candidate = new BoundedDataInputStream();
         }

         candidate.lock = this;
         candidate.acquire(closeAfterUse);

         try {
            // Names are matched by the hash of their lowercase form, so lookups ignore case.
            int resourceKey = selection.toLowerCase().hashCode();
            int entryKey = resType.toLowerCase().hashCode();
            int archiveKey = archivePath.toLowerCase().hashCode();
            // Load the archive's top-level index when it is missing or belongs to another archive
            if (this.index == null || archiveKey != this.lastNameHash) {
               this.lastNameHash = archiveKey;
               // If the open fails, the candidate is returned with no data attached.
               if (!this.openStream(archivePath)) {
                  return candidate;
               }

               int count = this.dataInput.readInt();
               // A count above 10000 is rejected with null.
               if (count > 10000) {
                  return null;
               }

               this.index = new int[count * 2];

               for(int i = 0; i < this.index.length; ++i) {
                  this.index[i] = this.dataInput.readInt();
               }

               // The table just read spans 4 bytes for the count plus 8 per pair, so 3 directories
               // end at byte 28, where entry data offsets begin.
               this.position = (long)(this.index.length * 4 + 4);
               this.dataOffset = this.position;
            }

            // Linear scan of the 16 slots for the directory hash; -1 means the directory is not
            // cached.
            while(true) {
               if (slotIndex >= this.slots.length) {
                  slotIndex = -1;
                  break;
               }

               if (this.slots[slotIndex][0] == resourceKey) {
                  break;
               }

               ++slotIndex;
            }

            // Directory not cached yet: read its entry table into the next slot
            if (slotIndex == -1) {
               // Pairs are searched on their first int; the int after a hit is the directory
               // table's absolute offset.
               int versionIndex = binarySearch(this.index, resourceKey, 2, 0);
               if (versionIndex < 0) {
                  return candidate;
               }

               // Masked so that offsets at or above 2^31 read as unsigned.
               long offset = (long)this.index[versionIndex + 1] & 4294967295L;
               // A forward target is reached by skipping from the current position. A backward
               // target is reached by rewinding to the mark at byte 0 or, without mark support, by
               // reopening the file; in both cases the skip then runs from the start.
               if (offset >= this.position) {
                  this.skipBytes(offset - this.position);
               } else if (this.markSupported) {
                  this.rewindStream();
                  this.skipBytes(offset);
               } else {
                  if (!this.openStream(archivePath)) {
                     return candidate;
                  }

                  this.skipBytes(offset);
               }

               this.position = offset;
               int countValue = this.dataInput.readInt();
               if (countValue > 10000) {
                  return null;
               }

               // The table goes into the next ring slot and evicts whatever was there; the 17th
               // distinct directory, for example, overwrites slot 0.
               int cacheSlot = this.nextSlot++;
               this.nextSlot %= 16;
               this.slots[cacheSlot] = new int[countValue * 3 + 1];
               this.slots[cacheSlot][0] = resourceKey;

               for(int j = 1; j < this.slots[cacheSlot].length; ++j) {
                  this.slots[cacheSlot][j] = this.dataInput.readInt();
               }

               // Advances by the count int plus 3 ints per entry, which equals the slot length
               // times 4.
               this.position += (long)(this.slots[cacheSlot].length * 4);
               slotIndex = cacheSlot;
            }

            // The returned index points at the entry hash: +1 holds the offset relative to
            // dataOffset, and +2 holds the byte length passed to init.
            int entryIndex = binarySearch(this.slots[slotIndex], entryKey, 3, 1);
            if (entryIndex >= 0) {
               long entryOffset = ((long)this.slots[slotIndex][entryIndex + 1] & 4294967295L) + this.dataOffset;
               long available = (long)this.slots[slotIndex][entryIndex + 2];
               // Uses the same forward, rewind or reopen choice as for directory tables; if
               // reopening fails, the candidate is returned without init.
               if (entryOffset >= this.position) {
                  long gap = entryOffset - this.position;
                  this.position += gap;
                  this.skipBytes(gap);
                  this.position = entryOffset;
                  candidate.init(this.input, (int)available);
               } else if (this.markSupported) {
                  this.rewindStream();
                  this.skipBytes(entryOffset);
                  this.position = entryOffset;
                  candidate.init(this.input, (int)available);
               } else if (this.openStream(archivePath)) {
                  this.skipBytes(entryOffset);
                  this.position = entryOffset;
                  candidate.init(this.input, (int)available);
               }
            }

            // Also returned when the entry is not found, in which case nothing has been passed to
            // init.
            return candidate;
         } catch (Exception e) {
            candidate.close();
            throw e;
         }
      } catch (Throwable t) {
         throw rethrow(t);
      }
   }

   /**
    * Clears the index and all slots only when an index was loaded; nextSlot keeps its value.
    */
   public void resetSlots() {
      if (this.index != null) {
         this.index = null;
         this.slots = new int[16][1];
      }

   }

   /**
    * Returns to the mark that openStream set at offset 0; callers set position themselves
    * afterwards.
    */
   private void rewindStream() throws IOException {
      this.input.reset();
   }

   private void markStream(int readLimit) {
      this.input.mark(readLimit);
   }

   // Times large skips and settles on either skipping or reading through a buffer
   private void skipBytes(long requestedBytes) throws IOException {
      // Until a strategy is fixed, skips over 32000 bytes are timed, and anything over 50 ms
      // counts as slow. A net two slow skips (slow, slow) switch to buffered reads with a
      // 4096-byte buffer; a net two fast ones keep using skip.
      if (!this.fastSkip && requestedBytes > 32000L) {
         long startTime = System.currentTimeMillis();
         long totalSkipped = 0L;

         long skipped;
         // skip may move fewer bytes than asked for, so it is repeated until the total is reached
         // or it returns 0.
         for(; totalSkipped < requestedBytes && (skipped = this.input.skip(requestedBytes - totalSkipped)) > 0L; totalSkipped += skipped) {
         }

         long duration = System.currentTimeMillis() - startTime;
         if (duration > 50L) {
            ++this.skipSpeed;
         } else {
            --this.skipSpeed;
         }

         if (this.skipSpeed == 2) {
            this.skipInsteadOfRead = false;
            this.fastSkip = true;
            this.copyBuffer = new byte[4096];
         } else if (this.skipSpeed == -2) {
            this.skipInsteadOfRead = true;
            this.fastSkip = true;
         }
      } else if (this.skipInsteadOfRead) {
         long totalSkipped = 0L;

         long skipped;
         while(totalSkipped < requestedBytes && (skipped = this.input.skip(requestedBytes - totalSkipped)) > 0L) {
            totalSkipped += skipped;
         }
      } else {
         long remainingBytes = requestedBytes;

         do {
            // Reads at most 4096 bytes per call and stops at end of stream.
            int chunkSize = remainingBytes > 4096L ? 4096 : (int)remainingBytes;
            long bytesRead = (long)this.input.read(this.copyBuffer, 0, chunkSize);
            remainingBytes -= bytesRead;
            if (bytesRead == -1L) {
               break;
            }
         } while(remainingBytes > 0L);
      }

   }

   private boolean openStream(String path) {
      // Any previous stream is closed first, and release also resets position to 0.
      this.release();
      this.archivePath = path;

      try {
         int length = 0;
         // Paths starting with "res:/" are read as class-path resources; these never get mark
         // support, so backward seeks reopen them.
         if (path.startsWith("res:/")) {
            String resPath = path.substring(5);
            this.input = this.getClass().getResourceAsStream(resPath);
            if (this.input != null) {
               this.input = new DataInputStream(this.input);
               this.dataInput = (DataInput)this.input;
            }

            this.markSupported = false;
         } else {
            this.archiveFile = (FileConnection)ConnectionFactory.openConnection(path, 4);
            this.input = this.archiveFile.openDataInputStream();
            this.dataInput = (DataInput)this.input;
            length = (int)this.archiveFile.getLength();
            this.markSupported = this.input.markSupported();
         }

         // Marking at offset 0 with the file length as read limit lets rewindStream return to the
         // start after reading anywhere in the file.
         if (this.markSupported) {
            this.markStream(length);
         }

         // Recorded so that openFromArchive treats the loaded index as belonging to this path.
         this.lastNameHash = path.toLowerCase().hashCode();
         return this.input != null;
      } catch (Exception e) {
         e.printStackTrace();
         Log2.writeError(path + " can't open!", e);
         return false;
      }
   }

   public void release() {
      // Only position and archivePath are reset here; index and slots are left as they are.
      this.position = 0L;
      this.archivePath = null;
      if (this.input != null) {
         try {
            this.input.close();
         } catch (Exception e) {
         }

         try {
            if (this.archiveFile != null) {
               this.archiveFile.close();
            }
         } catch (Exception e) {
         }

         this.dataInput = null;
         this.input = null;
         this.archiveFile = null;
      }

   }

   @Override
   public void finalize() {
      this.release();
   }

   // Binary search over records of fieldsPerEntry ints, comparing the field at fieldOffset
   private static int binarySearch(int[] index, int targetHash, int fieldsPerEntry, int fieldOffset) {
      int low = 0;
      // For a directory slot of length 3n+1 with fieldOffset 1, high is n-1, so the leading
      // directory hash is never read as a record.
      int high = index.length / fieldsPerEntry - 1;

      while(low <= high) {
         // Keys compare as signed ints, so tables must be sorted in signed order. For example,
         // searching 9 in {5,100, 9,200} with 2 fields returns 2, and index[3] = 200 is the
         // offset.
         int mid = low + high >>> 1;
         long cmp = (long)index[mid * fieldsPerEntry + fieldOffset];
         if (cmp < (long)targetHash) {
            low = mid + 1;
         } else {
            if (cmp <= (long)targetHash) {
               return mid * fieldsPerEntry + fieldOffset;
            }

            high = mid - 1;
         }
      }

      // A miss returns a negative value built from the insertion point; callers only test for < 0.
      return -(low + 1);
   }

   public static String resolveRelativePath(String base, String relative) {
      // Each ".." in relative counts as one level to climb. navIdx ends on the last ".." found
      // after index 0, or stays on one at index 0.
      int navIdx = relative.indexOf("..");
      int navPos = 0;

      for(int pos = navIdx; pos != -1; pos = relative.indexOf("..", pos + 2)) {
         ++navPos;
         if (pos > 0) {
            navIdx = pos;
         }
      }

      if (navIdx != -1) {
         // Drops everything up to and including the last "../".
         navIdx += 3;
         relative = relative.substring(navIdx);
      }

      if (relative.startsWith("/")) {
         relative = relative.substring(1);
      } else if (relative.startsWith("./")) {
         relative = relative.substring(2);
      }

      // A base whose last segment contains a dot is treated as a file and cut back to its folder.
      if (!base.endsWith("/")) {
         int slashIdx = base.lastIndexOf(47);
         int dotIdx = base.lastIndexOf(46);
         if (slashIdx != -1 && dotIdx != -1 && slashIdx < dotIdx) {
            base = base.substring(0, slashIdx);
         }

         base = base + "/";
      }

      // Walks the base's slashes from the end, counting those after index 0, and records the slash
      // navPos levels up. For example, "maps/world/style.xml" with "../icons/a.png" becomes
      // "maps/world/", climbs to the slash at index 4, and yields "maps/icons/a.png".
      int slashSearch = base.lastIndexOf(47);
      int slashDepth = 0;

      int slashIdx;
      for(int prevIdx = slashSearch; prevIdx != -1; prevIdx = slashIdx) {
         slashIdx = base.lastIndexOf(47, prevIdx - 1);
         if (slashIdx > 0 && slashIdx < prevIdx) {
            ++slashDepth;
            if (navPos == slashDepth) {
               slashSearch = slashIdx;
            }
         }
      }

      // With no "..", navPos is 0 and relative is appended to the whole base; asking to climb more
      // levels than exist throws.
      if (navPos <= slashDepth) {
         return base.substring(0, slashSearch + 1) + relative;
      } else {
         throw new IllegalStateException("can't navigate into the target path: " + base + " >> " + relative);
      }
   }

   // Rethrows any throwable without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased, so any Throwable leaves unwrapped, and the RuntimeException return
      // type lets callers write throw rethrow(e).
      throw (T) thrown;
   }
}
