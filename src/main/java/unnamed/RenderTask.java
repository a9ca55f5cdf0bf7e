/*
 * Runnable posted to the host view that runs the holder's renderFrame.
 */
package unnamed;

class RenderTask implements Runnable {

  final GlSurfaceHolder owner;

  RenderTask(GlSurfaceHolder holder) {
    owner = holder;
  }

  @Override
  public void run() {
    owner.renderFrame();
  }
}
