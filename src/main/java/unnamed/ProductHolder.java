/*
 * Lays out and draws a centred dark box holding wrapped message text and a full-width buy button,
 * and takes every touch that lands inside that box. moveTo must run first: it derives the box
 * geometry and the wrapped lines from the screen size and creates the button. Until then, contains
 * draws nothing and the touch methods report no hit. Touches inside the box are handed on to the
 * button, and the button's own answer is ignored.
 */
package unnamed;

import java.util.Vector;

/**
 * The offer the map screen shows over a map it may not show (a map that needs a licence, 3D that
 * needs Pro): the reason and a button that opens the products for it (ActionTask2). It draws in
 * the middle of the screen and takes every touch on it.
 */
public class ProductHolder implements Hittable {
	/** what the products are asked of (the licence manager) */
	final InputDeviceIds productId;
	/** the products that would lift the block */
	final MapFilter[] value;
	private final String text;
	private ActionTask2 button;
	private String[] lines = new String[0];
	private boolean active = true;
	private int left;
	private int top;
	private int width;
	private int height;

	public ProductHolder(InputDeviceIds productId, MapFilter[] value, String text) {
		this.productId = productId;
		this.value = value;
		this.text = text == null ? "" : text;
	}

	@Override
	public void moveTo(int w, int h) {
		TextPaint font = AppController.boldSmallFont;
		int pad = font.getLineHeight() / 2;
		// The box is four fifths of the screen width, centred horizontally; e.g. w = 480 gives
		// width 384 and left 48.
		this.width = w * 4 / 5;
		this.left = (w - this.width) / 2;
		int charWidth = Math.max(1, font.measureString("0"));
		// Characters per line are estimated from the width of "0", so wider glyphs can overrun the
		// box. Both values are at least 1, so a tiny box or font never divides by zero. E.g. width
		// 384, pad 10 and a 12-pixel digit give (384 - 20) / 12 = 30 characters.
		int perLine = Math.max(1, (this.width - 2 * pad) / charWidth);
		Vector all = new Vector();
		String[] paragraphs = StringUtil.split(this.text, '\n');
		for (int i = 0; i < paragraphs.length; i++) {
			// Each newline-separated paragraph is wrapped on its own, so an explicit newline
			// always starts a new line.
			String[] part = StringUtil.splitLines(paragraphs[i], perLine, 20);
			// A paragraph that wraps to no lines still gets one blank line, so the gap it made in
			// the text is kept.
			if (part.length == 0) {
				all.addElement("");
			}
			for (int j = 0; j < part.length; j++) {
				all.addElement(part[j]);
			}
		}
		this.lines = new String[all.size()];
		all.copyInto(this.lines);
		int buttonHeight = font.getLineHeight() * 2;
		// The height is the text lines, a button two lines high, and three paddings: above the
		// text, between text and button, and below the button. E.g. 3 lines at 20 px give pad 10
		// and 60 + 40 + 30 = 130.
		this.height = this.lines.length * font.getLineHeight() + buttonHeight + 3 * pad;
		this.top = (h - this.height) / 2;
		// The button is created again on every layout, so a new screen size replaces it. It spans
		// the inner width and ends one pad above the bottom edge.
		this.button = new ActionTask2(this, AppStrings.BuyLabel, this.left + pad, this.top + this.height - pad - buttonHeight,
			this.width - 2 * pad, buttonHeight);
	}

	@Override
	public boolean contains(GraphicsCanvas g) {
		// Before the first moveTo there is no layout, so nothing is drawn and false is returned.
		if (this.button == null) {
			return false;
		}
		TextPaint font = AppController.boldSmallFont;
		int pad = font.getLineHeight() / 2;
		g.setColor2(0x202020);
		g.fillRect(this.left, this.top, this.width, this.height);
		g.setColor2(0xffffff);
		g.strokeRect(this.left, this.top, this.width, this.height);
		g.setFont(font);
		int y = this.top + pad;
		for (int i = 0; i < this.lines.length; i++) {
			g.drawTextAligned(this.lines[i], this.left + this.width / 2, y, 17);
			y += font.getLineHeight();
		}
		// The button is drawn last so it paints over the box background.
		this.button.contains(g);
		return true;
	}

	private boolean inside(int x, int y) {
		// Edges count as inside. Without a button there is no layout yet, so no point is inside.
		return this.button != null && this.left <= x && x <= this.left + this.width && this.top <= y && y <= this.top + this.height;
	}

	@Override
	public boolean isVisibleAt(int x, int y) {
		if (!inside(x, y)) {
			return false;
		}
		// Any point in the box is reported as handled whatever the button answers, so touches
		// never reach what lies below.
		this.button.isVisibleAt(x, y);
		return true;
	}

	@Override
	public boolean isHit(int x, int y) {
		if (!inside(x, y)) {
			return false;
		}
		// As in isVisibleAt, the press goes to the button and is consumed whether or not the
		// button was hit.
		this.button.isHit(x, y);
		return true;
	}

	@Override
	public void setActive(boolean to) {
		// The flag is only reported back by isReady; drawing and touch handling never read it.
		this.active = to;
	}

	@Override
	public boolean isReady() {
		return this.active;
	}
}
