/*
 * A bar of icon items pinned to the bottom of the pane: it splits the items into a first page of
 * pageSize slots and a second page, paints them, and keeps one selected index. Painting is done by
 * contains(canvas), which also recomputes each item's hit bounds and offsets even when the canvas
 * is null. Keys enter through handleAction, presses through isVisibleAt, drags through handleDrag
 * and releases through isHit, and all of them share selectedIndex, the animating and inverted
 * flags and the per-item flags. Selection changes go through moveSelection, which refreshes the
 * shown Playfield via updateActiveView, and switching pages is animated by showing a
 * ZoomAnimationTask on the application canvas. Items must be set to a non-null array before
 * painting or input, since those paths index menuItems directly.
 */
package unnamed;

public abstract class MenuPane implements ValueHolder, Hittable {


    public boolean compact;

    /**
     * Value Holder protocol
     */
    private TextPaint focusHandler;

    /**
     * Items laid out by layoutItems; indexes below pageSize form the first page and the rest the
     * second. An item can be hit only while its hitBounds is non-null.
     */
    private MapIconItem[] menuItems;

    private int top;
    private int left;

    protected int height;
    protected int width;

    protected int margin;

    /**
     * Number of item slots on the first page, computed by layoutItems and replaceable through
     * setPageSize until the next layout.
     */
    private int pageSize;

    private int itemWidth;
    private int itemHeight;

    protected boolean active;

    /**
     * Index into menuItems; moveSelection wraps it at both ends, and singleMode forces it to 0.
     */
    private int selectedIndex;

    /**
     * When set, the non-compact paint draws the items from pageSize on and gives them bounds,
     * while presses are accepted only for that page.
     */
    protected boolean inverted; // 向上滚动

    /**
     * Interaction Variables
     */

    boolean scrollable;

    /**
     * x coordinate where the current press started, 0 when there is none
     */

    int keyCode;

    /**
     * Holds two rows of width pixels, all set to the same value, which paintBackground stamps in
     * two-row strips when 3D drawing is off; it is rebuilt there after a width change.
     */
    private int[] pixelBuffer;

    /**
     * Horizontal shift added to every item's draw position; reset and setSingleMode put it back to
     * 0.
     */
    protected int scrollOffset;

    /**
     * While true and not in single mode, canSelect fails, and the selected item is raised only
     * when scrolling is possible.
     */
    protected boolean animating; // 可否动作

    protected boolean singleMode;

    /**
     * Skipped by moveNext and movePrevious and ignored by hasHiddenSelectable; a press on it
     * scrolls to the other page. Its icon height also sets the slot size in hasRoomFor.
     */
    public MapIconItem nextButton = new MapIconItem(1000000, "next.svg", AppStrings.PositionLabel, 33, true);

    /**
     * Playfield of the selected item that last took over the view through copyFrom; update() is
     * called on it when the selection leaves it or the pane is deactivated.
     */
    private Playfield activeView;

    /**
     * Width and height are set before setItems because the layout divides the width into slots.
     * The buffer is filled afterwards, which works because the layout's paint pass has no canvas
     * and so never reads it.
     */
    public MenuPane(MapIconItem[] items, int w, int h) {
        this.focusHandler = AppController.italicSmallFont;

        this.height = h;
        this.width = w;
        this.setItems(items);
        this.pixelBuffer = new int[this.width * 2];
        for (int i = 0; i < this.pixelBuffer.length; i++) {
            this.pixelBuffer[i] = 0xC0E0E0E0;
        }
    }

    /**
     * Runs a paint pass without a canvas so that bounds, offsets, top and left exist before the
     * first real draw.
     */
    private void resetState() {
        this.contains(null);
    }

    /**
     * Height of the first item's icon plus a small gap, or 0 when
     * the menu has no items.
     */
    public int headerHeight() {
        int extra = 0;
        if (this.menuItems != null && this.menuItems.length > 0) {

            BitmapHolder bh = this.menuItems[0].getDisabledIcon();

            if (bh != null) {
                // The gap is 3 pixels, so a 24-pixel-high icon gives 27.
                extra = bh.getHeight() + 3;
            }
        }
        return extra;
    }


    /**
     * Space left above the header row; updateActiveView passes it to copyFrom.
     */
    public int availableHeight() {
        return this.height - this.headerHeight();
    }


    public void setSingleMode(boolean v) {
        // The state is reset before singleMode is stored, so moveSelection(0) still runs under the
        // old mode. It keeps index 0, clears flag 4 on it and refreshes the active view.
        if (v) {
            this.inverted = false;
            this.selectedIndex = 0;
            this.scrollOffset = 0;
            this.moveSelection(0);
        }
        this.singleMode = v;
    }

    /**
     * Resets the scrolling and moves the selection back to the first item.
     */

