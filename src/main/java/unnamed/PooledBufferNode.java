/*
 * A buffer filter that holds a linked chain of MeshSegment nodes from head. process acquires every
 * segment, then passes itself and the buffer to RenderContext.writeLayer. reset unlinks the whole
 * chain and clears state and inputPos.
 */
package unnamed;

import java.nio.ShortBuffer;

public abstract class PooledBufferNode extends ShortBufferFilter {

    static final MeshPool pool = new MeshPool(10, 512, 128);
    static final LogSink log = LogFactory.getLogger(PooledBufferNode.class);

    public boolean recycled;
    public MeshSegment head;

    protected PooledBufferNode(int unitSize) {
        super(unitSize);
    }

    @Override
    protected void process(ShortBuffer buffer) {
        for (MeshSegment node = head; node != null; node = (MeshSegment) node.next) {
            node.acquire();
        }
        RenderContext.writeLayer(this, buffer);
    }

    @Override
    protected void reset() {
        MeshSegment node;
        while (head != null) {
            node = head;
            head = node.unlink();
        }
        state.reset();
        inputPos = 0;
    }
}
