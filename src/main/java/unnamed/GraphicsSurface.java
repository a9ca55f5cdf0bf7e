/*
 * Abstract 2D drawing target. Callers set state first (scale, alpha, color, Transform paint), then
 * draw whole bitmaps or regions of them at pixel positions. setVisible and isEnabled expose its
 * visibility, and reset and release manage its lifetime.
 */
package unnamed;

public interface GraphicsSurface {
	public void reset();
	public float getScale(float scale);
	public void draw(BitmapHolder bitmap, int left, int top, int width);
	public void drawRegion(BitmapHolder bitmap, int left, int top, int width, int height, boolean flip);
	public void setScale(float scaleX);
	public void setAlpha(float alpha);	
	/** The paint's alpha (0..255), as the callers that pass an int mean it. */
	public default void setAlpha(int alpha) {
		setColor(alpha);
	}
	public void setColor(int color);
	public void setPaint(Transform paint);
	public void setVisible(boolean visible);
	public boolean isEnabled();
	public void release();
	public Transform getPaint();
}
