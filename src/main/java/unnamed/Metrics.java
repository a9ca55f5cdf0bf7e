/*
 * Represents a list item with a label, an icon and an optional tag; layout measures it and
 * paintContent draws its background, icon and label. A static minimum item height is read lazily,
 * either from the session property "MinItemHeight" or through PropertyStore, and stays cached
 * until resetMinItemHeight restores the -100 sentinel. hasLargeItemHeight and loadIconIfLarge
 * branch on whether that height reaches 10. The Identifier constructor also creates a help command
 * and registers it with the route model, and equality and hashing use the label only.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Metrics extends MapObject
{
	public static void resetMinItemHeight() {
		// -100 is the sentinel meaning the minimum height has not been read yet.
		minItemHeight = -100;
	}

	public String label;
	int cachedIndex = -1;
	public String displayText;
	public BitmapHolder icon;
	/**
	 * textWidth holds the amount added to height for the label, so setLabel can subtract it before
	 * adding the new amount.
	 */
	private int textOffsetY = -1, textWidth, iconOffsetY = 0;
	private static ListPainter sharedBackground;
	private static int textColor = AppController.timeoutMs, minItemHeight = -100;;
	public static int getMinItemHeight() {
		// Vertically centred platforms parse the property directly; otherwise it is registered
		// with PropertyStore under "min item height" together with a descriptor, then read back as
		// an int.
		if (minItemHeight == -100) {
			try {
				String str = SessionManager.getSession().getProperty("MinItemHeight");
				if (AppPlatform.instance.isVerticallyCentered()) {
					minItemHeight = Integer.valueOf(str);
				}
				else {
					PropertyStore.getInstance().setItemPolicy("min item height", str, new DescriptorInfo(0x100, 3, 170, AppStrings.MenuItemMinHeightLabel, AppStrings.MenuItemMinHeightDescription));
					minItemHeight = PropertyStore.getInstance().getInt("min item height");
				}
			} catch (Exception e) {
				// Any failure, such as a missing or non-numeric property, caches 0, so later calls
				// do not retry.
				minItemHeight = 0;
			}
		}
		return minItemHeight;
	}
	public static int hasLargeItemHeight() {
		// Returns 1 when the minimum height is at least 10, otherwise 0.
		return getMinItemHeight() >= 10 ? 1 : 0;
	}
	public static BitmapHolder loadIconIfLarge(String simpleName) {
		return getMinItemHeight() < 10 ? null : IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, simpleName);
	}
	private Identifier helpInfo;
	private TreeNode helpCommand;
	public String hintText;
	public Metrics(BitmapHolder icon, String label, Object uiContext) {
		tag = uiContext;
		this.icon = icon;
		this.label = label;
		mapLayer = AppController.italicSmallFont;
		// A null icon is replaced by dot.png, so layout and paintContent can read an icon width.
		if (this.icon == null) this.icon = IconCache.loadIcon("dot.png");
	}
	private void setHelpInfo(Identifier info) {
		helpInfo = info;
		TreeNode cmd = getHelpCommand();
		if (cmd != null) {
			SessionManager.getBrowser().getScreenView().getRouteModel().addButton(cmd);
		}
	}
	/**
	 * Created on the first call and cached afterwards; stays null while helpInfo is null.
	 */
	private TreeNode getHelpCommand() {
		if (helpCommand == null && helpInfo != null)
			helpCommand = new ItemDispatchAction(this, helpInfo, CommandMode.START, this, this);
		return helpCommand;
	}
	public Metrics(Identifier info) {
		this(IconCache.getIcon(IconCache.platform.toolbarIcon, ButtonState.Default, info.getIconName()), info.getLabel(), null);
		// A failure while registering the help command is logged, and the item is still
		// constructed.
		try {
			setHelpInfo(info);
		} catch (Exception ex) {
			Log2.writeError("#assignHelpInfoAndRegisterAppCommand", ex);
		}
	}

	/**
	 * width starts from boundingHeight and is raised to at least the minimum item height; height
	 * starts from boundingWidth plus 2.
	 */
	public void layout(int fontHeight, int textWidth, int boundingWidth, int boundingHeight, boolean paginateMode) {
		int height = getMinItemHeight();
		width = boundingHeight;
		this.height = boundingWidth + 2; // padding

		if (width < height) width = height;
		if (label != null) {
			// A label wider than the item widens it and gets offset 0; otherwise the offset
			// centres it, e.g. width 60 and textWidth 40 give 10.
			if (textWidth > width) {
				textOffsetY = 0;
				width = textWidth;
			}
			else {
				textOffsetY = (width - textWidth) / 2;
			}
			// Tries prefixes from length - 3 downward and keeps the first one that fits within
			// fontHeight once "..." is appended; if none fits, displayText becomes empty.
			if (paginateMode && fontHeight < getFont(true).measureString(label)) {
				String shortened = "";
				int suffixSize = getFont(true).measureString("...");
				for (int i = label.length() - 3; i > 0; i--) {
					String candidate = label.substring(0, i);
					if ((getFont(true).measureString(candidate) + suffixSize) <= fontHeight) {
						shortened = candidate + "...";
						break;
					}
				}
				this.displayText = shortened;
			}
			// fontHeight is added to height and stored in textWidth, so a later setLabel can undo
			// it.
			this.height += (this.textWidth = fontHeight);
		}
		iconOffsetY = (width - this.icon.getWidth()) / 2;
		// The static background is built once, from the sizes of the first item laid out.
		if (sharedBackground == null) sharedBackground = new ListPainter(0, 0, this.height, width, true);
	}
	public String getLabel() { return label; }
	public void setLabel(String replacement) {
		if (replacement != null) {
			this.label = replacement;
			// The item is resized only when there is no hint text or the hint is shorter than the
			// new label.
			if (hintText == null || hintText.length() < replacement.length()) {
				this.height -= textWidth;
				textWidth = getFont(true).measureString(label) + 5;
				this.height += textWidth;
				cachedIndex = -1;
			}
		}
		// Clears any shortened text so painting falls back to the full label.
		displayText = null;
	}
	public void setIcon(BitmapHolder updated) {
		icon = updated;
		if (icon == null) icon = IconCache.loadIcon("dot.png");
	}

	protected void paintBackground(boolean highlight, int offsetX, int offsetY, GraphicsCanvas canvas) {
		if (highlight) {
			int gradientSteps = width / 10;
			canvas.setColor2(-524297990);
			canvas.fillRect(offsetX, offsetY, height - 1, width - 1);
		}
		else {
			sharedBackground.draw(canvas, offsetX, offsetY, height, width);
		}
	}
	/**
	 * With showIcon true, the plain, bold and italic small fonts map to the small, medium and
	 * large fonts; any other font is returned unchanged.
	 */
	private TextPaint getFont(boolean showIcon) {
		if (!showIcon) return mapLayer;
		if (mapLayer == AppController.plainSmallFont) {
			return AppController.fontSmall;
		}
		else if (mapLayer == AppController.boldSmallFont) {
			return AppController.fontMedium;
		}
		else if (mapLayer == AppController.italicSmallFont) return AppController.fontLarge;
		return mapLayer;
	}
	LayerRenderer renderer = new PaintDelegate(this, true);
	@Override
	public void handleEvent(int element, int dispatchId, GraphicsCanvas canvas) {
		offsetX = element;
		offsetY = dispatchId;
		// Drawn highlighted while active, unless the owning ActionDispatcher is suppressed.
		boolean customEffect = isActive();
		if (dragOwner instanceof ActionDispatcher && ((ActionDispatcher)dragOwner).suppressed) {
			customEffect = false;
		}
		renderer.drawKeyed(label, customEffect, canvas, left + element, top + dispatchId, height, width);
	}
	final void paintContent(boolean drawIcon, int height, int boundingWidth, GraphicsCanvas canvas) {
		try {
			int indent = 0, subTextLen = 0;
			canvas.setFont(getFont(drawIcon));
			// drawIcon is passed as the highlight flag, so highlighted painting fills a solid
			// colour instead of the shared background.
			paintBackground(drawIcon, height, boundingWidth, canvas);
			canvas.setColor2(textColor);
			height += 4;
			if (dragOwner instanceof ActionDispatcher) {
				subTextLen = ((ActionDispatcher)dragOwner).leadingWidth;
			}
			if (icon != null) {
				if (subTextLen == 0) subTextLen = icon.getWidth(); else {
					// With a leading column width from the dispatcher, the icon is centred in it:
					// leadingWidth 40 and icon width 24 give indent 8.
					indent += (subTextLen - icon.getWidth()) / 2;
				}
				canvas.drawImageAligned(icon, indent + height, boundingWidth + iconOffsetY, Graphics.LEFT | Graphics.TOP);
			}
			String subText = displayText != null ? displayText : label;
			// 6 is Graphics.LEFT | Graphics.VCENTER, which centres the text vertically within the
			// item.
			if (AppPlatform.instance.isVerticallyCentered()) canvas.drawTextAligned(subText, height + subTextLen + 2, boundingWidth + (width / 2), 6);
			else {
				canvas.drawTextAligned(subText, height + subTextLen + 2, boundingWidth + textOffsetY, Graphics.LEFT | Graphics.TOP);
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	@Override
	public int getState(int dispatchId) {
		return 0;
	}
	@Override
	public String toString() {
		return label;
	}
	@Override
	public boolean equals(Object o) {
		// Compares labels only; o must be a Metrics, and this label must be non-null.
		Metrics other = (Metrics)o;
		return label.equals(other.label);
	}

	@Override
	public int hashCode() {
		return label != null ? label.hashCode() : 0;
	}

	public Object tag;
}
