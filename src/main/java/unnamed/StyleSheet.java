/*
 * Named drawing styles, each a line style and a fill style, that can be loaded from a descriptor
 * file. Lookups fall back to the "default" entry. The file's global settings can then adjust line
 * colour bits, line width and fill colour bits on styles passed to acceptsCategory and acceptsKey.
 */
package unnamed;

import java.util.Hashtable;

public class StyleSheet implements Lookup {
	private double lineWidthMultiplierValue = 1;
	private int lineWidthMultiplier = -1;
	private int alphaFillColor = -1;
	private Hashtable styles;

	public StyleSheet() {
		this.styles = new Hashtable();
		this.putStyle("default", defaultLineStyle(), defaultFillStyle());
	}

	public StyleSheet(String filename, LineStyle bornLineStyle, FillStyle bornFillStyle)
			throws Exception {
		DescriptorReader db = new DescriptorReader();
		// The file is parsed before the table exists, so its contents are applied only afterwards
		// by loadStyles.
		new StreamHandler(this, filename, db).parse();
		this.styles = new Hashtable();
		// A "default" entry is added only when a born style is given; a "default" named in the
		// file replaces it, because file styles are stored later.
		if(bornLineStyle != null || bornFillStyle != null) {
			this.putStyle("default", bornLineStyle, bornFillStyle);
		}
		loadStyles(db);
	}

	public StyleSheet(String filename) throws Exception {
		this(filename, defaultLineStyle(), defaultFillStyle());
	}

	@Override
	public ResourceProvider2 findByName(String stylename) {
		return (ResourceProvider2) this.styles.get(stylename);
	}

	@Override
	public boolean acceptsCategory(LineStyle ls) {
		boolean q = false;
		// A value of -1 means unset; any other value goes into the line colour through packRgb
		// with 24 as the shift argument.
		if(lineWidthMultiplier != -1) {
			ls.style = ColorLabel.packRgb(ls.style, 24, lineWidthMultiplier);
			q = true;
		}
		if(lineWidthMultiplierValue != 1.0) {
			// Width is rounded half up; for example, 3 * 1.5 = 4.5, plus 0.5 gives 5.
			ls.width = (int) (ls.width * lineWidthMultiplierValue + 0.5);
			q = true;
		}
		// True only when at least one adjustment was applied.
		return q;
	}

	@Override
	public boolean acceptsKey(FillStyle fs) {
		boolean q = false;
		if(alphaFillColor != -1) {
			fs.style = ColorLabel.packRgb(fs.style, 24, alphaFillColor);
			q = true;
		}
		return q;
	}

	public static LineStyle getLineStyleThrow(Lookup si, String style) {
		try {
			if(si == null) throw new Exception("getLineStyleThrow: styles==null!");
			LineStyle re = null;
			// A missing style, or one without a line part, falls back to the "default" entry's
			// line style; when that is missing too, the method throws unchecked.
			ResourceProvider2 rp = si.findByName(style);
			if(rp != null) {
				re = rp.getLineStyle();
			}
			if(re == null) {
				rp = si.findByName("default");
				if(rp == null) throw new Exception(
						"#No line style defintion for \"" + style + "\" and no \"default\" style definition either.");
				re = rp.getLineStyle();
				if(re == null)
					throw new Exception("#No drawing style defintion for \"" + style + "\" and "
							+ "no \"default\" style does not contain a line style either.");
			}
			return re;
		} catch(Throwable t) {
			throw sneakyThrow(t);
		}
	}

	private void loadStyles(DescriptorReader db) throws Exception {
		int i = 0;
		do {
			// Reads style0, style1 and so on, stopping at the first missing or blank name; with
			// style0 and style1 present and style2 absent, two styles load and any later ones are
			// skipped.
			String stylename = db.getString("style" + i + ".name");
			if(stylename == null || stylename.trim().length() == 0) break;
			this.putStyle(stylename, parseLineStyle(db.getString("style" + i + ".line")),
					parseFillStyle(db.getString("style" + i + ".fill")));
			i++;
		} while(true);
		this.lineWidthMultiplierValue = db.getDoubleDefault("LineWidthMultiplier", 1);
		// lineWidthMultiplier is filled from the AlphaLineColor key.
		this.lineWidthMultiplier = db.getIntDefault("AlphaLineColor", -1);
		this.alphaFillColor = db.getIntDefault("AlphaFillColor", -1);
	}

	public void putStyle(String stylename, LineStyle ls, FillStyle fs) {
		// An existing entry with the same name is replaced.
		this.styles.put(stylename, new ResultPair(this, fs, ls));
	}

	private static LineStyle parseLineStyle(String descriptor) throws Exception {
		// An empty or null descriptor gives no line style, so lookups of this style's line use the
		// default one.
		if(descriptor == null || descriptor.length() == 0) return null;
		PropertyMap ph = new PropertyMap(descriptor);
		LineStyle ls = new LineStyle();
		ls.width = ph.getInt("linewidth");
		ls.style = ph.getColor("color");
		return ls;
	}

	private static FillStyle parseFillStyle(String descriptor) throws Exception {
		if(descriptor == null || descriptor.length() == 0) return null;
		PropertyMap ph = new PropertyMap(descriptor);
		FillStyle fs = new FillStyle();
		fs.style = ph.getColor("color");
		return fs;
	}

	private static FillStyle defaultFillStyle() {
		FillStyle fs = new FillStyle();
		fs.style = -1437577088;
		return fs;
	}

	private static LineStyle defaultLineStyle() {
		LineStyle ls = new LineStyle();
		ls.style = -570490880;
		ls.width = 3;
		return ls;
	}

	// rethrows any exception unchecked, so callers need not declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
