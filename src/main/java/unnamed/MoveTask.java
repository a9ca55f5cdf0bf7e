/*
 * Action task that runs the GPS controller's panel-tap handling. Afterwards it clears the
 * hourglass flag and either updates the GPS state or logs the error.
 */
package unnamed;

class MoveTask extends ActionTask {
	final GpsMapController	controller;

	MoveTask(final GpsMapController controller) {
		this.controller = controller;
	}

	public void work() {
		controller.handlePanelTap();
	}
	public void onComplete() {
		controller.hourglassShown = false;
		if(error == null) {
			GpsMapController.updateGpsState(controller, true);
		} else {
			Log2.logException(AppStrings.ErrorGpsDisconnectFailedMessage, error);
		}
	}
}
