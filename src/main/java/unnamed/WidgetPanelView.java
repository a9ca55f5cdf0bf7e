/*
 * Builds a full-screen frame holding a white content area, a swipe pager whose horizontal row
 * carries the widget items, and a splitter control placed on top. Item sizes come from the display
 * and a static scale chosen by the widget.height setting, and after each addItem or removeItem the
 * toggle rows' edge buttons are reset by position. postAdd and postRemove queue their work on the
 * device screen, while view-mode switches run as a TabSwitchTask posted 60 ms later; saveViewMode
 * stores the mode under widget.vmode.
 */
package unnamed;

import android.content.Context;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.view.ViewGroup;

import javax.microedition.midlet.MIDlet;

public class WidgetPanelView extends FrameLayout implements StringCallback3 {

    /**
     * Returns the title of the pager's current page when that page is a MapLifecycle, and null
     * when there is no current page or it is another kind of view.
     */
    public String getCurrentUrl() {
        View view = tabBar.getCurrentView();
        if (view != null && (view instanceof MapLifecycle)) {
            MapLifecycle crl = (MapLifecycle) view;
            return crl.getTitle();
        } else {
            return null;
        }
    }

    public void loadUrl(String url) {
        tabBar.showPage(url);
    }

    /**
     * Order matters: initLayout runs before the pager and content area exist, so its pager branch
     * is skipped, and it loads widget.height into the static scale before any item is sized. The
     * pager is built here but not added to outerLayout.
     */
    protected WidgetPanelView() {
        super(MIDlet.getContext());
        outerLayout = new LinearLayout(MIDlet.getContext());
        initLayout();
        outerLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        outerLayout.setFocusable(true);
        outerLayout.setFocusableInTouchMode(true);
        if (display == null) {
            WindowManager windowmanager = (WindowManager) MIDlet.getContext().getSystemService("window");
            display = windowmanager.getDefaultDisplay();
        }
        contentLayout = new FrameLayout(MIDlet.getContext());
        contentLayout.setBackgroundColor(0xffffffff);
        outerLayout.addView(contentLayout);
        outerLayout.setBackgroundColor(0xffffffff);
        tabBar = new SwipePager(7);
        tabBar.setBackgroundColor(0xffffffff);
        itemLayout = new LinearLayout(MIDlet.getContext());
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemLayout.setBackgroundColor(0xffffffff);
        tabBar.addView(itemLayout);
        addView(outerLayout);
        controller = new ForwardingListener3(this);
        setFocusedView(controller);
        if (MIDlet.isMultiTouch()) {
            contentLayout.setOnTouchListener(new TouchDispatcher());
        } else {
            contentLayout.setOnTouchListener(new TouchDispatchListener());
        }
    }

    /**
     * Removing first moves the view to the top of this frame and avoids the exception Android
     * throws when a view that already has a parent is added again.
     */
    public void setFocusedView(View view) {
        removeView(view);
        addView(view);
        focusedView = view;
    }

