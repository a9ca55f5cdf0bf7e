/*
 * Draws prepared layer buffers. draw binds the vertex source, then walks the primary layer chain
 * under the projection matrix and the secondary chain under the model matrix, passing each layer
 * to a renderer chosen by its chunkSize. updateBuffers fills the buffer through fillBuffer, which
 * writes a fixed quad first and uploads the result when VBOs are used.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.ShortBuffer;

public abstract class AbstractLayerRenderer extends View2 {
    public static final LogSink LOG = LogFactory.getLogger(AbstractLayerRenderer.class);

    /**
     * Four x/y corners spanning one tile, in units of Tile.defaultSize * 8; applyTransform divides
     * the scale by 8 to undo these units.
     */
    private static short[] indices = new short[]{
            0, (short) (Tile.defaultSize * 8), (short) (Tile.defaultSize * 8), (short) (Tile.defaultSize * 8),
            0, 0, (short) (Tile.defaultSize * 8), 0
    };

    protected boolean wrapX = true;
    public final RenderContext cache = new RenderContext();

    protected Viewport position = new Viewport();

    @Override
    public synchronized void draw(RenderLayer state) {
        Viewport mapPos = position;

        // Without VBOs, binding 0 makes GL read vertices from client memory.
        if (cache.useVbo) {
            cache.bufferPool.bind();
        } else {
            gl.bindBuffer(34962 /* GL_ARRAY_BUFFER */, 0);
        }

        GL.setDepthAndStencil(false, false);
        GL.setBlend(true);

        // Zoom relative to build time, e.g. 2.0 when the view scale is twice position.scale.
        float zoomScale = (float) (state.viewport.scale / mapPos.scale);
        ShortBufferFilter first = cache.getPrimaryLayers();

        if (first != null)
            applyTransform(state, true);

        // Each renderer consumes a run of layers and returns the next one, or null at the end; an
        // unknown chunkSize cannot be advanced, so the chain stops there.
        while (first != null) {
            if (first.chunkSize == 2) {
                first = LayerRenderer2.drawLayerChain(first, state, 1.0f, true, 0);
            } else if (first.chunkSize == 0) {
                first = ContourRenderer.renderLines(first, state, zoomScale, cache);
            } else if (first.chunkSize == 1) {
                first = LineTextures.drawLines(first, state, zoomScale, cache);
            } else if (first.chunkSize == 3) {
                first = MeshRenderer.drawMesh(first, state);
            } else {
                LOG.debug("invalid layer {}", first.chunkSize);
                // STOP render loop
                break;
            }
        }

        ShortBufferFilter second = cache.getSecondaryLayers();

        if (second != null) {
            applyTransform(state, false);
        }

        while (second != null) {
            if (second.chunkSize == 6) {
                second = TextureRenderer.render(second, state, 1.0f, 1.0f);
            } else if (second.chunkSize == 5)
                second = MeshRenderer2.render(cache, second, state, zoomScale);
            else {
                LOG.debug("invalid layer {}", second.chunkSize);
                // STOP render loop
                break;
            }
        }
    }

    protected synchronized void updateBuffers() {
        int indicesCount = cache.countElements();

        // Nothing to draw: recycle always returns null, which clears the pool reference, and the
        // renderer is marked not ready.
        if (indicesCount <= 0) {
            cache.bufferPool = GlBufferPool.recycle(cache.bufferPool);
            setReady(false);
            return;
        }

        if (cache.useVbo && cache.bufferPool == null) {
            cache.bufferPool = GlBufferPool.obtain(34962 /* GL_ARRAY_BUFFER */, indicesCount);
        }

        if (fillBuffer(cache, indicesCount, true)) {
            setReady(true);
        }
    }

    public static boolean fillBuffer(RenderContext layerSeq, int indexCount, boolean addExtraIndices) {
        // The quad is written before the layer data; e.g. 100 elements become 108 shorts, or 216
        // bytes.
        if (addExtraIndices)
            indexCount += 8;

        ShortBuffer shortBuffer;
        if (layerSeq.useVbo) {
            shortBuffer = GlRenderer.getShortBuffer(indexCount);
        } else {
            layerSeq.buffer = ByteBuffer.allocateDirect(indexCount * 2).order(ByteOrder.nativeOrder());
            shortBuffer = layerSeq.buffer.asShortBuffer();
        }

        if (addExtraIndices)
            shortBuffer.put(indices, 0, 8);

        layerSeq.fillBuffer(shortBuffer, addExtraIndices);
        // Position must equal the requested count; on a mismatch nothing is uploaded, false is
        // returned and updateBuffers leaves the ready state unchanged.
        if (indexCount != shortBuffer.position()) {
            AbstractLayerRenderer.LOG.debug("wrong size: "
                    + " new size: " + indexCount
                    + " buffer pos: " + shortBuffer.position()
                    + " buffer limit: " + shortBuffer.limit()
                    + " buffer fill: " + shortBuffer.remaining());
        } else {
            if (layerSeq.useVbo) {
                // flip rewinds to position 0 with the limit at the written count, as upload
                // expects; the size passed is in bytes.
                layerSeq.bufferPool.upload(((Buffer) shortBuffer).flip(), indexCount * 2);
            }

            return true;
        }

        return false;
    }

    protected void applyTransform(RenderLayer state, boolean matrix) {
        Viewport mapPos = position;

        double w = Tile.defaultSize * state.viewport.scale;
        double dx = mapPos.tileX - state.viewport.tileX;
        double dy = mapPos.tileY - state.viewport.tileY;

        if (wrapX) {
            // Brings dx into (-0.5, 0.5] so the nearest wrapped copy is drawn; e.g. -1.3 rises to
            // 0.7 and then drops to -0.3.
            while (dx < 0.5)
                dx = dx + 1.0;

            while (dx > 0.5)
                dx = dx - 1.0;

        }

        state.tempMatrix.setTransScale((float) (dx * w), (float) (dy * w),
                (float) (state.viewport.scale / mapPos.scale) / 8);

        state.tempMatrix.multiplyLhs(
                matrix ? state.projectionMatrix : state.modelMatrix);
    }
}
