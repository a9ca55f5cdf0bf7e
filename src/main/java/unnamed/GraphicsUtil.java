/*
 * Static drawing helpers that forward to a GraphicsCanvas or its underlying canvas and paint, plus
 * an optional perspective tilt built with one shared Camera. setScreenSize derives the centre,
 * scale and vertical offset that applyPerspective uses. Until it runs, cameraOffsetY stays -1, and
 * both applyPerspective and restoreTransform do nothing. applyPerspective saves the canvas state,
 * so each call must be matched by restoreTransform.
 */
package unnamed;

import android.graphics.Camera;
import android.graphics.Matrix;

import javax.microedition.midlet.MIDlet;

public class GraphicsUtil {

    private static int cameraOffsetY = -1;
    private static Camera camera = new Camera();
    private static int centerX;
    private static int centerY;
    private static float scale = -1;

    public static void drawEntry(GraphicsCanvas g, int opacity) {
        // Nothing is drawn when there is no controller instance or it has no backlight.
        Backlight bl = AppController.instance != null ? AppController.instance.backlight : null;
        if (bl != null) {
            bl.applyColor(g, opacity);
        }
    }

    public static boolean isEnabled() {
        return true;
    }

    public static void drawText(GraphicsCanvas g, String text, int rx, int ry, int ox, int oy) {
        g.drawRotatedText(text, rx, ry, ox, oy);
    }

    public static void drawTextAligned(GraphicsCanvas g, String text, int rx, int ry, int ox, int oy, int align) {
        g.drawAlignedText(text, rx, ry, ox, oy, align);
    }

    public static void drawPoint(GraphicsCanvas g, int rx, int ry) {
        g.c.drawPoint(rx, ry, g.p);
    }

    public static void flushCanvas(GraphicsCanvas g) {
        g.flush();
    }

    public static void setClipping(GraphicsCanvas g, boolean b) {
        g.setShadow(b);
    }

    public static void setAntiAlias(GraphicsCanvas g, boolean b) {
        g.p.setAntiAlias(b);
    }

    public static int toPixels(GraphicsCanvas g, int i) {
        return (int) g.getScale(i);
    }

    public static void drawRect(GraphicsCanvas g, int rx, int ry, int ox, int oy) {
        g.drawLine(rx, ry, ox, oy);
    }

    public static void drawArc(GraphicsCanvas g, int rx, int ry, int ox, int oy, int d) {
        g.drawLineWithWidth(rx, ry, ox, oy, d);
    }

    public static void applyPerspective(GraphicsCanvas g) {
        if (cameraOffsetY != -1) {
            Matrix m = g.c.getMatrix();
            g.c.save();

            // Saving and restoring leaves the shared camera unrotated, so repeated frames do not
            // pile up rotation.
            camera.save();
            camera.rotateZ(0.0F);
            camera.rotateY(0.0F);
            camera.rotateX(30f);
            camera.translate(0.0F, 0.0F, -1f);
            camera.getMatrix(m);
            camera.restore();

            // preTranslate runs before the camera transform, so the tilt pivots about the screen
            // centre. postScale then enlarges by 1.3, and postTranslate moves that centre to x
            // centerX, y cameraOffsetY.
            m.preTranslate(-centerX, -centerY);
            m.postScale(scale, scale);
            m.postTranslate(centerX, cameraOffsetY);
            g.c.concat(m);
        }
    }

    public static void restoreTransform(GraphicsCanvas g) {
        if (cameraOffsetY != -1) {
            g.c.restore();
        }
    }

    public static void keepAlive() {
        MIDlet.hapticFeedback();
    }

    public static void setScreenSize(int w, int h, int density) {
        GraphicsUtil.centerX = w / 2;
        GraphicsUtil.centerY = h / 2;
        GraphicsUtil.scale = 1.3f;
        // For an 800 pixel tall screen, centerY is 400 and the offset is (int)(400 / 1.7) = 235. A
        // 400 pixel tall screen takes the else branch: (int)(200 / 1.2) = 166.
        if (h > 400) {
            GraphicsUtil.cameraOffsetY = (int) (GraphicsUtil.centerY / 1.7f);
        } else {
            GraphicsUtil.cameraOffsetY = (int) (GraphicsUtil.centerY / 1.2f);
        }
    }

    public static void endFrame(GraphicsCanvas g) {
    }
}
