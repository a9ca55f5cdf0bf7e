/*
 * Draws a placeholder screen with a fill color, a centered icon, a label and a version line, or
 * hands drawing to a DialWidget overlay. The overlay exists only when moveTo finds device flag
 * 128, so every overlay-based method does nothing otherwise. Icons come from IconCache, using
 * imageName or the default name when that is null. setLabelsWithColor, setActive and setVisible
 * decide when an icon is loaded or dropped. The icon-setting, drawing and attach methods are
 * synchronized on the instance.
 */
package unnamed;

public class Logo
	implements Hittable
{

	private int color;
	public int zoom;
	public DialWidget overlay;
	private BitmapHolder image;
	private String imageName;
	private String label;
	private String defaultName;
	private boolean smallLabel;
	public float scale;
	private boolean suppressed;
	boolean enabled;
	public boolean visible;
	/**
	 * Squared distance recorded at the last forwarded move, compared in movedBeyondThreshold.
	 */
	private int lastPosition;
	int width;
	int height;
	int layer;
	Runnable onDone;

	public Logo(String mapFileName, String appName, int bgColor, int size)
	{
		smallLabel = true;
		scale = 1F;
		color = 0xffffff;
		layer = 1;
		defaultName = mapFileName == null ? "map.svg" : mapFileName;
		// The label field is still null here, so this call always loads the default icon.
		setLabelsWithColor(null, appName, color);
		// The third and fourth constructor arguments become width and height.
		moveTo(bgColor, size);
	}

	public boolean hasOverlay()
	{
		return overlay != null;
	}

	public void loadTiles()
	{
		if (overlay != null && overlay.dialImage == null) {
			overlay.dialImage = AlphaCanvas.createImage(width, height, false);
		}
	}

	public void setLabels(String iconPath, String appName)
	{
		setLabelsWithColor(iconPath, appName, 0xffffff);
	}

	public synchronized void setLabelsWithColor(String iconPath, String appName, int icon)
	{
		// Any change of path, or a null path, drops the cached image so it is reloaded for the new
		// path.
		if (iconPath == null || !iconPath.equals(imageName)) {
			image = null;
		}
		// The default icon is loaded only when there is no path and no earlier label.
		if (image == null && iconPath == null && label == null) {
			image = IconCache.loadIcon(defaultName, true);
		}
		color = icon;
		imageName = iconPath;
		label = appName;
		if (label != null) {
			// the small font is used only while the label fits
			int height = MapCanvas.height <= 200 ? 200 : MapCanvas.height;
			smallLabel = height > AppController.italicSmallFont.measureString(label);
		}
	}

	public void runWhenIdle(Runnable runnable)
	{
		if (visible) {
			onDone = runnable;
		} else {
			// When not visible the runnable is handed to the Dispatcher with a 700 argument
			// instead of being held in onDone.
			Dispatcher.schedule(runnable, TaskCommand.instance, 700);
		}
	}

	@Override
	public synchronized boolean contains(GraphicsCanvas canvas)
	{
		// Returns true after drawing the placeholder itself, and false when the overlay drew the
		// frame.
		if (!visible || suppressed || overlay == null) {
			int halfWidth = width / 2;
			int halfHeight = height / 2;
			int textY = halfHeight + 16;
			TextPaint oldFont = canvas.getTextPaint();
			canvas.setColor2(color);
			canvas.fillRect(0F, 0F, width, height);
			if (image != null) {
				canvas.drawImageAligned(image, halfWidth, halfHeight, 3);
				// Example: height 320 and icon height 100 put the text at 50 + 160 + 16 = 226.
				textY = image.getHeight() / 2 + halfHeight + 16;
			}
			if (this.label != null) {
				if (smallLabel) {
					canvas.setFont(AppController.italicSmallFont);
				} else {
					canvas.setFont(AppController.plainSmallFont);
				}
				canvas.setColor2(0x64ca);
				canvas.drawTextAligned(label, halfWidth, textY, 1 | 16);
			}
			if (color != 0) {
				if (smallLabel) {
					canvas.setFont(AppController.italicMediumFont);
					textY += 4 + AppController.italicMediumFont.getLineHeight();
				} else {
					canvas.setFont(AppController.plainMediumFont);
					textY += 4 + AppController.plainMediumFont.getLineHeight();
				}
				if (SessionManager.licenseChecked) {
					canvas.drawTextAligned(AppStrings.FullVersionLabel, halfWidth, textY, 1 | 16);
				} else {
					canvas.drawTextAligned(AppStrings.StandardVersionLabel, halfWidth, textY, 1 | 16);
				}
			}
			// Restoring the caller's font keeps this drawing from changing later text.
			canvas.setFont(oldFont);
			return true;
		} else {
			overlay.drawFrame(canvas);
			return false;
		}
	}

	@Override
	public boolean isReady()
	{
		return enabled;
	}

	@Override
	public synchronized void setActive(boolean flag)
	{
		enabled = flag;
		// Without 3D the icon is loaded on activation and dropped on deactivation. With 3D it is
		// loaded only if missing and never dropped.
		if (!AppController.use3d) {
			if (flag) {
				if (imageName == null) {
					image = IconCache.loadIcon(defaultName, false);
				} else {
					image = IconCache.loadIcon(imageName, false);
				}
			} else {
				image = null;
			}
		} else if (AppController.use3d && image == null) {
			if (imageName == null) {
				image = IconCache.loadIcon(defaultName, true);
			} else {
				image = IconCache.loadIcon(imageName, true);
			}
		}
	}

	@Override
	public String toString()
	{
		return "Logo";
	}

	public void setSuppressed(boolean flag)
	{
		suppressed = flag;
	}

	public void setVisible(boolean flag)
	{
		if (overlay != null) {
			// The overlay's frame is cleared before the visibility change.
			overlay.frame = null;
		}
		visible = flag;
		setActive(flag);
	}

	public void handleEvent(AnimationLoop task)
	{
	}

	public void setLayer(int i)
	{
		layer = i;
	}

	public synchronized void attachAt(BitmapHolder bitmapholder, float width, float height)
	{
		if (overlay != null) {
			// Setting visible and clearing suppressed makes contains use the overlay branch.
			visible = true;
			suppressed = false;
			overlay.setImageScale(bitmapholder, width, height);
			handleEvent(overlay);
		}
	}

	public synchronized void attachAtCoords(BitmapHolder bitmapholder, float[] coords)
	{
		if (overlay != null) {
			visible = true;
			suppressed = false;
			overlay.setImageSteps(bitmapholder, coords);
			handleEvent(overlay);
		}
	}

	@Override
	public void moveTo(int i, int j)
	{
		height = j;
		width = i;
		if (DeviceInfo2.getInstance().hasFlag(128)) {
			overlay = new DialWidget(this, null);
		}
	}

	@Override
	public boolean isVisibleAt(int i, int j)
	{
		return false;
	}

	@Override
	public boolean isHit(int i, int j)
	{
		return false;
	}

	public boolean movedBeyondThreshold(int x1, int y1, int x2, int y2)
	{
		// Example: last 400, now 520 gives 120, which is beyond the 100 band both ways.
		int i = GeoMath.squaredDistance(x1, y1, x2, y2) - lastPosition;
		return i > 100 || i < -100;
	}

	public final void onDrag(int oldX, int oldY, int newX, int newY)
	{
		if (overlay != null) {
			overlay.onLayout(oldX, oldY, newX, newY);
		}
	}

	public final void onPress(int i, int j, int k, int l)
	{
		if (overlay != null) {
			overlay.onBounds(i, j, k, l);
		}
	}

	public final void onMove(int oldX, int oldY, int newX, int newY)
	{
		// The recorded distance updates only on forwarded moves, so small drifts add up until one
		// passes the threshold.
		if (overlay != null && movedBeyondThreshold(oldX, oldY, newX, newY)) {
			overlay.onClip(oldX, oldY, newX, newY);
			lastPosition = GeoMath.squaredDistance(oldX, oldY, newX, newY);
		}
	}
}
