/*
 * Appends shorts in groups of 2, 3, 4 or 6 to a list of pooled CompassData chunks, taking a new
 * chunk whenever the current one is full. The chunk list is held by the EventList base, and the
 * buffer tracks the current chunk, its array and a write position. A chunk's count is only brought
 * up to date when it is closed, handed out or flushed. writeTo copies everything into a
 * ShortBuffer and gives the chunks back to the pool; takeChain instead hands the chunks to the
 * caller.
 */
package unnamed;

import java.nio.ShortBuffer;

/** 
 * Growable buffer of shorts stored in pooled chunks of 360 values.
 */
public class ShortPathBuffer extends EventList {
    static final LogSink log = 
        LogFactory.getLogger(ShortPathBuffer.class);
    private static final UaPool pool = new UaPool();

    private short[] data;
    private CompassData current;
    /**
     * Starts at the full mark of 360, so the first add fetches a chunk before writing.
     */
    private int position = 0xb4*2;

    @Override
    public LinkedItem takeAll() {
        return takeChain();
    }
    
    /**
     * Records how far the last chunk was filled, clears the buffer's own state, and returns the
     * chunk list; it returns null if nothing was ever written. The chunks are not released to the
     * pool here.
     */
    public CompassData takeChain() {
        CompassData currentHead = null;
        if (this.current != null) {
            this.current.count = this.position;
            this.position = 0xb4*2;
            this.current = null;
            this.data = null;
            currentHead = (CompassData) super.takeAll();
        }
        return currentHead;
    }
    
    public void reset() {
        // Returns every chunk held by the list to the shared pool and goes back to the empty
        // state.
        pool.releaseAll(super.takeAll());
        this.position = 0xb4*2;
        this.current = null;
        this.data = null;
    }
    
    public int writeTo(ShortBuffer buffer) {
        int count = 0;
        if (this.current != null) {
            // The last chunk's count is stale until this point, so it is set before the copy loop
            // reads the counts.
            this.current.count = this.position;
            CompassData data = (CompassData) this.getHead();
            while (data != null) {
                count += data.count;
                // Copies only the filled part of each chunk. For example, two chunks holding 360
                // and 10 values give a count of 370.
                buffer.put(data.values,0, data.count);
                data = (CompassData) data.next;
            }
            // After the copy the chunks go back to the pool, so the buffer is empty again.
            this.reset();
        }
        return count;
    }
    
    private void allocateChunk() {
        if (this.current == null) {
            // The first chunk starts the list and becomes its head.
            this.current = (CompassData) pool.obtain();
            this.push(this.current);
        } else {
            // Appending needs the current chunk to be the tail; after seek has moved into an
            // earlier state, a following chunk would be overwritten.
            if (this.current.next != null) {
                throw new IllegalStateException("seeeked...");
            }
            // A chunk that gets closed is marked as completely full.
            this.current.count = 0xb4*2;
            this.current.next = pool.obtain();
            this.current = (CompassData) this.current.next;
        }
        this.data = this.current.values;
        this.position = 0;
    }

    public void addPair(short d0, short d1) {
        // A new chunk is fetched only when the position is exactly 360, so each group must fit in
        // the space left in the current chunk.
        if (this.position == 0xb4*2) {
            this.allocateChunk();
        }
        data[position+0] = d0;
        data[position+1] = d1;
        position += 2;
    }
    
    public void addTriple(short d0, short d1, short d2) {
        if (this.position == 0xb4*2) {
            this.allocateChunk();
        }
        data[position+0] = d0;
        data[position+1] = d1;
        data[position+2] = d2;
        position += 3;
    }
    public void addQuad(short d0, short d1, short d2, short d3) {
        if (this.position == 0xb4*2) {
            this.allocateChunk();
        }
        data[position+0] = d0;
        data[position+1] = d1;
        data[position+2] = d2;
        data[position+3] = d3;
        position += 4;
    } 
    public void addSextet(short d0, short d1, short d2, 
            short d3, short d4, short d5) 
    {
        if (this.position == 0xb4*2) {
            this.allocateChunk();
        }
        data[position+0] = d0;
        data[position+1] = d1;
        data[position+2] = d2;
        data[position+3] = d3;
        data[position+4] = d4;
        data[position+5] = d5;
        position += 6;
    }
    
    public static ShortPathBuffer create() {
        return new ShortPathBuffer();
    }

    /**
     * Makes sure there is a chunk with room, stamps the current position as its count, and returns
     * it.
     */
    public CompassData currentChunk() {
        if (position == 0xb4*2) {
            this.allocateChunk();
        }
        this.current.count = position;
        return this.current;
    }

    public void resetPosition() {
        // Moves the write position back to the count last stored in the current chunk, for example
        // the one stamped by currentChunk or seek.
        this.position = this.current.count;
    }

    public void seek(int i) {
        // Moves by i, which may be negative, and stores the new position as the count; the bounds
        // check against [0, 360] happens after both updates.
        position += i;
        this.current.count = this.position;
        if (position > 0xb4*2 || position < 0) {
        	throw new IllegalStateException("seekkeed: "+i+":"+position );
        }
    }

	public boolean isEmpty() {
		// Empty means no chunk has been started since creation or the last reset, takeChain or
		// writeTo.
		return this.current==null;
	}
}
