/*
 * An abstract panel whose drawing surface is a NavCanvasView created in the constructor and
 * returned by getView. Subclasses must implement onDraw and can override the empty hooks for
 * scrolling, keys, filtering, attaching and resizing. Menu entries are kept in a Vector ordered by
 * priority. The model and child listener are plain fields that are stored and returned.
 * requestRedraw picks the invalidation call that fits the calling thread.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import java.util.Vector;

/**
 * View that draws onto a single canvas.
 */
public abstract class BaseInputView extends TabPanel {
    private NavCanvasView canvasView;
    private ResultCallback2 model;
    private ChildListener2 childListener;
    /**
     * Kept in ascending getPriority order with no duplicates (by equals); setListener is the only
     * method shown that adds to it.
     */
    private Vector items = new Vector();

    /**
     * onFilter runs here, before any subclass constructor body, so an override must cope with a
     * null location and subclass fields that are not yet set.
     */
    protected BaseInputView(String title) {
        canvasView = new NavCanvasView(this);
        onFilter(0, 0, 0, null);
    }

    public void setMinimumSize(int width, int height) {
        canvasView.setMinimumWidth(width);
        canvasView.setMinimumHeight(height);
    }

    /**
     * Passes through only the codes translateKey produces for directions and select (1, 2, 5, 6,
     * 8); any other code maps to 0. For example 5 stays 5, but 127 (delete) becomes 0.
     */
    public int mapKeyCode(int keyCode) {
        switch (keyCode) {
            case 6:
                return 6;
            case 5:
                return 5;
            case 2:
                return 2;
            case 1:
                return 1;
            case 8:
                return 8;
            default:
                return 0;
        }
    }

    protected abstract void onDraw(GraphicsCanvas ag, int pressedKeys, int eventTypes);

    protected void onScroll(int i, int i2) {
    }

    protected void onKeyDown(int rotate_orientation) {
    }

    protected void onKeyUp(int action, int rotate_orientation) {
    }

    protected boolean onFilter(int pixels, int dp, int orientation, int[] location) {
        return true;
    }

    protected void onAttach() {
    }

    protected void onResize(int screenDensity, int epf) {
    }

    /**
     * Android only allows invalidate on the UI thread; from any other thread postInvalidate queues
     * the redraw instead.
     */
    public void requestRedraw() {
        if (DeviceScreen.instance.uiThread != Thread.currentThread()) {
            canvasView.postInvalidate();
        } else {
            canvasView.invalidate();
        }
    }

    /**
     * Maps Android key codes to internal codes: back (4) becomes -7, D-pad up/down/left/right (19
     * to 22) become 1, 6, 2, 5, centre (23) and menu (82) become 8, and delete (67) becomes 127.
     * Other keys yield their Unicode character; if there is none, the negated key code is
     * returned, so code 59 gives -59.
     */
    private int translateKey(KeyEvent event) {
        int code = event.getKeyCode();
        int ch;
        switch (code) {
            case 4:
                ch = -7;
                break;
            case 19:
                ch = 1;
                break;
            case 20:
                ch = 6;
                break;
            case 21:
                ch = 2;
                break;
            case 22:
                ch = 5;
                break;
            case 23:
            case 82:
                ch = 8;
                break;
            case 67:
                ch = 127;
                break;
            default:
                ch = event.getUnicodeChar();
                if (ch == 0) {
                    ch = -code;
                }
                break;
        }
        return ch;
    }

    @Override
    public Vector getItems() {
        return this.items;
    }

    @Override
    public void setListener(MenuEntry command) {
        if (command == null) {
            throw new NullPointerException();
        }
        if (this.items.contains(command)) {
            return;
        }
        boolean inserted = false;
        int i = 0;
        while (true) {
            if (i >= this.items.size()) {
                break;
            } else if (command.getPriority() < ((MenuEntry) this.items.elementAt(i)).getPriority()) {
                this.items.insertElementAt(command, i);
                inserted = true;
                break;
            } else {
                i++;
            }
        }
        if (!inserted) {
            this.items.addElement(command);
        }
    }

    @Override
    public void setCallback(ChildListener2 callback) {
        this.childListener = callback;
    }

    @Override
    public void refresh() {
        if (this.childListener != null) {
            this.childListener.onAttached(this);
        }
    }

    @Override
    public ResultCallback2 getModel() {
        return this.model;
    }

    @Override
    public void setModel(ResultCallback2 model) {
        this.model = model;
    }

    /**
     * Has the side effect of asking the canvas for focus; returns an empty string in every case.
     */
    @Override
    public String getTitle() {
        if (this.canvasView != null) {
            this.canvasView.requestFocus();
            return "";
        }
        return "";
    }

    @Override
    public void setName(String title) {
    }

    @Override
    public void setSelectedIndex(int index) {
    }

    @Override
    public View getView() {
        return this.canvasView;
    }

    @Override
    public void setHandler(OptionsDialog handler) {
    }

    @Override
    public int getIndex() {
        return 0;
    }
}
