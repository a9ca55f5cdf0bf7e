/*
 * Fills polygon layers with the stencil buffer. Each fill chunk is drawn as a triangle fan that
 * inverts one stencil bit, giving an even-odd inside test. Then, for each layer, drawLayers draws
 * a full-screen quad where the stencil equals that bit plus the clip bit 0x80, with colour and
 * alpha chosen from the zoom. Bit 0x80 is reserved for clipping, so a batch holds at most seven
 * layers. The static arrays, shaders and pendingCount are shared across calls, and initShaders
 * must run before any drawing.
 */
package unnamed;

public final class LayerRenderer2 {

    private static LabelItem2[] layers;
    /**
     * The layer index reached at the end of the last drawLayerChain; a later call that is not the
     * first resumes filling from here.
     */
    private static int pendingCount;

    private static ShaderLocations baseShader, textureShader;

    static boolean initShaders() {
        baseShader = new ShaderLocations("base_shader");
        textureShader = new ShaderLocations("polygon_layer_tex");
        layers = new LabelItem2[8];
        return true;
    }

    /**
     * Draws one quad for each layer in [start, count). For a textured layer the extent is
     * (defaultSize / startPos) >> 1, clamped to [1, defaultSize], because / binds tighter than >>;
     * a quotient of 8 gives an extent of 4. Alpha eases scale - 1, clamped to [0, 1].
     */
    private static void drawLayers(RenderLayer ctx, int start, int count, int minZoom, float scale, float zoom) {
        ShortBufferFilter.sharedState.colorMask(true, true, true, true);
        ShortBufferFilter.sharedState.stencilMask(0);
        ShaderLocations curS = bindShader(baseShader, ctx, false);

        for (int i = start; i < count; ++i) {
            LabelItem2 L = layers[i].getParent();
            if (L.point != null) {
                curS = bindShader(textureShader, ctx, false);
                float extent = MathUtil.clamp(Coordinate3D.defaultSize / L.point.startPos >> 1, 1, Coordinate3D.defaultSize);
                float alpha = Easing.EXPONENTIAL_2_5.interpolate(MathUtil.clamp(scale - 1, 0, 1));
                ShortBufferFilter.sharedState.uniform2f(curS.scaleLocation, alpha, zoom / extent);
                GL.setBlend(true);
                L.point.release();
            } else {
                float alpha;
                // The ternary's condition is always true in this branch, so alpha is scale - 1
                // above 1.3, otherwise about 0.3. For example, scale 1.5 gives 0.5 and scale 1.2
                // gives 0.3.
                if (L.minZoom >= minZoom) { // fade out
                    alpha = (L.minZoom >= minZoom) ? (scale > 1.3f ? scale - 1 : 0.29999995f) : 1.0f;
                    GL.setBlend(true);
                    GlUtil.setColorAlpha(curS.colorLocation, L.flags, alpha);
                } else if (L.priority <= 0 || L.priority > minZoom) { // plain
                    // Only the alpha byte is tested. Every colour with alpha below 0xFF turns
                    // blending on.
                    if ((L.flags & 0xFF000000) != 0xFF000000) GL.setBlend(true); else GL.setBlend(false);
                    GlUtil.setColorAlpha(curS.colorLocation, L.flags, 1.0f);
                } else { // in progress
                    // This branch runs when priority is in (0, minZoom]. At exactly minZoom it
                    // blends flags toward the colour held in maxZoom by scale - 1; below that it
                    // uses the maxZoom colour directly.
                    GL.setBlend(false);
                    if (L.priority == minZoom) {
                        GlUtil.blendColors(curS.colorLocation, L.flags, L.maxZoom, scale - 1);
                    } else {
                        GlUtil.setColorAlpha(curS.colorLocation, L.maxZoom, 1);
                    }
                }
            }
            // GL_EQUAL
            ShortBufferFilter.sharedState.stencilFunc(514, 0xFF, (1 << i) | 0x80);
            // GL_TRIANGLE_STRIP
            ShortBufferFilter.sharedState.drawArrays(5, 0, 4);
            // Rebinds the base shader after a textured layer, so the next iteration starts from
            // the base shader as the loop assumes.
            if (curS != baseShader) curS = bindShader(baseShader, ctx, false);
        }
    }

    /**
     * The non-short-circuit | makes bind() run every time; vertex attributes and the MVP matrix
     * are uploaded only when bind reports a change or stencil forces it.
     */
    private static ShaderLocations bindShader(ShaderLocations shader, RenderLayer ctx, boolean stencil) {
        if (shader.bind() | stencil) {
            GL.setVertexAttribs(shader.posLocation, -1);
            // GL_SHORT
            ShortBufferFilter.sharedState.vertexAttribPointer(shader.posLocation, 2, 5122, false, 0, 0);
            ctx.tempMatrix.setAsUniform(shader.mvpLocation);
        }
        return shader;
    }

