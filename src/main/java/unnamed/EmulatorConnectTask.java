/*
 * Runs the emulator connection as an ActionTask. work calls the controller's openEmulator;
 * onComplete clears the controller's hourglass flag, runs its pending action and then logs any
 * error that work left.
 */
package unnamed;

/**
 * The GPS panel's Connect (Emu): connects the replay source off the UI thread, then rebuilds the
 * panel; a failure (no gps.trk or gps.txt in the data folder) is shown.
 */
class EmulatorConnectTask extends ActionTask {
  final GpsMapController owner;

  EmulatorConnectTask(GpsMapController controller) {
    this.owner = controller;
  }

  @Override
  public void work() throws ClassNotFoundException, IllegalAccessException, InstantiationException {
    owner.openEmulator();
  }

  @Override
  public void onComplete() {
    owner.hourglassShown = false;
    owner.runPendingAction();
    // The pending action runs even after a failure; the error is only logged afterwards.
    if (error != null) {
      Log2.logException(AppStrings.ErrorGpsEmulatorFailedMessage, error);
    }
  }
}
