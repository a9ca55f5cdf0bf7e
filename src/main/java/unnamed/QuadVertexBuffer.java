package unnamed;

import java.nio.ShortBuffer;

/**
 * Builds one quad as four vertices of six shorts each, scaled by 8 from tile size.
 */
public class QuadVertexBuffer extends VertexBufferMesh {
    /**
     * workspace buffer containing the vertices
     */
    private short[] vertices;
    /**
     * true iff all data has been written
     */
    private boolean finished;

    /**
     * Dimensions of the quad in tile coords
     */
    private int width, height;

    /**
     * Data source
     */
    private Counter source;

    /**
     * Writes the vertex list to the buffer.
     *
     * @param buf the buffer
     */
    private void fillVertices(ShortBuffer buf) {
        short[] vs = vertices;
        // E.g. width 256 gives 2048; sizes over 4095 overflow a short.
        final short w = (short) (int) (width * 8.0F);
        final short h = (short) (int) (height * 8.0F);
        int vidx = 0;
        short[] line0 = vs;
        line0[vidx++] = 0;
        line0[vidx++] = 0;
        line0[vidx++] = -1;
        line0[vidx++] = -1;
        line0[vidx++] = 0;
        line0[vidx++] = 0;
        line0[vidx++] = 0;
        line0[vidx++] = h;
        line0[vidx++] = -1;
        line0[vidx++] = -1;
        line0[vidx++] = 0;
        line0[vidx++] = 1;
        line0[vidx++] = w;
        line0[vidx++] = 0;
        line0[vidx++] = -1;
        line0[vidx++] = -1;
        line0[vidx++] = 1;
        line0[vidx++] = 0;
        line0[vidx++] = w;
        line0[vidx++] = h;
        line0[vidx++] = -1;
        line0[vidx++] = -1;
        line0[vidx++] = 1;
        line0[vidx++] = 1;
        // Byte offset of the quad within the buffer, as shorts are two bytes each.
        byteOffset = buf.position() * 2;
        buf.put(vs);
    }

    @Override
    protected void fillBuffer(ShortBuffer buf) {
        if (source != null) {
            fillVertices(buf);

            mesh.flush();

            // The source is released here only if not finished; otherwise it is kept.
            if (!finished) {
                // Release the source unless all data has been written.
                source.reset();
                source = null;
                mesh.currentBuffer = null;
            }
        }
    }

    @Override
    protected void releaseResources() {
        super.releaseResources();
        if (source != null) {
            // Resets the source only if not all data was written, then always drops it.
            if (!finished) source.reset();
            source = null;
        }
    }

    protected QuadVertexBuffer() {
        super(0);
    }
}
