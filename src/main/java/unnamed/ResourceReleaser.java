/*
 * Ends the layer's active tool and tracking task: it closes the tool's context menu and cancels
 * the task, then nulls each field so a second run does nothing.
 */
package unnamed;

class ResourceReleaser implements Runnable {
  final MapGuiLayer owner;

  ResourceReleaser(MapGuiLayer layer) {
    this.owner = layer;
  }

  @Override
  public void run() {
    if (owner.activeTool != null) {
      owner.activeTool.closeContextMenu();
      owner.activeTool = null;
    }

    if (owner.trackingTask != null) {
      owner.trackingTask.cancel();
      owner.trackingTask = null;
    }
  }
}
