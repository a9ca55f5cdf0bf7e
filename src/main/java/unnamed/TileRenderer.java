/*
 * Finds the drawables the render rules produce for a geometry type, an element list and a zoom
 * level, and caches each distinct result so later lookups return the same array. Each of the three
 * geometry types has its own JobQueue, whose lock guards the lookup. A cache entry is a chain of
 * ChainNode2 nodes sharing one key, and each node marks in a bit mask the zooms it serves.
 * setSpeed rescales every rule to base scale times speed.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public class TileRenderer implements TileRenderer2 {

	final static LogSink LOG = LogFactory.getLogger(TileRenderer.class);
	private final int priority;
	private final float scale;
	private final int levels;
	private final RenderRule[] rules;
	private final JobQueue[] stateByType;

	public TileRenderer(int prio, float scale, RenderRule[] rules, int levels){
		if (rules == null)
			throw new IllegalArgumentException("rules missing");

		this.priority = prio;
		this.scale = scale;
		this.levels = levels;
		this.rules = rules;
		// Slot k-1 serves geometry type value k, which is why createSprites accepts only values 1
		// to 3.
		stateByType = new JobQueue[3];
		stateByType[0] = new JobQueue(this, 0x01);
		stateByType[1] = new JobQueue(this, 0x02);
		stateByType[2] = new JobQueue(this, 0x04);
	}

	@Override
	public int getFrameCount() {
		return levels;
	}

	@Override
	public int getIndex() {
		return priority;
	}

	@Override
	public Drawable3[] createSprites(PrimitiveType type, ItemList4 elements, int zoom) {
		Drawable3[] result = null;
        int typeIdx = type.value;
        if (typeIdx<=0||typeIdx>3) {
            LOG.trace("invalid geometry type for RenderTheme "+type.name());
            return result;
        }
		JobQueue state = stateByType[typeIdx - 1];
		// Each zoom is one bit, e.g. zoom 12 gives 4096; Java uses only the low five bits of the
		// shift count.
		int zoomMask = 1 << zoom;
		ChainNode2 head = null;
		ChainNode2 cachedEntry = null;
		synchronized (state) {
			// Fast path: reuse the last node used on this queue if it already serves this zoom and
			// updateFrom reports a match against its key.
			if (state.current != null && (state.current.count & zoomMask) != 0) {
				if (state.key.updateFrom(elements, state.current.extra))
					cachedEntry = state.current;
			} else {
				state.key.updateFrom(elements, null);
			}
			if (cachedEntry == null) {
				// Otherwise walk the chain stored under the refreshed key for a node already
				// marked with this zoom.
				head = state.lookup();
				ChainNode2 scan = head;
				while (scan != null && (scan.count & zoomMask) == 0)
					scan = scan.next;
				cachedEntry = scan;
			}
			// No node serves this zoom yet, so every rule collects fresh instructions into the
			// queue's reusable pending list.
			if (cachedEntry == null) {
				List instructions = state.pending;
				instructions.clear();
				for (RenderRule rule: rules) {
                    rule.collect(state.capacity,state.key.elements,zoomMask,instructions);
				}
				int count = instructions.size();
				// Drops repeated references by identity, e.g. [a, b, a] becomes [a, b]; j--
				// re-checks the slot that shifted down.
				if (count > 1) {
					for (int i = 0; i < count - 1; i++) {
						Drawable3 ins = (Drawable3) instructions.get(i);
						for (int j = i + 1; j < count; j++) {
							if (instructions.get(j) == ins) {
								LOG.trace("fix duplicate instruction! " + Arrays.deepToString(state.key.elements)
										+ " zoom:" + zoom + " " + ins.getClass().getName());
								instructions.remove(j--);
								count--;
							}
						}
					}
				}

				// Looks for a node holding exactly these instructions in the same order so another
				// zoom can share it; null items match an empty list.
				ChainNode2 scan = head;
				while (scan != null) {
					if (count == 0 ? scan.items == null
							: (scan.items != null && scan.items.length == count)) {
						// check equality
						int j = 0;
						if (count > 0) {
							for (Drawable3 dd: scan.items) {
								if (dd == instructions.get(j)) j++;
								else break;
							}
						}
						if (j == count) {
							// all equal!
							break;
						}
					}
					scan = scan.next;
				}

				cachedEntry = scan;
			}
			if (cachedEntry != null) {
				// The matching node also serves this zoom from now on.
				cachedEntry.count |= zoomMask;
			} else {
				cachedEntry = new ChainNode2(this);
				cachedEntry.count = zoomMask;
				int size = state.pending.size();
				if (size > 0) {
					cachedEntry.items = new Drawable3[size];
					state.pending.toArray(cachedEntry.items);
				}
				// A new node is linked right after the chain head and shares its key; without a
				// chain, a copy of the key starts a new cache entry.
				if (head != null) {
					cachedEntry.next = head.next;
					cachedEntry.extra = head.extra;
					head.next = cachedEntry;
				} else {
					cachedEntry.extra = new ArrayKey(state.key);
					state.cache.put(cachedEntry.extra, cachedEntry);
				}
			}
			// Remembered for the fast path of the next call; the result is null when the rules
			// produced no instructions.
			state.current = cachedEntry;
			result = cachedEntry.items;
		}
		return result;
	}

	@Override
	public void setSpeed(float speed) {
		float scale = this.scale * speed;
		for (RenderRule rule: rules)
			rule.setScale(scale);
	}
}
