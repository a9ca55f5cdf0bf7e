/*
 * An action handler bound to one WaypointView and built with the prompt and description the base
 * class takes; triggering it takes away the view's attached media.
 */
package unnamed;

class ResetTask3 extends AbstractActionHandler {
	final WaypointView waypointView;

	ResetTask3(WaypointView view, String prompt, String description) {
		super(prompt, description);
		this.waypointView = view;
	}

	@Override
	protected void onTriggered() {
		// Clears the media path, then loads it again, which removes the shown image.
		waypointView.mediaPath = "";
		waypointView.loadMedia(waypointView.mediaPath,
				waypointView.focusWidth);
	}

}
