/*
 * OpenGL ES 2 view that sets its config chooser and client version before setRenderer, as
 * GLSurfaceView requires, and redraws only when requested.
 */
package unnamed;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class GlSurface extends GLSurfaceView {


    public GlSurface(Context context, Context3 gestureDetector) {
        super(context);
        setEGLConfigChooser(new EglConfigChooser());
        setEGLContextClientVersion(2);
        setRenderer(new GlRenderer2(this, gestureDetector));
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }
}
