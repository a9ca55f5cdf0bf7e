/*
 * OpenGL map layer that draws a direction arrow, rings, a cross, a pen marker and a track marker,
 * each as the same textured square with its own transform. On its first call, layout compiles the
 * shader, loads the textures and fills the vertex buffer. On every call it then eases the
 * displayed angle and heading toward their targets. draw uses the program, buffer and textures
 * from that first layout, and picks which squares to render from the show flags set through the
 * setters.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import org.oscim.renderer.GLMatrix;

public class DirectionArrowLayer extends View2 {
    private final Context3 mapView;
    /**
     * Becomes true only after the shaders compile; until then layout retries setup on each call
     * and skips the easing.
     */
    private boolean initialized;

    private int program;
    private int vertexLocation;
    private int mvpLocation;

    private FloatBuffer vertexBuffer;

    /**
     * angle and heading are the values shown on screen and are eased toward their targets on each
     * layout. The targets may lie outside 0..360 so that the easing can take the shorter way
     * round.
     */
    private float angle, targetAngle;
    private float heading, targetHeading;
    /**
     * Filled from the render state's viewport on the first successful layout.
     */
    private final Viewport angleFilter;

    /**
     * Corners of a unit square centred on the origin, as x,y,z triples; the vertex shader adds 0.5
     * to x and y to get texture coordinates from 0 to 1.
     */
    private final float[] quadVertices = {-0.5f, -0.5f, 0, -0.5f, 0.5f, 0, 0.5f,
            -0.5f, 0, 0.5f, 0.5f, 0};

    private boolean showCircle;
    private boolean showHeading;
    private boolean showOrigin;
    private boolean showReverseHeading;
    private boolean showTrack;
    private boolean blink;

    /**
     * Geographic position of the track marker; the marker is drawn only while this is non-null and
     * showTrack is on.
     */
    private MicroPoint position = null;

    /**
     * GL texture ids, all created in initShaders.
     */
    private int arrowTexture;
    private int crossTexture;
    private int ringTexture;
    private int primaryRingTexture;
    private int secondaryRingTexture;
    private int penTexture;

    public DirectionArrowLayer(Context3 mapView) {
        this.mapView = mapView;
        this.angleFilter = new Viewport();
        // Defaults: the circle is shown; heading, reverse heading, blinking, origin and track are
        // all off.
        setDisplayOptions(true, false, false, false);
        setShowOrigin(false);
        setShowTrack(false);
    }

    /**
     * Stores a target that differs from the current angle by at most 180 degrees. Example: with
     * angle 350 and degrees 10, diff is -340 and is raised to 20, so the target is 370 and the
     * arrow turns 20 degrees forward rather than 340 back.
     */
    public void setTargetAngle(float degrees) {
        float diff = degrees - this.angle;
        if (diff > 180.0f) {
            diff = -(360.0f - diff);
        } else if (diff < -180.0f) {
            diff += 360.0f;
        }
        this.targetAngle = diff + this.angle;
    }

    /**
     * Shortcut that also switches reverse heading and blinking off.
     */
    public void setCircleAndHeading(boolean showCircle, boolean showHeading) {
        setDisplayOptions(showCircle, showHeading, false, false);
    }

    public void setDisplayOptions(boolean showCircle, boolean showHeading,
                                  boolean showReverseHeading, boolean blink) {
        this.showCircle = showCircle;
        this.showHeading = showHeading;
        this.showReverseHeading = showReverseHeading;
        this.blink = blink;
    }

    public void setShowOrigin(boolean showOrigin) {
        this.showOrigin = showOrigin;
    }

    public void setShowTrack(boolean showTrack) {
        this.showTrack = showTrack;
    }

    public void setPosition(MicroPoint point) {
        this.position = point;
    }

    @Override
    public void layout(RenderLayer renderState) {
        // If shader creation fails, the method returns before initialized is set, so the next call
        // tries again and no easing happens.
        if (!this.initialized) {
            if (!this.initShaders()) {
                return;
            }
            this.initialized = true;
            this.angleFilter.copyFrom(renderState.viewport);
            this.uploadVertices();
        }

        // Exponential smoothing: each call closes 20% of the remaining gap, so easing from 0
        // toward a target of 100 reads 20, then 36, then 48.8.
        this.angle *= 0.8f;
        this.angle += 0.2f * this.targetAngle;
        // Wrapping shifts the target by the same 360 degrees, which keeps the gap between them,
        // and so the easing, unchanged.
        if (this.angle > 360.0f) {
            this.angle -= 360.0f;
            this.targetAngle -= 360.0f;
        }
        if (this.angle < 0.0f) {
            this.angle += 360.0f;
            this.targetAngle += 360.0f;
        }
        // Heading is eased and wrapped the same way as angle.
        this.heading *= 0.8f;
        this.heading += 0.2f * this.targetHeading;
        if (this.heading > 360.0f) {
            this.heading -= 360.0f;
            this.targetHeading -= 360.0f;
        }
        if (this.heading < 0.0f) {
            this.heading += 360.0f;
            this.targetHeading += 360.0f;
        }
    }

    /**
     * Needs the vertexBuffer that initShaders allocates. It copies the square's corners into the
     * buffer, flips it so reading starts at position 0, and marks the layer ready.
     */
    protected void uploadVertices() {
        this.vertexBuffer.clear();
        for (int i = 0, n = this.quadVertices.length; i < n; ++i) {
            this.vertexBuffer.put(this.quadVertices[i]);
        }
        this.vertexBuffer.flip();

        setReady(true);
    }

    @Override
    public void draw(RenderLayer renderState) {
        gl.useProgram(this.program);
        GL.setBlend(true);
        gl.bindBuffer(34962, 0);
        // Three float components per vertex with a 12-byte stride, matching the x,y,z layout of
        // quadVertices and read from the client-side vertexBuffer.
        gl.vertexAttribPointer(this.vertexLocation, 3, 5126, false, 12,
                this.vertexBuffer);
        GL.setVertexAttribs(this.vertexLocation, -1);

        // Base size grows with the viewport: for 800 x 480, (800 + 480) / 30 is about 42.7.
        final float scale = (renderState.getWidth()
                + renderState.getHeight()) / 30.0f;
        final float aspect = renderState.getWidth()
                / renderState.getHeight();

        // Heading arrow: scaled to 1.5 times the base size, moved up by the base size, rotated by
        // angle plus 180 degrees about z, then projected. Each multiplyLhs puts its matrix on the
        // left, so it applies after the steps already in tempMatrix.
        if (this.showHeading) {
            renderState.tempMatrix.setScale(scale * 1.5f, scale * 1.5f, 100.0f);
            GLMatrix matrix = new GLMatrix();
            matrix.setIdentity();
            matrix.setTranslation(0.0f, scale, 0.0f);
            renderState.tempMatrix.multiplyLhs(matrix);
            matrix.setIdentity();
            matrix.setRotation(this.angle + 180.0f, 0.0f, 0.0f, 1.0f);
            renderState.tempMatrix.multiplyLhs(matrix);
            renderState.tempMatrix.multiplyLhs(renderState.projectionMatrix);
            renderState.tempMatrix.setAsUniform(this.mvpLocation);
            GL.bindTexture(this.arrowTexture);
            this.gl.drawArrays(5, 0, 4);
        }

        // Reverse-heading ring: same steps at twice the base size, rotated by 180 minus heading,
        // and textured with secondaryRingTexture.
        if (this.showReverseHeading) {
            renderState.tempMatrix.setScale(scale * 2.0f, scale * 2.0f, 100.0f);
            GLMatrix matrix = new GLMatrix();
            matrix.setIdentity();
            matrix.setTranslation(0.0f, scale, 0.0f);
            renderState.tempMatrix.multiplyLhs(matrix);
            matrix.setIdentity();
            matrix.setRotation(180.0f - this.heading, 0.0f, 0.0f, 1.0f);
            renderState.tempMatrix.multiplyLhs(matrix);
            renderState.tempMatrix.multiplyLhs(renderState.projectionMatrix);
            renderState.tempMatrix.setAsUniform(this.mvpLocation);
            GL.bindTexture(this.secondaryRingTexture);
            this.gl.drawArrays(5, 0, 4);
        }

        if (this.showCircle) {
            final int texture;
            final float scaleFactor;
            // With neither heading shown, the circle is drawn as a cross at 0.04 of the base size;
            // otherwise it is a ring at 0.01.
            final boolean target = !this.showHeading && !this.showReverseHeading;
            if (target) {
                texture = this.crossTexture;
                scaleFactor = 0.04f;
            } else {
                texture = this.primaryRingTexture;
                scaleFactor = 0.01f;
            }
            // When blinking, it draws only during the first 500 ms of each clock second, so it
            // shows half the time.
            if (!this.blink
                    || this.blink
                    && System.currentTimeMillis() % 1000L < 500L) {
                // Example: a base size of 42.7, a point size of 48 and a factor of 0.01 give a
                // ring scale of about 20.5.
                final float ringScale = scaleFactor
                        * (scale * MapSymbols.getPointSize());
                renderState.tempMatrix.setScale(ringScale, ringScale, 1.0f);
                renderState.tempMatrix.multiplyLhs(renderState.projectionMatrix);
                renderState.tempMatrix.setAsUniform(this.mvpLocation);
                GL.bindTexture(texture);
                this.gl.drawArrays(5, 0, 4);
            }
        }

        // Origin pen marker: a very small scale, with y flipped and stretched by aspect, then
        // moved by 0.1 in x and y. Unlike the other marks, it is not multiplied by the projection
        // matrix.
        if (this.showOrigin) {
            final float markerScale = scale * MapSymbols.getPointSize()
                    * 0.00007f;
            renderState.tempMatrix.setScale(markerScale, -markerScale * aspect,
                    1.0f);
            GLMatrix matrix = new GLMatrix();
            matrix.setIdentity();
            matrix.setTranslation(0.1f, 0.1f, 0.0f);
            renderState.tempMatrix.multiplyLhs(matrix);
            renderState.tempMatrix.setAsUniform(this.mvpLocation);
            GL.bindTexture(this.penTexture);
            this.gl.drawArrays(5, 0, 4);
        }

        // Track marker: geoToScreen fills tmp's latitude and longitude fields with screen
        // coordinates, which become the x and y translation. multiplyRhs makes the 0.15 scale
        // apply before that translation.
        if (this.showTrack && this.position != null) {
            final float markerScale = 0.15f;
            renderState.tempMatrix.setScale(1.0f, 1.0f, 1.0f);
            GeoPoint tmp = new GeoPoint();
            renderState.geoToScreen(this.position, tmp);
            GLMatrix matrix = new GLMatrix();
            matrix.setIdentity();
            matrix.setTranslation((float) tmp.latitude, (float) tmp.longitude, 0.0f);
            renderState.tempMatrix.multiplyRhs(matrix);
            matrix.setIdentity();
            matrix.setScale(markerScale, markerScale * aspect, 1.0f);
            renderState.tempMatrix.multiplyRhs(matrix);
            renderState.tempMatrix.setAsUniform(this.mvpLocation);
            GL.bindTexture(this.ringTexture);
            this.gl.drawArrays(5, 0, 4);
        }

        GlUtil.checkErrors("...");
    }

    /**
     * Returns false only when the program fails to build, and in that case no attribute lookup,
     * buffer or texture is created.
     */
    private boolean initShaders() {
        // The vertex shader transforms positions by u_mvp and turns the square's x,y range of
        // -0.5..0.5 into texture coordinates 0..1.
        final String vertexShader = "precision mediump float;"
                + "attribute vec3 vertex;" + "uniform mat4 u_mvp;"
                + "varying vec2 tex_c;" + "void main(){ "
                + "  gl_Position = u_mvp * vec4(vertex.xyz, 1.0);"
                + "   tex_c = vertex.xy + vec2(0.5,0.5);}";
        final String fragmentShader = "precision mediump float;"
                + "uniform sampler2D tex;" + "varying vec2 tex_c;"
                + "void main() {" + "   gl_FragColor = texture2D(tex, tex_c.xy);}";

        final int shaderProgram = ShaderBase.createProgram(vertexShader,
                fragmentShader);
        if (shaderProgram == 0) {
            Log2.writeLine("!!!Error compiling shader!!!");
            return false;
        }

        this.vertexLocation = this.gl.getAttribLocation(shaderProgram, "vertex");
        this.mvpLocation = this.gl.getUniformLocation(shaderProgram, "u_mvp");
        this.program = shaderProgram;
        // Direct float buffer in native byte order, 4 bytes per float, sized for all twelve corner
        // values.
        this.vertexBuffer = ByteBuffer
                .allocateDirect(this.quadVertices.length * 4)
                .order(ByteOrder.nativeOrder()).asFloatBuffer();

        // The image files come through IconCache.loadIcon, the two ring textures from MapSymbols
        // images, and the pen from an SVG toolbar icon.
        this.arrowTexture = this.loadTextureByName("dir_arrow.png");
        this.crossTexture = this.loadTextureByName("dir_cross.png");
        this.ringTexture = this.loadTextureByName("kringel.png");
        this.primaryRingTexture = loadTexture(MapSymbols.symbolImage);
        this.secondaryRingTexture = loadTexture(MapSymbols.ringImage);

        this.penTexture = loadSvgTexture("pen.svg");
        return true;
    }

    /**
     * A texture id is generated and given linear filtering; setFlag(false) uploads the bitmap and
     * keeps it after upload.
     */
    private int loadTexture(BitmapHolder holder) {
        final BitmapTexture texture = new BitmapTexture(holder.bitmap);
        final int textureId = GlUtil.genBuffers(1)[0];
        GL.bindTexture(textureId);
        this.gl.texParameterf(3553, 10241, 9729.0f);
        this.gl.texParameterf(3553, 10240, 9729.0f);
        texture.setFlag(false);
        return textureId;
    }

    /**
     * Loads a named image through IconCache and uploads it with loadTexture.
     */
    private int loadTextureByName(final String resource) {
        BitmapHolder holder = IconCache.loadIcon(resource, true);
        return this.loadTexture(holder);
    }

    /**
     * Uses the default-state toolbar rendering of the named SVG icon as a texture.
     */
    private int loadSvgTexture(String icon) {
        BitmapHolder holder = IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, icon
        );
        return this.loadTexture(holder);
    }

}
