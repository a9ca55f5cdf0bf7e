package unnamed;

/**
 * Menu bar that lays out menu items along one edge of a canvas, paints them
 * and finds the item under a touched point (see isHit(x,y) and
 * isVisibleAt(x,y)).
 */
public abstract class MenuBar implements Hittable {
	/**
	 * Alignment at the top edge.
	 */
	public static Alignment2 alignTop = new Alignment2("#top");

	/**
	 * Alignment at the bottom edge.
	 */
	public static Alignment2 alignBottom = new Alignment2("#bottom");

	/**
	 * Alignment at the left edge.
	 */
	public static Alignment2 alignLeft = new Alignment2("#left");

	/**
	 * Alignment at the right edge.
	 */
	public static Alignment2 alignRight = new Alignment2("#right");

	/**
	 * Selects the items laid out from the start of the bar.
	 */
	private static Predicate sideBorderPainter = new NotClosedFilter();

	/**
	 * Selects the items laid out from the second anchor of the bar.
	 */
	private static Predicate edgeBorderPainter = new NodePredicate();

	/**
	 * Accepts all items.
	 */
	private static Predicate fillPainter = new AcceptAllFilter2();

	/**
	 * MenuItems
	 */
	private ObjectArrayList items;

	/**
	 * Index of the selected item, or -1 when no item is selected.
	 */
	private int selectedIndex = -1;

	/**
	 * Number of MenuItems of different type. They can be closed or open.
	 */
	private Region2 layout;

	/**
	 * Height of the first item.
	 */
	private int itemHeight;

	/**
	 * Width of the first item.
	 */
	private int itemWidth;

	/**
	 * Size of the shadow painted below the bar.
	 */
	private int shadowSize;

	/**
	 * Padding taken from the height of the first item.
	 */
	private int padding;

	/**
	 * Horizontal offset used to paint the selected item.
	 */
	private int selectedDx;

	/**
	 * Vertical offset used to paint the selected item.
	 */
	private int selectedDy;

	/**
	 * Reference x-coordinate of the bar, used for the shadow and the slot.
	 */
	protected int anchorX;

	/**
	 * Reference y-coordinate of the bar, used for the shadow and the slot.
	 */
	private int anchorY;

	/**
	 * Depends on the aligment. It helps to place the rectangles where the
	 * elements are drown.
	 */
	private int availableSize;

	/**
	 * Start coordinate of the second group of items. Zero until the bar has
	 * been laid out.
	 */
	private int dropdownWidth;

	/**
	 * Thickness of the bar.
	 */
	private int barThickness;

	/**
	 * the menu bar is open and/or its elements are painted and they can be
	 * touched.
	 */
	private boolean open;

	/**
	 * Hit areas
	 */
	private Region2[] hitAreas;

	/**
	 * Alignment of the element. It can be top, bottom, left or right.
	 */
	private Alignment2 alignment;

	/**
	 * Time at which the bar was opened; zero when no press interval is
	 * tracked.
	 */
	private long openTime;

	/* ========= Constructors ========= */

	/**
	 * <code>MenuBar</code> with the given items and alignment.
	 * 
	 * @param items
	 *            set the items (MenuItem) of the list.
	 * @param positionTopLeft
	 *            indicates where the items will be displayed.
	 */
	public MenuBar(GraphicsState[] items, Alignment2 positionTopLeft) {
		// The alignment is stored before the items are set, so it is in place for everything the
		// constructor calls after it.
		this.alignment = positionTopLeft;
		setItems(items);
	}

	public GraphicsState addItem(GraphicsState mi) {
		this.items.append(mi);
		updateSizes();
		return mi;
	}

	/**
	 * Removes all items and clears the selection.
	 */
	/**
	 * Clears the selection, keeping the items.
	 */
	public void resetSelection() {
		this.selectedIndex = -1;
	}

	public void reset() {
		this.selectedIndex = -1;
		this.items.clear();
	}

	/**
	 * Return the current extent of the <code>MenuBar</code>.
	 * 
	 * @return current extent of the <code>MenuBar</code>
	 */
	public int getExtent() {
		return barThickness + shadowSize;
	}