    public void setFocusedViewVisible(boolean flag) {
        if (focusedView != null) {
            if (flag) {
                focusedView.setVisibility(View.VISIBLE);
            } else {
                focusedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Off (the map's menu open, a full-screen map) hides the function bar's splitter, so its arrows
     * take no touches; the bar keeps its view mode, since a resize of the map closes its open menu.
     * On shows the splitter again.
     */
    public void setWidgetsEnabled(boolean enabled) {
        controller.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The flag is stored on the splitter before applyState runs, so the new value is what gets
     * applied.
     */
    public void setStickyMode(boolean flag) {
        controller.stickyMode = flag;
        controller.applyState();
    }

    /**
     * The object must be a View or the cast throws. A view already in the row is not added again,
     * but scrolling and button updates still happen. Before a toggle row is inserted, any pager
     * page with its title is stopped.
     */
    public void addItem(Object obj, boolean flag) {
        View view = (View) obj;
        View view1 = tabBar.getCurrentView();
        if (itemLayout.indexOfChild(view) == -1) {
            int i = getItemWidth();
            int j = getItemHeight();
            int k = -1;
            if (view instanceof ToggleRowView) {
                ToggleRowView togglebuttonlayout = (ToggleRowView) view;
                MapLifecycle crl = tabBar.findPage(togglebuttonlayout.getTitle());
                if (crl != null) {
                    crl.stop();
                }
                k = togglebuttonlayout.getPreferredHeight();
                togglebuttonlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(i, j));
            }
            view.setMinimumWidth(i);
            view.setMinimumHeight(j);
            // Toggle rows are inserted at their preferred index, or last when fewer rows are there;
            // any other view is appended.
            if (k == -1) {
                itemLayout.addView(view);
            } else {
                itemLayout.addView(view, Math.min(k, itemLayout.getChildCount()));
            }
        }
        // With flag set the pager shows the given item; otherwise it goes back to the page that
        // was current on entry, if there was one.
        if (flag) {
            tabBar.scrollToView(view);
        } else if (view1 != null) {
            tabBar.scrollToView(view1);
        }
        updateItemPositions();
    }

    public boolean containsItem(Object obj) {
        View view = (View) obj;
        return tabBar.isCurrentView(view);
    }

    public void removeItem(Object obj) {
        View view = (View) obj;
        // Removing the current page first queues a mode-0 switch, which runs 60 ms later, after
        // the view has left the row.
        if (tabBar.isCurrentView(view)) {
            animateScroll(0);
        }
        itemLayout.removeView(view);
        updateItemPositions();
    }

    /**
     * Sets each toggle row's edge buttons by position: with three rows, index 0 gets
     * showLeftButton, index 1 enableButtons and index 2 showRightButton; a lone row gets
     * disableButtons. Other views are left alone.
     */
    private void updateItemPositions() {
        if (contentLayout != null) {
            int i = itemLayout.getChildCount();
            for (int j = 0; j < i; j++) {
                View view = itemLayout.getChildAt(j);
                if (view instanceof ToggleRowView) {
                    ToggleRowView togglebuttonlayout = (ToggleRowView) view;
                    if (i == 1) {
                        togglebuttonlayout.disableButtons();
                    } else if (j == 0) {
                        togglebuttonlayout.showLeftButton();
                    } else if (j == i - 1) {
                        togglebuttonlayout.showRightButton();
                    } else {
                        togglebuttonlayout.enableButtons();
                    }
                }
            }

        }
    }

    public int getItemCount() {
        return contentLayout != null ? itemLayout.getChildCount() : 0;
    }

    /**
     * Called from initLayout once the pager exists; re-applies the current item width and height
     * to every child, changing toggle rows' layout params in place or creating them when missing.
     */
    private void resizeItems() {
        if (contentLayout != null) {
            int i = itemLayout.getChildCount();
            int j = getItemWidth();
            int k = getItemHeight();
            for (int l = 0; l < i; l++) {
                View view = itemLayout.getChildAt(l);
                if (view instanceof ToggleRowView) {
                    ToggleRowView togglebuttonlayout = (ToggleRowView) view;
                    android.view.ViewGroup.LayoutParams layoutparams = togglebuttonlayout.getLayoutParams();
                    if (layoutparams != null) {
                        layoutparams.height = k;
                        layoutparams.width = j;
                    } else {
                        togglebuttonlayout.setLayoutParams(new android.widget.LinearLayout.LayoutParams(j, k));
                    }
                }
                view.setMinimumWidth(j);
                view.setMinimumHeight(k);
            }

        }
    }

    /**
     * The insertion runs later on the device screen's queue; the result is true in every case,
     * even when nothing is posted because the screen is missing or the object is not a View.
     */
    public boolean postAdd(Object obj) {
        if (contentLayout != null && DeviceScreen.instance != null && (obj instanceof View)) {
            DeviceScreen.instance.post(new ViewInsertTask(this, obj));
            postInvalidate();
        }
        return true;
    }

    public boolean postRemove(Object obj) {
        if (contentLayout != null && DeviceScreen.instance != null && (obj instanceof View)) {
            DeviceScreen.instance.post(new DelayedViewHider(this, obj));
            postInvalidate();
        }
        return true;
    }

    /**
     * Registers the widget.height choice with default "0" and reads it into the scale, ignoring
     * any exception so setup goes on. Landscape then forces the small scale. On later calls the
     * pager is detached from outerLayout and all items resized.
     */
    public void initLayout() {
        try {
            DescriptorInfo ayg = new DescriptorInfo(256, 3, 2, AppStrings.FunctionBarHeightLabel, AppStrings.FunctionBarHeightDescription, new Choice(AppStrings.FunctionBarHeightOptions), this);
            PropertyStore.getInstance().setItemPolicy("widget.height", "0", ayg);
            accept("widget.height");
        } catch (Exception exception) {
        }
        if (MIDlet.getDisplayRotation() == 0) {
            outerLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            outerLayout.setOrientation(LinearLayout.HORIZONTAL);
            currentScale = SMALL_SCALE;
        }
        if (tabBar != null) {
            outerLayout.removeView(tabBar);
            resizeItems();
        }
    }

    /**
     * s must not be null. Any stored value other than "0", null included, selects the large scale;
     * the scale is static, so every panel is affected.
     */
    @Override
    public void accept(String s) {
        if (s.equals("widget.height")) {
            if ("0".equals(PropertyStore.getInstance().getString(s))) {
                currentScale = SMALL_SCALE;
            } else {
                currentScale = LARGE_SCALE;
            }
        }
    }

    public boolean isTabBarAttached() {
        return outerLayout.indexOfChild(tabBar) != -1 ? true : false;
    }

    public boolean isContentAttached() {
        return outerLayout.indexOfChild(contentLayout) != -1 ? true : false;
    }

    public void focusFirstChild() {
        int i = contentLayout.getChildCount();
        for (int j = 0; j < i; j++) {
            View theView = contentLayout.getChildAt(j);
            if (theView instanceof PainterSurfaceView) {
                theView.requestFocus();
                return;
            }
        }

    }

    private View findFocusableItem() {
        if (contentLayout != null) {
            int i = contentLayout.getChildCount();
            for (int j = 0; j < i; j++) {
                View view = contentLayout.getChildAt(j);
                if ((view instanceof Flagged) && (((Flagged) view) instanceof PainterSurfaceView)) {
                    return view;
                }
            }
        }
        return null;
    }

    public int getViewMode() {
        return viewMode;
    }

    /**
     * Mode 10 means the stored mode: a stored 0, which is also what a failed read gives, cancels
     * the call, and anything above 1 is clamped, so 10 with a stored 3 becomes 1. The focusable
     * item's background is made fully transparent before the switch is queued.
     */
    public synchronized void animateScroll(int mode) {
        if (10 == mode) {
            mode = loadViewMode();
            if (mode == 0) {
                return;
            }
            if (mode > 1) {
                mode = 1;
            }
        }
        View focusable = findFocusableItem();
        if (focusable != null) {
            focusable.setBackgroundColor(0x00ffffff);
        }

        TabSwitchTask loader = new TabSwitchTask(this, mode, focusable);
        // The switch runs 60 ms later on the panel's queue and is not done synchronously (the pager
        // is not attached while hidden, and a detached view runs nothing it is given).
        postDelayed(loader, 60L);
    }

    /**
     * Portrait (rotation 0) divides the usable height by the shared scale; other rotations return
     * the full height minus the bar. Zero without a context or display.
     */
    public static int getItemHeight() {
        Context context = MIDlet.getContext();
        if (context != null) {

            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            if (display != null) {
                // On a 1280-pixel display with barHeight at 80, vertical mode at scale 2.5 gives
                // (1280-80)/2.5 = 480 after integer truncation; horizontal mode skips the
                // division.
                int height = display.getHeight() - MIDlet.barHeight;
                if (MIDlet.getDisplayRotation() == 0) {
                    height /= currentScale;
                }
                return height;

            }
        }
        return 0;
    }

    /**
     * Mirrors getItemHeight on the other axis: portrait returns the full display width, other
     * rotations the width divided by the scale, e.g. 1280/2.5 = 512.
     */
    public static int getItemWidth() {
        Context context = MIDlet.getContext();
        if (context != null) {
            Display display = ((WindowManager) context.getSystemService("window")).getDefaultDisplay();
            if (display != null) {
                return (MIDlet.getDisplayRotation() == 0) ? display.getWidth() : (int) (display.getWidth() / currentScale);
            }
        }
        return 0;
    }

    /**
     * The field is set before the store is written, so getViewMode reflects the new mode even if
     * the write fails; the mode is stored as its decimal string.
     */
    void saveViewMode(int mode) {
        try {
            this.viewMode = mode;
            PropertyStore.getInstance().setString("widget.vmode", mode + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int loadViewMode() {
        try {
            return StringUtil.parseInt(PropertyStore.getInstance().getString("widget.vmode"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Item sizes divide the display height (portrait) or width (landscape) by one of these;
     * widget.height "0" picks 2.5, any other value 3.5.
     */
    private static float SMALL_SCALE = 2.5f;
    private static float LARGE_SCALE = 3.5f;
    private static float MIN_SCALE = 0.2f;
    SwipePager tabBar;
    SplitterView controller;
    private Display display;
    LinearLayout outerLayout;
    FrameLayout contentLayout;
    private LinearLayout itemLayout;
    /**
     * Static, so one scale is shared by every panel and by the static size helpers; initLayout
     * resets it to the small scale in landscape.
     */
    private static float currentScale = SMALL_SCALE;
    private int viewMode;
    private View focusedView;
}
