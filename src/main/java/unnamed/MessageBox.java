/*
 * Construction fixes the title, message, icon and content. run() then creates the
 * MessageAlertDialog and applies them, while addButton, isShown and the setters block in
 * waitForDialog for up to a second. Clicks go through AlertButtonListener, buttons maps the three
 * dialog slots to their MenuEntry, and a positive setTimeout starts DelayedDialogRemover. As a
 * NotificationTarget, getKey gives the dialog and onClose dismisses it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;

/**
 * Wraps an AlertDialog that is built on the UI thread. The constructor builds it directly there or
 * posts run(), and other methods wait for it.
 */
public class MessageBox implements Runnable, NotificationTarget {
    boolean shown;
    /**
     * Starts as the box itself.
     */
    NotificationTarget listener;
    /**
     * Slot 0 is the positive button, 1 the negative and 2 the neutral; a null slot is free.
     */
    MenuEntry[] buttons;
    int timeout;
    EventListener callback;
    private DialogInterface.OnClickListener clickListener;
    private String title;
    private String message;
    private BitmapHolder icon;
    private SoundEffect content;
    private AlertDialog dialog;

    public MessageBox(String title, String message, BitmapHolder icon, SoundEffect content) {
        this.listener = this;
        this.buttons = new MenuEntry[3];
        // The -2 default is not positive, so no auto-removal is scheduled until setTimeout gets a
        // positive value.
        this.timeout = -2;
        // Starts as a NoOpListener; setCallback ignores null, so callback is never null.
        this.callback = new NoOpListener(this);
        this.clickListener = new AlertButtonListener(this);
        this.title = title;
        this.message = message;
        this.icon = icon;
        this.content = content;
        // On any other thread the build is posted and the constructor returns before the dialog
        // exists; the other methods then wait in waitForDialog.
        if (DeviceScreen.instance.uiThread != Thread.currentThread()) {
            DeviceScreen.instance.postToUi(this);
        } else {
            this.run();
        }

    }

    /**
     * Synchronized, so the notify at the end wakes a caller blocked in waitForDialog.
     */
    @Override
    public synchronized void run() {
        this.dialog = new MessageAlertDialog(this, this.title);
        if (this.message != null) {
            // These helpers re-enter the monitor on the same thread; the dialog is already set, so
            // they do not wait.
            this.setMessage2(this.message);
        }

        if (this.icon != null) {
            this.setIcon2(this.icon);
        }

        if (this.content != null) {
            this.setContent(this.content);
        }

        this.notify();
    }

    @Override
    public void onClose() {
        // Reads the field directly, without waitForDialog, so it expects run() to have finished.
        this.dialog.dismiss();
    }

    /**
     * Waits once, for up to one second. Returns null if run() has not built the dialog by then,
     * and swallows interruption.
     */
    private synchronized AlertDialog waitForDialog() {
        try {
            // The check runs under the same monitor as run(), so a dialog set before the check is
            // seen without waiting.
            if (this.dialog == null) {
                this.wait(1000L);
            }
        } catch (Exception e) {
        }

        return this.dialog;
    }

    /**
     * Entries fill the positive (-1), negative (-2), then neutral slots in turn. A fourth entry is
     * dropped.
     */
    public synchronized void addButton(MenuEntry entry) {
        // waitForDialog re-enters the monitor held here, and its wait releases it, so run() on the
        // UI thread can still finish.
        if (entry != null && this.clickListener != null) {
            AlertDialog dlg = this.waitForDialog();
            if (dlg != null) {
                if (this.buttons[0] == null) {
                    dlg.setButton(-1, entry.getText(), this.clickListener);
                    this.buttons[0] = entry;
                } else if (this.buttons[1] == null) {
                    dlg.setButton(-2, entry.getText(), this.clickListener);
                    this.buttons[1] = entry;
                } else if (this.buttons[2] == null) {
                    // setButton3 sets the neutral button.
                    dlg.setButton3(entry.getText(), this.clickListener);
                    this.buttons[2] = entry;
                }
            }
        }

    }

    @Override
    public boolean isShown() {
        AlertDialog dlg = this.waitForDialog();
        // Also false when the dialog was not built within the wait.
        return dlg != null && dlg.isShowing();
    }

    public void setContent(SoundEffect content) {
    }

    public void setCallback(EventListener callback) {
        if (callback != null) {
            this.callback = callback;
        }

    }

    public void setIcon2(BitmapHolder icon) {
        // Waits for the dialog like addButton does, then wraps the holder's bitmap in a
        // BitmapDrawable.
        this.waitForDialog().setIcon(new BitmapDrawable(icon.bitmap));
    }

    public void setMessage2(String message) {
        this.waitForDialog().setMessage(message);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
        // Only a positive timeout starts DelayedDialogRemover.
        if (this.timeout > 0) {
            (new DelayedDialogRemover(this, this.timeout)).start();
        }

    }

    @Override
    public void onAction(LoadingToast toast) {
    }

    /**
     * Null until run() has built the dialog.
     */
    @Override
    public Object getKey() {
        return this.dialog;
    }

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public MapLifecycle getPanel() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }
}
