package unnamed;

import java.nio.Buffer;
import java.nio.ShortBuffer;

public class VertexBatch extends TaskBase2 {
    static final LogSink log = LogFactory.getLog(VertexBatch.class);
    public MeshPart head;
    public GlBuffer vertexBuffer;
    public GlBuffer indexBuffer;
    public boolean built;
    public final int index;
    public final double width;
    public final double height;

    public VertexBatch(InputEvent event) {
        this.index = event.index;
        this.width = event.width;
        this.height = event.height;
    }

    /**
     * Resets every node in the old chain before the new head replaces it.
     */
    public void setHead(MeshPart head) {
        for (ListNode node = this.head; node != null; node = (ListNode) node.next) {
            node.reset();
        }

        this.head = head;
    }

    public MeshPart getHead() {
        return this.head;
    }

    @Override
    protected void execute() {
        this.setHead((MeshPart) null);
        if (this.built) {
            this.indexBuffer = GlBuffer.release(this.indexBuffer);
            this.vertexBuffer = GlBuffer.release(this.vertexBuffer);
        }

    }

    /**
     * Returns false and allocates nothing when there are no parts or no indices. Each quad takes 4
     * vertices, and every vertex and index is a 2-byte short.
     */
    public boolean build() {
        if (this.head == null) {
            return false;
        } else {
            int quadCount = 0;
            int indexCount = 0;

            for (MeshPart part = this.head; part != null; part = part.getNext()) {
                indexCount += part.indexCount;
                quadCount += part.quadCount;
            }

            if (indexCount == 0) {
                return false;
            } else {
                ShortBuffer vertices = GlRenderer.getShortBuffer(quadCount * 4);
                ShortBuffer indices = GlRenderer.getShortBuffer(indexCount);

                for (MeshPart part = this.head; part != null; part = part.getNext()) {
                    part.writeTo(vertices, indices);
                }

                int indexBytes = indexCount * 2;
                // When parts write fewer or more indices than they declared, only what was
                // actually written is uploaded, and a warning is logged.
                if (indices.position() != indexCount) {
                    int position = indices.position();
                    log.warn("invalid indice size: {} {}", Integer.valueOf(indexCount), Integer.valueOf(position));
                    indexBytes = position * 2;
                }

                // 34963 is GL_ELEMENT_ARRAY_BUFFER and 34962 is GL_ARRAY_BUFFER.
                this.indexBuffer = GlBuffer.create(34963, indexBytes);
                this.indexBuffer.upload((Buffer) ((Buffer) indices).flip(), indexBytes);
                this.indexBuffer.unbind();
                // Example: 10 quads make 40 vertex shorts, which is 80 bytes.
                int vertexBytes = quadCount * 4 * 2;
                if (vertices.position() != quadCount * 4) {
                    int position = vertices.position();
                    log.warn("invalid vertex size: {} {}", Integer.valueOf(quadCount), Integer.valueOf(position));
                    vertexBytes = position * 2;
                }

                this.vertexBuffer = GlBuffer.create(34962, vertexBytes);
                this.vertexBuffer.upload((Buffer) ((Buffer) vertices).flip(), vertexBytes);
                this.vertexBuffer.unbind();
                this.built = true;
                return true;
            }
        }
    }
}
