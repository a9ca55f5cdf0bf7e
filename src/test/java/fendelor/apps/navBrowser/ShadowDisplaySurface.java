/*
 * Backs a non-GL SurfaceView with an in-memory bitmap instead of a real surface. A layout listener
 * added on attach passes each new view size to Holder.resize. Holder.resize allocates the bitmap
 * and tells the registered callbacks that the surface was created or changed. lockCanvas then
 * draws straight into that bitmap, and picture lets screenshot code read it back. GL views take
 * the superclass's holder for every call.
 */
package fendelor.apps.navBrowser;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's display surface for a SurfaceView (robolectric.properties registers it): Robolectric's
 * own holder never creates a surface and gives no canvas, so the app's 2D map, which paints on its
 * own surface, would never draw. As a device does, this one reports the surface created once the
 * view is laid out and lends a canvas on a picture of the view's size; screenshots lay the picture
 * in at the view's place. GL surfaces keep Robolectric's holder (no GL here).
 */
@Implements(SurfaceView.class)
public class ShadowDisplaySurface extends ShadowSurfaceView {

    /**
     * There is one holder per shadowed view. It keeps its bitmap across layouts and replaces it
     * only when the size changes.
     */
    private final Holder holder = new Holder();

    @Override
    @Implementation
    protected SurfaceHolder getHolder() {
        // The choice depends only on the view's class, so a view gets the same holder on every
        // call.
        return realView instanceof GLSurfaceView ? super.getHolder() : holder;
    }

    @Override
    @Implementation
    protected void onAttachedToWindow() {
        if (!(realView instanceof GLSurfaceView)) {
            // Every layout passes its width and height, e.g. left 0 and right 720 give a width of
            // 720. Repeats of the same size are ignored by resize.
            realView.addOnLayoutChangeListener((view, left, top, right, bottom, l, t, r, b) -> holder.resize(right - left, bottom - top));
        }
    }

    /** What the view's surface shows, or null when it has no surface. */
    static Bitmap picture(SurfaceView view) {
        Object shadow = Shadow.extract(view);
        // Shadow.extract returns whichever shadow is registered for the view. For any other shadow
        // the result is null, and it is also null before the first layout with a positive size.
        return shadow instanceof ShadowDisplaySurface ? ((ShadowDisplaySurface) shadow).holder.picture : null;
    }

    class Holder implements SurfaceHolder {
        final List<Callback> callbacks = new ArrayList<>();
        volatile Bitmap picture;

        /**
         * Synchronized on the holder, so two resizes cannot interleave their bitmap swap and
         * callback calls.
         */
        synchronized void resize(int width, int height) {
            // Zero or negative sizes (a view not yet measured) and an unchanged size return early,
            // so callbacks hear only of real changes.
            if (width <= 0 || height <= 0 || picture != null && picture.getWidth() == width && picture.getHeight() == height) {
                return;
            }
            // Whether a bitmap existed before decides between creation and resize. E.g. a first
            // layout of 720x1280 calls surfaceCreated and then surfaceChanged, while a later
            // 1280x720 calls only surfaceChanged.
            boolean created = picture != null;
            // The new bitmap starts blank; the old picture is dropped, not copied.
            picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Iterating over a copy lets a callback add or remove callbacks during the
            // notification without a ConcurrentModificationException.
            for (Callback callback : new ArrayList<>(callbacks)) {
                if (!created) {
                    callback.surfaceCreated(this);
                }
                callback.surfaceChanged(this, PixelFormat.RGBA_8888, width, height);
            }
        }

        @Override
        public void addCallback(Callback callback) {
            // Duplicates are ignored, so a callback is told of each change once.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback);
            }
        }

        @Override
        public void removeCallback(Callback callback) {
            callbacks.remove(callback);
        }

        @Override
        public boolean isCreating() {
            // Creation is reported synchronously inside resize, so it is never in progress when
            // asked.
            return false;
        }

        /**
         * Type, size, format and screen-on requests are ignored, so the bitmap's size follows only
         * the view's layout.
         */
        @Override
        public void setType(int type) {
        }

        @Override
        public void setFixedSize(int width, int height) {
        }

        @Override
        public void setSizeFromLayout() {
        }

        @Override
        public void setFormat(int format) {
        }

        @Override
        public void setKeepScreenOn(boolean screenOn) {
        }

        @Override
        public Canvas lockCanvas() {
            // Each lock wraps the same bitmap in a fresh Canvas, so drawings accumulate on it. The
            // result is null until the first layout with a positive size.
            return picture == null ? null : new Canvas(picture);
        }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            Canvas canvas = lockCanvas();
            if (canvas != null && dirty != null) {
                // Clipping to the dirty rectangle keeps drawing outside it off the picture.
                canvas.clipRect(dirty);
            }
            return canvas;
        }

        /**
         * Nothing needs posting, because the canvas has already drawn into the picture that
         * screenshots read.
         */
        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
        }

        @Override
        public Rect getSurfaceFrame() {
            // An empty rectangle means there is no picture yet.
            return picture == null ? new Rect() : new Rect(0, 0, picture.getWidth(), picture.getHeight());
        }

        @Override
        public Surface getSurface() {
            // No Surface object backs this holder, so callers get null.
            return null;
        }
    }
}
