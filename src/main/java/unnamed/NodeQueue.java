/*
 * A power-of-two bucket table of NodeItem chains with an entry count and a resize threshold. drain
 * hands every entry back as one linked list and leaves the table empty.
 */
package unnamed;

import java.util.Arrays;

public class NodeQueue extends LinkedItem {
    /**
     * A shared two-slot table for queues created empty, marked by threshold -1.
     */
    private static final NodeItem[] EMPTY_ARRAY = new NodeItem[2];
    int count;
    NodeItem[] items;
    private int threshold;
    
    public NodeQueue() {
        this.items = EMPTY_ARRAY;
        this.threshold = -1;
    }
    
    /**
     * Capacity 0 uses the shared table, and 1 to 3 get 4 buckets. Larger values round up to a
     * power of two, capped at 2^30. Example: 100 gives 128 buckets with threshold 64 + 32 = 96.
     */
    public NodeQueue(final int capacity) {
        if (capacity < 0) {
            throw new IllegalArgumentException("Capacity: " + capacity);
        }
        if (capacity == 0) {
            this.items = EMPTY_ARRAY;
            this.threshold = -1;
        }
        else {
            int size = 4;
            if (capacity >= 4) {
                if (capacity > 1073741824) {
                    size = 1073741824;
                }
                else {
                    size = roundUpToPowerOfTwo(capacity);
                }
            }
            this.allocate(size);
        }
    }
    
    private NodeItem[] allocate(final int capacity) {
        this.items = new NodeItem[capacity];
        // resize threshold at three quarters of the capacity
        this.threshold = (capacity >> 1) + (capacity >> 2);
        return this.items;
    }
    
    // Links all bucket chains into a single list and empties the table.
    public NodeItem drain() {
        NodeItem head = null;
        if (this.count == 0) {
            head = null;
        }
        else {
            // Buckets are walked from index 0 up, and each chain's tail is linked to the list
            // built so far. Later buckets therefore end up first, and the order within each chain
            // is kept.
            final int length = this.items.length;
            for (int i = 0; i < length; ++i) {
                final NodeItem entry = this.items[i];
                NodeItem newHead;
                if (entry != null) {
                    this.items[i] = null;
                    ((NodeItem) LinkedItem.last(entry)).next = head;
                    newHead = entry;
                }
                else {
                    newHead = head;
                }
                head = newHead;
            }
            Arrays.fill(this.items, null);
            // The threshold is left as it is, so the emptied table keeps its capacity.
            this.count = 0;
        }
        return head;
    }
    
    /**
     * Smears the highest bit of value - 1 into all lower bits, then adds one. Example: 100 gives
     * 99 (1100011), which becomes 127, then 128. Exact powers stay: 64 gives 64.
     */
    private static int roundUpToPowerOfTwo(final int value) {
        int bits = value - 1;
        bits |= bits >>> 1;
        bits |= bits >>> 2;
        bits |= bits >>> 4;
        bits |= bits >>> 8;
        bits |= bits >>> 16;
        return bits + 1;
    }
}
