/*
 * Draws a run of stroked lines with one of two anti-aliasing shader programs and a shared distance
 * texture. initLineTextures must run first: it builds both programs and uploads a 128x128 alpha
 * texture whose texel value grows with distance from the corner. renderLines walks the linked
 * strokers and sets the fade, width, color, mode and height uniforms for each one. It writes the
 * mode and height uniforms only when their values change. It issues one triangle-strip draw per
 * visible stroker or per chained follower, then returns the first element with a nonzero chunk
 * size so the caller can continue from there.
 */
package unnamed;

public final class ContourRenderer
{
    /**
     * Handle returned by GlUtil.loadTexture in initLineTextures and bound by renderLines.
     */
    public static int textureId;
    
    /**
     * Index 0 holds the projected program and index 1 the plain one; renderLines picks the program
     * by viewport tilt.
     */
    private static BarShaderProgram [] lineTextures = {null, null};
    
    static boolean initLineTextures()
    {
        lineTextures[0] = new BarShaderProgram("line_aa_proj");
        lineTextures[1] = new BarShaderProgram("line_aa");
        
        int width = 128;
        int height = 128;
        byte [] data = new byte[width*height];

        for(int x = 0; x < width; x++) {
            float xx = (float)x*(float)x;
            for(int y = 0; y < height; y++) {
                float yy = (float)y*(float)y;
                // The texel is twice the distance from texel (0,0), clamped to 255; x=30, y=40
                // gives 50*2 = 100, while x=y=127 gives about 359, which clamps to 255.
                int value = (int)(Math.sqrt(xx + yy)*2);
                if(value > 255)
                    value = 255;
                data[x + y*width] = (byte)value;
            }
        }
        // GL_ALPHA, GL_NEAREST filters, GL_MIRRORED_REPEAT wrapping
        textureId = GlUtil.loadTexture(data, width, height, 6406, 9728, 9728, 33648, 33648);
        
        return true;
    }
    