	/**
	 * Sets <code>MenuItem</code> objects to the menu bar.
	 * 
	 * @param items
	 *            <code>MenuItem</code> objects to appear in this
	 *            <code>MenuBar</code>
	 */
	private void setItems(GraphicsState[] items) {
		// Adds items
		this.items = new ObjectArrayList();
		if (items != null)
			for (int i = 0; i < items.length; i++) {
				if (null != items[i]) {
					this.items.append(items[i]);
					if (items[i] instanceof MapIconItem) {
						((MapIconItem) items[i]).removeFlag(2);
					}
				}
			}

		updateSizes();
	}

	private void updateSizes() {
		// Only the first item sets the sizes, and only once, while itemHeight is still zero. Items
		// added later never change itemHeight, itemWidth or padding, so every item is laid out as
		// if it had the size of the first one.
		if (this.itemHeight == 0 && this.items != null && this.items.size() > 0) {
			GraphicsState item = (GraphicsState) this.items.get(0);
			this.itemHeight = item.getHeight();
			this.itemWidth = item.getWidth();
			// padding takes the full item height, so the bottom and right layouts reserve twice
			// the item height.
			this.padding = this.itemHeight;
		}
	}

	private void drawShadow(GraphicsCanvas g) {
		if (open && alignment == alignTop) {
			int saveColor = g.getColor();
			GraphicsUtil.drawEntry(g, -1059004192);
			// The shadow is recomputed on every paint as a tenth of the thickness. For example, a
			// thickness of 40 gives 4. This overrides the halved value set by layoutHorizontal.
			this.shadowSize = barThickness / 10;
			g.fillRoundRect(2, anchorY, anchorX, barThickness + shadowSize, 10, 10);
			g.setColor2(saveColor);
		}
	}

