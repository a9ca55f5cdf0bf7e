package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Caches the index pages of a map file's sub-files. A page holds 128 block entries of 5 bytes;
 * the least recently used page is dropped once more than capacity pages are held.
 */
class PageCache {
    private static final int ENTRIES_PER_PAGE = 128;
    private static final int ENTRY_SIZE = 5;
    private static final int PAGE_SIZE = ENTRIES_PER_PAGE * ENTRY_SIZE;

    private final RandomAccessFile file;
    private final Map<CacheKey, byte[]> pages;

    PageCache(RandomAccessFile file, final int capacity) {
        this.file = file;
        this.pages = new LinkedHashMap<CacheKey, byte[]>(capacity + 1, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<CacheKey, byte[]> eldest) {
                return size() > capacity;
            }
        };
    }

    /**
     * The index entry of one block of the sub-file: the block's offset in its low 39 bits and
     * the water flag in bit 39.
     */
    synchronized long getIndexEntry(SubFileParameter subFile, long blockNumber) throws IOException {
        if (blockNumber >= subFile.numberOfBlocks)
            throw new IOException("invalid block number: " + blockNumber);

        long pageNumber = blockNumber / ENTRIES_PER_PAGE;
        CacheKey key = new CacheKey(subFile, pageNumber);
        byte[] page = pages.get(key);
        if (page == null) {
            long pageAddress = subFile.indexStartAddress + pageNumber * PAGE_SIZE;
            int length = (int) Math.min(PAGE_SIZE, subFile.indexEndAddress - pageAddress);
            page = new byte[length];
            file.seek(pageAddress);
            if (file.read(page, 0, length) != length)
                throw new IOException("could not read index page: " + pageNumber);
            pages.put(key, page);
        }

        int start = (int) (blockNumber % ENTRIES_PER_PAGE) * ENTRY_SIZE;
        long entry = 0;
        for (int i = 0; i < ENTRY_SIZE; i++)
            entry = (entry << 8) | (page[start + i] & 0xffL);
        return entry;
    }

    synchronized void close() {
        pages.clear();
    }
}
