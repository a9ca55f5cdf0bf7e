package unnamed;

class ConnectionCloser implements Runnable {
  final MapGuiLayer owner;

  ConnectionCloser(MapGuiLayer owner) {
    this.owner = owner;
  }

  /**
   * Stops the track chart first, then the secondary stack; either may be null.
   */
  @Override
  public void run() {
    if (this.owner.chartView != null) {
      this.owner.chartView.stop();
    }

    if (this.owner.secondaryStack != null) {
      this.owner.secondaryStack.stop();
    }

  }
}
