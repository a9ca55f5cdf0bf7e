/*
 * Builds paired enter and exit view animations for screen transitions: either a scale from nothing
 * to full size, or a horizontal slide in from the left by one display width. Each pair enters in
 * 300 ms and exits in 400 ms.
 */
package unnamed;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import javax.microedition.midlet.MIDlet;

class AnimationPair {
    private static int instanceCount = -1;

    public Animation enterAnimation;
    public Animation exitAnimation;

    private AnimationPair() {
    }

    public static AnimationPair createScaleTransition() {
        AnimationPair self = new AnimationPair();

        // No pivot is given, so the scale grows from the view's top-left corner.
        self.enterAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
        self.enterAnimation.setDuration(300);
        self.exitAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
        self.exitAnimation.setDuration(400);
        return self;
    }

    public static AnimationPair createSlideTransition() {
        AnimationPair self = new AnimationPair();

        self.enterAnimation = new TranslateAnimation(MIDlet.getDisplayWidth() * -1, 0, 0, 0);
        self.enterAnimation.setDuration(300);
        self.exitAnimation = new TranslateAnimation(0, MIDlet.getDisplayWidth() * -1, 0, 0);
        self.exitAnimation.setDuration(400);
        return self;
    }
}
