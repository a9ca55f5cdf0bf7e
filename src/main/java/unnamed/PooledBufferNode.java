package unnamed;

import java.nio.ShortBuffer;

public abstract class PooledBufferNode extends ShortBufferFilter {

    static final KrksPool pool = new KrksPool(10, 512, 128);
    static final LogSink log = LogFactory.getLogger(PooledBufferNode.class);

    public boolean recycled;
    public PoolItem head;

    protected PooledBufferNode(int unitSize) {
        super(unitSize);
    }

    /**
     * Every pooled item in the chain is acquired before the layer is written.
     */
    @Override
    protected void process(ShortBuffer buffer) {
        for (PoolItem node = head; node != null; node = (PoolItem) node.next) {
            node.acquire();
        }
        RenderContext.writeLayer(this, buffer);
    }

    /**
     * Unlinks items from head until the chain is empty, then clears state and input position.
     */
    @Override
    protected void reset() {
        PoolItem node;
        while (head != null) {
            node = head;
            head = node.unlink();
        }
        state.clearState();
        inputPos = 0;
    }
}
