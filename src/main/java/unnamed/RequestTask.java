/*
 * Opens a map request on a worker and then reports the result through the controller. work
 * converts the status from appendTo into an error or an added map, and onComplete then shows the
 * panel, a confirm dialog or a logged error.
 */
package unnamed;

class RequestTask extends ActionTask {
	EventListener callback;
	final MapDescriptor request;
	final BaseMapController controller;
	/**
	 * In error case,this can hold the exception that raised the error.
	 */
	Throwable error2 = null;


	int lastStatus = -1;


	RequestTask(BaseMapController aView,
			MapDescriptor aRequest) {
	
		controller = aView;
		request = aRequest;
	}

	@Override
	public void work() {
		StringBuffer sb = new StringBuffer();
		int status = request.appendTo(sb);

		// The callback is cleared on every run, so onComplete shows the license confirm only if
		// the callback is set again later.
		callback = null;

		// Status 2 leaves error2 null and adds nothing, but onComplete still shows the panel.
		if (status != 2) {
			if (status == 3) {

				error2 = new Exception(AppStrings.ErrorLicenseExpiredMessage);

			} else if (status != 0) {

				// The error text includes the text that appendTo wrote and the map's nickname.
				error2 = new Exception(AppStrings.ErrorOpenMapMessage + "\n" + sb.toString() + "," + request.nickName);

			} else {

				// A MapFile is told its current index for the controller's map source before it is
				// added.
				if (request instanceof MapFile) {
					((MapFile) request).setCurrentIndexFor(controller.mapSource);
				}

				controller.addItem(request);

			}
		}
	}

	@Override
	public void onComplete() {
		if (error2 == null) {
			if (callback != null) {
				Dialogs.showConfirm(AppStrings.InformationTitle, StringUtil.format(AppStrings.ErrorNoLicenseRequestMessage, new String[] { request.nickName, "" + lastStatus }),
						callback);
			} else {
				controller.showPanel();
				controller.updateView();
			}
		} else {
			controller.updateView();

			Log2.logException(AppStrings.MapOpenFailedMessage, error2);
		}
	}
}
