/*
 * Bridges a MIDlet activity to Android screen services. It keeps one shared instance, ranks the
 * display into size levels, and manages two wake locks, vibration and a widget panel. Focus
 * changes go through setFocusedView, which stores the target and then applies it on the UI thread
 * in run: run closes a stale dialog, resets a map, swaps the content view or shows dialog 0. The
 * widget methods act only while the current content view is a WidgetPanelView, and otherwise
 * return a neutral value.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.os.PowerManager;
import android.os.Vibrator;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import javax.microedition.midlet.MIDlet;

import onyx.microedition.lcdui.WidgetSystemState;

public class DeviceScreen implements Runnable, Listener4 {
    /**
     * Set by getInstance. isSmallScreen and run read it, and run does nothing while it is null.
     */
    public static DeviceScreen instance;
    /**
     * The target last passed to setFocusedView, which run applies.
     */
    NotificationTarget focusedView;
    /**
     * Recorded by setFocusedViewWithDialog. run clears it once it becomes the focused view.
     */
    NotificationTarget dialogView;
    public Toast toast;
    /**
     * While true, run does not show a dialog for a Dialog key.
     */
    public boolean dialogSuppressed;
    private IndexCallback listener;
    /**
     * The view last set as the activity's content. run compares against it to avoid repeated
     * setContentView calls, and every widget method checks its type.
     */
    public View contentView;
    /**
     * Captured on the thread that constructs this object. isUiThread treats that thread as the UI
     * thread.
     */
    public Thread uiThread = Thread.currentThread();
    Activity activity;
    Vibrator vibrator;
    public Display display;
    PowerManager powerManager;
    /**
     * setWakeLock keeps at most one of this lock and brightLock held at a time.
     */
    PowerManager.WakeLock dimLock;
    PowerManager.WakeLock brightLock;
    /**
     * Size level 1 to 5, fixed in the constructor.
     */
    public int screenSize;
    
    /**
     * True only when an instance exists and its level is 1. With no instance, it is false.
     */
    public static boolean isSmallScreen() {
        boolean result = true;
        if (DeviceScreen.instance != null) {
            if (DeviceScreen.instance.screenSize != 1) {
                result = false;
            }
        }
        else {
            result = false;
        }
        return result;
    }
    
    DeviceScreen(final MIDlet activity) {
        this.activity = activity;
        this.vibrator = (Vibrator)this.activity.getSystemService("vibrator");
        this.display = ((WindowManager)this.activity.getSystemService("window")).getDefaultDisplay();
        this.powerManager = (PowerManager)this.activity.getSystemService("power");
        this.dimLock = this.powerManager.newWakeLock(6, "DimTag");
        this.brightLock = this.powerManager.newWakeLock(10, "BrightTag");
        final float density = activity.getResources().getDisplayMetrics().density;
        // Uses the longer side so that rotating the device does not change the level.
        int longSide;
        if (this.display.getHeight() > this.display.getWidth()) {
            longSide = this.display.getHeight();
        }
        else {
            longSide = this.display.getWidth();
        }
        // Below 400 px gives 1 and below 600 gives 2. With density over 1.7, over 1500 px gives 5
        // and over 900 gives 4. Anything else gives 3. For example, 1920x1080 at density 3.0 gives
        // 5, and 800x480 at 1.5 gives 3. Levels 1 and 2 leave the TextPaint size level unchanged.
        if (longSide < 400) {
            this.screenSize = 1;
        }
        else if (longSide < 600) {
            this.screenSize = 2;
        }
        else if (density > 1.7f && longSide > 1500) {
            this.screenSize = 5;
            TextPaint.setSizeLevel(3);
        }
        else if (density > 1.7f && longSide > 900) {
            this.screenSize = 4;
            TextPaint.setSizeLevel(3);
        }
        else {
            this.screenSize = 3;
            TextPaint.setSizeLevel(2);
        }
    }
    
    @Override
    public void onResult(final Object source, final Object result) {
    }
    
    /**
     * Reuses the shared instance only when it was built for this same midlet. Otherwise a new one
     * replaces it, so the static field always follows the midlet last passed in.
     */
    public static DeviceScreen getInstance(final MIDlet midlet) {
        DeviceScreen instance;
        if (DeviceScreen.instance != null && DeviceScreen.instance.activity == midlet) {
            instance = DeviceScreen.instance;
        }
        else {
            instance = new DeviceScreen(midlet);
        }
        DeviceScreen.instance = instance;
        return instance;
    }
    
    /**
     * An open dialog target takes priority. Otherwise the activity's focused view counts only if
     * it implements NotificationTarget, else the result is null. The stored focusedView field is
     * not consulted.
     */
    public NotificationTarget getFocusedView() {
        NotificationTarget focusedView;
        if (MIDlet.dialogTarget != null) {
            focusedView = MIDlet.dialogTarget;
        }
        else {
            final View currentFocus = this.activity.getCurrentFocus();
            if (currentFocus instanceof NotificationTarget) {
                focusedView = (NotificationTarget)currentFocus;
            }
            else {
                focusedView = null;
            }
        }
        return focusedView;
    }
    
    /**
     * The new target is stored first. run then applies it inline when already on the UI thread, or
     * is posted otherwise, in which case the switch can happen after this method returns.
     */
    public void setFocusedView(final NotificationTarget focusedView) {
        this.focusedView = focusedView;
        if (!this.isUiThread()) {
            this.activity.runOnUiThread((Runnable)this);
        }
        else {
            this.run();
        }
    }
    
    public boolean isUiThread() {
        return this.uiThread == Thread.currentThread();
    }
    
    @Override
    public void run() {
        Object key = null;
        if (DeviceScreen.instance != null) {
            // Once the recorded dialog view has gained focus, it is no longer tracked.
            if (this.dialogView == this.focusedView) {
                this.dialogView = null;
            }
            // A dialog target other than the new focus is closed before anything else: onClose
            // runs, dialog 0 is removed and the target is cleared.
            if (MIDlet.dialogTarget != null && MIDlet.dialogTarget != this.focusedView) {
                MIDlet.dialogTarget.onClose();
                this.activity.removeDialog(0);
                MIDlet.dialogTarget = null;
            }
            if (this.focusedView != null) {
                key = this.focusedView.getKey();
            }
            // An Activity target gets no key handling, beyond the dialog closing above.
            if (!(this.focusedView instanceof Activity)) {
                if (key instanceof MapLifecycle) {
                    // A map key is reset only when it is not already the activity's focused view.
                    if (this.activity.getCurrentFocus() != key) {
                        ((MapLifecycle)key).reset();
                    }
                }
                else if (this.focusedView instanceof View) {
                    if (this.activity.getCurrentFocus() != key) {
                        final View view = (View)key;
                        View target;
                        // A BaseCanvas supplies its active view as the content, but focus is still
                        // requested on the canvas itself.
                        if (view instanceof BaseCanvas) {
                            target = ((BaseCanvas)view).getActiveView();
                        }
                        else {
                            target = view;
                        }
                        // Skipping an unchanged content view avoids re-inflating the layout and
                        // keeps contentView in step with the activity.
                        if (this.contentView != target) {
                            this.activity.setContentView(target);
                            this.contentView = target;
                        }
                        view.requestFocus();
                    }
                }
                else if (!this.dialogSuppressed && key instanceof Dialog) {
                    // A Dialog key becomes the dialog target. If it is already shown, only its
                    // payload view is repainted. Otherwise the activity shows dialog id 0.
                    if (MIDlet.dialogTarget != this.focusedView) {
                        MIDlet.dialogTarget = this.focusedView;
                    }
                    if (MIDlet.dialogTarget != null) {
                        if (MIDlet.dialogTarget.isShown()) {
                            final Object payload = MIDlet.dialogTarget.getPayload();
                            if (payload != null) {
                                ((View)payload).invalidate();
                            }
                        }
                        else {
                            this.activity.showDialog(0);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * screenItem is cast to NotificationTarget, so it must implement that type at runtime. The
     * dialog view is stored after the focus switch has started, so an inline run has seen the
     * earlier value.
     */
    public void setFocusedViewWithDialog(final TabPanel screenItem, final NotificationTarget dialogView) {
        this.setFocusedView((NotificationTarget)screenItem);
        this.dialogView = dialogView;
    }
    
    public void onPanelChanged(final TabPanel tabPanel) {
    }
    
    /**
     * Activity.runOnUiThread runs the task at once when called on the UI thread, and queues it
     * otherwise.
     */
    public void postToUi(final Runnable runnable) {
        this.activity.runOnUiThread(runnable);
    }

    public void post(final Runnable runnable) {
        postToUi(runnable);
    }
    
    /**
     * Mode 0 releases both locks, mode 1 holds only the dim lock and mode 2 holds only the bright
     * lock. Other modes change nothing. The isHeld checks avoid releasing an unheld lock or
     * acquiring one twice. The result is true in every case.
     */
    public boolean setWakeLock(final int mode) {
        switch (mode) {
            case 0: {
                if (this.dimLock.isHeld()) {
                    this.dimLock.release();
                }
                if (this.brightLock.isHeld()) {
                    this.brightLock.release();
                    break;
                }
                break;
            }
            case 1: {
                if (this.brightLock.isHeld()) {
                    this.brightLock.release();
                }
                if (!this.dimLock.isHeld()) {
                    this.dimLock.acquire();
                }
                break;
            }
            case 2: {
                if (this.dimLock.isHeld()) {
                    this.dimLock.release();
                }
                if (!this.brightLock.isHeld()) {
                    this.brightLock.acquire();
                }
                break;
            }
        }
        return true;
    }
    
    /**
     * setLevel and setBacklight are both aliases of setWakeLock.
     */
    public boolean setLevel(final int mode) {
        return setWakeLock(mode);
    }

    public boolean setBacklight(final int mode) {
        return setWakeLock(mode);
    }

    /**
     * The duration goes to Vibrator.vibrate in milliseconds. The result is always true.
     */
    public boolean vibrate(final int duration) {
        this.vibrator.vibrate(duration);
        return true;
    }
    
    public int getDisplayWidth(final int index) {
        return this.display.getWidth();
    }
    
    public int getDisplayHeight(final int index) {
        return this.display.getHeight();
    }
    
    /**
     * Passes the visibility flag to the widget panel, if the content view is one.
     */
    @Override
    public void onStateChanged(final boolean visible) {
        if (this.contentView instanceof WidgetPanelView) {
            ((WidgetPanelView)this.contentView).setFocusedViewVisible(visible);
        }
    }
    
    public void setEnabled(final boolean enabled) {
        // The panel's views change on the UI thread only (a map opens from a task's thread).
        if (!this.isUiThread()) {
            // Re-enters on the UI thread with the same flag, so the panel check below runs there.
            this.postToUi(() -> this.setEnabled(enabled));
            return;
        }
        if (this.contentView instanceof WidgetPanelView) {
            ((WidgetPanelView)this.contentView).setWidgetsEnabled(enabled);
        }
    }
    
    /**
     * A null argument fails the instanceof check and is ignored. The view is the object itself if
     * it is a View, else its NotificationTarget key cast to View. After the add, the listener, if
     * set, receives the panel's item count rather than a position.
     */
    public void addWidget(final MapLifecycle mapLifecycle, final boolean select) {
        if (mapLifecycle instanceof MapLifecycle) {
            View view;
            if (mapLifecycle instanceof View) {
                view = (View)mapLifecycle;
            }
            else if (mapLifecycle instanceof NotificationTarget) {
                view = (View)((NotificationTarget)mapLifecycle).getKey();
            }
            else {
                view = null;
            }
            if (view != null && this.contentView instanceof WidgetPanelView) {
                final WidgetPanelView widgetPanelView = (WidgetPanelView)this.contentView;
                widgetPanelView.addItem(view, select);
                if (this.listener != null) {
                    this.listener.onIndexSelected(widgetPanelView.getItemCount());
                }
            }
        }
    }
    
    /**
     * Resolves the view the same way as addWidget. After removal, the listener receives the
     * remaining item count.
     */
    public void removeWidget(final MapLifecycle mapLifecycle) {
        if (mapLifecycle instanceof MapLifecycle) {
            View view;
            if (mapLifecycle instanceof View) {
                view = (View)mapLifecycle;
            }
            else if (mapLifecycle instanceof NotificationTarget) {
                view = (View)((NotificationTarget)mapLifecycle).getKey();
            }
            else {
                view = null;
            }
            if (view != null && this.contentView instanceof WidgetPanelView) {
                final WidgetPanelView widgetPanelView = (WidgetPanelView)this.contentView;
                widgetPanelView.removeItem(view);
                if (this.listener != null) {
                    this.listener.onIndexSelected(widgetPanelView.getItemCount());
                }
            }
        }
    }
    
    /**
     * Passes the object itself to the panel, not a resolved view. Without a panel, the result is
     * false.
     */
    public boolean hasWidget(final MapLifecycle mapLifecycle) {
        boolean containsItem = false;
        if (this.contentView instanceof WidgetPanelView) {
            containsItem = ((WidgetPanelView)this.contentView).containsItem(mapLifecycle);
        }
        return containsItem;
    }
    
    /**
     * The mode is applied to the panel as an animated scroll.
     */
    public void setWidgetMode(final int mode) {
        if (this.contentView instanceof WidgetPanelView) {
            ((WidgetPanelView)this.contentView).animateScroll(mode);
        }
    }
    
    /**
     * -1 means no widget panel is showing.
     */
    public int getWidgetMode() {
        int viewMode = -1;
        if (this.contentView instanceof WidgetPanelView) {
            viewMode = ((WidgetPanelView)this.contentView).getViewMode();
        }
        return viewMode;
    }
    
    /**
     * Takes a snapshot of the panel's view mode and current URL. Without a panel, the result is
     * null.
     */
    public WidgetSystemState getWidgetState() {
        WidgetSystemState widgetSystemState;
        if (this.contentView instanceof WidgetPanelView) {
            final WidgetPanelView widgetPanelView = (WidgetPanelView)this.contentView;
            widgetSystemState = new WidgetSystemState();
            widgetSystemState.CurrentWidgetMode = widgetPanelView.getViewMode();
            widgetSystemState.CurrentWidgetId = widgetPanelView.getCurrentUrl();
        }
        else {
            widgetSystemState = null;
        }
        return widgetSystemState;
    }
    
    /**
     * Restores the mode first, then loads the saved id as a URL. A null state, or a missing panel,
     * leaves everything unchanged.
     */
    public void setWidgetState(final WidgetSystemState widgetSystemState) {
        if (this.contentView instanceof WidgetPanelView) {
            final WidgetPanelView widgetPanelView = (WidgetPanelView)this.contentView;
            if (widgetSystemState != null) {
                widgetPanelView.animateScroll(widgetSystemState.CurrentWidgetMode);
                widgetPanelView.loadUrl(widgetSystemState.CurrentWidgetId);
            }
        }
    }
}
