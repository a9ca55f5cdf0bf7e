/*
 * Shows a NotificationTarget's view as a floating overlay inside the nearest FrameLayout above the
 * target's key view. show styles the host's view, places one lazily created AnimatedContainer at
 * yOffset with bottom padding of half the remaining height, picks an animation and attaches it;
 * hide and isShowing work on that same container. API 11 and later position it by translation,
 * older versions by a top margin.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import javax.microedition.midlet.MIDlet;

public class OverlayPresenter {
  private NotificationTarget shownComponent;

  /**
   * Made once by getView and kept for reuse; hide does not clear the field.
   */
  private AnimatedContainer container;

  private NotificationTarget host;
  
  public OverlayPresenter(NotificationTarget view) {
    host = view;
  }
  
  @SuppressLint("NewApi")
  public void showAt(NotificationTarget target, int yOffset) {
    show(target, yOffset, null);
  }
  
  public void show(NotificationTarget target, int yOffset, TargetToggle highlight) {
    if (host.getPayload() instanceof View) {
      final View dialogView = (View) host.getPayload();
      
      // An enabled highlight gets an opaque white background, anything else a translucent white
      // one.
      if (highlight != null && highlight.isEnabled()) {
        dialogView.setBackgroundColor(0xFFFFFFFF);
      } else {
        dialogView.setBackgroundColor(0xD0FFFFFF);
      }
      
      ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
      // The 20 dp side margins are set only if the view already has layout params.
      if (layoutParams != null) {
          int padding = MIDlet.dp(20);
          layoutParams.setMargins(padding, 0, padding, 0);
       }
     }
    
    shownComponent = target;
    
    FrameLayout bar = findLayout(target);
    
    AnimatedContainer container = getView();
    
    // From API 11 the container moves with translationY and always uses the scale transition,
    // whatever the highlight.
    if (Build.VERSION.SDK_INT >= 11) {
      container.setTranslationY(yOffset);
      
      int topOffset = bar == null ? 0 : (int) bar.getY();
      // Example: content height 1000, yOffset 300 and bar top 100 leave 600, so the bottom padding
      // is 300.
      int bottomOffset = MIDlet.getContentHeight() - yOffset - topOffset;
      
      int bottomSpace = bottomOffset / 2;
      container.setPadding(MIDlet.dp(3), 0, 0, bottomSpace);
      container.applyAnimations(AnimationPair.createScaleTransition());
    } else {
      // Older APIs lack view translation, so the content gets a top margin instead and the
      // animation follows the highlight.
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
      lp.setMargins(0, yOffset, 0, 0);
      container.getContent().setLayoutParams(lp);
      
      int topOffset = bar == null ? 0 : bar.getTop();
      int bottomOffset = MIDlet.getContentHeight() - yOffset - topOffset;
      
      container.setPadding(0, 0, 0, bottomOffset / 2);
      container.applyAnimations(chooseAnimation(highlight));
    }
    
    // Without a FrameLayout ancestor the container is never attached, so isShowing stays false.
    if (bar != null) {
      bar.addView(container);
    }
  }
  
  public void hide() {
    if (container != null) {
      container.removeWithAnimation();
    }
  }
  
  public boolean isShowing() {
    return container != null && container.getParent() != null;
  }
  
  public AnimatedContainer getView() {
    if (container == null) {
      container = new AnimatedContainer(host);
      
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
      container.setLayoutParams(lp);
    }
    
    return container;
  }
  
  private AnimationPair chooseAnimation(TargetToggle highlight) {
    // Slide is used only for a highlight anchored ShiftFromTop; null or any other anchor scales.
    if (highlight == null || highlight.getTarget() != AnchorMode.ShiftFromTop) {
      return AnimationPair.createScaleTransition();
    }
    
    return AnimationPair.createSlideTransition();
  }

  public static FrameLayout findLayout(NotificationTarget target) {
    // Only a key that is a View can be placed; any other key gives null.
    Object cmd = target.getKey();
    
    if (cmd instanceof View) {
      return findFrameLayout((View) cmd);
    }
    
    return null;
  }

  public static FrameLayout findFrameLayout(View c) {
    ViewParent parent = c.getParent();
    
    // Walks up the parent chain and returns the nearest FrameLayout, or null once the root is
    // passed.
    while (parent != null) {
      if (parent instanceof FrameLayout) {
        return (FrameLayout) parent;
      }
      
      parent = parent.getParent();
    }
    
    return null;
  }

}
