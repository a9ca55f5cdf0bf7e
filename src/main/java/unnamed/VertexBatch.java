/*
 * Gathers a chain of PolygonMesh parts for one tile and uploads them as a single vertex buffer and
 * a single index buffer. The constructor copies the tile's zoom level and scaled size. setHead
 * swaps the chain after resetting the old one, build sizes, fills and uploads both buffers and
 * sets built, and execute drops the chain and returns built buffers to the pool.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public class VertexBatch extends TaskBase2 {
    static final LogSink log = LogFactory.getLogger(VertexBatch.class);
    public PolygonMesh head;
    public GlBufferPool vertexBuffer;
    public GlBufferPool indexBuffer;
    public boolean built;
    public final int index;
    public final double width;
    public final double height;

    public VertexBatch(TileNode event) {
        this.index = event.zoomLevel;
        this.width = event.scaledX;
        this.height = event.scaledY;
    }

    public void setHead(PolygonMesh head) {
        // Every node of the old chain, followed through next, is reset before the new head
        // replaces it; a null head only resets.
        for (ShortBufferFilter node = this.head; node != null; node = (ShortBufferFilter) node.next) {
            node.reset();
        }

        this.head = head;
    }

    public PolygonMesh getHead() {
        return this.head;
    }

    @Override
    protected void execute() {
        this.setHead((PolygonMesh) null);
        // Buffers exist only after a successful build, so recycling is guarded by built.
        if (this.built) {
            this.indexBuffer = GlBufferPool.recycle(this.indexBuffer);
            this.vertexBuffer = GlBufferPool.recycle(this.vertexBuffer);
        }

    }

    public boolean build() {
        if (this.head == null) {
            return false;
        } else {
            int quadCount = 0;
            int indexCount = 0;

            // Sums over the chain via getParent: triangleCount counts index shorts and indexOffset
            // counts quads, each quad taking four vertex shorts.
            for (PolygonMesh part = this.head; part != null; part = part.getParent()) {
                indexCount += part.triangleCount;
                quadCount += part.indexOffset;
            }

            // No indices means nothing to draw, so no buffers are obtained and built is left as it
            // was.
            if (indexCount == 0) {
                return false;
            } else {
                // Example: parts with indexOffset 2 and 3 give quadCount 5, so 20 shorts here and
                // 40 bytes uploaded below.
                ShortBuffer vertices = GlRenderer.getShortBuffer(quadCount * 4);
                ShortBuffer indices = GlRenderer.getShortBuffer(indexCount);

                for (PolygonMesh part = this.head; part != null; part = part.getParent()) {
                    part.mix(vertices, indices);
                }

                // Two bytes per short; if mix wrote a different number of indices than counted,
                // the actual position sets the upload size, after a warning.
                int indexBytes = indexCount * 2;
                if (indices.position() != indexCount) {
                    int position = indices.position();
                    log.warn("invalid indice size: {} {}", Integer.valueOf(indexCount), Integer.valueOf(position));
                    indexBytes = position * 2;
                }

                this.indexBuffer = GlBufferPool.obtain(34963, indexBytes);
                // flip sets the limit to the written position and rewinds, so upload reads exactly
                // what mix wrote.
                this.indexBuffer.upload(((Buffer) indices).flip(), indexBytes);
                this.indexBuffer.unbind();
                int vertexBytes = quadCount * 4 * 2;
                if (vertices.position() != quadCount * 4) {
                    int position = vertices.position();
                    log.warn("invalid vertex size: {} {}", Integer.valueOf(quadCount), Integer.valueOf(position));
                    vertexBytes = position * 2;
                }

                this.vertexBuffer = GlBufferPool.obtain(34962, vertexBytes);
                this.vertexBuffer.upload(((Buffer) vertices).flip(), vertexBytes);
                this.vertexBuffer.unbind();
                // Set only after both buffers are uploaded, which is what lets execute recycle
                // them.
                this.built = true;
                return true;
            }
        }
    }
}
