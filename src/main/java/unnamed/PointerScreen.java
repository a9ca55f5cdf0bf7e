/*
 * Acts as the canvas that stacks ViewPort items by z-order and routes key and pointer input either
 * to them or to an AnimationLoop form while one is running. Items are kept sorted by getZOrder,
 * with itemCount mirroring the list size. Input is offered from the top item down until one
 * accepts it, and painting draws CanvasLayers from the bottom up. setScreen and attachForm start a
 * form; paint then ticks it each frame and keeps nested set while it has frames, which sends input
 * to the form. Plain pointer presses are also mapped onto a 3x3 grid of zones that become key
 * actions.
 */
package unnamed;

import java.util.Vector;

import android.content.res.Configuration;

import javax.microedition.midlet.MIDlet;

public final class PointerScreen extends BaseCanvas implements Flagged,
        EventListener, MediaControl, Runnable {

    private static MenuEntry defaultCommand = AppController.defaultColors;
    private static MenuEntry fallbackStyle = new MenuEntry(
            AppStrings.OkLabel, 4, 2);
    /**
     * Time of the previous fresh press, used to mark a press that comes within 250 ms as a repeat.
     */
    private long lastPointerTime;
    protected boolean layoutDirty;
    /**
     * The item that accepted the current press; later move, release and click events go only to it
     * instead of being offered down the stack.
     */
    private ViewPort pressedItem;
    /**
     * Cached items.size(), refreshed by addItem, removeItem and clearItems; the input and paint
     * loops use it as their bound.
     */
    private int itemCount;
    /**
     * Latched once the pointer moves past the threshold or the press lasts over 500 ms;
     * processPress resets it.
     */
    private boolean clickCancelled;
    protected AnimationLoop activeForm;
    /**
     * True while the active form still has frames to play; input then goes to the form rather than
     * to the items.
     */
    protected boolean nested;
    private boolean repeatPress;
    private AnimationLoop currentScreen;
    /**
     * Set by a region press; while it is set, processPress, onKeyPressed and onPointerDragged do
     * nothing.
     */
    protected boolean pointerDown;
    /**
     * Set by attach; notifyItems redraws only the layers above this item.
     */
    private ViewPort pointerOwner;
    private boolean locked;
    protected boolean needsRepaint;
    protected boolean firstLayout = true;
    /**
     * A value of -1 means no press is in progress; onPointerReleased resets it in finally.
     */
    public int pressX = -1;
    public int pressY = -1;
    private long lastPressTime = -1;
    private Vector items;
    protected int width;
    protected int height;
    public SensorReader touchHandler;

    /**
     * Edges of the 3x3 touch grid. For example, a 480x800 screen gives 160 and 320 across and 266
     * and 532 down.
     */
    private int zoneLeftEdge;
    private int zoneRightEdge;
    private int zoneTopEdge;
    private int zoneBottomEdge;

    /**
     * Falls back to the display's size while the canvas reports no size yet. Outside full-display
     * mode the screen becomes its own command handler and gets both commands.
     */
    public PointerScreen() {
        if (this instanceof MeasurementSource) {
            MeasurementSource doThis = (MeasurementSource) this;
            doThis.setActive(true);
        }
        this.setFullscreen(AppController.fullDisplay);
        this.items = new Vector();
        this.width = this.getWidth() > 0 ? this.getWidth() : AppController
                .getDisplay().getView().getDisplayWidth(0);
        this.height = this.getHeight() > 0 ? this.getHeight() : AppController
                .getDisplay().getView().getDisplayHeight(0);
        this.touchHandler = new SensorReader(this);
        int zoneWidth = this.width / 3;
        int zoneHeight = this.height / 3;
        this.zoneLeftEdge = zoneWidth;
        this.zoneRightEdge = zoneWidth * 2;
        this.zoneTopEdge = zoneHeight;
        this.zoneBottomEdge = zoneHeight * 2;
        if (!AppController.fullDisplay) {
            this.setEventHandler(this);
            this.addCommand(defaultCommand);
            this.addCommand(fallbackStyle);
        }
    }

    /**
     * True only when the bottom item is a ViewPort with a non-null tag; an empty or null list
     * gives false.
     */
    public boolean isBuffering() {
        if (this.items != null && this.items.size() > 0) {
            Object first = this.items.firstElement();
            if (first instanceof ViewPort) {
                ViewPort viewPort = (ViewPort) first;
                Object tag = viewPort.getTag();
                return tag != null;
            }
        }
        return false;
    }

    public void showScreen(Object param) {
        this.setScreen((AnimationLoop) param, false);
    }

    public void attach(Object param, ViewPort pointerOwner) {
        this.pointerOwner = pointerOwner;
        this.setScreen((AnimationLoop) param, false);
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isActive() {
        return false;
    }

    /**
     * Ignores the form that is already active, and while nested ignores any non-null form, so only
     * null can end a running form. activeForm is cleared first, and attachForm sets it again only
     * when the new form has frames.
     */
    public void setScreen(AnimationLoop event, boolean pause) {
        if (this.activeForm != event && (!this.nested || event == null)) {
            this.nested = false;
            this.activeForm = null;
            this.currentScreen = event;
            this.needsRepaint = pause;
            if (event != null) {
                // A form stopped by an earlier pause is let run again before it is attached.
                this.currentScreen.stopRendering = false;
                this.attachForm(event);
            }

        }
    }

    public Object getScreen() {
        return this.currentScreen;
    }

    public boolean isPlaying() {
        return this.activeForm != null;
    }

    public boolean isNeedsRepaint() {
        return this.needsRepaint;
    }

    public void pause() {
        this.needsRepaint = false;
        if (this.currentScreen != null) {
            this.currentScreen.stop();
        }

        if (this.activeForm != null) {
            this.activeForm.stop();
        }

    }

    private void notifyItems(AnimationLoop form, GraphicsCanvas canvas) {
        // Draws the layers above pointerOwner from the lowest upward, so the owner and every layer
        // below it are not redrawn.
        int start = this.items.size() - 1;
        // If pointerOwner is not in the list, start ends at -1 and every layer is drawn.
        while (start >= 0 && this.items.elementAt(start) != this.pointerOwner) {
            --start;
        }

        for (int i = start + 1; i < this.items.size(); ++i) {
            Object item = this.items.elementAt(i);
            if (item instanceof CanvasLayer) {
                CanvasLayer layer = (CanvasLayer) item;
                layer.drawBackground(canvas);
            }
        }

    }

    /**
     * A form with no frames left is not attached. Otherwise it gets this screen as its target, and
     * its first frame is painted at once if renderFrame returns a canvas. Its frame counter then
     * restarts at zero and it is handed to AppController.setAnimation.
     */
    private void attachForm(AnimationLoop form) {
        if (form != null) {
            if (form.hasMoreFrames()) {
                form.setTarget(this);
                GraphicsCanvas canvas;
                if ((canvas = form.renderFrame()) != null) {
                    this.paint(canvas);
                    form.onPostDraw(canvas);
                }

                this.activeForm = form;
                this.activeForm.frameCount = 0;
                AppController.setAnimation(this.activeForm);
            }
        }
    }

    /**
     * Maps defaultCommand to action -7 and any other command, such as fallbackStyle, to -5.
     */
    public void onEvent(MenuEntry command, NotificationTarget source) {
        if (command == defaultCommand) {
            this.onActionPressed(-7);
        } else {
            this.onActionPressed(-5);
        }

    }

    public int getPosition() {
        return this.width;
    }

    public int getFrameHeight() {
        return this.height;
    }

    /**
     * Recomputes the touch grid from the current size, then calls onLayout on each item in order.
     * An IllegalArgumentException from an item stops the pass and propagates. layoutDirty is
     * cleared in finally either way, so layout is not retried until onScreenSize marks it again.
     */
    public void relayoutItems() {
        int zoneWidth = this.width / 3;
        int zoneHeight = this.height / 3;
        this.zoneLeftEdge = zoneWidth;
        this.zoneRightEdge = zoneWidth * 2;
        this.zoneTopEdge = zoneHeight;
        this.zoneBottomEdge = zoneHeight * 2;

        try {
            int index = 0;
            try {
                while (index < this.items.size()) {
                    ViewPort viewPort = (ViewPort) this.items.elementAt(index);
                    viewPort.onLayout();
                    index++;
                }
            } catch (IllegalArgumentException e) {
                throw e;
            }

        } finally {
            this.layoutDirty = false;
        }
    }

    public void run() {
        this.refresh();
    }

    /**
     * Outside nesting, the key goes to the items from the top down until one consumes it; while
     * nested, it goes to the current screen through mapGameAction. Afterwards a backlight whose
     * state is not -1 is set to state 2. Any Throwable is logged, so no error leaves this method.
     */
    protected void onActionPressed(int keyCode) {
        try {
            int i;
            ViewPort item;
            if (!this.nested && this.items != null) {
                for (i = this.itemCount - 1; i >= 0; --i) {
                    item = (ViewPort) this.items.elementAt(i);
                    if (item != null && item.onKeyDown(keyCode)) {
                        break;
                    }
                }
            } else if (this.currentScreen != null) {
                this.currentScreen.shouldStop(this.mapGameAction(keyCode));
            }

            if (AppController.instance != null
                    && AppController.instance.backlight != null
                    && AppController.instance.backlight.getState() != -1) {
                AppController.instance.backlight.setState(2);
            }
        } catch (Throwable e) {
            Log2.writeError("key err", e);
        }

    }

    /**
     * Offered from the top item down until one returns true; ignored while nested.
     */
    protected void onActionReleased(int keyCode) {
        if (!this.nested && this.items != null) {
            for (int i = this.itemCount - 1; i >= 0; --i) {
                if (((ViewPort) this.items.elementAt(i)).onKeyUp(keyCode)) {
                    break;
                }
            }
        }

    }

    /**
     * Ignored while a region press is held. When pressedItem owns the press, it alone gets the
     * key. While nested, repeatPress is set when currentScreen.shouldStop(keyCode) returns true.
     */
    protected void onKeyPressed(int keyCode) {
        if (!this.pointerDown) {
            int i;
            if (!this.nested && this.items != null) {
                if (this.pressedItem != null) {
                    this.pressedItem.onKeyLongPress(keyCode);
                } else {
                    for (i = this.itemCount - 1; i >= 0; --i) {
                        if (((ViewPort) this.items.elementAt(i)).onKeyLongPress(keyCode)) {
                            break;
                        }
                    }
                }
            } else if (this.currentScreen != null && this.currentScreen.shouldStop(keyCode)) {
                this.repeatPress = true;
            }
        }
    }

    /**
     * Unlike processPress, this still offers the area to the items while nested, as long as no
     * form is active; an active form gets the bounds instead.
     */
    protected void onPointerPressedRegion(int x, int y, int width, int height) {
        this.pointerDown = true;
        this.pressedItem = null;
        if (this.items != null) {
            int i;
            ViewPort item;
            if (!this.nested) {
                for (i = this.itemCount - 1; i >= 0; --i) {
                    item = (ViewPort) this.items.elementAt(i);
                    if (item.onTouchDownArea(x, y, width, height)) {
                        this.pressedItem = item;
                        break;
                    }
                }

            } else if (this.activeForm == null) {
                for (i = this.itemCount - 1; i >= 0; --i) {
                    item = (ViewPort) this.items.elementAt(i);
                    if (item.onTouchDownArea(x, y, width, height)) {
                        this.pressedItem = item;
                        break;
                    }
                }

            } else {
                this.activeForm.onBounds(x, y, width, height);
            }
        }
    }

    public void onPointerPressed(int x, int y) {
        try {
            this.processPress(x, y);
        } catch (Exception e) {
            Log2.writeError("#pointerPressed1", e);
        }

    }

    /**
     * A press that comes within 250 ms of the previous one is a repeat: its position and time are
     * recorded, but no item, form or grid action sees it. Returns true only when an item accepted
     * the touch. The grid action is sent through onKeyPressed whether or not an item took the
     * press.
     */
    public boolean processPress(int x, int y) {
        boolean handled = false;
        this.clickCancelled = false;
        this.touchHandler.onRange(x, y);
        if (!this.pointerDown) {
            long now = System.currentTimeMillis();
            // For example, presses at 1000 ms and 1200 ms give a 200 ms gap, so the second press
            // is a repeat.
            this.repeatPress = now - this.lastPointerTime < 250L;
            this.lastPointerTime = now;
            this.pressedItem = null;
            if (this.items != null) {
                this.pressX = x;
                this.pressY = y;
                this.lastPressTime = System.currentTimeMillis();
                if (!this.repeatPress) {
                    ViewPort item;
                    int column;
                    int i;
                    if (!this.nested) {
                        for (i = this.itemCount - 1; i >= 0; --i) {
                            item = (ViewPort) this.items.elementAt(i);
                            if (item.onTouchDown(x, y)) {
                                handled = true;
                                this.pressedItem = item;
                                break;
                            }
                        }

                    } else {
                        if (this.activeForm != null) {
                            this.activeForm.onStart(x, y);
                        }
                    }

                    if (AppController.instance != null
                            && AppController.instance.backlight.getState() != -1) {
                        AppController.instance.backlight.setState(2);
                    }

                    // The screen is split into a 3x3 grid; the zone hit maps to a game action
                    column = 2;
                    // An x left of zoneLeftEdge gives column 2, an x right of zoneRightEdge gives
                    // 5, and the middle band gives 0.
                    if (x >= this.zoneLeftEdge) {
                        if (x > this.zoneRightEdge) {
                            column = 5;
                        } else {
                            column = 0;
                        }
                    }

                    // Only the middle column looks at y: the top third keeps action 1, the bottom
                    // third gives 6 and the centre gives 0. For the side columns, a y outside the
                    // middle band ends with false; inside it the action is 2 or 5. For example, on
                    // a 480x800 screen a tap at (400, 400) gives column 5, and since y lies
                    // between 266 and 532, action 5.
                    int action = 1;
                    if (column == 0) {
                        if (y >= this.zoneTopEdge) {
                            if (y > this.zoneBottomEdge) {
                                action = 6;
                            } else {
                                action = column;
                            }
                        }
                    } else if (y < this.zoneTopEdge || y > this.zoneBottomEdge) {
                        return false;
                    } else {
                        action = column;
                    }

                    // Action 0, the centre cell, is sent as key 8.
                    if (action != 0) {
                        this.onKeyPressed(action);
                    } else {
                        this.onKeyPressed(8);
                    }
                }
            }
        }

        return handled;
    }

    /**
     * Offers the release to the item that took the press, or otherwise down the stack until one
     * accepts it. It then passes the area to an active nested form and clears pointerDown.
     */
    protected void onPointerReleasedRegion(int x, int y, int width, int height) {
        try {
            if (this.pressedItem != null) {
                this.pressedItem.onTouchUpArea(x, y, width, height);
            } else {
                int i;
                for (i = this.itemCount - 1; i >= 0
                        && !((ViewPort) this.items.elementAt(i)).onTouchUpArea(
                        x, y, width, height); --i) {
                    ;
                }
            }

            if (this.nested && this.activeForm != null) {
                this.activeForm.onLayout(x, y, width, height);
            }

            if (this.pointerDown) {
                this.pointerDown = false;
            }
        } catch (Exception e) {
            Log2.writeError("#pointerReleased2", e);
        }

    }

    /**
     * A region press is finished through onPointerReleasedRegion with -1 sizes. Otherwise, unless
     * the press was a repeat, the release reaches the press owner or the stack and a nested form.
     * A release that stays close to the press in space and time also counts as a click.
     * repeatPress is cleared here, and pressX and pressY are reset in finally even on error.
     */
    protected void onPointerReleased(int x, int y) {
        try {
            this.touchHandler.onUpdate(x, y);
            if (this.pointerDown) {
                this.onPointerReleasedRegion(x, y, -1, -1);
                this.pointerDown = false;
            } else {
                if (!this.repeatPress) {
                    // The views take a release as onTouchMove and a drag as onTouchUp.
                    if (this.pressedItem != null) {
                        this.pressedItem.onTouchMove(x, y);
                    } else {
                        for (int i = this.itemCount - 1; i >= 0
                                && !((ViewPort) this.items.elementAt(i))
                                .onTouchMove(x, y); --i) {
                            ;
                        }
                    }

                    if (this.nested && this.activeForm != null) {
                        this.activeForm.onFrameEnd(x, y);
                    }

                    // checkClickMoved also latches clickCancelled, so later calls for the same
                    // press keep returning true.
                    if (!this.checkClickMoved(x, y)) {
                        this.onPointerClicked(x, y);
                    }
                }

                this.repeatPress = false;
            }
        } catch (Exception e) {
            Log2.writeError("#pointerReleased1", e);
        } finally {
            this.pressX = -1;
            this.pressY = -1;
        }

    }

    /**
     * The click is delivered as onTrackball, either to the press owner or down the stack until one
     * item accepts it.
     */
    protected void onPointerClicked(int x, int y) {
        try {
            if (this.pressedItem != null) {
                this.pressedItem.onTrackball(x, y);
            } else {
                for (int i = this.itemCount - 1; i >= 0
                        && !((ViewPort) this.items.elementAt(i)).onTrackball(
                        x, y); --i) {
                    ;
                }
            }
        } catch (Exception e) {
            Log2.writeError("#pointerClicked1", e);
        }
    }

    /**
     * Sent to the press owner if there is one, otherwise down the stack until an item accepts the
     * area.
     */
    protected void onPointerDraggedRegion(int x, int y, int width, int height) {
        try {
            if (this.pressedItem != null) {
                this.pressedItem.onTouchMoveArea(x, y, width, height);
            } else {
                for (int i = this.itemCount - 1; i >= 0
                        && !((ViewPort) this.items.elementAt(i)).onTouchMoveArea(
                        x, y, width, height); --i) {
                    ;
                }
            }
        } catch (Exception e) {
            Log2.writeError("#pointerDragged2", e);
        }

    }

    /**
     * Once cancelled, a press stays cancelled until the next processPress. Each axis is measured
     * against 10 dp from MIDlet.dp; for example, a press at (100, 100) moved to (100, 115) cancels
     * when 10 dp is under 15 pixels. A press held longer than 500 ms also cancels, even without
     * movement.
     */
    private boolean checkClickMoved(int x, int y) {
        if (this.clickCancelled) {
            return true;
        } else {
            int currentXdelta = this.pressX - x;
            int currentYdelta = this.pressY - y;
            if (currentXdelta < 0) {
                currentXdelta *= -1;
            }

            if (currentYdelta < 0) {
                currentYdelta *= -1;
            }

            int threshold = MIDlet.dp(10);
            boolean moved = currentXdelta > threshold || currentYdelta > threshold;
            if (moved) {
                this.clickCancelled = true;
            } else if (System.currentTimeMillis() - this.lastPressTime > 500L) {
                this.clickCancelled = true;
            }

            return this.clickCancelled;
        }
    }

    /**
     * Updates click cancellation first, so a later release after a long drag is not taken as a
     * click. An alive and enabled nested form takes the drag first; otherwise it goes through
     * onTouchUp to the press owner or down the stack.
     */
    protected void onPointerDragged(int x, int y) {
        try {
            this.checkClickMoved(x, y);
            this.touchHandler.onChange(x, y);
            if (!this.pointerDown) {
                int i;
                if (this.nested && this.activeForm != null
                        && this.activeForm.isAlive() && this.activeForm.isEnabled()) {
                    this.activeForm.onRepeat(x, y);
                } else if (this.pressedItem != null) {
                    this.pressedItem.onTouchUp(x, y);
                } else {
                    for (i = this.itemCount - 1; i >= 0
                            && !((ViewPort) this.items.elementAt(i))
                            .onTouchUp(x, y); --i) {
                        ;
                    }
                }
            }
        } catch (Exception e) {
            Log2.writeError("#pointerDragged1", e);
        }

    }

    /**
     * The first call always triggers layout; later calls do so only when the size changed or
     * AppController.hasFeature is set. The layout itself runs on the next paint that sees
     * layoutDirty.
     */
    public void onScreenSize(int width, int height) {
        boolean sizeChanged = AppController.hasFeature
                || this.width != width || this.height != height;
        if (this.firstLayout || sizeChanged) {
            this.firstLayout = false;
            this.layoutDirty = true;
            this.width = width;
            this.height = height;
            this.refresh();
        }

    }

    /**
     * While AppController is busy, a repaint is requested only when not nested.
     */
    public final void refresh() {
        if (AppController.isBusy()) {
            if (!this.nested) {
                super.repaint();
            }
        } else {
            super.repaint();
        }

    }

    public final void release() {
        super.repaint();
    }

    public void show() {
        this.repaintAll();
    }

    public void hide() {
        this.postRepaint();
    }

    public void setBounds(int x, int y, int width, int height) {
        this.repaintRegion(x, y, width, height);
    }

    /**
     * Drops the current form and ends any nesting, so the items are drawn again.
     */
    public void popScreen() {
        this.setScreen(null, false);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return this.locked;
    }

    /**
     * An Android view keeps no pixels between two draws, so an animation always draws what lies
     * behind it from its own frame.
     */
    public boolean isDrawingSuppressed() {
        return false;
    }

    /**
     * True when the device has a touch screen, so pointer events reach the canvas.
     */
    public boolean supports3d() {
        return this.getResources().getConfiguration().touchscreen != Configuration.TOUCHSCREEN_NOTOUCH;
    }

    /**
     * A failed relayout aborts this paint. Outside nesting, layers with a null tag are drawn from
     * the bottom up. An alive form with frames then draws a tick and keeps nested set; on its last
     * frame it draws through drawThenReset and is dropped. Looping forms also get the layers above
     * pointerOwner drawn, and any Runnable the form returns is posted to the UI thread.
     */
    protected void paint(GraphicsCanvas canvas) {
        if (this.layoutDirty) {
            try {
                this.relayoutItems();
            } catch (IllegalArgumentException e) {
                return;
            }
        }

        if (!this.nested) {
            for (int i = 0; i < this.itemCount; ++i) {
                Object item = this.items.elementAt(i);

                if (item instanceof CanvasLayer) {
                    CanvasLayer canvasLayer = (CanvasLayer) item;
                    if (canvasLayer.getTag() == null) {
                        canvasLayer.drawBackground(canvas);
                    }
                }
            }
        }

        AnimationLoop form = this.activeForm;
        if (form != null) {
            int bitmapHeight = form.getBitmapHeight();
            int bitmapWidth = form.getBitmapWidth();
            int drawHeight = form.getDrawHeight();
            int clipWidth = canvas.getClipWidth();
            int clipHeight = canvas.getClipHeight();
            int clipTop = canvas.getClipTop();
            if (!form.invisible && bitmapHeight > 0 && bitmapWidth > 0
                    && drawHeight == clipTop && bitmapHeight == clipHeight
                    && bitmapWidth != clipWidth) {
            }

            if (form.isAlive()) {
                Runnable next;
                if (form.hasMoreFrames()) {
                    this.nested = true;
                    next = form.tick(canvas);
                    if (form.looping) {
                        this.notifyItems(form, canvas);
                    }
                } else {
                    this.nested = false;
                    next = form.drawThenReset(canvas);
                    if (form.looping) {
                        this.notifyItems(form, canvas);
                    }

                    this.activeForm = null;
                }

                if (next != null) {
                    AppController.postToUi(next);
                }
            } else {
                // A form that is no longer alive is dropped. If the screen was still nested, all
                // layers are drawn, because the earlier pass skipped them.
                if (this.nested) {
                    for (int i = 0; i < this.itemCount; ++i) {
                        Object item = this.items.elementAt(i);
                        if (item instanceof CanvasLayer) {
                            ((CanvasLayer) item).drawBackground(canvas);
                        }
                    }
                }

                this.nested = false;
                this.needsRepaint = false;
                this.activeForm = null;
            }
        }
    }



    public boolean containsItem(ViewPort item) {
        return this.items != null ? this.items.contains(item) : false;
    }

    /**
     * True when any WayPointList item reports an active stage.
     */
    public boolean hasTicker() {
        if (this.items != null) {
            int entryCount = this.items.size();

            for (int i = 0; i < entryCount; ++i) {
                Object item = this.items.elementAt(i);
                if (item instanceof WayPointList) {
                    WayPointList poiLayer = (WayPointList) item;
                    if (poiLayer.isStageActive()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Inserts before the first item with a strictly higher z-order, so the list stays in ascending
     * order and equal z-orders keep their insertion order; for example, z-orders [1, 3, 3] plus a
     * new 3 give [1, 3, 3, 3]. An item already present is not added again, but its tag is still
     * attached to the MeasurementSource.
     */
    public void addItem(ViewPort viewPort) {
        if (!this.items.contains(viewPort)) {
            boolean inserted = false;
            int viewPortPriority = viewPort.getZOrder();

            for (int i = 0; !inserted && i < this.itemCount; ++i) {
                ViewPort currentViewPort = (ViewPort) this.items.elementAt(i);
                int currentViewPortPriority = currentViewPort.getZOrder();
                if (currentViewPortPriority > viewPortPriority) {
                    this.items.insertElementAt(viewPort, i);
                    inserted = true;
                }
            }

            if (!inserted) {
                this.items.addElement(viewPort);
            }

            this.itemCount = this.items.size();
            if (viewPort instanceof CanvasLayer) {
                ((CanvasLayer) viewPort).setStage(this);
            }
        }

        Object tag = viewPort.getTag();
        if (tag != null && this instanceof MeasurementSource) {
            ((MeasurementSource) this).attach(tag);
        }

    }

    /**
     * The tag is detached even when the item was not in the list.
     */
    public void removeItem(ViewPort item) {
        this.items.removeElement(item);
        Object tag = item.getTag();
        if (tag != null && this instanceof MeasurementSource) {
            ((MeasurementSource) this).detach(tag);
        }

        this.itemCount = this.items.size();
    }

    /**
     * Returns the item with the highest z-order; Vector.lastElement throws on an empty list.
     */
    public ViewPort getTopItem() {
        return this.items != null ? (ViewPort) this.items.lastElement()
                : null;
    }

    public void clearItems() {
        if (this.items != null) {
            this.items.removeAllElements();
            this.itemCount = 0;
        }

    }

    public boolean isCurrent() {
        return AppController.getDisplay().getCurrent() == this;
    }

    /**
     * Empties the item list when the screen is collected.
     */
    protected void finalize() throws Throwable {
        super.finalize();
        this.clearItems();
    }

    public int getState() {
        return 2;
    }
}
