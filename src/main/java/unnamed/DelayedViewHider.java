/*
 * Hides a view on behalf of its host panel when run. If the view is still a child of the panel's
 * contentLayout, it is removed only when it is a Flagged reporting isActive, and made INVISIBLE in
 * every case; any exception is printed.
 */
package unnamed;

import android.view.View;

class DelayedViewHider implements Runnable {
  final WidgetPanelView host;
  final Object view;

  DelayedViewHider(WidgetPanelView view, Object target) {
    host = view;
    this.view = target;
  }

  @Override
  public void run() {
    View target = (View) view;
    try {
      if (host.contentLayout.indexOfChild(target) >= 0) {
        if (view instanceof Flagged && ((Flagged) view).isActive()) {
          host.contentLayout.removeView(target);
        }
        
        target.setVisibility(View.INVISIBLE);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
