/*
 * Holds per-renderer job state: a 512-entry LruCache, a pending list and one reusable ArrayKey;
 * lookup returns the ChainNode2 cached under whatever that key holds when it is called.
 */
package unnamed;

import java.util.ArrayList;

class JobQueue {
	ChainNode2 current;
	final TileRenderer owner;
	final LruCache cache;
	final ArrayList pending;
	final ArrayKey key;
	final int capacity;
	
	public JobQueue(TileRenderer renderer, int capacity) {
		this.owner = renderer;
		this.cache = new LruCache(512);
		this.pending = new ArrayList(4);
		this.key = new ArrayKey();
		this.capacity = capacity;
	}
	
	ChainNode2 lookup() {
		return (ChainNode2) this.cache.get(this.key);
	}
}
