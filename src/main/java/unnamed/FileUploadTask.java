/*
 * Writes a position record through the default provider on a background task. It then shows the
 * position in a dialog with a suffix appended. A nonzero result from the write is stored on the
 * record as its altitude. If the write returned 0 without error, a follow-up ResultLoader is
 * scheduled.
 */
package unnamed;

import java.io.IOException;

class FileUploadTask extends ActionTask {
	final MapGuiLayer owner;
	final GeoPoint2 request;
	final String suffix;
	int bytesSent;

	FileUploadTask(final MapGuiLayer owner, final GeoPoint2 request, final String suffix) {
		this.bytesSent = 0;
		this.owner = owner;
		this.request = request;
		this.suffix = suffix;
	}

	@Override
	public void work() throws IOException {
		this.bytesSent = ProviderRegistry.getDefault().writeRecord(this.request);
		// A result of 0 leaves the altitude unchanged; onComplete treats that case as needing the
		// follow-up load.
		if (this.bytesSent > 0) {
			this.request.setAltitude((float) this.bytesSent);
		}
	}

	@Override
	public void onComplete() {
		Dialogs.showDialog(AppStrings.PositionInfoLabel, this.request.toDisplayString() + this.suffix);
		// The dialog is shown first in every outcome, including failure, so the user always sees
		// the position.
		if (this.error == null && this.bytesSent == 0) {
			Dispatcher.execute(new ResultLoader(this), TaskCommand.background);
		}
		if (this.error != null) {
			Log2.logException(AppStrings.ErrorOperationFailedMessage, this.error);
		}
	}
}