    public void reset() {
        // Same steps as switching single mode on, but the mode itself is left unchanged.
        this.inverted = false;
        this.selectedIndex = 0;
        this.scrollOffset = 0;
        this.moveSelection(0);
    }

    @Override
    public void setValue(TextPaint fd) {
        // Every item whose Playfield reports isGameOver is advanced with nextTurn. User data must
        // be a Playfield or null, or the cast throws.
        this.focusHandler = fd;

        if (this.menuItems != null) {
            for (int i = 0; i < this.menuItems.length; i++) {
                Playfield p = (Playfield) this.menuItems[i].getUserData();
                if (p != null && p.isGameOver()) {
                    p.nextTurn();
                }
            }
        }
    }

    @Override
    public TextPaint getValue() {
        return this.focusHandler;
    }

    public static boolean isBackKey(int k) {
        // Only the two codes -6 and -7 count; handleAction tests the key state with it, not the
        // key code.
        return k == -6 || k == -7;
    }

    public boolean canSelect() {
        // True when the selected item has a Playfield, carries flag 4 or 8, and no animation runs
        // (single mode ignores the animation). Press and release handling use it to give the shown
        // playfield the first chance at the pointer.
        Playfield p = (Playfield) this.menuItems[this.selectedIndex].userData;
        return (!this.animating || this.singleMode)
                && p != null
                && (this.menuItems[this.selectedIndex].hasFlag(4) ||
                this.menuItems[this.selectedIndex].hasFlag(8));
    }


    /**
     * Linear search by item id, despite the parameter name; with duplicate ids the first match
     * wins, and null means none.
     */
    public MapIconItem findItem(int index) {
        for (int i = 0; i < this.menuItems.length; i++) {
            if (this.menuItems[i].id == index) {
                return this.menuItems[i];
            }
        }
        return null;
    }

    /**
     * Test whether the number of items fit in a line
     */
    protected boolean hasRoomFor(int items) {
        int width = this.width;
        // Each slot is the next button's icon height plus 2, so a width of 240 with 22-pixel icons
        // holds 240 / 24 = 10 items.
        return (width / (nextButton.getDisabledIcon().getHeight() + 2)) >= items;
    }

    /**
     * Initialize the menu items
     *
     * @param items the menu items, may be null
     */
    protected void setItems(final MapIconItem[] items) {

        // A null array lays out zero items and still stores null.
        if (items == null) {
            this.layoutItems(items, 0);
        } else {
            int f = items.length;
            this.layoutItems(items, f);
        }
    }

    /**
     * Computes the page size and, when all items fit in a line,
     * the margin that centers them.
     *
     * @param items       the menu items, may be null
     * @param actualItems the number of items to fit inside the width
     */
    protected void layoutItems(final MapIconItem[] items, final int actualItems) {

        int o;
        int width = this.width;

        this.margin = 0;
        this.pageSize = 0;


        //
        // check if we have items and fit size bitmap into the constraints
        // of the menu pane
        //
        if (items != null && items.length > 0) {
            // All sizes come from the first item's default icon. With width 240 and icons 30 wide,
            // pageSize = 240 / 32 = 7.
            this.itemHeight = items[0].defaultIcon.getHeight();
            this.itemWidth = items[0].defaultIcon.getWidth();
            this.pageSize = width / (this.itemWidth + 2);
            //
            // compute the margin that makes the items look centered
            //
            if (this.pageSize >= actualItems && AppController.use3d) {
                int n = (width - (this.itemWidth * actualItems) - (actualItems * 2)) / 2;
                this.margin = n;
                this.pageSize = items.length;
            } else if ((this.itemWidth / 3) * 2 + this.pageSize * (this.itemWidth + 2) > (width - 4)) {
                this.pageSize--;
            }

            // Listener wiring and re-applying user data happen only for a new array; laying out
            // the same array again skips them.
            if (this.menuItems != items) {
                for (o = 0; o < items.length; o++) {
                    MapIconItem item = items[o];
                    item.listener = this;

                    if (item.userData != null) {
                        item.setUserData(item.userData);
                    }
                }
            }
        }
        this.menuItems = items;
        if (this.menuItems != null) {
            // Any non-null array, empty or not, gets a bounds pass immediately.
            this.resetState();
        }
    }

    /**
     * 线排数目
     *
     * @param n
     */
    public void setPageSize(final int n) {
        // Zero or negative sizes are ignored.
        if (n > 0) {
            this.pageSize = n;
        }
    }


    public void setItemBounds(MapIconItem item, int x1, int y1, int x2, int y2) {
        // A new Region2 is created only when a coordinate differs, so unchanged items keep the
        // same bounds object across repaints.
        if (item.hitBounds == null
                || item.hitBounds.left != x1 || item.hitBounds.top != y1
                || item.hitBounds.right != x2 || item.hitBounds.bottom != y2) {
            item.hitBounds = new Region2(x1, y1, x2, y2);
        }
    }

