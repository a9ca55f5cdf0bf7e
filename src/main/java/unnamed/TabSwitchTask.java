/*
 * Saves a view mode on a WidgetPanelView and rearranges its outer layout to match. Mode 0 shows
 * only the content, mode 1 shows the tab bar above the content, and mode 2 shows only the tab bar.
 * The mode is then passed on as the controller's split state, and the background of the given view
 * is cleared.
 */
package unnamed;

import android.view.View;

class TabSwitchTask implements Runnable {
    final WidgetPanelView owner;
    final int mode;
    final View backgroundView;

    TabSwitchTask(WidgetPanelView owner, int mode, View backgroundView) {
        this.owner = owner;
        this.mode = mode;
        this.backgroundView = backgroundView;
    }

    public void run() {
        this.owner.saveViewMode(this.mode);
        switch(this.mode) {
            case 0:
                // Content is re-added only when detached, because adding a view that already has a
                // parent throws on Android.
                if(!this.owner.isContentAttached()) {
                    this.owner.outerLayout.addView(this.owner.contentLayout);
                    this.owner.focusFirstChild();
                }

                this.owner.outerLayout.removeView(this.owner.tabBar);
                this.owner.controller.setSplitState(0);
                break;
            case 1:
                if(!this.owner.isContentAttached()) {
                    this.owner.outerLayout.addView(this.owner.contentLayout);
                    this.owner.focusFirstChild();
                }

                this.owner.tabBar.updateLayout();
                if(!this.owner.isTabBarAttached()) {
                    // Index 0 places the tab bar before the content in the outer layout.
                    this.owner.outerLayout.addView(this.owner.tabBar, 0);
                }

                // Scrolling comes after the layout update so the current tab ends up in view.
                this.owner.tabBar.scrollToCurrent();
                this.owner.controller.setSplitState(1);
                break;
            case 2:
                if(!this.owner.isTabBarAttached()) {
                    this.owner.outerLayout.addView(this.owner.tabBar, 0);
                }

                this.owner.outerLayout.removeView(this.owner.contentLayout);
                this.owner.tabBar.updateLayoutSize(true);
                this.owner.tabBar.scrollToCurrent();
                // Any other mode value only saves the mode and clears the background.
                this.owner.controller.setSplitState(2);
        }

        if(this.backgroundView != null) {
            // Resource id 0 removes the view's background.
            this.backgroundView.setBackgroundResource(0);
        }

    }
}
