package unnamed;

import javax.microedition.midlet.MIDlet;
import javax.microedition.lcdui.Graphics;

/**
 * <p>A button that toggles the screen orientation lock.</p>
 *
 */
public abstract class LockButton implements Hittable
{
	protected int x;
	protected int y;
	protected int width;
	protected int height;

	/** True while the button is active and shown. */
	private boolean visible;
	/** True until the button has been laid out. */
	private boolean needsLayout = true;
	/** True while the lock icon is shown. */
	private boolean locked;
	/** Milliseconds of the last toggle. */
	private long lastToggleTime;
	private Thread worker;

	/** Creates the button with the lock state taken from the current orientation. */
	public LockButton(ViewPort viewPort) {
		// The button starts unlocked in reverse landscape and locked otherwise.
		if(OrientationManager.instance.isReverseLandscape(SessionManager.getSession().getMidlet()))
	        locked = false;
		else
	        locked = true;

		this.worker = null;
		this.visible = false;
	}
	@Override
	public void setActive(boolean value) {
		this.visible = value;
	}
	/**
	 * Returns true if the button is active.
	 */
	@Override
	public boolean isReady() {
		return visible;
	}
	/**
	 * Performs a cursory hit test on the button to filter drag events to get
	 * better performance. Returns true if the x and y values are in an area
	 * close to the button.
	 */
	public boolean contains(int x, int y) {
		// The test area reaches dp(3) beyond each edge of the button, so touches near it also
		// pass.
		return this.x - MIDlet.dp(3) <= x && x <= this.x + width + MIDlet.dp(3) && this.y - MIDlet.dp(3) <= y && y <= this.y + height + MIDlet.dp(3);
	}
	/**
	 * Always returns false.
	 */
	@Override
	public boolean isVisibleAt(int x, int y) {
		return false;
	}
	/**
	 * Never reports a hit.
	 */
	@Override
	public boolean isHit(int x, int y) {
		return false;
	}
	/**
	 * Ignores position changes; the button keeps its own place.
	 */
	@Override
	public void moveTo(int x, int y) {
	}
	/**
	 * Toggles the orientation lock.
	 */
	public void toggle() {
		lastToggleTime = System.currentTimeMillis();

		// Unlocking sets orientation 2. Locking sets 0 when the orientation manager reports
		// support, otherwise 1.
		if(locked) {
			OrientationManager.instance.setOrientation(SessionManager.getSession().getMidlet(),
					2);
			locked = false;
		} else {
			OrientationManager.instance.setOrientation(SessionManager.getSession().getMidlet(),
					OrientationManager.instance.isSupported() ?
							0 :
							1);
			locked = true;
		}
	}
	/**
	 * Draws the lock button onto the given graphics; returns false while the
	 * button is inactive.
	 */
	@Override
	public boolean contains(GraphicsCanvas g2) {
		if(!visible) return false;
		String buttonIcon = locked ? "lock.svg" : "unlocked.svg";
		BitmapHolder image = IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, buttonIcon);

		// Position and size are fixed on the first draw from the icon dimensions; later icon
		// changes do not resize the button.
		if (needsLayout) {
			needsLayout = false;
			int btnHeight = image.getHeight();
			int btnWidth = image.getWidth();
			x = MIDlet.dp(25);
			y = MIDlet.dp(75);
			width = btnWidth;
			height = btnHeight;
		}

		if(g2 instanceof GraphicsSurface) {
			// On a GraphicsSurface the icon is drawn with color 208, and color 255 is set
			// afterwards.
			g2.setColor(208);
			g2.drawImageAligned(image, x, y, Graphics.LEFT | Graphics.TOP);
			g2.setColor(255);
		} else{
			g2.drawImageAligned(image, x, y, Graphics.LEFT | Graphics.TOP);
		}
		return true;
	}
}
