/*
 * Background task that checks the GPS panel in work(), then clears the hourglass flag and either
 * resets the map or runs the pending action and logs the error.
 */
package unnamed;

class GpsMapTask extends ActionTask {
	
	final GpsMapController controller;

	GpsMapTask(GpsMapController ctrl) {
		this.controller = ctrl;
	}

	@Override
	public void work() {
		controller.isGpsPanelReady();
	}

	@Override
	public void onComplete() {
		controller.hourglassShown = false;
		if (error == null) {
			controller.resetMap();
		} 
		else {
			controller.runPendingAction();
			error.printStackTrace();
			Log2.logException(AppStrings.ErrorGpsSearchFailedMessage,  error);
		}
	}

}
