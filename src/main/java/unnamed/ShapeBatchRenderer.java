/*
 * Batches symbol items into a short vertex buffer, writing four six-value vertices per item. Items
 * sharing a shape or view bounds share one MeshSegment. addSymbol chains an item directly behind
 * the first queued item with the same shape; queueSymbol pushes it as its own entry. process walks
 * the queue, reuses segments from the previous pass through findSymbolCache, writes the buffer and
 * unlinks segments that were not reused. reset returns all queued items to the StrokeStyle pool.
 */
package unnamed;

import java.nio.ShortBuffer;

public final class ShapeBatchRenderer extends PooledBufferNode {
    static final LogSink LOG = LogFactory.getLogger(ShapeBatchRenderer.class);
    private EventList items = new EventList();
    private MeshSegment pendingList;

    public ShapeBatchRenderer() {
        super(5);
        this.recycled = true;
    }

    public void addSymbol(final StrokeStyle item) {
        // Each item adds 4 to inputPos, one per vertex it will produce.
        inputPos += 4;
        // chain the item behind the first queued item with the same shape
        for (StrokeStyle scan : (Iterable<StrokeStyle>) items) {
            if (scan.shape == item.shape) {
                item.next = scan.next;
                scan.next = item;
                return;
            }
        }
        items.push(item);
    }

    public void queueSymbol(final StrokeStyle symbol) {
        inputPos += 4;
        items.push(symbol);
    }

    @Override
    protected void process(final ShortBuffer buffer) {
        MeshSegment frag = null;
        outputCount = buffer.position() * 2;
        // The previous pass's segments move to pendingList and head is rebuilt; whatever
        // findSymbolCache does not reclaim is unlinked at the end.
        pendingList = head;
        head = null;
        short offset = 0;
        StrokeStyle list = (StrokeStyle) items.getHead();
        while (list != null) {
            int x, y, width, height;
            if (list.viewBounds != null) {
                // A segment copied from the view's atlas is appended only while head is still
                // empty. The texture rectangle comes from the glyph bounds.
                if (head == null) {
                    frag = MeshSegment.copyOf(list.viewBounds.view.atlas);
                    head = (MeshSegment) LinkedItem.append(head, frag);
                }
                TileBounds glyph = list.viewBounds.bounds;
                x = glyph.left;
                y = glyph.top;
                width = glyph.right;
                height = glyph.bottom;
            } else if (list.shape == null) {
                LOG.debug("Bad SymbolItem", new Object[0]);
                list = (StrokeStyle) list.next;
                continue;
            } else {
                // Shape items reuse a matching segment from the previous pass or create a new one.
                // A new one is acquired and starts at the current offset with kind 0. Its texture
                // rectangle runs from 0,0 to startPos by endPos.
                frag = findSymbolCache(list.shape);
                if (frag == null) {
                    frag = new MeshSegment(list.shape);
                    head = (MeshSegment) LinkedItem.append(head,
                            (LinkedItem) frag);
                    frag.acquire();
                    frag.sequence = offset;
                    frag.kind = 0;
                }
                width = frag.startPos;
                height = frag.endPos;
                x = y = 0;
            }
            // Values are scaled by 8 to keep eighths in a short; x = 2.5 gives 20. Values beyond
            // about 4095 overflow the short range and wrap.
            final short x1 = (short) (8.0f * x);
            final short y1 = (short) (8.0f * y);
            final short x2 = (short) (8.0f * (x + width));
            final short y2 = (short) (8.0f * (y + height));
            FloatPair clip = null;
            short p1x = 0;
            short p1y = 0;
            short p2x = 0;

            short p2y = 0;
            StrokeStyle next = list;
            // Consumes the run of consecutive items that share this item's shape or view bounds,
            // which addSymbol's chaining keeps adjacent.
            while (next != null && (list.shape == null || list.shape == next.shape)
                    && (list.viewBounds == null || list.viewBounds == next.viewBounds)) {
                // Corner offsets are recomputed only when the clip changes. With no clip, width 10
                // and height 6 give x from -40 to 40 and y from 24 to -24. A clip of (0.5, 1)
                // gives x from -40 to 40 and y from 0 to -48.
                if (next == list || next.clip != clip) {
                    clip = next.clip;
                    if (next.clip == null) {
                        final float w1 = width / 2.0f;
                        final float h1 = height / 2.0f;
                        p1x = (short) (8.0f * -w1);
                        p2x = (short) (8.0f * w1);
                        p1y = (short) (8.0f * h1);
                        p2y = (short) (8.0f * -h1);
                    } else {
                        final float w2 = next.clip.first * width;
                        final float h2 = next.clip.second * height;
                        p1x = (short) (8.0f * -w2);
                        p2x = (short) (8.0f * (width - w2));
                        p1y = (short) (8.0f * (height - h2));
                        p2y = (short) (8.0f * -h2);
                    }
                }
                // Bit 0 of the scaled x position is cleared and reused as the filled flag; posX
                // 1.0 gives 8, or 9 when filled.
                short flags = (short) ((int) (next.posX * 8.0f) & 0xFFFE);
                if (next.filled)
                    ++flags;
                final short z = (short) (next.posY * 8.0f);
                state.addSextet(flags, z, p1x, p1y, x1, y2);
                state.addSextet(flags, z, p1x, p2y, x1, y1);
                state.addSextet(flags, z, p2x, p1y, x2, y2);
                state.addSextet(flags, z, p2x, p2y, x2, y1);
                final MeshSegment f2 = frag;
                // kind grows by 6 per item, and offset adds the segment's final kind, so a segment
                // created later starts after the earlier ones.
                f2.kind += 6;
                next = (StrokeStyle) next.next;
            }
            offset += frag.kind;
            list = next;
        }
        state.writeTo(buffer);
        // unlink the segments left over from the previous fill
        MeshSegment recent;
        // The loop advances with the value unlink returns, detaching each leftover segment in
        // turn.
        for (recent = pendingList; recent != null;
             recent = recent.unlink()) ;
        pendingList = null;
    }

    /**
     * Linear search of the previous pass's segments by source. A hit moves the segment to head and
     * resets its sequence and kind to 0.
     */
    private MeshSegment findSymbolCache(final Counter symbol) {
        MeshSegment pList = pendingList;
        while (pList != null) {
            if (pList.source == symbol) {
                pendingList =
                        (MeshSegment) LinkedItem.remove(pendingList, pList);
                head = (MeshSegment) LinkedItem.append(head,
                        (LinkedItem) pList);
                pList.sequence = 0;
                pList.kind = 0;
                return pList;
            }
            pList = (MeshSegment) pList.next;
        }
        return null;
    }

    public void flushItems() {
        // Returns all queued items to the shared pool; reset calls this after the superclass
        // reset.
        StrokeStyle.pool.releaseAll(items.takeAll());
    }

    @Override
    protected void reset() {
        super.reset();
        flushItems();
    }


    public boolean usesBuffer() {
        return true;
    }

}
