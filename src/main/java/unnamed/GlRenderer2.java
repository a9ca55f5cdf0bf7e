/*
 * Adapts the GLSurfaceView.Renderer callbacks to the argument-free GlRenderer methods. It drops
 * the GL10 handle and passes on only the new width and height on resize.
 */
package unnamed;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GlRenderer2 extends GlRenderer implements GLSurfaceView.Renderer {
  final GlSurface owner;

  public GlRenderer2(GlSurface view, Context3 context) {
    super(context);
    owner = view;
  }

  @Override
  public void onSurfaceCreated(GL10 unused, EGLConfig config) {
    onSurfaceCreated();
  }

  @Override
  public void onSurfaceChanged(GL10 unused, int width, int height) {
    onSurfaceChanged(width, height);
  }

  @Override
  public void onDrawFrame(GL10 unused) {
    onDrawFrame();
  }
}
