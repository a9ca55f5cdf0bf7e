/*
 * Holds a mesh's index data and sends it to a pooled GL buffer. process writes the layer data
 * through RenderContext, copies indexData into a short buffer and uploads it, reusing the existing
 * buffer object. reset hands the buffer back and clears state, indices, indexCount and inputPos.
 */
package unnamed;

import java.nio.ShortBuffer;

public class IndexedMesh extends ShortBufferFilter {

    static final LogSink LOG = LogFactory.getLogger(IndexedMesh.class);
    int indexCount;
    GlBufferPool indexBuffer;
    ShortPathBuffer indexData = new ShortPathBuffer();
    public LabelItem2 label;
    public float depth;

    public IndexedMesh(int priority) {
        super(3);
        pending = priority;
    }


    @Override
    protected void process(ShortBuffer vb) {
        // With no indices, the buffer goes back to the pool and nothing is written.
        if (indexCount <=0) {
            indexBuffer = GlBufferPool.recycle(indexBuffer);
        } else {
            RenderContext.writeLayer(this, vb);
            ShortBuffer ibuf = GlRenderer.getShortBuffer(indexCount);
            indexData.writeTo(ibuf);
            if (indexBuffer == null) {
                indexBuffer = GlBufferPool.obtain(34963, 0);
            }
            // After flip, limit is the index count, so the byte size is two per short.
            indexBuffer.upload(ibuf.flip(), 2 * ibuf.limit());
        }
    }

    @Override
    protected void reset() {
        indexBuffer = GlBufferPool.recycle(indexBuffer);
        state.reset();
        indexData.reset();
        indexCount=0;
        inputPos=0;
    }
}
