package unnamed;

class TaskCallback extends ActionTask {
	final Presenter presenter;
	final GeoPoint2 position;
	final Presenter handler;

	TaskCallback(Presenter presenter, GeoPoint2 position, Presenter callback) {
		super();
		this.presenter = presenter;
		this.position = position;
		this.handler = callback;
	}

	@Override
	public void work() {
		if (presenter.view != null) {
			presenter.setPosition(position);
		}
	}

	@Override
	public void onComplete() {
		// Without an error, the unknown-error message shows only when there was no view to take
		// the position.
		if (error != null) {
			Log2.showError(AppStrings.ErrorOpenMapDialogMessage, error);
			error.printStackTrace();
		} else if (presenter.view == null)
			presenter.showError(AppStrings.UnknownErrorMessage);
		// The handler is always called, with null unless the position carries extended data.
		if (this.position instanceof ExtendedGeoPoint)
			handler.handle((ExtendedGeoPoint)this.position, false);
		else
			handler.handle(null, false);
	}	
}
