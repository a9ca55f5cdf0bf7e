/*
 * Sets up GL state and draws each frame for the owner's layers. onSurfaceCreated must run first:
 * it stores the shared gl binding and marks the next valid onSurfaceChanged to build one shared
 * quad index buffer and one vertex buffer. onDrawFrame clears the frame, advances gestures,
 * updates visibility, and lays out and draws each layer. It then recycles the pooled native
 * buffers. The pool, both buffer handles and the recycle flag are static, so all instances share
 * them.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.nio.ShortBuffer;

/**
 * Rendering und Initialisierung der GL-Ressourcen
 */
public class GlRenderer  {
	static final LogSink log = LogFactory.getLogger(GlRenderer.class);
	public static long lastFrameTime;
	
	private boolean needsInit;
	private final Context3 owner;
	private final RenderLayer viewport;
	
	// Renderer-globale Ressourcen
	public static GlBindings gl;
	private static float[] clearColor;	
	private static RecyclePool bufferPool;
	private static int indexBuffer;
	private static int vertexBuffer;
	private static boolean needsRecycle;
			
	public GlRenderer(Context3 owner) {
		this.owner = owner;
		this.viewport = new RenderLayer();
		bufferPool = new RecyclePool();
		GlBufferPool.reset();
		setClearColor(0xff444444);
	}
	
	public static void setClearColor(int argb) {
		clearColor = GlUtil.argbToFloats(argb);
	}	

	/**
	 * The byte size is numItems times 2 per short. Clearing resets position and limit, so a reused
	 * buffer is written from the start.
	 */
	public static ShortBuffer getShortBuffer(int numItems) {
		NativeBuffer buffer = bufferPool.obtain(numItems * 2);
		((Buffer) buffer.shortBuffer).clear();
		return buffer.shortBuffer;
	}
	
	public static FloatBuffer getFloatBuffer(int numItems) {
		NativeBuffer buffer = bufferPool.obtain(numItems * 4);
		((Buffer) buffer.floatBuffer).clear();
		return buffer.floatBuffer;
	}
	
	public static IntBuffer getIntBuffer(int numItems) {
		NativeBuffer buffer = bufferPool.obtain(numItems * 4);
		((Buffer) buffer.intBuffer).clear();
		return buffer.intBuffer;
	}
	
	public void onDrawFrame() {
		lastFrameTime = System.currentTimeMillis();		
		
		renderFrame();
		
		bufferPool.recycle();
		MeshSegment.flushRecycled();
	}
	
	private void renderFrame() {
		// Frame-Buffer löschen (Tiefen-, Farb- und Stencil-Puffer)
		GL.setClearColor(clearColor);
		// Depth writes are on only around the clear, with the stencil cleared to 255. Afterwards
		// depth writes go off and the stencil clear value returns to 0.
		gl.depthMask(true);
		gl.clearStencil(255);
		gl.clear(17664);
		gl.depthMask(false);
		gl.clearStencil(0);
		
		GL.setDepthAndStencil(false, false);
		GL.bindTexture(-1);
		GL.setProgram(-1);
						
		// Gesten bearbeiten
		owner.getDispatcher().advance();
		
		// Sichtbarkeit berechnen aktualisieren
		viewport.updateVisibility(owner.getStore());
		
		// Ebenen zeichnen
		for (View2 v : owner.getLayers().getRenderers()) {
            // A layer's onCreate runs once, on the first frame that reaches it. Layout runs every
            // frame; draw runs only while needsDraw is set.
            if (!v.initialized) {
                v.onCreate();
                v.initialized = true;
            }
			v.layout(viewport);
			if (v.needsDraw) {
                v.draw(viewport);
            }
		}
				
		// A GL error reported after drawing triggers GlBufferPool.trimIfOver(true).
		if (GlUtil.hasGlError("finish")) {
			GlBufferPool.trimIfOver(true);
		}
		// A next frame requested via requestRecycle is asked for once, at the end of a frame.
		if (needsRecycle) {
			owner.onDrawFrame();
			needsRecycle = false;
		}
	}
				
