/*
 * Holds the container, parent and view that one animation belongs to; of the three callbacks only
 * the end one acts.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

/**
 * Removes the view from its parent once the exit animation has ended.
 */
class EndAnimationListener implements Animation.AnimationListener {
    final AnimatedContainer owner;
    final ViewGroup parent;
    final View view;

    EndAnimationListener(AnimatedContainer owner, ViewGroup parent, View view) {
        this.owner = owner;
        this.parent = parent;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Removing the view at the end rather than the start keeps it attached, and visible, for
        // the whole animation.
        parent.removeView(view);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
