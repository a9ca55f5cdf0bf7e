/*
 * Extends ActionDispatcher so the base dispatch sees each item first; only items it declines can
 * answer the pick.
 */
package unnamed;

/**
 * The menu the map screen shows while a map action waits for an answer (MapGuiLayer.showDialog):
 * a press on the action item answers the pick listener with 0, a press on Exit with 1.
 */
class ActionMenu extends ActionDispatcher {
	final MapGuiLayer owner;

	ActionMenu(MapGuiLayer owner) {
		this.owner = owner;
	}

	@Override
	public boolean dispatch(boolean pressed, Object item, int index) {
		if (super.dispatch(pressed, item, index)) {
			return true;
		}
		if (pressed && this.owner.pickListener != null && item instanceof Metrics) {
			// Exit is found by comparing the label's reference with AppStrings.ExitLabel.
			this.owner.pickListener.accept(Integer.valueOf(((Metrics) item).label == AppStrings.ExitLabel ? 1 : 0));
		}
		// Releases, non-Metrics items and a missing pick listener answer nothing, yet the event
		// still counts as handled.
		return true;
	}
}
