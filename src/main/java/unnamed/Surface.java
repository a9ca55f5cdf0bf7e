/*
 * Declares a surface's target point, scale, size and bounds, attaching to a view state, and
 * control of visibility, cache, dirty state and flushing.
 */
package unnamed;

public interface Surface {

	public GeoPoint2 getTarget();

	public float getScale();

	public void attach(ViewState view, GeoPoint2 coord);

	public void setVisible(boolean show);

	public void clearCache();

	public void setDirty(boolean home);

	public boolean isActive3();

	public void flush();

	public int getWidth();

	public int getHeight();

	public MapDescriptor getBounds();
}
