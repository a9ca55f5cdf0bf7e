package unnamed;

import org.oscim.renderer.GLMatrix;

public class RenderLayer extends Layer2 {
	/** The map viewport's view-projection, projection and view (rotation and tilt) matrices. */
	public final GLMatrix projectionMatrix = super.inverseMatrix;
	public final GLMatrix viewMatrix = super.projectionMatrix;
	public final GLMatrix modelMatrix = super.tiltMatrix;
	/**
	 * Eight floats, the map extents, filled by computeBoundingQuad from offset 0.
	 */
	public final float[] plane = new float[8];
	public final GLMatrix tempMatrix = new GLMatrix();
	public final Viewport viewport = position;
	protected boolean visible;

	public boolean isVisible() {
		return visible;
	}

	/**
	 * Visibility is whatever copyFrom reports; extents are refreshed even when not visible.
	 */
	void updateVisibility(Layer2 l) {
		super.copyFrom(l);
		this.visible = super.syncMatrices(l);
		
		computeBoundingQuad(this.plane, 0);
	}
	
	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}
}