    /**
     * Paints the band behind the menu items.
     *
     * @param canvas canvas to draw upon
     */
    void paintBackground(GraphicsCanvas canvas) {

        int x, y, bh;

        // The band covers the bottom itemHeight rows shifted up 3 pixels. Storing top and left
        // here also feeds isInBounds and the animation rectangle.
        y = this.top = this.height - this.itemHeight;
        x = this.left = this.margin;
        bh = this.width - x * 2;

        int h = this.itemHeight;

        if (AppController.use3d) {

            GraphicsUtil.drawEntry(canvas, 0xC0E0E0E0);


            //
            // can fit all items?
            //
            if (this.pageSize >= this.menuItems.length) {

                //
                // round rectangle behind all items
                //
                int arc = this.width / 50;
                if (arc < 10)
                    arc = 10;

                canvas.fillRoundRect(x, y - 3, bh, h, arc, arc);

                // draw border line
                if (AppPlatform.instance.isGridEnabled()) {
                    canvas.setColor2(0xe0e0e0);

                    canvas.drawLine(arc / 2 + x, y - 3, x + bh - arc / 2, y - 3);
                    canvas.drawLine(arc / 2 + x, y - 3 + h, x + bh - arc / 2, y - 3 + h);
                }
                // Returns early because the rounded band has already drawn its own shortened
                // border lines.
                return;
            } else {
                canvas.fillRect((float) x, (float) (y - 3), (float) bh, (float) h);
            }
        } else {


            //
            // (re)build the pixel row when the width changed
            //
            if (this.pixelBuffer.length != this.width * 2) {
                this.pixelBuffer = new int[this.width * 2];
                for (int i = 0; i < this.pixelBuffer.length; i++) {
                    this.pixelBuffer[i] = 0xC0E0E0E0;
                }
            }

            //
            // drawing the alpha box
            //
            for (int i = 0; i < h; i += 2) {
                // Each call copies two buffered rows, stepping by 2 until the band height; the
                // strip is inset 3 pixels on both sides.
                canvas.drawPixels(this.pixelBuffer, 0, this.width, x + 3, y + i - 2, this.width - 6, 2, true);
            }
        }

        //
        // drawing the limit lines
        //
        if (AppPlatform.instance.isGridEnabled()) {
            canvas.setColor2(0xe0e0e0);

            canvas.drawLine(x, y - 3, x + bh, y - 3);
            canvas.drawLine(x, y - 3 + h, x + bh, y - 3 + h);
        }
    }

    /**
     * Draw the menu items and the playfield of the selected item into the
     * canvas and update the hit bounds of the items. With a null canvas
     * only the layout is updated.
     */