    /**
     * Walks the chunk chain while chunkSize is 2 and returns the first chunk it did not handle, or
     * null at the end. It skips chunks whose positive minZoom exceeds the current zoom. Each
     * accepted chunk gets its own stencil bit, and the layers are drawn every time seven bits are
     * used and again at the end.
     */
    public static ShortBufferFilter drawLayerChain(ShortBufferFilter innerLabel, RenderLayer ctx,
                                                   float animFactor, boolean isFirst, int stencilMode) {
        GL.setDepthAndStencil(false, true);
        bindShader(baseShader, ctx, isFirst);

        int minZoom = ctx.viewport.zoomLevel;
        float scale = (float) ctx.viewport.getPixelScale();

        int start = pendingCount;
        // A leftover index above 5, or a first call, restarts at bit 0.
        if (isFirst || start > 5) start = 0;
        int bufferIndex = start;
        ShortBufferFilter chunk = innerLabel;
        while (chunk != null) {
            if (chunk.chunkSize != 2) break;

            GeometryWriter S = (GeometryWriter) chunk;
            if (S.output.minZoom <= 0 || S.output.minZoom <= minZoom) {
                // Prepares the stencil at the start of each batch. The first batch writes the clip
                // bit 0x80; later ones redraw it, which resets the seven layer bits to zero inside
                // the clip.
                if (bufferIndex == start) {
                    setupStencil(isFirst, stencilMode);
                    // GL_KEEP, GL_KEEP, GL_INVERT
                    ShortBufferFilter.sharedState.stencilOp(7680, 7680, 5386);
                    isFirst = false;
                }
                layers[bufferIndex++] = S.output.getParent();
                // Limits writes to this chunk's bit, so the INVERT operation toggles only that
                // layer; overlapping fan triangles cancel out, leaving the bit set inside the
                // polygon.
                ShortBufferFilter.sharedState.stencilMask(1 << (bufferIndex - 1));
                // GL_TRIANGLE_FAN
                ShortBufferFilter.sharedState.drawArrays(6, chunk.outputCount, chunk.inputPos);
                // Bits 0 to 6 are now all used and 0x80 must stay free, so the batch is drawn and
                // indices restart at 0.
                if (bufferIndex == 7) {
                    drawLayers(ctx, start, bufferIndex, minZoom, scale, animFactor);
                    start = 0;
                    bufferIndex = 0;
                }
            }
            chunk = (ShortBufferFilter) chunk.next;
        }
        if (bufferIndex > 0) {
            drawLayers(ctx, start, bufferIndex, minZoom, scale, animFactor);
        }

        // If no chunk was drawn, the clip bit is still written so that later drawing is clipped;
        // otherwise only the EQUAL 0x80 test is restored.
        if (stencilMode > 0) {
            if (isFirst) {
                setupStencil(isFirst, stencilMode);
                ShortBufferFilter.sharedState.stencilMask(0x00);
                ShortBufferFilter.sharedState.colorMask(true, true, true, true);
            } else
                ShortBufferFilter.sharedState.stencilFunc(514, 0x80, 0x80);
        }

        pendingCount = bufferIndex;

        return chunk;
    }

    /**
     * Draws a full-screen strip with colour writes off, setting 0x80 everywhere (write) or only
     * where 0x80 is already set, which clears the lower bits. Mode 2 also writes depth during that
     * quad. Colour writes stay off on return; drawLayers turns them back on.
     */
    static void setupStencil(boolean write, int mode) {
        ShortBufferFilter.sharedState.colorMask(false, false, false, false);
        ShortBufferFilter.sharedState.stencilMask(0xFF);

        if (write) {
            if (mode == 2) {
                GL.setDepthAndStencil(true, true);
                ShortBufferFilter.sharedState.depthMask(true);
            }
            // GL_ALWAYS
            ShortBufferFilter.sharedState.stencilFunc(519, 0x80, 0x00);
        } else {
            ShortBufferFilter.sharedState.stencilFunc(514, 0x80, 0x80);
        }

        // GL_KEEP, GL_KEEP, GL_REPLACE
        ShortBufferFilter.sharedState.stencilOp(7680, 7680, 7681);
        ShortBufferFilter.sharedState.drawArrays(5, 0, 4);

        if (write) {
            if (mode == 2) {
                ShortBufferFilter.sharedState.depthMask(false);
                GL.setDepthAndStencil(false, true);
            }
            ShortBufferFilter.sharedState.stencilFunc(514, 0x80, 0x80);
        }
    }

    /**
     * Zeroes the stencil wherever the clip bit is set. A non-zero fillColor also paints that area
     * blended at the given opacity, while 0 disables colour writes just for this draw.
     */
    public static void drawMask(RenderLayer ctx, int fillColor, float opacity) {
        ShaderLocations S0 = bindShader(baseShader, ctx, true);
        if (fillColor == 0) {
            ShortBufferFilter.sharedState.colorMask(false, false, false, false);
        } else {
            GlUtil.setColorAlpha(S0.colorLocation, fillColor, opacity);
            GL.setBlend(true);
        }

        ShortBufferFilter.sharedState.stencilFunc(514, 0x80, 0x80);
        ShortBufferFilter.sharedState.stencilMask(255);
        // GL_KEEP, GL_KEEP, GL_ZERO
        ShortBufferFilter.sharedState.stencilOp(7680, 7680, 0);
        ShortBufferFilter.sharedState.drawArrays(5, 0, 4);

        if (fillColor == 0)
            ShortBufferFilter.sharedState.colorMask(true, true, true, true);
    }
}
