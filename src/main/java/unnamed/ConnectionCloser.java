package unnamed;

class ConnectionCloser implements Runnable {
  final MapGuiLayer owner;

  ConnectionCloser(MapGuiLayer owner) {
    this.owner = owner;
  }

  /**
   * Closes the primary connection first, then the secondary stack; either may be null.
   */
  @Override
  public void run() {
    if (this.owner.connection != null) {
      this.owner.connection.close();
    }

    if (this.owner.secondaryStack != null) {
      this.owner.secondaryStack.close();
    }

  }
}
