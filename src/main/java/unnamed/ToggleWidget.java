package unnamed;

public class ToggleWidget extends ImageWidget
{
	
	public ToggleWidget(int tag, String text, String font, boolean newSize, Object align, boolean newScale) {
		super(tag, text, font, newSize, align, newScale);
	}

	/**
	 * Only a release inside the bounds flips the alternate state and restarts the timeout.
	 */
	@Override
	public void onRelease(int gx, int gy)
	{
		super.onRelease(gx, gy);
		if (contains(gx, gy))
		{
			scheduleTimeout();
			setUseAlternate(!isUseAlternate(), true);
		}
	}

	/**
	 * A click always falls back to the normal state, whatever super returned.
	 */
	@Override
	public boolean onClick(int gx, int gy)
	{
		boolean r=super.onClick(gx, gy);
		setUseAlternate(false, true);
		return r;
	}
}
