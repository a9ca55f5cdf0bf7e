package unnamed;

import org.oscim.renderer.GLMatrix;

public class RenderLayer extends Layer2 {
	public final GLMatrix projectionMatrix = projection;
	public final GLMatrix viewMatrix = view;
	public final GLMatrix modelMatrix = model;
	/**
	 * Eight floats, filled by getExtents from offset 0.
	 */
	public final float[] viewport = new float[8];
	public final GLMatrix tempMatrix = new GLMatrix();
	public final Viewport viewport2 = mapViewport;
	protected boolean visible;

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Visibility is whatever copyFrom reports; extents are refreshed even when not visible.
	 */
	void updateVisibility(Layer2 l) {
		this.visible = super.copyFrom(l);
		
		getExtents(this.viewport, 0);
	}
	
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
