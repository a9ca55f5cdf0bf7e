/*
 * Wraps one view in a LinearLayout so it can animate in and out. The enter animation plays on the
 * content each time the container is attached to a window. removeWithAnimation plays the exit
 * animation before the container leaves its parent. Both animations are set beforehand, singly or
 * from an AnimationPair.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

class AnimatedContainer
  extends LinearLayout
{
  private Animation enterAnimation;
  private Animation exitAnimation;
  View content;
  
  public AnimatedContainer(View view)
  {
    super(MIDlet.getContext());
      content = view;
      addView(view);
  }
  
  public View getContent()
  {
    return content;
  }
  
  public AnimatedContainer(NotificationTarget target)
  {
    this((View)target.getPayload());
  }

  public void setEnterAnimation(Animation animation)
  {
    enterAnimation = animation;
  }
  
  public void setExitAnimation(Animation animation)
  {
    exitAnimation = animation;
  }
  
  public void applyAnimations(AnimationPair animations)
  {
      setEnterAnimation(animations.enterAnimation);
      setExitAnimation(animations.exitAnimation);
  }
  
  public void removeWithAnimation()
  {
    Animation animation = exitAnimation;
    View view = content;
    ViewGroup parent = (ViewGroup)getParent();
    if (parent != null) {
      // Below API level 14 the container is removed at once, even when an exit animation is set.
      if (Build.VERSION.SDK_INT < 14)
      {
        parent.removeView(this);
      }
      else if (parent != null)
      {
        if (animation != null)
        {
          // The listener gets the parent and this container, and the animation runs on the content
          // view, not on the container itself.
          animation.setAnimationListener(new EndAnimationListener(this, parent, this));
          view.startAnimation(animation);
        }
        else
        {
          parent.removeView(this);
        }
      }
    }
  }
  
  @Override
  protected void onAttachedToWindow()
  {
    super.onAttachedToWindow();
    if (enterAnimation != null) {
      content.startAnimation(enterAnimation);
    }
  }
}
