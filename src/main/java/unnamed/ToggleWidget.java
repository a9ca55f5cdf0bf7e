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
	public void onPress(int gx, int gy)
	{
		super.onPress(gx, gy);
		if (contains(gx, gy))
		{
			scheduleTimeout();
			setUseAlternate(!isUseAlternate(), true);
		}
	}

	/** A tap on the toggle runs its action (onToggle). */
	@Override
	public boolean isInteractive()
	{
		return onToggle();
	}

	/** The toggle's action; true when it took the tap. */
	public boolean onToggle()
	{
		return super.isInteractive();
	}

	/**
	 * A click always falls back to the normal state, whatever super returned.
	 */
	@Override
	public boolean onRelease(int gx, int gy)
	{
		boolean r=super.onRelease(gx, gy);
		setUseAlternate(false, true);
		return r;
	}
}
