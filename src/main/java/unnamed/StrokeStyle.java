/*
 * Pooled linked-list node that describes one draw item at a position. The item is either
 * bitmap-backed, set through configurePaint, or shape-backed, set through configureShape.
 */
package unnamed;

public class StrokeStyle extends LinkedItem {

	public static final ObjectPool2 pool = new NodePool(128);
	public Counter shape;
	public FloatPair clip;
	public float posX;
	public float posY;
	public ViewBounds viewBounds;
	public boolean filled;

	/**
	 * Each configure method sets only its own reference and leaves shape or viewBounds as they
	 * were.
	 */
	public void configurePaint(float cx, float cy, ViewBounds bitmap, boolean fill) {
		this.posX = cx;
		this.posY = cy;
		this.viewBounds = bitmap;
		this.filled = fill;
	}

	public void configureShape(float cx, float cy, Counter path, boolean fill) {
		this.posX = cx;
		this.posY = cy;
		this.shape = path;
		this.filled = fill;
	}

}
