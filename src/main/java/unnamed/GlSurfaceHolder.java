/*
 * Hosts an OpenGL ES surface that fills the map view, and merges repaint requests into single
 * frames. requestRepaint posts the one RenderTask to the host's queue only when none is pending.
 * When it runs, renderFrame clears the flag, dispatches dirty state and asks the GL view to
 * render. onDrawFrame keeps requesting repaints while animating, and releaseResources sets paused
 * so that onDrawFrame requests nothing more.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.widget.RelativeLayout;

/** A view based on OpenGl ES */
public class GlSurfaceHolder extends Context3 {

  final GlSurface glView;
  private final MapView host;
  private volatile boolean renderPending;
  private volatile boolean paused;
  private final Runnable renderRunnable = new RenderTask(this);

  public GlSurfaceHolder(MapView mapView, MapCamera camera) {
    super(camera);
    this.host = mapView;
    glView = new GlSurface(host.getContext(), this);
    host.addView(glView, new RelativeLayout.LayoutParams(
      RelativeLayout.LayoutParams.MATCH_PARENT,
      RelativeLayout.LayoutParams.MATCH_PARENT));
  }

  public GLSurfaceView getGlView() {
    return glView;
  }

  @Override
  public int getWidth() {
    return host.getWidth();
  }

  @Override
  public int getHeight() {
    return host.getHeight();
  }

  /** Posts a render request unless one is pending */
  @Override
  public void requestRepaint(boolean force) {
    // Any number of requests made before the posted task runs collapse into one renderFrame call.
    if (!renderPending) {
      renderPending = true;
      host.post(renderRunnable);
    }
  }

  @Override
  public void onDrawFrame() {
    if (paused) {
      return;
    } else if (animating) {
      requestRepaint(false);
    } else {
      glView.requestRender();
    }
  }

  void renderFrame() {
    // The flag is cleared before dispatching, so a request made during dispatch posts a new frame
    // instead of being dropped.
    renderPending = false;
    dispatchDirty();
    glView.requestRender();
  }

  @Override
  public boolean postNow(Runnable action) {
    return host.post(action);
  }

  @Override
  public boolean postDelayed(Runnable action, long delay) {
    return host.postDelayed(action, delay);
  }

  /** Stops drawing and lets the GL surface release its context. */
  @Override
  public void releaseResources() {
    paused = true;
    glView.onPause();
  }

  public void setPaused(boolean paused) {
    this.paused = paused;
  }
}
