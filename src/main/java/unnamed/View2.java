/*
 * Base for layer renderers. init stores one GlBindings that all layers share, and each layer
 * reports through setReady whether it has anything to draw, which the renderer reads back with
 * isReady.
 */
package unnamed;

/**
 * A layer's GL renderer. GlRenderer creates it on the first frame that draws it (onCreate), then
 * each frame lays it out for the current viewport and draws it while it is ready.
 */
public abstract class View2 {

	protected static GlBindings gl;

	/** Set by GlRenderer once onCreate has run. */
	boolean initialized;

	/** Whether the layer has something to draw; set by the layer in layout. */
	boolean needsDraw;

	static void init(GlBindings bindings) {
		gl = bindings;
	}

	/**
	 * Called once on the GL thread before the first layout.
	 */
	public boolean onCreate() {
		return true;
	}

	/**
	 * Prepares the layer for the viewport of this frame; sets ready when there is data to draw.
	 */
	public abstract void layout(RenderLayer viewport);

	/**
	 * Draws the layer; only called while it is ready.
	 */
	public abstract void draw(RenderLayer viewport);

	protected void setReady(boolean ready) {
		// needsDraw is the one flag behind both setReady and isReady; it keeps its last value
		// until layout sets it again, and nothing here clears it.
		needsDraw = ready;
	}

	public final boolean isReady() {
		return needsDraw;
	}
}
