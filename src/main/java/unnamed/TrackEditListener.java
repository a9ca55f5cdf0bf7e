/*
 * Getter and setter pairs for the routing, end-point and turn options, plus calls that set the
 * track file, end the drawing, take back a point, and save or cancel. The interface itself
 * enforces no order among these calls.
 */
package unnamed;

/**
 * The track being drawn, as its options panel (OptionsPanel) and the panel's buttons see it: the
 * routing provider (null: a tapped point is joined straight), end points only, turn info, the
 * track's file; the undo button (hasUndoSteps takes the last point back and says whether there
 * was one), Save (setPaused) and Cancel (setEnabled(false)); setActive(false) ends the drawing.
 */
public interface TrackEditListener {
	ProviderType getProvider();

	void setProvider(ProviderType provider);

	boolean isAppendEndPointsOnly();

	void setAppendEndPointsOnly(boolean endPointsOnly);

	boolean isTurnInfo();

	void setTurnInfo(boolean turnInfo);

	void setTrackFile(String url);

	void setActive(boolean active);

	boolean hasUndoSteps();

	void setEnabled(boolean enabled);

	void setPaused(boolean paused);
}
