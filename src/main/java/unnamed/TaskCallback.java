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
		// When no error occurred, the presenter still shows the unknown-error message.
		if (error != null) {
			Log2.showError(AppStrings.ErrorOpenMapDialogMessage, error);
			error.printStackTrace();
		} else
			presenter.showError(AppStrings.UnknownErrorMessage);
		// The handler is always called, with null unless the position carries extended data.
		if (this.position instanceof ExtendedGeoPoint)
			handler.handle((ExtendedGeoPoint)this.position, false);
		else
			handler.handle(null, false);
	}	
}
