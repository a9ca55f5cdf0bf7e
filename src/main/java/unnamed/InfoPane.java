/*
 * Keeps and paints a header pane of two text slots over the map. setTextWithFlag routes each text
 * by id parity into slot 0, the top line, or slot 1; layoutText turns it into lines with a font
 * and pixel height per slot; and contains() paints the background, those lines or a fallback, the
 * level icon and optional icons. updateSelection and setSatEnabled choose the level icon, and the
 * pos_on_top property, registered in the constructor with this pane as callback, enables position
 * text. layoutText and contains synchronize on the pane, so a layout and a paint never overlap.
 */
package unnamed;

public class InfoPane implements Hittable, StringCallback3, TouchListener {
	public static final TextPaint smallFont;
	 static  {
		 smallFont = AppController.plainSmallFont;
	 }
	public static final TextPaint baseFont;
	 static {
		 baseFont = AppController.boldSmallFont;
	 } 	
	public static final TextPaint boldFont;
	 static {
		 boldFont = AppController.italicSmallFont;
	 } 	
	private int width;
	/**
	 * When set, contains adds the info icon and isVisibleAt can report hits; hideInfo and
	 * dismissInfo clear it.
	 */
	private boolean showInfo;
	private GeoPoint2 tile;
	private String text;
	private ObjectCallback listener;
	private int textId;
	private boolean posOnTop;
	private boolean forceZero;
	private boolean active;
	private boolean recolor;
	private int height;
	private Marker3 selected;
	private boolean satEnabled;
	/**
	 * Non-zero while a text given with a negative id holds its slot; later positive calls with
	 * that same id are dropped.
	 */
	private int lastId;
	private int smallCharWidth;
	private int baseCharWidth;
	private ListPainter indicator;
	private String[] firstLine;
	/**
	 * Lines for slot 0 and slot 1; arrays can end in null entries, and drawing stops at the first
	 * null.
	 */
	private String[][] lines;
	private TextPaint[] lineFonts;
	/**
	 * Pixel height per slot, summed from font line heights and 0 when empty; slot 0 starts at
	 * minHeight and is clamped to it after wrapped or empty layouts.
	 */
	private int[] lineWidths;
	private ObjectStore store;
	private String defaultText;
	private ViewPort viewPort;
	/**
	 * Rough count of 'o' widths across the pane plus 2, e.g. width 480 with an 8-pixel 'o' gives
	 * 62; baseMaxChars is the same for baseFont.
	 */
	private int maxChars;
	private int baseMaxChars;
	/**
	 * -1 at start or in altitude sensor mode, 0 when no valid marker applies or forceZero is set
	 * (contains then shows defaultText), otherwise the marker's level.
	 */
	private int selection;
	private int minHeight;
	private BitmapHolder hotMenuIcon;

	public InfoPane(final ViewPort viewPort) {
		this.smallCharWidth = smallFont.measureChar('o');
		this.baseCharWidth = baseFont.measureChar('o');
		this.indicator = new ListPainter(false, AppController.translucentColors);
		this.firstLine = new String[1];
		this.lines = new String[2][];
		this.lineFonts = new TextPaint[] { baseFont, baseFont };
		this.lineWidths = new int[2];
		this.store = new ObjectStore();
		this.defaultText = AppStrings.SearchingSatellitesLabel;
		// moveTo has to precede the two character limits below, which read width; later moveTo
		// calls do not recompute them.
		this.moveTo(viewPort.getWidth(), viewPort.getHeight());
		this.viewPort = viewPort;
		this.maxChars = this.width / this.smallCharWidth + 2;
		this.baseMaxChars = this.width / this.baseCharWidth + 2;
		this.selection = -1;
		this.minHeight = IconCache.getIcon(IconCache.platform.toolbarIcon,
				ButtonState.Default, "map_level.svg").getHeight();
		this.hotMenuIcon = IconCache.getIcon(IconCache.platform.toolbarIcon,
				ButtonState.Default, "hot_menu.svg");
		this.lineWidths[0] = this.minHeight;
		// Registers pos_on_top with default false and this pane as callback, then reads it; if
		// that throws, the error is logged and posOnTop stays false.
		try {
			PropertyStore.getInstance()
					.setItemPolicy(
							"pos_on_top",
							"false",
							new DescriptorInfo(256, 2, 2,
									AppStrings.PositionInfoInHeaderLabel,
									AppStrings.PositionInfoLineDescription,
									DescriptorInfo.NO_MATCHER, this));
			this.accept("pos_on_top");
		} catch (Exception e) {
			Log2.logException("InfoPane init err", e);
		}
		this.indicator.setColor(-1059004192);
	}