	public void onSurfaceChanged(int width, int height) {
		log.debug("onSurfaceChanged: new={}, {}x{}", needsInit, width, height);
		// A zero or negative size is ignored, so neither state nor buffers change.
		if (width > 0 && height > 0) {
			viewport.copyFrom(owner.getStore());
			
			// Viewport aktualisieren
			gl.viewport(0, 0, width, height);

			gl.depthFunc(515);
			
			// Zeichnen von Vorder- bzw. Rückseite ermöglichen
			gl.enable(2884);
			gl.blendFunc(1, 771);
			gl.frontFace(2304);
			gl.cullFace(1029);
			
			// Only the first call after onSurfaceCreated builds the shared buffers. Later calls
			// just request a repaint with false.
			if (!needsInit) {
                owner.requestRepaint(false);
			} else {
				needsInit = false;
				
				// Index-Puffer initialisieren
				int[] buffers = GlUtil.readInts(2);
				indexBuffer = buffers[0];
				short[] indices = new short[384];
				// Each pass writes two triangles for one quad of four vertices. 384 indices give
				// 64 quads, and the second quad (i=6, v=4) is 4,5,6,6,5,7.
				for (int i = 0, v = 0; i < indices.length; i += 6, v += 4) {
					// 0, 1, 2, 2, 1, 3
					indices[i + 0] = (short) (v + 0);
					indices[i + 1] = (short) (v + 1);
					indices[i + 2] = (short) (v + 2);
					indices[i + 3] = (short) (v + 2);
					indices[i + 4] = (short) (v + 1);
					indices[i + 5] = (short) (v + 3);
				}
				ShortBuffer sbuffer = getShortBuffer(indices.length);
				sbuffer.put(indices);
				((Buffer) sbuffer).flip();
				gl.bindBuffer(34963, indexBuffer);
				// 384 shorts are 768 bytes; the buffer is unbound afterwards.
				gl.bufferData(34963, indices.length * 2, sbuffer,
						35044);
				gl.bindBuffer(34963, 0);
				
				// Vertex-Puffer initialisieren
				FloatBuffer fbuffer = getFloatBuffer(4 * 2);
				// The corners of the square from -1 to 1, two floats each, in the order the
				// indices 0,1,2,2,1,3 use.
				fbuffer.put(new float[]{-1, -1,
										-1,  1,
										 1, -1,
										 1,  1,});
				((Buffer) fbuffer).flip();
				vertexBuffer = buffers[1];
				gl.bindBuffer(34962, vertexBuffer);
				gl.bufferData(34962, 4 * 2 * 4, fbuffer, 35044);
				gl.bindBuffer(34962, 0);

				// Bindings aktivieren
				GL.init(gl);
				
				// Zeichnen wieder erlauben
				owner.requestRepaint(true);
			}
		}
	}
	
	public void onSurfaceCreated() {
		gl = AppState.getInstance();
		
		String vendor = gl.getString(7936);
		String rendererName = gl.getString(7937);
		String version = gl.getString(7938);
		log.debug("{}/{}/{}", vendor, rendererName, version);
		// Two specific renderer names switch AppState.strictMode on, which the log line ties to
		// not using glBufferSubData.
		if ("Adreno (TM) 330".equals(rendererName) || "Adreno (TM) 320".equals(rendererName)) {
			log.debug("==> not using glBufferSubData");
			AppState.strictMode = true;
		}
		
		// Bindings aktivieren
		GL.init(gl);
		
		// GLUtils
		GlUtil.setGl(gl);
		
		// Externe Dinge
		ShaderBase.init(gl);
		
		GlBufferPool.init(gl, 200);
		
		// Weitere Ressourcen
		RenderContext.init(gl);
		View2.init(gl);

		// This is set last, so the next onSurfaceChanged builds the buffers once everything above
		// is ready.
		needsInit = true;
	}
	
	/**
	 * The first argument is passed as the attribute location. A negative value only binds the quad
	 * vertex buffer; otherwise two packed components per vertex are described, starting at offset
	 * 0.
	 */
	public static void bindVertexBuffer(int size, boolean fixedCoords) {
		gl.bindBuffer(34962, vertexBuffer);
		if (size >= 0) {
			gl.vertexAttribPointer(size, 2, 5126, false, 0, 0);
		}
	}
	
	public static void bindIndexBuffer(boolean all) {
		gl.bindBuffer(34963, all ? indexBuffer : 0);
	}
	
	/**
	 * This only sets a flag; the request is acted on at the end of the next rendered frame.
	 */
	public static void requestRecycle() {
		needsRecycle = true;
	}
}