    /**
     * Returns null at once for a null element. Otherwise it returns the element that ended the
     * loop: either the first one whose chunkSize is nonzero, or null at the end of the list.
     */
    public static ShortBufferFilter renderLines(ShortBufferFilter element, 
            RenderLayer layer, float scale, RenderContext state)
    {
        if(element == null)
            return null;
        Viewport viewport = layer.viewport;
        // A tilt below one selects the plain "line_aa" program, and otherwise the projected one is
        // used.
        boolean hq = viewport.tilt < 1f;
        int aaProg = hq ? 1 : 0;          
        
        BarShaderProgram shader = lineTextures[aaProg];
        shader.bind();
        GL.setBlend(true);
        if(!AppState.verbose)
            GL.bindTexture(textureId);
        
        final int fadeLoc = shader.fadeLocation;
        final int modeLoc = shader.modeLocation;
        final int colorLoc = shader.colorLocation; 
        final int widthLoc = shader.widthLocation;
        final int heightLoc = shader.heightLocation;
 
        // Every uniform and draw goes through the one GlBindings instance held statically by
        // ShortBufferFilter.
        GlBindings vertexStream = ShortBufferFilter.sharedState;

        // 5122 = GL_SHORT
        vertexStream.vertexAttribPointer(
                shader.posAttribute, 4, 5122, false, 0, state.offsets[0]);
        layer.tempMatrix.setAsUniform(shader.mvpLocation);
        
        double sqrtscale = Math.sqrt(scale);
        
        // The projected program gets a near-zero fade, while the plain one fades over 1.5/scale,
        // for example 0.75 at scale 2.
        double aaFade = aaProg == 0 ? 0.0001 : 1.5/scale;
        vertexStream.uniform1f(fadeLoc,  (float)aaFade);
        vertexStream.uniform1f(modeLoc, 0f);
        
        // mode and lastWidth remember what was last uploaded, so repeated values are not sent
        // again; dashed records that a dash offset has replaced the fade uniform.
        boolean dashed = false;
        int mode = 0;
        float lastWidth = 0;
        vertexStream.uniform1f(heightLoc, 0);
        
        ShortBufferFilter b;
        for(b = element; b != null && b.chunkSize == 0; b = (ShortBufferFilter)b.next) {
            LineStroker stroker = (LineStroker)b;
            
            LineData data = stroker.style.self();
            // The height uniform is the stroke width divided by the ground resolution, and it is
            // recomputed only when the width differs from the previous stroker's.
            if(stroker.lineWidth != lastWidth) {
                lastWidth = stroker.lineWidth;
                
                double pixelSize = WebMercator.groundResolution(viewport);
                float logicalWidth = lastWidth / (float)pixelSize;
                vertexStream.uniform1f(heightLoc, logicalWidth);
            }
            // flags below the zoom level draw at full alpha, flags above it skip the stroker, and
            // an equal value fades alpha to max(scale,1.2)-1, for example 0.2 at scale 1 and 0.5
            // at scale 1.5.
            if(data.flags < viewport.zoomLevel) {
                GlUtil.setColorAlpha(colorLoc, data.width, 1f);
            } else if (data.flags > viewport.zoomLevel){
                continue;
            } else {
                float alphaFade = Math.max(scale, 1.2f);
                alphaFade -= 1.0;
                
                GlUtil.setColorAlpha(colorLoc, data.width, alphaFade);
            }
            
            // After dashed strokers, the projected program's fade still holds a dash offset, so it
            // is restored once an undashed stroker follows.
            if(aaProg == 0 && dashed && data.offset == 0) {
                dashed = false;
                vertexStream.uniform1f(fadeLoc,  (float)aaFade);
            }
            
            if(!data.hidden) {
                double segmentWidth;
                if(data.dashed) {
                    // Dashed widths scale by 1/scale, after raising miterLimit to at least 1.
                    // Other widths use stroker.scale over sqrt(scale): miterLimit 4, stroker.scale
                    // 1 and scale 4 give 4*1/2 = 2.
                    segmentWidth = Math.max(data.miterLimit, 1)/scale;
                } else {
                    segmentWidth = data.miterLimit*stroker.scale/sqrtscale;
                }
                
                // A segment width of 2 gives 2*0.5/128 = 0.0078125.
                double m = segmentWidth*0.5f/128f;
                vertexStream.uniform1f(widthLoc, (float)m);
                
                if(data.offset > 0) {
                    if(!dashed) {
                        dashed = true;
                    }
                    vertexStream.uniform1f(fadeLoc, data.offset);
                } else if (aaProg == 1) {
                    vertexStream.uniform1f(fadeLoc, (float)(aaFade/segmentWidth));
                }
                
                // Mode 0 is for strokes with stroker.scale under 1.5, mode 2 for round joins, and
                // mode 1 for everything else.
                if(stroker.scale < 1.5f) {
                    if(mode != 0) {
                        mode = 0;
                        vertexStream.uniform1f(modeLoc, 0.0f);
                    }
                } else if (stroker.roundJoin) {
                    if(mode != 2) {
                        mode = 2;
                        vertexStream.uniform1f(modeLoc, 2f);
                    }
                } else if (mode != 1) {
                    mode = 1;
                    vertexStream.uniform1f(modeLoc, 1f);
                }
                // 5 = GL_TRIANGLE_STRIP
                vertexStream.drawArrays(5, b.inputPos, b.outputCount);

            } else {
                // A hidden style draws nothing itself. Each stroker chained through next2 is drawn
                // with its own vertices and join, at its own width plus this stroker's width.
                for(LineStroker s = stroker.next2; s != null; s = s.next2) {
                    
                    LineData d2 = s.style.self();
                    double w2 = d2.dashed ? Math.max(d2.miterLimit, 1)/scale : 
                        s.scale*d2.miterLimit/sqrtscale;
                    double w1 = data.dashed ? (data.miterLimit/scale + w2) : 
                        (data.miterLimit*stroker.scale/sqrtscale + w2);
 
                    final double m = w1*0.5f/128f;
                    vertexStream.uniform1f(widthLoc, (float)m);
                    
                    if(data.offset > 0) {
                        if(!dashed) {
                            dashed = true;
                        }
                        vertexStream.uniform1f(fadeLoc, data.offset);
                    } else if(aaProg == 1) {
                        vertexStream.uniform1f(fadeLoc, (float)(aaFade/w1));
                    }
                    
                    if(s.roundJoin) {
                        if(mode != 2) {
                            mode = 2;
                            vertexStream.uniform1f(modeLoc, 2f);
                        }
                    } else if(mode != 1) {
                        mode = 1;
                        vertexStream.uniform1f(modeLoc, 1f);
                    }
                    vertexStream.drawArrays(5, s.inputPos, s.outputCount);
                }
            }
        }
        
        return b;
    }
}
