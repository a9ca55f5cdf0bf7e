/*
 * Reacts to a changed arrow style: turning an arrow on selects the list entry with the right
 * control's id, turning it off the left one's; null and NONE both count as no arrow.
 */
package unnamed;

class WaypointHistoryController extends HistoryController {
	final WaypointView controller;

	WaypointHistoryController(WaypointView wv, RouteSource c) {
		super(c);
		this.controller = wv;
	}
	
	protected void onItemChanged(ArrowStyle oldArrow, ArrowStyle newArrow) {
		boolean wasArrow = (oldArrow != null) && (oldArrow != ArrowStyle.NONE);
		boolean isArrow = (newArrow != null) && (newArrow != ArrowStyle.NONE);

		int targetId = -1;
		if (wasArrow != isArrow) {
			if (isArrow) {
				targetId = AppContext3.getInstance().right.getId();
			}
			else {
				targetId = AppContext3.getInstance().left.getId();
			}
		}
		
		// Nothing is selected when arrow presence is unchanged or the entry is already selected.
		if (targetId>=0 && (targetId != controller.list.getSelectedIndex())) {
			controller.list.setSelectedIndex(targetId, true);
		}
	}
}
