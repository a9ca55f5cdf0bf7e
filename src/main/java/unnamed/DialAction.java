/*
 * Menu action for a waypoint that, when triggered, asks the session's MIDlet to open the stored
 * phone number through a tel: platform request.
 */
package unnamed;

import javax.microedition.midlet.MIDlet;

class DialAction extends AbstractActionHandler {
	
	final WaypointView activity;
	final String phone;
	
	DialAction(WaypointView waypoint, String icon, String name, String phone) {
		super(icon, name);
		this.activity = waypoint;
		this.phone = phone;
	}

	@Override
	protected void onTriggered() {
		MIDlet rootView = SessionManager.getSession().getMidlet();
		// Builds a tel: request with the number as given.
		String request = "tel:" + phone;
		rootView.platformRequest(request);
	}
	
}