	@Override
	public void setActive(final boolean active) {
		this.active = active;
		// Clearing text lets the next setText with a non-null string pass the repeat check in
		// setTextWithFlag.
		this.text = null;
	}

	@Override
	public boolean isReady() {
		return this.active;
	}

	@Override
	public void moveTo(final int width, final int height) {
		this.height = height;
		this.width = width;
	}

	@Override
	public void accept(final String s) {
		this.posOnTop = PropertyStore.getInstance().getBoolean("pos_on_top");
	}

	@Override
	public void setText(final String s, final int n) {
		this.setTextWithFlag(s, n, true);
	}

	public void setTextWithFlag(final String text, int textId,
			final boolean b) {
		// Returns only when the id and the very same String instance both repeat; an equal but
		// distinct string is laid out again.
		if (textId == this.textId && text == this.text) {
			return;
		}
		this.textId = textId;
		if (text != null && text.length() > 256) {
			this.text = text.substring(0, 256);
		} else {
			this.text = text;
		}
	
		// A negative id locks its slot: setText("A", -1) puts A in slot 1 with lastId 1, a later
		// setText("B", 1) returns without layout, and setText(null, -1) releases the lock and
		// clears the slot.
		if (textId < 0) {
			textId *= -1;
			if (text != null && text != "") {
				this.lastId = textId;
			} else {
				this.lastId = 0;
			}
		} else if (this.lastId != 0) {
			if (this.lastId == textId) {
				return;
			}
		}
		// Even ids fill slot 0 and odd ids slot 1, so id -3, flipped to 3, lands in slot 1.
		final int index = textId % this.lines.length;
		try {
			if ("ape@map 2.3.3" == text) { 
				this.lines[index] = null;
			} else {
				this.layoutText(text, index, b);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.viewPort.dismiss();
	}

	public boolean hasLines(final int n) {
		return this.lines[n] != null;
	}

	public String[] getLines(final int n) {
		return this.lines[n];
	}

	public int[] setTile(final GeoPoint2 tile) {
		this.tile = tile;
		return null;
	}

	/**
	 * Acts only while info is shown and also drops the listener; dismissInfo below always clears
	 * the flag and keeps the listener.
	 */
	@Override
	public void hideInfo() {
		if (this.showInfo) {
			this.showInfo = false;
			this.listener = null;
			this.viewPort.dismiss();
		}
	}

	public boolean dismissInfo() {
		this.showInfo = false;
		this.viewPort.dismiss();
		return true;
	}

	public Marker3 getSelected() {
		return this.selected;
	}

	public void setSatEnabled(final boolean satEnabled) {
		this.satEnabled = satEnabled;
		if (satEnabled) {
			LocationProvider.refreshProvider();
		}
	}

	public boolean isSatEnabled() {
		return this.satEnabled;
	}

	public void setRecolor(final boolean recolor) {
		this.recolor = recolor;
	}

	/**
	 * Tests a square from the origin to 1.5 times slot 0's height: height 40 gives 60, so (30, 50)
	 * is inside and (70, 10) is not.
	 */
	public boolean isInBounds(final int n, final int n2) {
		final int n3 = this.lineWidths[0];
		final int n4 = n3 + n3 / 2;
		return n >= 0 && n <= n4 && n2 >= 0 && n2 <= n4;
	}

	/**
	 * Returns whether the level changed for a valid marker at precision 1, and true on every other
	 * path; a level of 0 or below leaves no selected marker.
	 */
	public boolean updateSelection(final LocationProvider locationProvider,
			final int precision, final Marker3 selected) {
		boolean b = false;
		if (locationProvider != null) {
			this.defaultText = locationProvider.getSearchingLabel();
		}
		if (selected != null && precision == 1) {
			final GeoPoint2 geoPoint = selected.getGeoPoint();
			if (geoPoint.isValid()) {
				final int n = this.forceZero ? 0 : selected.getLevel();
				if (this.selection != n) {
					b = true;
				}
				this.selected = ((this.selection = n) <= 0) ? null : selected;
				// The position text follows the marker only when a tile is already set and
				// satellites and pos_on_top are both on.
				if (this.satEnabled && this.posOnTop && this.tile != null
						&& !this.tile.equals(geoPoint)) {
					this.tile = geoPoint;
					this.viewPort.dismiss();
				}
				return b;
			}
		}
		this.selected = null;
		this.selection = (LocationProvider.isAltitudeSensorMode(precision) ? -1
				: 0);
		return true;
	}

	public BitmapHolder loadIcon(final String s) {
		return IconCache.getIcon(IconCache.platform.toolbarIcon,
				ButtonState.Default, s);
	}

	/**
	 * Below 0, or with satellites disabled, shows the map icon; 1 to 4 get their level icons and
	 * any other value the level-0 icon, from the _rec set when recolor is on.
	 */
	public void drawLevelIcon(final GraphicsCanvas graphicsCanvas, int selection) {
		if (!this.satEnabled) {
			selection = -1;
		}
		BitmapHolder bitmapHolder;
		if (this.recolor) {
			if (selection >= 0) {
				switch (selection) {
				case 1: 
					bitmapHolder = this.loadIcon("sat_level_1_rec.svg");
					break;
				case 2: 
					bitmapHolder = this.loadIcon("sat_level_2_rec.svg");
					break;
				case 3: 
					bitmapHolder = this.loadIcon("sat_level_3_rec.svg");
					break;
				case 4: 
					bitmapHolder = this.loadIcon("sat_level_4_rec.svg");
					break;
				default: 
					bitmapHolder = this.loadIcon("sat_level_0_rec.svg");
					break;
				}
			} else {
				bitmapHolder = this.loadIcon("map_level.svg");
			}
		} else if (selection >= 0) {
			switch (selection) {
			case 1: 
				bitmapHolder = this.loadIcon("sat_level_1.svg");
				break;
			case 2: 
				bitmapHolder = this.loadIcon("sat_level_2.svg");
				break;
			case 3: 
				bitmapHolder = this.loadIcon("sat_level_3.svg");
				break;
			case 4: 
				bitmapHolder = this.loadIcon("sat_level_4.svg");
				break;
			default: 
				bitmapHolder = this.loadIcon("sat_level_0.svg");
				break;
			}
		} else {
			bitmapHolder = this.loadIcon("map_level.svg");
		}
		if (bitmapHolder != null) {
			graphicsCanvas.drawImageAligned(bitmapHolder, 3,
					this.lineWidths[0] / 2 + 4, 6);
		}
	}

	private boolean canRender() {
		return AppController.instance != null
				&& AppController.instance.canvas != null
				&& SessionManager.getSession() != null;
	}

	public int getIndicatorLevel() {
		return this.indicator.getHeight();
	}

	/**
	 * Paints the pane and always returns true. With slot 1 empty only a one-row header is drawn;
	 * otherwise the background spans both slots and every non-null line is painted.
	 */
	@Override
	public synchronized boolean contains(final GraphicsCanvas graphicsCanvas) {
		String s;
		if (this.lines[0] == null) {
			s = null;
		} else {
			s = this.lines[0][0];
		}
		final int n = this.lineWidths[0];
		int n2 = n / 2 + 4;
		int n3;
		if (this.lines[1] == null) {
			this.indicator.draw(graphicsCanvas, 3, 3, this.width - 6, n + 3);
			final TextPaint textPaint = this.lineFonts[0];
			graphicsCanvas.setColor2(AppController.timeoutMs);
			graphicsCanvas.setFont(textPaint);
			// Slot 0 text first, else the position when pos_on_top is on and a tile is set, else
			// defaultText when selection is 0, else the logo image.
			if (s != null) {
				graphicsCanvas.drawTextAligned(s, this.width / 2, 7, 17);
			} else if (this.posOnTop && this.tile != null) {
				graphicsCanvas.setFont(InfoPane.smallFont);
				if (AppController.use3d) {
					graphicsCanvas.drawTextAligned(tile.toDisplayString(),
							width / 2, 7, 17);
				} else {
					graphicsCanvas.drawTextAligned(tile.toDisplayString(),
							this.width - 4, 7, 24);
				}
			} else if (this.selection == 0) {
				graphicsCanvas.drawTextAligned(this.defaultText,
						this.width / 2, 7, 17);
			} else {
				graphicsCanvas.drawImageAligned(IconCache
						.loadIcon("apemap.png"), this.width / 2, n2, 3); 
			}
			n3 = this.hotMenuIcon.getHeight() + 1;
			this.drawLevelIcon(graphicsCanvas, this.selection);
		} else {
			int n4 = 0;
			for (int i = 0; i < this.lines.length; ++i) {
				n4 = this.lineWidths[i] + n4;
			}
			// When slot 1 has text a sixth of the total is added as padding: heights 40 and 60
			// give 100 + 16, with a two-tone rule drawn under it.
			final int n5 = n4 / 6;
			if (this.lines[1] != null && this.lines[1][0] != null) {
				this.indicator.draw(graphicsCanvas, 3, 3, this.width - 6, n4
						+ n5);
				graphicsCanvas.setColor2(AppController.hashSeed);
				graphicsCanvas.drawLine(6, n4 + n5 + 3, this.width - 9, n4
						+ n5 + 3);
				graphicsCanvas.setColor2(AppController.timeoutMs);
				graphicsCanvas.drawLine(6, n4 + n5 + 2, this.width - 9, n4
						+ n5 + 2);
			} else {
				this.indicator.draw(graphicsCanvas, 3, 3, this.width - 6,
						n4 + 3);
			}
			if (this.showInfo) {
				graphicsCanvas.drawImageAligned(IconCache.getIcon(
						IconCache.platform.toolbarIcon, ButtonState.Default,
						"info.svg"), this.width - 6, n4 + n5 + 6 - n2, 10);
			}
			n3 = 0;
			for (int j = 0; j < this.lines.length; ++j) {
				if (this.lines[j] != null) {
					for (int k = 0; k < this.lines[j].length; ++k) {
						final String s2 = this.lines[j][k];
						if (s2 == null) {
							break;
						}
						final TextPaint textPaint2 = this.lineFonts[j];
						graphicsCanvas
								.setColor2(AppController.timeoutMs);
						graphicsCanvas.setFont(textPaint2);
						// Slot 0 lines sit at mid-width and step by the whole slot 0 height; slot
						// 1 lines start at x 7 and step by one font line.
						if (j == 0) {
							if (s2 != null) {
								graphicsCanvas.drawTextAligned(s2.trim(),
										this.width / 2, n3 + 7, 17);
							}
							n3 += this.lineWidths[j];
						} else {
							graphicsCanvas.drawTextAligned(s2.trim(), 7, n3
									+ 7, 20);
							n3 += textPaint2.getLineHeight();
						}
					}
				} else if (j == 0) {
					if (this.posOnTop && this.tile != null) {
						graphicsCanvas.setFont(InfoPane.smallFont);
						if (AppController.use3d) {
							graphicsCanvas.drawTextAligned(tile
									.toDisplayString(), width / 2, 7, 17);
						} else {
							graphicsCanvas.drawTextAligned(tile
									.toDisplayString(), width - 4, 7, 24);
						}
					} else if (this.selection == 0) {
						graphicsCanvas.setFont(this.lineFonts[0]);
						graphicsCanvas.drawTextAligned(this.defaultText,
								this.width / 2, 7, 17);
					} else {
						graphicsCanvas.drawImageAligned(IconCache
								.loadIcon("apemap.png"), this.width / 2, n2,
								3);
					}
					n3 += this.lineWidths[j];
				}
			}
			this.drawLevelIcon(graphicsCanvas, this.selection);
			n3 += 4;
		}
		final int n6 = n3 + 7;
		if (AppController.use3d) {
			graphicsCanvas.drawImageAligned(this.hotMenuIcon,
					this.width - 6, n2, 10);
		}
		return true;
	}

	/**
	 * With the flag set and s shorter than maxChars, s becomes one line in baseFont, or smallFont
	 * when longer than baseMaxChars; otherwise it is cut into tokens at space, hyphen, comma and
	 * newline and wrapped to the pane width less 16. A null s empties the slot.
	 */
	private synchronized void layoutText(final String s, final int n, final boolean b) {
		boolean b2 = true;
		int n2 = 0;
		if (s != null) {
			final int length = s.length();
			if (b) {
				if (length >= this.maxChars) {
					b2 = false;
				}
			} else {
				b2 = false;
			}
			if (b2) {
				String[] array;
				if (n == 0) {
					array = this.firstLine;
				} else {
					array = new String[1];
				}
				array[0] = s.replace('_', ' ');
				this.lines[n] = array;
				if (length <= this.baseMaxChars) {
					if (n != 0 || this.lineFonts[n] != InfoPane.smallFont) {
						this.lineFonts[n] = InfoPane.baseFont;
						this.lineWidths[n] = InfoPane.baseFont
								.getLineHeight();
					} else {
						this.lineWidths[n] = InfoPane.smallFont
								.getLineHeight();
					}
				} else if (length <= this.maxChars) {
					this.lineFonts[n] = InfoPane.smallFont;
					this.lineWidths[n] = InfoPane.smallFont
							.getLineHeight();
				} else {
					this.lines[n] = null;
					this.lineWidths[n] = 0;
				}
				// single-line text skips the minimum height adjustment
				return;
			} else {
				int lineHeight;
				// More than six base-width lines switch to smallFont: length 400 with baseMaxChars
				// 50 gives 8, so smallFont is used with 400 / 62 + 1 = 7 starting entries when
				// maxChars is 62.
				if (length / this.baseMaxChars > 6) {
					this.lineFonts[n] = InfoPane.smallFont;
					this.lines[n] = new String[length / this.maxChars + 1];
					lineHeight = InfoPane.smallFont.getLineHeight();
				} else {
					this.lineFonts[n] = InfoPane.baseFont;
					this.lines[n] = new String[length / this.baseMaxChars + 1];
					lineHeight = InfoPane.baseFont.getLineHeight();
				}
				final Tokenizer lineTokenizer = new Tokenizer(s
						.trim(), " -,\n", true);
				StringBuffer sb = new StringBuffer();
				this.lineWidths[n] = 0;
				final int n3 = this.width - 16;
				int n4 = 0;
				while (lineTokenizer.hasMoreTokens()) {
					final String nextToken = lineTokenizer.nextToken();
					int n5 = this.lineFonts[n].measureString(nextToken);
					final int n6 = n4 + n5;
					// An overflowing token closes the current line, adding one line height, and
					// starts the next line at its own width.
					if (n6 > n3) {
						this.ensureLine(n, n2);
						this.lines[n][n2] = sb.toString().replace('_',
								' ');
						this.lineWidths[n] += lineHeight;
						sb = new StringBuffer();
						++n2;
					} else {
						n5 = n6;
					}
					sb.append(nextToken);
					n4 = n5;
				}
				if (sb.length() > 0) {
					this.ensureLine(n, n2);
					this.lines[n][n2] = sb.toString().replace('_', ' ');
					this.lineWidths[n] += lineHeight;
				}
			}
		} else {
			this.lines[n] = null;
			this.lineWidths[n] = 0;
		}
		if (this.minHeight > this.lineWidths[0]) {
			this.lineWidths[0] = this.minHeight;
		}
	}
	/**
	 * Grows slot n to twice its length plus one when index n2 is past the end, e.g. 3 entries to
	 * 7, keeping the lines already stored.
	 */
	private void ensureLine(final int n, final int n2) {
		if (n2 >= this.lines[n].length) {
			final String[] grown = new String[this.lines[n].length * 2 + 1];
			System.arraycopy(this.lines[n], 0, grown, 0, this.lines[n].length);
			this.lines[n] = grown;
		}
	}

	@Override
	public String toString() {
		return "infoPane";
	}

	/**
	 * Reports a press inside the open pane but outside the two top corner squares, fires the
	 * listener with null on a hit, and returns true even without a listener.
	 */
	@Override
	public boolean isVisibleAt(final int n, final int n3) {
		if (!this.showInfo || !this.canRender() || this.lines[1] == null
				|| this.lines[1][0] == null) {
			return false;
		}
		final int n2 = this.lineWidths[0];
		int n4 = n2 / 2;
		final int n5 = n2 + n4;
		// n4 ends as half of slot 0's height plus both slot heights: heights 40 and 60 give corner
		// squares of 60 and a lower bound of 120.
		for (int i = 0; i < this.lines.length; ++i) {
			n4 += this.lineWidths[i];
		}
		final boolean b = (n > 0 && n < this.width && n5 < n3) || (n5 < n && n < this.width - n5 && n3 > 0);
		if (b && n3 < n4) {
			if (this.listener != null) {
				this.listener.onResult(null);
				GraphicsUtil.keepAlive();
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean isHit(final int n, final int n2) {
		return false;
	}
}
