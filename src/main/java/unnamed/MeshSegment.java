/*
 * Holds GL texture segments spanning startPos to endPos. Each segment is built from a MeshPool or
 * from a Counter, and the Counter form is tied to an empty pool with index -1. The recycled flag
 * makes sure acquire or release hands a segment to its pool only once. unlink returns a segment to
 * the pool and yields its successor, so a chain can be released in a loop. flushRecycled drains
 * the shared integer list into one GlUtil.writeBuffer call.
 */
package unnamed;

import java.util.ArrayList;

public class MeshSegment extends LinkedItem {
	static final LogSink logger = LogFactory.getLogger(MeshSegment.class);

	static final MeshPool emptyPool = new MeshPool(0);

	static final ArrayList recycledItems = new ArrayList();

	
	public final int startPos;
	
	public final int endPos;
	
	public final boolean persistent;
	
	public short sequence;

	
	public short kind;

	public Counter source;

	
	public int index;

	
	static GlBindings handler;

	
	final MeshPool pool;
	
	boolean recycled;

	boolean copy;

	
	MeshSegment(MeshPool pool, int index) {
		this.index = index;
		this.startPos = pool.start;
		this.endPos = pool.end;
		this.pool = pool;
		persistent = false;
	}

	private MeshSegment(MeshPool pool, int index, int a, int e) {
		this.index = index;
		this.startPos = a;
		this.endPos = e;
		this.pool = pool;
		persistent = false;
	}

	public static MeshSegment copyOf(MeshSegment orig) {
		// Only a segment already handed to its pool may be copied. The copy is marked recycled
		// too, so acquire and release never add it to the pool again.
		if (!orig.recycled)
			throw new IllegalStateException();
		MeshSegment copy = new MeshSegment(orig.pool, orig.index, orig.startPos,
				orig.endPos);
		copy.index = orig.index;
		copy.copy = true;
		copy.recycled = true;
		return copy;
	}

	public MeshSegment(Counter source) {
		this.source = source;
		index = -1;
		startPos = source.getCount();
		endPos = source.getIndex();
		pool = emptyPool;
		persistent = false;
	}
	
	public MeshSegment(Counter counter, boolean persistent) {
		source = counter;
		index = -1;
		startPos = source.getCount();
		endPos = source.getIndex();
		this.persistent = persistent;
		pool = emptyPool;
	}

	/**
	 * Matches the first call of release, but a later call does nothing instead of binding again.
	 */
	public void acquire() {
		if (!recycled) {
			pool.add(this);
			recycled = true;
		}
	}

	/**
	 * Binds the texture: the first call hands the segment to its pool, which uploads and binds it;
	 * any later call binds its GL index again.
	 */
	public void release() {
		if (!recycled) {
			pool.add(this);
			recycled = true;
		} else {
			GL.bindTexture(index);
		}
	}

	public MeshSegment unlink() {
		// next is cleared before recycling so the pooled segment keeps no link into the old chain.
		MeshSegment item = (MeshSegment) next;
		next = null;
		pool.recycle(this);
		return item;
	}

	
	static void setHandler(GlBindings bindings) {
		handler = bindings;
	}

	public static void flushRecycled() {
		// The ids are read and the list cleared under the list's own lock, so each queued id is
		// written once.
		synchronized (recycledItems) {
			int count = recycledItems.size();
			if (count > 0) {
				int[] buffer = new int[count];
				for (int counter = 0; counter < count; counter++)
					buffer[counter] = ((Integer) recycledItems.get(counter))
							.intValue();
				recycledItems.clear();
				GlUtil.writeBuffer(count, buffer);
			}
		}
	}
}