    @Override
    public boolean contains(GraphicsCanvas canvas) {

        int x, right, c;
        MapIconItem item;
        boolean visible;
        Playfield playfield;
        BitmapHolder bullet;

        // Top and left are recomputed here as well, so a null-canvas pass sets them without
        // calling paintBackground. Compact mode never paints the band.
        this.top = this.height - this.itemHeight;
        x = this.left = this.margin;
        right = this.width - this.margin;

        if (!this.compact && canvas != null) {
            this.paintBackground(canvas);
        }

        c = this.menuItems.length;

        //
        // In single menu mode only the first item is shown
        //
        if (this.singleMode) {
            // Only item 0 is laid out; the other items' bounds are left as they were.
            this.selectedIndex = 0;
            c = 1;
        }

        for (int i = 0; i < c; i++) {

            item = this.menuItems[i];
            // Items for which hasFlag(3) fails lose their bounds, so press handling passes over
            // them. They also take no horizontal space.
            if (!item.hasFlag(3)) {
                item.hitBounds = null;
                continue;
            }
            // The selected item is drawn 4 pixels higher (height - 6 instead of height - 2) and
            // shows its playfield. During an animation this happens only when scrolling is
            // possible.
            visible = i == this.selectedIndex && (scrollable || !this.animating);

            int cellX;
            int cellWidth;
            int cellTop;

            // Pressed items stack leftwards from the right edge, each using its icon width plus 1.
            // With right at 240 and a 20-pixel icon, the next one ends at 219.
            if (item.isPressed()) {
                //
                // these items are placed from the right edge
                //
                if (item.isActive()) {
                    if (visible) {
                        bullet = item.getDisabledIcon();
                    } else {
                        bullet = item.getDefaultIcon();
                    }
                    if (canvas != null) {
                        canvas.drawImageAligned(bullet, right - 4, visible ? this.height - 6 : this.height - 2, 40);
                    }
                    this.setItemBounds(item, right - 3 - bullet.getWidth(), this.height - 6 - bullet.getHeight(), right, this.height);
                } else {

                    bullet = item.getDisabledIcon();

                    // In compact mode these items are never raised and get no new bounds.
                    if (this.compact) {
                        visible = false;
                    } else {
                        this.setItemBounds(item, right - 10 - bullet.getWidth(), this.height - 6 - bullet.getHeight(), right, this.height);
                    }

                    if (this.inverted) {
                        if (canvas != null) {
                            canvas.drawImageRegion(bullet, 0, 0, bullet.getWidth(), bullet.getHeight(),
                                    3, right - 4, visible ? this.height - 6 : this.height - 2, 40);
                        }
                    } else if (canvas != null) {
                        canvas.drawImageAligned(bullet, right - 4, visible ? this.height - 6 : this.height - 2, 40);
                    }
                }
                this.itemWidth = bullet.getWidth();
                cellX = right - 3;
                cellWidth = this.itemWidth;
                cellTop = this.height - 3 - bullet.getHeight();
                right -= this.itemWidth + 1;
            } else {

                bullet = item.getDisabledIcon();

                //
                // the second page starts again at the left edge
                //
                if (i == this.pageSize) {
                    x = this.left;
                }

                //
                // Painting the items on scrolling bar.
                //
                if (this.compact) {
                    if (i < this.pageSize) {
                        if (this.inverted) {
                            if (canvas != null) {
                                canvas.drawImageAligned(bullet, x + 3 + this.scrollOffset + this.width, this.height - 2, 36);
                            }
                        } else if (canvas != null) {
                            canvas.drawImageAligned(bullet, x + 3 + this.scrollOffset, this.height - 2, 36);
                        }
                    } else if (this.inverted) {
                        if (canvas != null) {
                            canvas.drawImageAligned(bullet, x + 3 + this.scrollOffset, this.height - 2, 36);
                        }
                    } else {
                        if (canvas != null) {
                            canvas.drawImageAligned(bullet, x + 3 + this.scrollOffset - this.width, this.height - 2, 36);
                        }
                    }
                } else if (this.inverted) {
                    //
                    // only the items after the page size are shown
                    //
                    if (i >= this.pageSize) {
                        if (canvas != null) {
                            AlphaCanvas.drawImage(canvas, bullet, x + 3 + this.scrollOffset - this.width,
                                    visible ? this.height - 6 : this.height - 2, 36, visible);
                        }
                        this.setItemBounds(item, x + 3, this.height - 6 - bullet.getHeight(), x + 3 + bullet.getWidth(), this.height);
                    }
                } else if (i < this.pageSize) {
                    if (canvas != null) {
                        AlphaCanvas.drawImage(canvas, bullet, x + 3 + this.scrollOffset,
                                visible ? this.height - 6 : this.height - 2, 36, visible);
                    }
                    this.setItemBounds(item, x + 3, this.height - 6 - bullet.getHeight(), x + 3 + bullet.getWidth(), this.height);
                }
                // x advances for every flagged item on either page, drawn or not, so slot
                // positions match between pages.
                this.itemWidth = bullet.getWidth();
                cellX = x + 3;
                cellWidth = this.itemWidth;
                cellTop = this.height - 3 - this.itemWidth;
                // The cell's x and width are kept on the item because updateActiveView reads them
                // to tell copyFrom which span the playfield belongs to.
                item.offsetX = cellX;
                item.cachedWidth = this.itemWidth;
                x += this.itemWidth + 1;
            }

            //
            // the selected item shows its playfield above it
            //
            if (visible && !this.compact) {
                playfield = (Playfield) this.menuItems[i].userData;
                if (playfield != null) {
                    // A selected playfield whose item has neither flag 4 nor flag 8 is reset
                    // instead of drawn.
                    if (!this.menuItems[i].hasFlag(4) && !this.menuItems[i].hasFlag(8)) {
                        playfield.reset();
                    } else {
                        int border;
                        // The border is a fiftieth of the larger dimension, so 800 x 480 gives 16.
                        if (this.width > this.height) {
                            border = this.width / 50;
                        } else {
                            border = this.height / 50;
                        }
                        //
                        // keep the playfield inside the screen
                        //
                        if (this.width < playfield.getLevel() + cellX) {
                            if (cellWidth + cellX >= playfield.getMoves()) {
                                cellX = cellX + cellWidth - playfield.getMoves();
                            } else {
                                cellX = 0;
                            }
                        }
                        if (cellX < border) {
                            cellX = border;
                        }
                        playfield.setLevel(border);
                        // With cellTop 400 the score becomes 350, and with border 16 the cell is
                        // drawn at y = 400 - 350 - 16 = 34.
                        playfield.setScore(cellTop - cellTop / 8);
                        int cellY = cellTop - playfield.getScore() - border;
                        item.offsetX = cellX;
                        item.cachedWidth = this.itemWidth;
                        if (canvas != null) {
                            playfield.drawCell(cellX, cellY, canvas);
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean isReady() {
        return this.active;
    }

    @Override
    public void setActive(boolean b) {
        // Activating hands the view to the selected playfield; deactivating updates and drops the
        // previous view. Animating turns on only for the step from inactive to active.
        if (b) {
            this.updateActiveView();
        } else if (this.activeView != null) {
            this.activeView.update();
            this.activeView = null;
        }

        this.keyCode = 0;
        if (!this.active && b) {
            this.animating = true;
        } else {
            this.animating = false;
        }
        this.applyActive(b);
    }

    /**
     * Animating is cleared when the pane was already active or is being deactivated, so the flag
     * set by setActive survives only a fresh activation. Deactivation resets every item's
     * playfield.
     */
    protected void applyActive(boolean bool) {
        if (this.active || !bool) {
            this.animating = false;
        }
        this.active = bool;
        if (!bool) {
            for (int i = 0; i < this.menuItems.length; i++) {
                MapIconItem item = this.menuItems[i];
                Playfield p = (Playfield) item.userData;
                if (p != null) {
                    p.reset();
                }
            }
        }
    }

    /**
     * Moves the selection one item back or forward, skipping the next button,
     * and returns the id of the newly selected item.
     */

    public int movePrevious() {
        // The next button is skipped once; the returned value is the id of the new selection.
        moveSelection(-1);
        if (this.nextButton == menuItems[this.selectedIndex]) {
            moveSelection(-1);
        }
        return this.menuItems[this.selectedIndex].id;
    }

    public int moveNext() {
        moveSelection(1);
        if (this.nextButton == menuItems[this.selectedIndex]) {
            moveSelection(1);
        }
        return this.menuItems[this.selectedIndex].id;
    }

    public int getSelectedId() {
        return this.menuItems[this.selectedIndex].id;
    }

    /**
     * Returns 1 for a back key state, the playfield's own result when it is not -1, the selected
     * id or getItemHeight for code 8, and -1 for every other key.
     */
    public int handleAction(int keyCode, int keyState) {
        int result = 1;

        if (this.singleMode) {
            this.selectedIndex = 0;
        }

        Playfield playfield = (Playfield) this.menuItems[this.selectedIndex].userData;
        final boolean playScreen = this.menuItems[this.selectedIndex].hasFlag(4) ||
                this.menuItems[this.selectedIndex].hasFlag(8);
        if (isBackKey(keyState)) {
            if (playScreen) {
                this.menuItems[this.selectedIndex].removeFlag(4);
            }
        } else {
            //
            // the shown playfield gets the key first
            //
            if (playfield != null && playScreen) {
                // The shown playfield receives the key code first, and any result other than -1
                // ends the handling.
                result = playfield.getCell(keyCode);
                if (-1 != result) {
                    return result;
                }
            }
            this.animating = false;
            switch (keyCode) {

                // Code 1 shows the selected item's playfield by adding flag 4, provided it has
                // one.
                case 1:
                if (playfield != null) {
                    this.menuItems[this.selectedIndex].addFlag(4);
                }
                break;
                // Code 2 hides the shown playfield and moves back. On the second page, falling
                // below pageSize scrolls the bar back up.
                case 2:
                    if (playScreen) {
                        this.menuItems[this.selectedIndex].removeFlag(4);
                    }
                    if (this.inverted) {
                        this.movePrevious();
                        if (this.selectedIndex < this.pageSize) {
                            this.showUpPopup();
                        }
                        break;
                    }
                    // Stepping back from item 0 while hidden items exist scrolls down first, then
                    // wraps the selection to the end.
                    if (this.hasHiddenSelectable() && this.selectedIndex == 0) {
                        this.showDownPopup();
                        this.movePrevious();
                        return -1;
                    }

                    //
                    // jump back onto the last visible item of the first page
                    //
                    for (int i = this.pageSize - 1; i > 0 && i < this.menuItems.length; i--) {
                        if (!this.menuItems[i].hasFlag(3)) {
                            continue;
                        }
                        if (this.selectedIndex > i) {
                            this.selectedIndex = i;
                            moveSelection(0);
                            return -1;
                        }
                        break;
                    }
                    this.movePrevious();
                    break;
                case 5:
                    if (playScreen) {
                        this.menuItems[this.selectedIndex].removeFlag(4);
                    }

                    if (this.inverted) {

                        // On the second page the next button is treated as if it sat at pageSize -
                        // 1, so the scan below starts at pageSize.
                        if (this.menuItems[this.selectedIndex] == this.nextButton) {
                            this.selectedIndex = this.pageSize - 1;
                        }

                        //
                        // wrap to the first page when the next visible
                        // item is the last one
                        //
                        for (int i = this.selectedIndex + 1; i < this.menuItems.length; i++) {
                            if (!this.menuItems[i].hasFlag(3)) {
                                continue;
                            }
                            if (i == this.menuItems.length - 1) {
                                this.selectedIndex = 0;
                                moveSelection(0);
                                this.showUpPopup();
                                return -1;
                            }
                            break;
                        }
                        this.moveNext();
                    } else if (this.hasHiddenSelectable()) {
                        // On the first page, if the next flagged item is exactly at pageSize, it
                        // is selected and the bar scrolls down to it.
                        for (int i = this.selectedIndex + 1; i < this.menuItems.length; i++) {
                            if (this.menuItems[i].hasFlag(3)) {
                                if (i == this.pageSize) {
                                    this.selectedIndex = i;
                                    moveSelection(0);
                                    this.showDownPopup();
                                    return -1;
                                }
                                break;
                            }
                        }
                        this.moveNext();
                    } else {
                        this.moveNext();
                    }
                    break;
                case 8:
                    if (playScreen) {
                        this.menuItems[this.selectedIndex].removeFlag(4);
                    }

                    // Code 8 hides the canvas and returns the selected id when a playfield is
                    // shown, otherwise the subclass's getItemHeight result.
                    AppController.getInstance().canvas.hide();

                    return playScreen ? getSelectedId() : getItemHeight(this.menuItems[this.selectedIndex]);
                default:
                    break;
            }
            result = -1;
        }
        return result;
    }


    public abstract int getItemHeight(final MapIconItem item);

    /**
     * The previous view is passed to copyFrom along with availableHeight and the item's cached
     * horizontal span. An item without a playfield only releases the previous view.
     */
    private void updateActiveView() {

        MapIconItem item = this.menuItems[this.selectedIndex];
        Playfield playfield = (Playfield) item.userData;
        if (playfield != null) {
            Playfield z = this.activeView;
            playfield.copyFrom(z, this.availableHeight(),
                    item.offsetX, item.offsetX + item.cachedWidth);
            this.activeView = playfield;
        } else if (this.activeView != null) {
            this.activeView.update();
            this.activeView = null;
        }
    }

    /**
     * True when any flagged item other than the next button sits at or after pageSize; a pageSize
     * at or past the item count gives false.
     */
    private boolean hasHiddenSelectable() {
        for (int i = this.pageSize, c = this.menuItems.length; i < c; i++) {
            MapIconItem item = this.menuItems[i];
            if (item != this.nextButton && this.menuItems[i].hasFlag(3)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Flag 4 is cleared on the old selection before moving, so leaving an item always hides its
     * playfield. Single mode turns every move into a refresh of item 0.
     */
    private void moveSelection(int dir) {

        if (this.singleMode) {
            dir = 0;
        }
        int count = this.menuItems.length;


        //
        // Remove focus from current model and move selection
        //
        this.menuItems[this.selectedIndex].removeFlag(4);
        this.selectedIndex = this.selectedIndex + dir;


        //
        // move forward, check boundaries
        //
        if (dir > 0 && this.selectedIndex >= count) {
            this.selectedIndex = 0;
        }

        //
        // move back, check boundaries
        //
        if (dir < 0 && this.selectedIndex < 0) {
            this.selectedIndex = count - 1;
        }


        //
        // Skip hidden entries.
        //
        if (dir > 0) {
            // The first pass reassigns the same index, so the scan visits origI, origI+1 and so
            // on, wrapping, and stops on the first flagged item. With count 5 and origI 3
            // unflagged, it checks 3 and then 4. If none is flagged it ends back on origI.
            for (int i = 0, origI = this.selectedIndex; i <= count; i++) {
                if (this.menuItems[this.selectedIndex].hasFlag(3)) {
                    break;
                }
                this.selectedIndex = (i + origI) % count;
            }
        } else if (dir < 0) {
            bo:
            for (int i = count, origI = this.selectedIndex; i > 0; i--) {
                if (this.menuItems[this.selectedIndex].hasFlag(3)) {
                    break bo;
                }
                this.selectedIndex = (i + origI) % count;
            }
        }

        this.updateActiveView();
    }

    @Override
    public void moveTo(int x, int y) {
        // The two arguments replace the size, not the position. No re-layout happens here; the
        // pixel buffer is rebuilt on the next background paint.
        this.width = x;
        this.height = y;
        this.selectedIndex = 0;
    }

    @Override
    public boolean isHit(int x, int y) {
        // Animating is cleared after every release, whatever dispatchClick decided.
        boolean hit = this.dispatchClick(x, y);
        this.animating = false;
        return hit;
    }

    /**
     * Handles a release: steers a running scroll animation, passes the
     * release to the shown playfield or focuses the selected item.
     *
     * @param x
     * @param y
     * @return
     */
    private boolean dispatchClick(final int x, final int y) {

        // A running zoom animation absorbs the release: it is driven to minus or plus the width
        // depending on inverted, and false is returned.
        boolean bool;
        Playfield playfield = (Playfield) this.menuItems[this.selectedIndex].userData;
        this.keyCode = 0;

        PointerScreen canvas = AppController.getInstance().canvas;
        if (canvas != null) {
            AnimationLoop ev = (AnimationLoop) canvas.getScreen();
            if (ev != null) {
                if (ev instanceof ZoomAnimationTask && ev.isAlive()) {
                    if (this.inverted) {
                        ((ZoomAnimationTask) ev).animateTo(-this.width);
                    } else {
                        ((ZoomAnimationTask) ev).animateTo(this.width);
                    }
                    return false;
                }
            }
        }

        //
        // a release on the shown playfield
        // is dispatched into the playfield
        //
        if (this.canSelect() && playfield.canPlace(x, y)) {
            bool = playfield.isEmpty();
        } else {
            MapIconItem item = this.menuItems[this.selectedIndex];
            // The point is shifted down by the bounds' height, so a release up to one item height
            // above the selected icon counts. With bounds from 400 to 430, a release at 380 tests
            // 410 and shows the playfield.
            if (item.hitBounds != null && item.hitBounds.contains(x, y + item.hitBounds.getHeight()) && playfield != null) {
                this.menuItems[this.selectedIndex].addFlag(4);
            }

            bool = false;
        }

        return bool;
    }

    public boolean isInBounds(int x, int y) {
        // Bounds are inclusive: left to left + width horizontally and top to top + itemHeight
        // vertically.
        return this.left <= x && x <= this.left + this.width
                && this.top <= y && y <= this.top + this.itemHeight;
    }


    /**
     * Returns true while the drag is consumed or the pointer stays on the bar.
     */
    public boolean handleDrag(int x, int y) {

        if (this.keyCode != 0) {
            Playfield playfield = (Playfield) menuItems[this.selectedIndex].userData;
            // Start x minus current x, so a positive value means a drag to the left.
            int direction = this.keyCode - x;

            // Without an animation, the drag goes to the selected playfield. Otherwise a move of
            // more than 10 pixels scrolls, but only when a second page exists.
            if (!this.animating && playfield != null) {
                return playfield.canMove(x, y);
            } else if (this.scrollable && (direction > 10 || direction < -10) && this.pageSize < this.menuItems.length) {

                ZoomAnimationTask v = null;
                PointerScreen canvas = AppController.getInstance().canvas;
                if (canvas != null) {
                    AnimationLoop ev = (AnimationLoop) canvas.getScreen();
                    // A scroll animation is created only when none is alive; otherwise a live
                    // ZoomAnimationTask is reused and follows the pointer.
                    if (ev == null || !ev.isAlive()) {
                        this.animating = true;

                        v = new ZoomAnimationTask(this, this.left + 3, this.top - 7, this.width - 9, this.itemHeight + 4, 10000, 3);
                        this.showPopup(v);
                    } else {
                        v = (ev instanceof ZoomAnimationTask) ? (ZoomAnimationTask) ev : null;
                    }
                    if (v != null && v.isAlive()) {
                        v.dragTo(x);
                    }
                }
                return true;
            }
        }

        //
        // is the finger still on the menu bar?
        //
        return this.isInBounds(x, y);
    }

    /**
     * Handles a press: passes it to the shown playfield or selects,
     * activates or scrolls the item under the pointer.
     */

    @Override
    public boolean isVisibleAt(int x, int y) {

        int i;
        boolean handled = false;
        boolean result;
        Playfield playfield = (Playfield) this.menuItems[this.selectedIndex].userData;

        // The press x is recorded for handleDrag, and scrollable is refreshed before anything else
        // reads it.
        this.scrollable = this.hasHiddenSelectable();
        this.keyCode = x;

        // canSelect guarantees a non-null playfield before isInside is called.
        if (this.canSelect() && playfield.isInside(x, y)) {
            return playfield.isEmpty();
        }

        //
        // in single mode only the first item can be hit
        //
        int e = 0;
        if (this.singleMode) {
            e = 1;
        } else {
            e = this.menuItems.length;
        }
        result = true;
        for (i = 0; i < e; i++) {
            MapIconItem eventLink = this.menuItems[i];

            if (eventLink.hitBounds != null) {
                if (eventLink.hitBounds.contains(x, y)) {


                    this.animating = false;
                    if (eventLink == this.nextButton) {

                        //
                        // select the next button and scroll to the
                        // hidden items, if there are any
                        //
                        this.selectedIndex = i;
                        this.moveSelection(0);
                        // The count is decremented before comparing, so with 8 items and pageSize
                        // 6 the test is 6 < 7 and the bar scrolls. Up or down depends on inverted.
                        if (this.hasHiddenSelectable() && this.pageSize < --e) {
                            this.animating = true;
                            if (this.inverted) {
                                this.showUpPopup();
                            } else {
                                this.showDownPopup();
                            }
                            result = false;
                            handled = true;
                            break;
                        }
                        result = false;
                        break;
                    }
                    // Only items on the page currently in view react. A press on the already
                    // selected item calls getItemHeight unless it carries flag 8. A press on
                    // another item selects it and starts the animation.
                    if (this.inverted && i >= this.pageSize || !this.inverted && i < this.pageSize) {
                        if (this.selectedIndex == i) {
                            if (!eventLink.hasFlag(8)) {
                                this.getItemHeight(eventLink);
                                result = true;
                            } else {
                                result = false;
                            }
                        } else {
                            if (i != this.selectedIndex) {
                                this.animating = true;
                            }
                            this.selectedIndex = i;
                            this.moveSelection(0);
                            result = false;
                        }
                        handled = true;
                        break;
                    }
                    result = false;
                }

                // A press up to one item height above the selected item is taken as handled
                // without changing anything.
                if ((this.inverted && i >= this.pageSize || !this.inverted && i < this.pageSize)
                        && this.selectedIndex == i
                        && eventLink.hitBounds.contains(x, y + eventLink.hitBounds.getHeight())) {
                    handled = true;
                    break;
                }
            }
        }
        // Presses that nothing handled finish any running zoom animation; handled presses call
        // keepAlive instead.
        if (!handled) {


            //
            // stop a running scroll animation
            //
            ZoomAnimationTask v = null;
            PointerScreen canvas = AppController.getInstance().canvas;
            if (canvas != null) {
                AnimationLoop ev = (AnimationLoop) canvas.getScreen();
                if (ev instanceof ZoomAnimationTask && ev.isAlive()) {
                    v = (ZoomAnimationTask) ev;
                    v.finishAnimation();
                }
            }

        } else {
            GraphicsUtil.keepAlive();
        }
        return result;
    }

    /**
     * Find element by ID
     */
    private int indexOfId(int id) {
        // The first matching id wins, and -1 means the id is absent.
        for (int i = 0; i < this.menuItems.length; i++) {
            if (this.menuItems[i].id == id) {
                return i;
            }
        }
        return -1;
    }

    private MapIconItem itemById(int id) {
        int idx = this.indexOfId(id);
        return idx < 0 ? null : this.menuItems[idx];
    }

    /**
     * Unknown ids are ignored; the item's flags are changed under the pane's lock.
     */
    public synchronized void setItemFlags(int id, int flag) {
        MapIconItem item = this.itemById(id);
        if (item != null) {
            item.addFlag(flag);
        }
    }

    public synchronized void clearItemFlags(int id, int flag) {
        MapIconItem item = this.itemById(id);
        if (item != null) {
            item.removeFlag(flag);
            //
            // clearing flag 1 or 2 on the selected item moves
            // the selection back to the first item
            //
            if (((flag & 1) != 0 || (flag & 2) != 0) && item == this.menuItems[this.selectedIndex]) {

                // The selection is set directly, so the hidden-item skip and flag 4 clearing done
                // by moveSelection do not happen.
                this.selectedIndex = 0;
                this.updateActiveView();
            }
        }
    }

    /**
     * Unknown ids leave the selection unchanged. Like the flag path, this assigns the index
     * without moveSelection's skipping.
     */
    public void selectItem(int id) {
        int idx = this.indexOfId(id);
        if (idx >= 0) {
            this.selectedIndex = idx;
            this.updateActiveView();
        }
    }

    @Override
    public String toString() {
        return "MenuPane";
    }


    /*
     * Animation support
     */


    public void showPopup(AnimationLoop ev) {
        AppController.getInstance().canvas.showScreen(ev);
    }

    /**
     * Down slides by plus the width and up by minus the width.
     */
    private void showDownPopup() {
        this.showPopup(this.createPopup(this.width));
    }

    private void showUpPopup() {
        this.showPopup(this.createPopup(-this.width));
    }

    private AnimationLoop createPopup(int dx) {

        // The interpolation runs from 0 to dx, and the animation's length is the distance |dx|.
        // The canvas is hidden before the task is built.
        Interpolator v = new Interpolator(0, dx);
        final int n = Math.abs(dx);
        AppController.getInstance().canvas.hide();
        return new ZoomAnimationTask(this, this.left + 3, this.top - 7, this.width - 9, this.itemHeight + 4, n, 2, v);
    }
}
