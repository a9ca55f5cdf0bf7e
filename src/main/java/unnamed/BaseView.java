/*
 * Adapts Android drawing to the GraphicsCanvas wrapper. onDraw keeps one wrapper per view,
 * refreshes it for each frame and hands it to drawCanvas.
 */
package unnamed;

import android.graphics.Canvas;
import android.view.View;

import javax.microedition.midlet.MIDlet;

public abstract class BaseView extends View {

    private GraphicsCanvas canvasWrapper;

    public BaseView() {
        super(MIDlet.getContext());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.canvasWrapper == null) {
            this.canvasWrapper = new GraphicsCanvas(canvas, this.getWidth(), this.getHeight());
        } else {
            // Later frames reuse the wrapper and overwrite its canvas, size and clip bounds
            // instead of allocating a new one.
            this.canvasWrapper.c = canvas;
            this.canvasWrapper.width = this.getWidth();
            this.canvasWrapper.height = this.getHeight();
            this.canvasWrapper.clip = canvas.getClipBounds();
        }

        this.drawCanvas(this.canvasWrapper);
    }

    protected abstract void drawCanvas(GraphicsCanvas graphicsCanvas);
}
