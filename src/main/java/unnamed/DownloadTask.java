/*
 * Background task that opens the GPS panel of its controller. On completion it clears the
 * controller's hourglass flag, runs the controller's pending action, and logs any error the work
 * produced.
 */
package unnamed;

class DownloadTask extends ActionTask {
  final GpsMapController owner;

  DownloadTask(GpsMapController controller2) {
    this.owner = controller2;
  }

  @Override
  public void work() {
    try {
      owner.openGpsPanel();
    } catch (Exception e) {
      throw e;
    }
  }

  @Override
  public void onComplete() {
    owner.hourglassShown = false;
    owner.runPendingAction();
    if (error != null) {
      Log2.logException(AppStrings.ErrorOpenGpsDialogMessage, error);
    }
  }
}
