package unnamed;

import java.nio.Buffer;

/**
 * Pool of GL buffer handles kept in two singly linked free lists: index 0 for GL_ARRAY_BUFFER, 1
 * for every other target. freeCounts holds the list lengths, and totalBytes the bytes passed to
 * bufferData.
 */
public final class GlBufferPool extends LinkedItem {
    static final LogSink log = LogFactory.getLogger(GlBufferPool.class);

    private static GlBindings gl;
    private static final GlBufferPool[] freeHeads = new GlBufferPool[2];
    private static final int[] freeCounts = new int[2];
    private static int totalBytes;

    private int size;
    private int handle;
    private int target;

    /**
     * use obtain() to initialize!
     */
    private GlBufferPool(int target, int handle) {
        this.handle = handle;
        this.target = target;
    }

    /**
     * Uploads buffer data to the GPU.
     *
     * @param newSize Number of bytes to upload from the buffer.
     */
    public void upload(Buffer buffer, int newSize) {
        // A buffer positioned past 0 is flipped so the data written up to that position is
        // uploaded.
        if (buffer.position() != 0) {
            log.debug("flip your buffer!");
            buffer.flip();
        }

        gl.bindBuffer(target, handle);

        // Reallocates when newSize is at least the current size or at most a quarter of it. For
        // example, with size 4000, newSize 1000 reallocates, 1001..3999 reuses storage and 4000
        // reallocates. strictMode always reallocates.
        if (AppState.strictMode || size <= newSize || size >= newSize * 4) {
            // buffer size changed -> recreate buffer
            totalBytes += (newSize - size);
            size = newSize;

            gl.bufferData(target, size, buffer, 35044 /* GL_STATIC_DRAW */);
        } else {
            // buffer size did not change dramatically -> replace data
            gl.bufferSubData(target, 0, newSize, buffer);
        }
    }

    public void bind() {
        gl.bindBuffer(target, handle);
    }

    public void unbind() {
        gl.bindBuffer(target, 0);
    }

    /**
     * Frees old buffers when the allocated GL memory reaches 16MB.
     */
    public static void trimIfOver(boolean useOverBudgetRam) {
        // Trims at 16 MiB or more, aiming to free about 1 MiB. isOverBudget uses >, so at exactly
        // 16 MiB it reports false while this trims.
        if (totalBytes >= 16777216) {
            log.debug("use: " + totalBytes / (1024 * 1024) + "MB");
            totalBytes -= freeOldest(1048576);
            log.debug("now: " + totalBytes / (1024 * 1024) + "MB");
        }
    }


    /**
     * Obtains new instance from  buffer pool.
     */
    public static synchronized GlBufferPool obtain(int target, int size) {
        int index = target == 34962 /* GL_ARRAY_BUFFER */ ? 0 : 1;

        // An empty list with a non-zero count means the bookkeeping disagrees with the list, hence
        // the exception. Otherwise ten fresh handles are added.
        if (freeHeads[index] == null) {
            if (freeCounts[index] != 0)
                throw new IllegalStateException("lost objects: " + freeCounts[index]);

            allocate(target, 10);
            freeCounts[index] += 10;
        }
        freeCounts[index]--;

        // try to use recycled buffer with closest usable size
        if (size != 0) {
            GlBufferPool current = freeHeads[index];
            GlBufferPool prev = null;
            GlBufferPool found = null;

            while (current != null) {
                // check if this buffer is good match
                if ((current.size > size)
                        && ((found == null) || (((GlBufferPool) found.next).size > current.size))) {
                    found = prev;
                }

                prev = current;
                current = (GlBufferPool) current.next;
            }

            // change link
            if (found != null && (found != freeHeads[index])) {
                current = (GlBufferPool) found.next;
                found.next = current.next;
                current.next = null;

                // found!
                return current;
            }
        }

        // use head
        GlBufferPool current = freeHeads[index];
        freeHeads[index] = (GlBufferPool) freeHeads[index].next;
        current.next = null;

        return current;
    }

    /**
     * Returns an instance of {@link GlBufferPool}
     *
     * @return always null
     */
    public static synchronized GlBufferPool recycle(GlBufferPool instance) {
        // Returns null so callers can write "field = recycle(field)". A recycled buffer keeps its
        // GL storage and size.
        if (instance != null) {
            int index = instance.target == 34962 /* GL_ARRAY_BUFFER */ ? 0 : 1;
            instance.next = freeHeads[index];

            freeHeads[index] = instance;
            freeCounts[index]++;
        }

        return null;
    }


    /**
     * Frees recently unused GL buffers.
     *
     * @param bytes  - limit
     * @return number of freed bytes
     */
    static synchronized int freeOldest(int bytes) {
        // Each list is walked from its second node. Buffers with storage are unlinked, their size
        // is zeroed and their handles are passed to GlUtil.writeInts in one call per list. A batch
        // ends at 10 handles or once more than bytes have been freed, counted across both lists.
        int freeCount = 0;
        int freed = 0;
        int[] handles = new int[10];

        for (int i = 0; i < 2; i++) {
            GlBufferPool current = freeHeads[i];
            if (current == null) {
                log.debug("nothing to free");
                continue;
            }

            current = (GlBufferPool) freeHeads[i].next;
            GlBufferPool prev = freeHeads[i];

            while (current != null) {
                if (current.size > 0) {
                    freed += current.size;
                    current.size = 0;

                    // backup handles to use one GL call at most
                    handles[freeCount++] = current.handle;

                    // unlink and recycle
                    prev.next = current.next;
                    current = (GlBufferPool) current.next;

                    // free buffer if limit reached
                    if (freeCount == handles.length || bytes < freed)
                        break;
                } else {
                    prev = current;
                    current = (GlBufferPool) current.next;
                }
            }

            if (freeCount > 0) {
                GlUtil.writeInts(freeCount, handles);
                freeCounts[i] -= freeCount;
                freeCount = 0;
            }
        }

        return freed;
    }


    /**
     * Creates 'count' amount of buffer ids
     *
     * @param target - buffer type to allocate (GL_ARRAY_BUFFER or
     *               GL_ELEMENT_ARRAY_BUFFER)
     * @param count  - amount of ids to allocate
     */
    static void allocate(int target, int count) {
        // New handles are pushed onto the list head. freeCounts is left to the caller.
        int[] handles = GlUtil.readInts(count);
        int index = target == 34962 /* GL_ARRAY_BUFFER */ ? 0 : 1;

        GlBufferPool instance;
        for (int i = 0; i < count; i++) {
            instance = new GlBufferPool(target, handles[i]);
            instance.next = freeHeads[index];

            freeHeads[index] = instance;
        }
    }

    /**
     * Resets buffer pool, GL objects has to be deleted manually!
     */
    static synchronized void reset() {
        totalBytes = 0;

        freeHeads[0] = null;
        freeHeads[1] = null;

        freeCounts[0] = 0;
        freeCounts[1] = 0;
    }

    /**
     * Initializes the {@link GlBufferPool}
     *
     * @param gl       The OpenGL ES object
     * @param prealloc The number of buffers to pre-allocate
     */
    static synchronized void init(GlBindings gl, int prealloc) {
        GlBufferPool.gl = gl;

        // Only array buffers are preallocated; other targets are allocated on first obtain.
        allocate(34962 /* GL_ARRAY_BUFFER */, prealloc);
        freeCounts[0] += prealloc;
    }

    public static boolean isOverBudget() {
        return totalBytes > 16777216;
    }
}
