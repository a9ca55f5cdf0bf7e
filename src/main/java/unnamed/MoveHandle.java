/*
 * Map object that draws a move icon on a rounded backdrop and hit-tests a padded box around it.
 * When flipped, the icon hangs below the anchor; otherwise it sits above it. handleEvent stores
 * the draw offsets that containsPoint reads, so a hit test is only meaningful after a draw.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

class MoveHandle extends MapObject {
	private boolean flipped;
	private SvgIcon icon;
	int size;
	private int radius;

	public MoveHandle(boolean flipped) {
		this.height = Metrics.getDefaultSize();
		this.width = Metrics.getDefaultSize();
		this.flipped = flipped;
		this.icon = IconCache.getIcon(IconCache.platform.listIcon, ButtonState.Default, "move.svg");
		// Radius is half the icon size and pads the hit box in containsPoint.
		size = icon.getSize();
		radius = size / 2;
	}

	@Override
	public void handleEvent(int drawX, int drawY, GraphicsCanvas dw) {
		this.offsetX = drawX;
		this.offsetY = drawY;
		// Margin of size / 8; for size 32 that gives els 4, a 40 by 40 backdrop with arc 8,
		// starting 2 px left of and above the icon.
		int els = size / 8;
		int oc = dw.getColor();
		// Backdrop colour is set here; the previous colour is restored before the icon is drawn.
		GraphicsUtil.drawEntry(dw, -1059004192);
		if(flipped) {
			dw.fillRoundRect(left + drawX - 1 - els / 2,
					(this.top + drawY) - els / 2,
					size + els, size + els, 2 * els, 2 * els);
			dw.setColor2(oc);
			dw.drawImageRegion(icon, 0, 0, size, size, 3, left + drawX - 1, drawY + this.top, Graphics.LEFT | Graphics.TOP);
		} else {
			// Unflipped, the backdrop and icon are raised by size, so their bottom edge meets top
			// + drawY.
			dw.fillRoundRect(left + drawX - 1 - els / 2,
					(this.top + drawY) - size - els / 2,
					size + els, size + els, 2 * els, 2 * els);
			dw.setColor2(oc);
			dw.drawImageRegion(icon, 0, 0, size, size, 0, left + drawX - 1, this.top + drawY - size, Graphics.LEFT | Graphics.TOP);
		}
	}

	@Override
	public int getState(int fid) {
		return 0;
	}

	@Override
	public boolean containsPoint(int mx, int my) {
		int els = size / 8;
		int lx, ly, rx, ry;
		if(flipped) {
			// For size 32 flipped: lx = offsetX + left - 5, ly = offsetY + top - 16, and the box
			// spans 52 px each way.
			lx = (this.offsetX + left - 3) - els / 2;
			ly = (this.offsetY + top) - radius;
			rx = size + lx + els + radius;
			ry = els + size + ly + radius;
		} else {
			lx = (this.offsetX + left - 3) - els / 2;
			ly = (this.offsetY + top) - size - els / 2;
			rx = size + lx + els + radius;
			ry = els + size + ly + radius;
			// Unflipped, the box also grows upward by radius; for size 32 it runs from top - 50 to
			// top + 18 relative to the offset.
			ly -= radius;
		}
		return (lx <= mx && mx <= rx && ly <= my && my <= ry);
	}
}
