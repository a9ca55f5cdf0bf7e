/*
 * Stands in for GLSurfaceView's GL thread so a renderer runs on the host. The view's calls only
 * record state in volatile fields. A daemon thread, started when the view is attached and a
 * renderer is set, reads those fields on each 50 ms pass. On every pass it drains the queued
 * events first. Then, while not paused and the view has a positive size, it creates the surface
 * once, reports each size change, and draws when a frame was requested or the mode is continuous.
 * Detaching clears the thread field, and that ends the loop.
 */
package fendelor.apps.navBrowser;

import android.opengl.GLSurfaceView;
import java.lang.reflect.Proxy;
import java.util.concurrent.ConcurrentLinkedQueue;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's GL thread for a GLSurfaceView (robolectric.properties registers it): Robolectric's never
 * gets a surface, so a renderer would never run. As a device does, this one starts a thread of its own
 * once the view is in a window and laid out, and calls the renderer there: surface created, changed
 * with the view's size, and a frame whenever one is due (continuously or on request, up to 20 a
 * second), with the events queued to it. There is no GL here: the GL10 it hands over does nothing, and
 * the GLES20 calls are Robolectric's. It keeps ShadowDisplaySurface's holder (Robolectric's, for GL views).
 */
@Implements(GLSurfaceView.class)
public class GlThreadShadow extends ShadowDisplaySurface {

    /**
     * Filled from the UI thread and drained on the render thread in arrival order, hence a
     * concurrent queue; events still run while paused or before layout.
     */
    private final ConcurrentLinkedQueue<Runnable> events = new ConcurrentLinkedQueue<>();
    private volatile GLSurfaceView.Renderer renderer;
    private volatile int renderMode = GLSurfaceView.RENDERMODE_CONTINUOUSLY;
    /**
     * Starts true so the first laid-out pass draws one frame even in RENDERMODE_WHEN_DIRTY.
     */
    private volatile boolean requested = true;
    private volatile boolean paused;
    /**
     * Also the loop's stop signal: run() continues only while this names its own thread, so
     * clearing it or replacing it ends the old thread on its next check.
     */
    private volatile Thread thread;

    @Implementation
    protected void setRenderer(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    @Implementation
    protected void setRenderMode(int renderMode) {
        this.renderMode = renderMode;
        // A mode switch also asks for a frame, so switching to when-dirty still draws once.
        requested = true;
    }

    @Implementation
    protected int getRenderMode() {
        return renderMode;
    }

    @Implementation
    protected void requestRender() {
        requested = true;
    }

    @Implementation
    protected void queueEvent(Runnable event) {
        events.add(event);
    }

    @Implementation
    protected void onPause() {
        // Only stops the surface callbacks; queued events keep running on each pass.
        paused = true;
    }

    @Implementation
    protected void onResume() {
        paused = false;
        // Resuming asks for a frame, so a when-dirty renderer redraws on its return.
        requested = true;
    }

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        // Without a renderer no thread starts, and a renderer set later waits for the next attach;
        // the null check keeps a repeated attach from starting a second thread.
        if (renderer != null && thread == null) {
            thread = new Thread(this::run, "GLThread " + realView.getClass().getSimpleName());
            // A daemon thread never keeps the JVM alive after the tests end.
            thread.setDaemon(true);
            thread.start();
        }
    }

    @Implementation
    protected void onDetachedFromWindow() {
        // The thread is neither interrupted nor joined: a frame under way finishes, and the loop
        // ends within one 50 ms pass.
        thread = null;
    }

    private void run() {
        // Answers false for boolean methods and 0 for int methods so a renderer reading such a
        // result gets a value instead of failing to unbox null; every other method returns null.
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) ->
                method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        // Zero size and created=false are local, so a thread started after a re-attach calls
        // onSurfaceCreated again and always reports the first positive size.
        int width = 0;
        int height = 0;
        boolean created = false;
        while (thread == Thread.currentThread()) {
            for (Runnable event; (event = events.poll()) != null; ) {
                event.run();
            }
            if (!paused && realView.getWidth() > 0 && realView.getHeight() > 0) {
                if (!created) {
                    renderer.onSurfaceCreated(gl, null);
                    created = true;
                }
                // For example, the view at 0x0 skips the block; once laid out at 1080x1920 it
                // differs from 0x0, so onSurfaceChanged(gl, 1080, 1920) runs once and a frame is
                // forced.
                if (width != realView.getWidth() || height != realView.getHeight()) {
                    width = realView.getWidth();
                    height = realView.getHeight();
                    renderer.onSurfaceChanged(gl, width, height);
                    requested = true;
                }
                if (requested || renderMode == GLSurfaceView.RENDERMODE_CONTINUOUSLY) {
                    // The flag is cleared before drawing, so a request made during onDrawFrame
                    // draws on the next pass.
                    requested = false;
                    renderer.onDrawFrame(gl);
                }
            }
            try {
                // A 50 ms sleep per pass caps drawing at 20 frames a second.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the thread but leaves the field set, so onAttachedToWindow
                // won't start another until a detach.
                return;
            }
        }
    }
}
