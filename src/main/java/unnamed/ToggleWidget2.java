/*
 * Map layer that is ready only for a MapFile source at index 0 with a count of 2 or 4. It always
 * reports itself saved and forwards dirty flags to its overlay.
 */
package unnamed;

public class ToggleWidget2 extends MapLayer2D {

	public ToggleWidget2(DisplayController dc) {
		super(dc);
	}

	@Override
	public void flush() {
		renderer.reset();

	}

	@Override
	public boolean isReady() {
		return mapSource instanceof MapFile
				&& ((MapFile)mapSource).getCurrentIndex() == 0 && (getCount2() == 4 || getCount2() == 2);
	}

	@Override
	public boolean isSaved() {
		return true;
	}

	@Override
	public void setDirty(boolean b) {
		if (overlayLayer != null) {
			overlayLayer.refresh(b);
		}
	}
}
