/*
 * An icon widget that paints its main icon, or the alternate icon when useAlternate is set and
 * that icon was loaded. The icon is centered inside the minimum size at the position given by
 * setPosition. Hit tests use the bounds from the last setHitBounds call. A release inside those
 * bounds can call the listener's onChanged, and setUseAlternate lets the listener veto a switch.
 * All instances share one static Timer for the delayed MapRefreshTask.
 */
package unnamed;

import java.util.Timer;

import javax.microedition.lcdui.Graphics;

public class ImageWidget implements GraphicsState {
	private int minHeight;
	private int minWidth;
	private boolean visible;
	private boolean enabled;
	private Object tag;
	private BitmapHolder image, selectedImage;
	private int offsetX;
	private int offsetY;
	private boolean useAlternate;
	private Region2 lastBounds = null;
	private ChangeListener listener;
	boolean pressed;
	private static Timer hideTimer;
	private int index;

	public ImageWidget(int index, String icon, String altIcon, boolean enabled, Object tag, boolean primary) {
		this.index = index;
		this.visible = true;
		this.enabled = enabled;

		this.tag = tag;

		// primary selects the toolbar icon size with the Default state; otherwise the small
		// centered size with SmallDisabled is used.
		this.image = IconCache.getIcon(primary ? IconCache.platform.toolbarIcon : IconCache.platform.smallCenteredIcon,
				primary ? ButtonState.Default : ButtonState.SmallDisabled, icon);

		if (image == null) {
			// Construction fails when the main icon is missing, because paint and sizing rely on
			// it. sneakyThrow raises the checked Exception without declaring it.
			throw sneakyThrow(new Exception("Image not found \"" + icon + "\"!"));
		}
		
		// The alternate icon is optional; when it is absent, paint falls back to the main icon.
		if(altIcon!=null)
			selectedImage = IconCache.getIcon(primary ? IconCache.platform.toolbarIcon : IconCache.platform.smallCenteredIcon,
				primary ? ButtonState.SmallDisabledActive : ButtonState.SmallDisabledActive, altIcon);
	}

	public void setListener(ChangeListener listner) {
		this.listener = listner;
	}

	@Override
	public void paint(boolean resume, GraphicsCanvas graphc, GraphicsSurface graphics, int width, int height) {
		if(visible) {
			if(graphics!=null )
			graphics.setColor(192);
			
			BitmapHolder image = useAlternate? selectedImage : this.image ;
			if(image ==null)
				image = this.image;
			int xOffset = 0;
			int yOffset = 0;
			// Example: with minWidth 40 and an icon 24 wide, xOffset is (40-24)/2 = 8. An icon
			// wider than minWidth gets no offset.
			if(minWidth > image.getWidth()) {
				xOffset=(minWidth - image.getWidth()) / 2;
			}
			if(minHeight > image.getHeight()) {
				yOffset = ((minHeight- image.getHeight()) / 2);

			}
			graphc.drawImageAligned(image, offsetX + xOffset, offsetY + yOffset, Graphics.LEFT | Graphics.TOP);
		}		 
	
	}


	@Override
	public Object getTag() {
		return tag;
	}

	public void setMinSize(int w, int h) {
		this.minHeight = h;
		this.minWidth = w;
		
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean b) {
		this.visible = b;
		
	}

	@Override
	public boolean isClosed() {
		return false;
	}



	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isLeading() {
		return enabled;
	}

	@Override
	public void setPosition( int x, int y) {
		this.offsetX = x;
		this.offsetY = y;
	}

	@Override
	public void setHitBounds(int minX,int minY, int maxX, int maxY) {
		// A new Region2 is created only when the bounds change, so repeated layouts with the same
		// bounds keep the same object.
		if(lastBounds == null || lastBounds.left!=minX || lastBounds.top!=minY ||
				lastBounds.right!=maxX || lastBounds.bottom!=maxY ) {
			lastBounds = new Region2( minX, minY,maxX, maxY);
		}		
	}

	@Override
	public boolean contains(int x, int y) {	
		// No hit is reported before setHitBounds has been called.
		return lastBounds != null && lastBounds.contains(x, y);
	}

	@Override
	public int getWidth() {
		int width=0;
		if(image!=null) {
			width = image.getWidth();
		}		
		// The reported size is the icon size raised to the minimum set by setMinSize.
		return width <  minWidth ? minWidth :  width;
	}
	
	@Override
	public int getHeight() {
		int height=0;
		if(image!=null) {
			height = image.getHeight();		
		}
		return height<minHeight ? minHeight : height;		
	}
	
	
	
	protected void scheduleTimeout() {		
		// hideTimer is static, so scheduling from any widget cancels the pending task of every
		// widget.
		if(hideTimer != null ) {
			hideTimer.cancel();
		}
		hideTimer = new Timer();			
		// The task runs once, 1000 ms after scheduling.
		hideTimer.schedule(new MapRefreshTask( this), 1000);
	}
	
	private void cancelTimer() { 
		if(hideTimer != null ) {
			hideTimer.cancel();
			hideTimer = null;
		}
	}	
	
	
	public boolean setUseAlternate(boolean alternate, boolean notify) {
		// When notify is set and a listener exists, onSelectionChanged decides. If it returns
		// false, useAlternate stays unchanged and this method returns false.
		if(!notify || listener==null || listener.onSelectionChanged(this,alternate) ) {
			useAlternate = alternate;
		} else {
			return false;
		}
		
		return true;
	
	}
	
	public boolean isUseAlternate() {
		return useAlternate;
	}

	@Override
	public void onPress(int x, int y) {
		pressed = false;
		
	}

	@Override
	public boolean onRelease(int x, int y) {
		// Any pending timer task is cancelled on each release.
		cancelTimer();
		// onPress clears pressed, so this branch runs for a release inside the bounds. While
		// isInteractive returns true, the method returns before the listener is called. onChanged
		// runs only in subclasses that return false.
		if(!pressed && contains(x,y) ) {
			if(isInteractive())
				return pressed;
			if(listener!=null)
				listener.onChanged();
		} else 
			return pressed;
		return false;	
		
	}

	public void reset() {
	}

	public boolean isInteractive() {
		return true;		
	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