	/**
	 * Return true when the point <code>x,y</code> is inside the slot.
	 * 
	 * @param x
	 *            the x coordinate of the point (in Canvas coordinates)
	 * @param y
	 *            the y coordinate of the point (in Canvas coordinates)
	 * @return TRUE when it is or FALSE on the contrary.
	 */
	protected boolean isInsideSlot(int x, int y) {
		if (!open) {
			// The slot reaches a third of the thickness beyond the bar. For example, with a
			// thickness of 30 it extends 10 above, 10 below and 40 to the left of anchorX. It has
			// no right bound, and it only counts while the bar is closed.
			int space = barThickness / 3;
			if ((((anchorX - barThickness - space) < x) && ((anchorY - space) < y) && (y < (anchorY
					+ barThickness + space)))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return TRUE when point of coordinates (x, y) is inside the hit areas.
	 * 
	 * @param x
	 *            X coordinate of the point, in canvas coordinates.
	 * @param y
	 *            Y coordinate of the point, in canvas coordinates.
	 * @return TRUE when there is intersection
	 */

	public boolean inHitAreas(int x, int y) {
		boolean ret = false;
		if (hitAreas != null) {
			for (int i = 0; i < hitAreas.length; i++) {
				// The first area that contains the point ends the search. The areas may overlap.
				if (hitAreas[i].contains(x, y))
					return true;
			}
		}
		return ret;
	}

	/**
	 * Paints the menu bar and its visible items when it is open. Lays the bar
	 * out first if that has not happened yet.
	 * 
	 * @param g
	 *            graphics to paint on
	 * @return true if the menu bar is open, otherwise false.
	 */
	@Override
	public boolean contains(GraphicsCanvas g) {
		// Both values are zero only before the first layout, so the bar lays itself out on its
		// first paint.
		if (dropdownWidth == 0 && anchorY == 0) {
			layoutOnScreen();
		}
		if (open) {
			drawShadow(g);

			int size = items.size();
			GraphicsSurface gc = null;
			if (g instanceof GraphicsSurface) {
				gc = (GraphicsSurface) g;
			}
			for (int i = 0; i < size; i++) {
				GraphicsState item = (GraphicsState) items.get(i);

				// Paint only visible items
				if (item.isVisible()) {
					// Only the selected item gets the selection offsets. All other items are
					// painted with zero offsets.
					boolean newIn = i == selectedIndex;
					item.paint(newIn, g, gc, newIn ? selectedDy : 0, newIn ? selectedDx : 0);
				}
			}
			// Items may change alpha and scale, so both are restored after the loop. Otherwise
			// later drawing on the same surface would inherit them.
			if (gc != null) {
				gc.setAlpha(255);
				gc.getScale(1.0f);
			}
		}
		return open;
	}

	/**
	 * Checks if <code>MenuBar</code> is painted
	 * 
	 * @return <code>true</code> if the menu bar is painted (that is, open it
	 *         is), <code>else</code> otherwise
	 */
	@Override
	public boolean isReady() {
		return open;
	}

	/**
	 * Opens or closes the <code>MenuBar</code> and clears the selection. When
	 * it is opened, the time of opening is remembered.
	 */
	@Override
	public void setActive(boolean active) {
		// The open time is set only when the bar goes from closed to open. Calling this again
		// while it is open sets it to zero, which turns off the 100 ms delay in isVisibleAt.
		if (active && open != active) {
			openTime = System.currentTimeMillis();
		} else {
			openTime = 0;
		}
		open = active;
		selectedIndex = -1;
	}

	/**
	 * Lays the <code>MenuBar</code> out using the size of the display.
	 */
	public void layoutOnScreen() {
		moveTo(AppController.instance.getDisplayHeight(), AppController.instance.getDisplayWidth());
	}

	/**
	 * Reposition <code>MenuBar</code> in a new position.
	 * 
	 * @param width
	 *            Width of the surface to print
	 * @param height
	 *            Height of the surface to print
	 */
	@Override
	public void moveTo(int width, int height) {
		// The Region2 object is reused between layouts instead of being allocated each time.
		layout = countItems(this.items, layout);

		int distance = 4; // distance from the edge of the screen

		// Alignments are compared by identity through self. Any alignment other than the four
		// constants throws.
		if (alignment.self == alignTop) {
			anchorX = width - distance;
			layoutHorizontal(width, height, layout, false);
		} else if (alignment.self == alignBottom) {
			layoutHorizontal(width, height, layout, true);
		} else if (alignment.self == alignRight) {
			layoutVertical(width, height, layout, true);
		} else if (alignment.self == alignLeft) {
			layoutVertical(width, height, layout, false);
		} else {
			throw new RuntimeException("#Alignment not supported! \""
					+ alignment + "\"");
		}
	}

	/**
	 * Lays the items out along a horizontal bar and computes its hit areas.
	 * 
	 * @param width
	 *            Width of the surface to print
	 * @param height
	 *            Height of the surface to print
	 * @param layout
	 *            class counting what type of element is in the menu
	 * @param bottom
	 *            if it is bottom === true, if not top === false
	 */
	private void layoutHorizontal(int width, int height,
			Region2 layout, boolean bottom) {
		// This value indicate when the selected area is
		selectedDx = -4;
		selectedDy = 0;

		int cornerSize = itemWidth / 4; // Corner arrow size
		// Padding is an horizontal size, is the space between each item
		int padding = 2; // space for the padding between items

		// Open items take a full item width plus padding, and closed items take a quarter width.
		// For example, with itemWidth 40, three open and one closed item give 3*42 + 10 = 136.
		int closerSize = layout.left * (itemWidth + padding)
				+ layout.right * cornerSize;
		int openSize = layout.top * (itemWidth + padding)
				+ layout.bottom * cornerSize;

		this.barThickness = itemHeight;

		this.availableSize = width;

		this.shadowSize = barThickness / 10;

		// The shadow is halved for horizontal layout. For example, a thickness of 40 gives 4, then
		// 2.
		shadowSize = shadowSize / 2;

		int dropdownSize = barThickness / 3;

		int border = 4;
		int margin = 4;

		int startY;
		if (bottom) {
			// In bottom mode the bar is lifted by twice the first item height plus the margin and
			// the alignment length.
			startY = height - (this.padding * 2) - margin - alignment.length;
		} else {
			startY = margin + alignment.length;
		}

		// The second group ends at the right edge, pulled back by a tenth of its own size. For
		// example, width 480 and openSize 100 give 480 - 100 + 10 = 390.
		int menuStart = availableSize - openSize + openSize / 10;

		// A nonzero dropdownWidth or anchorY marks the bar as laid out for contains().
		this.dropdownWidth = menuStart;
		this.anchorY = startY;

		paintItems(sideBorderPainter, border, startY + shadowSize,
				itemWidth + padding, cornerSize, 0, 0, 0, dropdownSize);

		paintItems(edgeBorderPainter, menuStart, startY + shadowSize,
				itemWidth + padding, cornerSize, 0, 0, 0, dropdownSize);

		// Each hit area extends a third of the thickness above and below the items, so touches
		// slightly off the bar still count.
		this.hitAreas = new Region2[] {
				new Region2(border, startY - dropdownSize, border + closerSize
						+ 0, startY + itemHeight + dropdownSize),
				new Region2(menuStart + 0, startY - dropdownSize, menuStart
						+ openSize + 0, startY + itemHeight + dropdownSize) };
	}

	/**
	 * Lays the items out along a vertical bar and computes its hit areas.
	 * 
	 * @param width
	 *            Width of the surface to print
	 * @param height
	 *            Height of the surface to print
	 * @param layout
	 *            class counting what type of element is in the menu
	 * @param right
	 *            if it is right === true, if not left === false
	 */
	private void layoutVertical(int width, int height, Region2 layout,
			boolean right) {
		// This value indicate when the selected area is
		selectedDx = 0;
		selectedDy = -4;

		int cornerSize = itemHeight / 4; // Corner arrow size
		// Padding is the space between each item
		int padding = 2; // space for the padding between items

		int closerSize = layout.top * (itemHeight + padding)
				+ layout.bottom * cornerSize;
		int openSize = layout.left * (itemHeight + padding)
				+ layout.right * cornerSize;

		// This reads availableSize before it is reassigned below, so it uses the value left by the
		// previous layout. The value is zero on a first vertical layout.
		int size = availableSize / 3;

		this.barThickness = itemWidth;

		this.availableSize = itemWidth;

		int padding2 = this.padding * 2;

		int margin = 4;

		int menuLeft;

		if (right) {
			menuLeft = width - itemWidth - margin - alignment.length;
		} else {
			menuLeft = margin + alignment.length;
		}

		// Free space to paint the menu bar before selected item
		int freeSpace = this.padding + padding;

		// The second group is placed so that it ends twice the first item height above the bottom
		// edge.
		int menuTop = height - padding2 - closerSize;

		this.dropdownWidth = menuLeft;
		this.anchorY = menuTop;

		paintItems(sideBorderPainter, menuLeft, freeSpace, 0, 0, itemHeight
				+ padding, cornerSize, size, 0);

		paintItems(edgeBorderPainter, menuLeft, menuTop, 0, 0, itemHeight
				+ padding, cornerSize, size, 0);

		this.hitAreas = new Region2[] {
				new Region2(menuLeft - size, freeSpace + 0, menuLeft
						+ itemWidth + size, freeSpace + openSize + 0),
				new Region2(menuLeft - size, menuTop + 0,
						menuLeft + itemWidth + size, menuTop + closerSize + 0) };

	}

	/**
	 * Places the visible items accepted by <code>mode</code>, one after the
	 * other, starting at (x, y).
	 * 
	 * @param mode
	 *            selects the items to place
	 * @param x
	 *            start x-coordinate
	 * @param y
	 *            start y-coordinate
	 * @param openDx
	 *            x step after an item that is not closed
	 * @param closedDx
	 *            x step after a closed item
	 * @param openDy
	 *            y step after an item that is not closed
	 * @param closedDy
	 *            y step after a closed item
	 * @param ax
	 *            horizontal enlargement of the hit bounds
	 * @param ay
	 *            vertical enlargement of the hit bounds
	 */
	private void paintItems(Predicate mode, int x, int y, int openDx,
			int closedDx, int openDy, int closedDy, int ax, int ay) {
		for (int i = 0; i < items.size(); i++) {
			GraphicsState item = (GraphicsState) items.get(i);
			if (item.isVisible()) {

				if (mode.accept(item)) {
					/* Place the item */
					item.setPosition(x, y);

					// Closed items get a position but no hit bounds, so they keep whatever hit
					// bounds they had before.
					if (item.isClosed()) {
						x += closedDx;
						y += closedDy;
					} else {
						item.setHitBounds(x - ax, y - ay, x + ax + itemWidth,
								y + ay + itemHeight);
						x += openDx;
						y += openDy;
					}
				}

			}

		}
	}

	/**
	 * Passes the point to the selected item. When the item does not handle it
	 * and the point is inside the hit areas, the item is measured.
	 * 
	 * @param x
	 *            X coordinate of the point, in canvas coordinates.
	 * @param y
	 *            Y coordinate of the point, in canvas coordinates.
	 * @return TRUE when the selected item was measured, otherwise false.
	 */

	@Override
	public boolean isHit(int x, int y) {
		if (selectedIndex != -1) {
			GraphicsState item = (GraphicsState) items.get(selectedIndex);
			// When the selected item handles the release itself, it is not measured.
			if (!item.onRelease(x, y))
				if (inHitAreas(x, y)) {
					measureItem(item);
					return true;
				}
		}
		return false;
	}

	/**
	 * Return the selected item.
	 * 
	 * @return the selected item, or null when none is selected
	 */
	public GraphicsState selectedItem() {
		return (selectedIndex >= 0 && selectedIndex < items.size()) ? (GraphicsState) items
				.get(selectedIndex)
				: null;
	}

	/**
	 * Handles point pair (x, y) to evaluate when the pair is inside any of the
	 * buttons. In case more than one button has intersections, the first one
	 * will be selected. Items are only selected when the bar was opened more
	 * than 100 milliseconds ago; when none is touched, the open time is
	 * cleared.
	 * 
	 * @return TRUE when point x,y is inside any of the menu items, otherwise
	 *         returns false.
	 */

	@Override
	public boolean isVisibleAt(int x, int y) {
		boolean hit = false;
		if (open) {

			if (this.inHitAreas(x, y)) {

				// The selection is cleared before searching. A touch inside the areas that misses
				// every item leaves nothing selected.
				selectedIndex = -1;

				// Touches within 100 ms of opening are ignored, so the press that opened the bar
				// cannot also select an item.
				if (openTime == 0
						|| System.currentTimeMillis() - openTime > 100) {

					// Find the collision with the item
					for (int i = 0; i < items.size(); i++) {
						GraphicsState item = (GraphicsState) items.get(i);

						// Only visible items can be hit
						if (item.isVisible()) {
							if (item.contains(x, y)) {
								selectedIndex = i;
								item.onPress(x, y);
								GraphicsUtil.keepAlive();
								hit = true;
								break;
							}
						}
					}
					// After a miss, the delay is dropped so the next touch is handled at once.
					if (!hit) {
						this.openTime = 0;

					}

				}
			}
		}
		return hit;
	}

	@Override
	public String toString() {
		return "Menu Bar";
	}

	/**
	 * Measures the given item.
	 * 
	 * @param item
	 *            item to measure
	 */
	public abstract int measureItem(GraphicsState item);

	/* ========= Static Methods ========= */

	private static Region2 countItems(ObjectArrayList items, Region2 oldData) {
		Region2 data = oldData;
		if (data == null) {
			data = new Region2();
		}
		int length = items.size();

		// Leading items count as top when open and bottom when closed. Other items count as left
		// when open and right when closed.
		int acc3 = 0, acc5 = 0, acc7 = 0, acc11 = 0;

		for (int i = 0; i < length; i++) {
			GraphicsState item = (GraphicsState) items.get(i);
			if (item.isVisible()) {
				if (item.isLeading()) {
					if (item.isClosed())
						acc5++;
					else
						acc3++;
				} else {
					if (item.isClosed())
						acc7++;
					else
						acc11++;
				}
			}
		}

		data.left = acc11;
		data.top = acc3;
		data.right = acc7;
		data.bottom = acc5;
		return data;
	}
}
