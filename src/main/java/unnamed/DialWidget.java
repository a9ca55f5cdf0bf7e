/*
 * Draws a widget background, either an image or a drawn grid, with a dial image centred on it and
 * scaled by a factor. A two-point gesture drives the scale: onBounds stores the starting squared
 * distance, onClip rescales live, and onLayout snaps the result to the nearest entry in
 * imageSteps. onLayout stores the chosen index in config.zoom and starts a five-frame animation
 * toward the snapped scale. drawFrame advances that animation one step per frame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class DialWidget extends AnimationLoop {
      /**
       * Set by onBounds and cleared at the end of onLayout; onLayout snaps only while it is true.
       */
      private boolean pressed;
      private boolean increasing;
      private float[] imageSteps;
      /**
       * Holds the squared start distance during a gesture, and the animation's target scale after
       * setImageScale.
       */
      private float currentValue;
      private float stepSize;
      private float scale;
      public BitmapHolder dialImage;
      /**
       * Counts animation frames; scale moves only while this is below 5.
       */
      private int animationSteps;
      private BitmapHolder backgroundImage;
      private Logo config;

      public DialWidget(Logo config, BitmapHolder background) {
        super(0, 0, config.width, config.height, 70, 5, 1, true);
        this.looping = false;
        this.backgroundImage = background;
        this.config = config;
        this.invisible = true;
    }

    /**
     * Resets the dial to config.scale with no pending steps. imageSteps lists the scales onLayout
     * snaps to, and config.zoom indexes into it.
     */
    public void setImageSteps(BitmapHolder image, float[] _imageSteps) {
        this.setDurationAndMode(10000, 3);
        this.dialImage = image;
        this.animationSteps = 0;
        this.scale = this.config.scale;
        this.currentValue = this.config.scale;
        this.imageSteps = _imageSteps;
    }

    /**
     * Starts a five-frame move from newImageScale to step, with stepSize a fifth of the gap.
     * Example: from 1.0 to 2.0 gives increasing true and stepSize 0.2, so scale reaches 2.0 after
     * five frames, within float rounding. A null image keeps the current dial image.
     */
    public void setImageScale(BitmapHolder image, float newImageScale, float step) {
        this.setDurationAndMode(5, 1);
        if(image != null) {
            this.dialImage = image;
        }

        this.scale = newImageScale;
        this.currentValue = step;
        this.increasing = this.currentValue > this.scale;
        this.stepSize = this.increasing?(this.currentValue - this.scale) / 5.0F:(this.scale - this.currentValue) / 5.0F;
        this.animationSteps = 0;
    }

    @Override
    public GraphicsCanvas renderPadded() {
        return null;
    }

    @Override
    public GraphicsCanvas renderAt(int width, int height) {
        return null;
    }

    @Override
    public void drawFrame(GraphicsCanvas canvas) {
        if(this.backgroundImage == null) {
            // Without a background image, the area is filled and a grid is drawn with spacing
            // equal to a 25th of the longer side. Example: 500 by 300 gives spacing 20. Stopping
            // each loop half a spacing short of the far edge keeps lines off that edge: horizontal
            // lines stop at 280.
            canvas.setColor2(-2236963);
            canvas.fillRect(0.0F, 0.0F, this.config.width, this.config.height);
            canvas.setColor2(-5197648);
            int i;
            if(this.config.height > this.config.width) {
                i = this.config.height / 25;
            } else {
                i = this.config.width / 25;
            }

            // horizontal grid lines
            int limit = this.config.height - i / 2;
            for(int j = 0; j < limit; j += i) {
                canvas.drawLine(0, j, this.config.width, j);
            }

            // vertical grid lines
            limit = this.config.width - i / 2;
            for(int j = 0; j < limit; j += i) {
                canvas.drawLine(j, 0, j, this.config.height);
            }
        } else {
            canvas.drawImageAligned(this.backgroundImage, 0, 0, Graphics.LEFT | Graphics.TOP);
        }

        // Outside repeat mode 3, scale moves by stepSize on each of the first five frames after
        // setImageScale and then stays put.
        if(3 != this.repeatMode) {
            if(this.animationSteps++ < 5) {
                this.scale = this.increasing?this.scale + this.stepSize:this.scale - this.stepSize;
            }
        }

        // At scale zero nothing is drawn. Otherwise the image is sized to scale times the widget
        // and centred. Example: width 200 at scale 0.5 gives 100 pixels, drawn from x 50 to 150.
        if(this.dialImage != null && this.scale != 0.0F) {
            int _size = (int)((float)this.config.width * this.scale);
            int _size1 = (int)((float)this.config.height * this.scale);
            int x = (this.config.width - _size) / 2;
            int y = (this.config.height - _size1) / 2;
            this.drawImage(canvas, this.dialImage, x, y, _size + x, _size1 + y, this.config.layer);
        }

    }

    /**
     * Draws only on a GraphicsSurface. x2 and y2 are end corners, not sizes, and a levels value
     * above 1 is passed on as the alpha.
     */
    public void drawImage(GraphicsCanvas g, BitmapHolder img, int x1, int y1, int x2, int y2, int levels) {
        if(g instanceof GraphicsSurface) {
            GraphicsSurface t = (GraphicsSurface)g;
            if(levels > 1) {
                t.setAlpha((float)levels);
            }

            t.drawRegion(img, x1, y1, x2, y2, false);
        }
    }

    @Override
    public Runnable reset() {
        // Clears the frame counter, marks the loop dead and disables config, then returns
        // config.onDone for the caller to run.
        this.frameCount = 0;
        this.alive = false;
        this.config.enabled = false;
        return this.config.onDone;
    }

    @Override
    public final void onBounds(int x1, int y1, int x2, int y2) {
        // Stores the squared distance between the two points as the reference for onClip and
        // restarts scale from config.scale.
        this.pressed = true;
        int x2x1 = x1 - x2;
        int y2y1 = y1 - y2;
        this.currentValue = (float)(x2x1 * x2x1 + y2y1 * y2y1);
        this.scale = this.config.scale;
        this.increasing = false;
    }

    @Override
    public final void onClip(int x1, int y1, int x2, int y2) {
        int x2x1 = x1 - x2;
        int y2y1 = y1 - y2;
        // The ratio of squared distances is used, so doubling the finger spacing gives 4. Example:
        // ratio 4 with config.scale 1 gives 0.3 + 2.8 = 3.1, and ratio 0 gives 0.3.
        float newScale = (float)(x2x1 * x2x1 + y2y1 * y2y1) / this.currentValue;
        this.scale = 0.3F + newScale * 0.7F;
        this.scale *= this.config.scale;
        this.run();
    }

    @Override
    public final void onLayout(int unused1, int unused2, int unused3, int unused4) {
        // Snaps only after a press and only when config.zoom is a valid index into imageSteps.
        if(this.target != null && this.pressed && this.imageSteps != null && this.config.zoom < this.imageSteps.length && this.config.zoom >= 0) {
            float distribution = 0.0F;
            float minDistribution = 1.0E3F;
            // stepPos is the step for the current zoom multiplied by the gesture scale; the second
            // search below looks for the step nearest to it.
            float stepPos = this.imageSteps[this.config.zoom] * this.scale;
            float best = 1.0E3F;
            int position = 0;

            int i;
            // The first search picks the step closest to scale as the animation target; on a tie
            // the lower index wins.
            for(i = 0; i < this.imageSteps.length; ++i) {
                float mindist = Math.abs(this.imageSteps[i] - this.scale);
                if(mindist < best) {
                    best = mindist;
                    position = i;
                }
            }

            this.currentValue = this.imageSteps[position];
            // If the closest match is the last step and is still more than 1.0 away, the target
            // drops back one step.
            if(position == this.imageSteps.length - 1 && best > 1.0F && position > 0) {
                --position;
                this.currentValue = this.imageSteps[position];
            }

            // At the first step, twice and four times that step are also tried, so the target can
            // go below or beyond the listed values.
            if(position == 0) {
                distribution = Math.abs(this.imageSteps[0] * 2.0F - this.scale);
                if(distribution < best) {
                    this.currentValue = this.imageSteps[0] * 2.0F;
                    best = distribution;
                }

                if(Math.abs(this.imageSteps[0] * 4.0F - this.scale) < best) {
                    this.currentValue = this.imageSteps[0] * 4.0F;
                }
            }

            // The second search picks the new zoom index; -2 and -4 record that twice or four
            // times step 0 matched best.
            for(i = 0; i < this.imageSteps.length; ++i) {
                distribution = Math.abs(this.imageSteps[i] - stepPos);
                if(distribution < minDistribution) {
                    minDistribution = distribution;
                    position = i;
                }
            }

            if(position == this.imageSteps.length - 1 && minDistribution > 1.0F) {
                --position;
            }

            if(position == 0) {
                distribution = Math.abs(this.imageSteps[0] * 2.0F - stepPos);
                if(distribution < minDistribution) {
                    position = -2;
                    minDistribution = distribution;
                }

                if(Math.abs(this.imageSteps[0] * 4.0F - stepPos) < minDistribution) {
                    position = -4;
                }
            }

            // Animates from the gesture scale to currentValue and then shows this widget on
            // target.
            this.config.zoom = position;
            this.setImageScale((BitmapHolder)null, this.scale, this.currentValue);
            this.target.showScreen(this);
            this.run();
        }

        // Cleared on every call, including calls where no snap happened.
        this.pressed = false;
    }
}
