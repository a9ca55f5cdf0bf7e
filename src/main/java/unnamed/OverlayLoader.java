/*
 * Turns an INI overlay file into a list of drawable items that get() hands out one at a time. The
 * constructor reads the symbol count from section "Overlay", then parses each "Symbol N" section
 * according to its Typ value, leaving out unsupported types. Colour numbers 1 to 9 resolve through
 * a lookup that combines the given theme with built-in Color1 to Color9 entries, and line or fill
 * kinds outside the usual values are tallied in styleCounts. The static openOverlay instead builds
 * a tile index over several files.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

public class OverlayLoader extends AbstractLayerFactory implements Provider
{
	/**
	 * Passed as resolveColor's bgMode: fill colours then prefer an entry's fill style, while line
	 * and text colours prefer its line style.
	 */
	private static boolean fillMode = true;
	private static boolean lineMode = false;

	static int instanceCount = 0;

	public ObjectArrayList overlayList;
	/**
	 * Maps a label such as "Art: 3" or "StrichArt: 2" to the number of symbols seen with that
	 * non-default fill or line kind, stored as Integer values.
	 */
	public Hashtable styleCounts = new Hashtable();

	private Lookup styleSheet;
	private Interpolator2 coordTransform;
	/**
	 * Created on the first get() and never reset, so each item is returned once and every later
	 * call returns null.
	 */
	private Enumeration symbolEnumeration;

	/**
	 * Builds a width-1 line style carrying the given colour value; only the built-in defaults use
	 * it.
	 */
	private static LineStyle createStyle(int param)
	{
		LineStyle result = new LineStyle();
		result.style = param;
		result.width = 1;
		return result;
	}

	public OverlayLoader(Lookup theme, String filePath, Interpolator2 coordTransform)
		throws Exception
	{
		String symbolName;
		BaseItem item;
		int count, x;
		IniFile iniFile;
		IniSection section;
		long lastTime;

		this.coordTransform = coordTransform;

		styleSheet = new CompositeResourceSource(new Lookup[] { theme, createDefaultStyles() });

		this.overlayList = new ObjectArrayList();

		lastTime = System.currentTimeMillis();
		iniFile = new IniFile(filePath);
		Log2.writeLine("IniFileLoad: " + (System.currentTimeMillis() - lastTime));

		lastTime = System.currentTimeMillis();
		section = iniFile.getSection("Overlay");
		// A file without an Overlay section is rejected outright.
		if(section == null)
		{
			throw new Exception("Section \"Overlay\" not found!");
		}

		count = section.getInt("Symbols", 0);
		// Sections are numbered from 1, so Symbols=3 requires "Symbol 1" to "Symbol 3"; a missing
		// section aborts the load, while a symbol of unsupported type yields null and is left out.
		for(x = 0; x < count; x++)
		{
			symbolName = "Symbol " + (x + 1);
			section = iniFile.getSection(symbolName);
			if(section == null)
			{
				throw new Exception("Symbol section not found \"" + symbolName + "\"!");
			}

			item = parseSymbol(section);
			if(item != null)
			{
				// The item is named after its section, e.g. "Symbol 2".
				item.name = symbolName;
				overlayList.append(item);
			}
		}
		Log2.writeLine("IniFileParse: " + (System.currentTimeMillis() - lastTime));
	}

	/**
	 * Reads every overlay file with its format's reader (MapLoaderFactory), its colours resolved
	 * against the built-in sheet, and indexes the items of all of them by tile.
	 */
	public static SegmentFactory openOverlay(String[] files)
	{
		try
		{
			// Any loader failure is rethrown unchecked, so one unreadable file fails the whole
			// call.
			Provider[] loaders = new Provider[files.length];
			for(int i = 0; i < files.length; i++)
				loaders[i] = MapLoaderFactory.open(new StyleSheet(), files[i]);
			return new TileIndex(loaders);
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	@Override
	public BaseItem get()
	{
		if(symbolEnumeration == null)
			symbolEnumeration = overlayList.elements();
		return (symbolEnumeration.hasMoreElements() ? (BaseItem) symbolEnumeration.nextElement() : null);
	}

	/**
	 * Reads Punkte points from the zero-based keys XKoord0/YKoord0, XKoord1/YKoord1 and so on;
	 * missing keys read as 0, and each pair goes through coordTransform when one is set. GeoPoint2
	 * receives the Y value first.
	 */
	private PointPosition[] parsePoints(IniSection section)
	{
		ObjectArrayList result = new ObjectArrayList();
		int x, count;
		double longi, lat;
		double local[];

		count = section.getInt("Punkte", 0);
		PointPosition[] entries = new PointPosition[count];

		for(x = 0; x < count; x++)
		{
			longi = section.getDouble("XKoord" + x, 0d);
			lat = section.getDouble("YKoord" + x, 0d);

			if(coordTransform != null)
			{
				local = coordTransform.interpolate(longi, lat);
				longi = local[0];
				lat = local[1];
			}

			entries[x] = new PointPosition(new GeoPoint2(lat, longi, 0f));
		}
		return entries;
	}

	/**
	 * Reads one point from the unnumbered XKoord and YKoord keys, handing GeoPoint2 the YKoord
	 * value first as parsePoints does.
	 */
	static PointPosition[] parsePoint(IniSection section)
	{
		double lat = section.getDouble("XKoord", 0d), lon = section.getDouble("YKoord", 0d);
		PointPosition[] points = new PointPosition[1];
		points[0] = new PointPosition(new GeoPoint2(lon, lat, 0f));
		return points;
	}

	private void incrementCount(String key)
	{
		int value;
		Integer obj;

		// An absent key starts from 0, so the first call for a label stores 1.
		obj = (Integer) styleCounts.get(key);
		if(obj != null)
			value = obj.intValue();
		else
			value = 0;
		value++;
		styleCounts.put(key, new Integer(value));
	}

	private LineStyle parseLineStyle(IniSection section)
		throws Exception
	{
		int lineCol;
		LineStyle lineStyle = new LineStyle();
		lineStyle.style = resolveColor(section.getInt("Col", 1), lineMode);
		// Size is stored offset by 100: the default 103 gives width 3, and Size=105 gives 5.
		lineStyle.width = section.getInt("Size", 103) - 100;

		styleSheet.acceptsCategory(lineStyle);

		lineCol = section.getInt("Art", 1);
		// Only line kinds other than the default Art=1 are tallied, under "StrichArt: n".
		if(lineCol != 1)
			incrementCount("StrichArt: " + lineCol);

		return lineStyle;
	}

	private FillStyle parseFillStyle(IniSection section)
		throws Exception
	{
		int fillArea;
		FillStyle fillStyle = new FillStyle();

		fillStyle.style = resolveColor(section.getInt("Col", 1), fillMode);
		styleSheet.acceptsKey(fillStyle);

		fillArea = section.getInt("Area", 1);
		// Area 1 means no fill, so null is returned; 2 keeps the fill silently, and any other
		// value keeps it but is tallied as "Art: n".
		if(fillArea == 1)
			fillStyle = null;
		else if(fillArea != 2)
			incrementCount("Art: " + fillArea);

		return fillStyle;
	}

	private CoordinateEntry parseText(IniSection section)
		throws Exception
	{
		CoordinateEntry newRef;
		int textSize;

		newRef = new CoordinateEntry();

		newRef.children = parsePoint(section);
		// The count field receives the text colour, resolved in line mode.
		newRef.count = resolveColor(section.getInt("Col", 1), lineMode);

		newRef.label = section.getString("Text", "");

		textSize = section.getInt("Size", 140);
		// Size is offset by 100 as for lines, so the default 140 gives 40; any Size below 100,
		// e.g. 90 giving -10, also falls back to 40.
		newRef.latitude = textSize - 100;
		if(newRef.latitude < 0)
			newRef.latitude = 40;

		// Dir uses the same offset, so the default 100 gives 0.
		newRef.longitude = section.getInt("Dir", 100) - 100;
		return newRef;
	}

	private StatusItem parsePolygon(IniSection section)
		throws Exception
	{
		StatusItem result;
		result = new StatusItem();
		// A polygon carries points and a line style but no fill, unlike areas, rounded rectangles
		// and bitmaps.
		result.children = parsePoints(section);
		result.item = parseLineStyle(section);
		return result;
	}

	private DefaultHolder parseArea(IniSection section)
		throws Exception
	{
		DefaultHolder result;
		result = new DefaultHolder();

		result.children = parsePoints(section);
		result.callback = parseLineStyle(section);
		result.tracker = parseFillStyle(section);

		return result;
	}

	private IntRangeItem parseRoundRect(IniSection section)
		throws Exception
	{
		IntRangeItem result;
		result = new IntRangeItem();

		result.children = parsePoint(section);
		result.callback = parseLineStyle(section);
		result.tracker = parseFillStyle(section);
		// Width and Height each default to 20 when absent.
		result.width = section.getInt("Width", 20);
		result.height = section.getInt("Height", 20);

		return result;
	}

	private ExtendedPoint parseBitmap(IniSection section)
		throws Exception
	{
		ExtendedPoint result;
		result = new ExtendedPoint();

		result.children = parsePoint(section);
		result.callback = parseLineStyle(section);
		result.tracker = parseFillStyle(section);
		result.x = section.getInt("Width", 20);
		result.y = section.getInt("Height", 20);

		return result;
	}

	BaseItem parseSymbol(IniSection section)
		throws Exception
	{
		BaseItem result = null;
		int symbolType;

		symbolType = section.getInt("Typ", 0);

		// Typ selects the parser: 2 text, 3 polygon, 4 area, 5 rounded rectangle, 6 bitmap; any
		// other value is logged and gives null, which the constructor skips.
		switch(symbolType)
		{
			case 2:
				result = parseText(section);
				break;

			case 3:
				result = parsePolygon(section);
				break;

			case 0x04:
				result = parseArea(section);
				break;
			case 0x05:
				result = parseRoundRect(section);
				break;

			case 0x06:
				result = parseBitmap(section);
				break;
			default:
				Log2.logWarning("OvlLoader: Unsupported type \"" + symbolType + "\"!");
				result = null;
				break;
		}
		return result;
	}

	/**
	 * Replaces palette numbers 1 to 9 with the style value of entry ColorN and returns any other
	 * number unchanged; a missing entry throws. In line mode the entry's line style is used, and a
	 * missing one gives 0. In fill mode its fill style wins, with the line style as fallback and 0
	 * when neither exists. For example Col=3 in fill mode, on an entry holding only a line style,
	 * returns that line style's value.
	 */
	private int resolveColor(int colorNum, boolean bgMode)
		throws Exception
	{
		String colorName;
		LineStyle lineRef;
		FillStyle fillRef;

		if(colorNum > 0 && colorNum <= 9)
		{
			colorName = "Color" + colorNum;
			ResourceProvider2 resRef = styleSheet.findByName(colorName);
			if(resRef == null)
			{
				throw new Exception("No drawing style found \"" + colorName + "\"!");
			}

			lineRef = resRef.getLineStyle();
			if(!bgMode && lineRef != null)
			{
				colorNum = lineRef.style;
			}
			else
			{
				fillRef = resRef.getFillStyle();
				if(bgMode && fillRef != null)
				{
					colorNum = fillRef.style;
				}
				else if(lineRef != null)
				{
					colorNum = lineRef.style;
				}
				else
					colorNum = 0;
			}
		}
		return colorNum;
	}

	/**
	 * Supplies entries Color1 to Color9 as width-1 line styles, each with null as the second
	 * putStyle argument; the constructor combines them with the theme.
	 */
	private static StyleSheet createDefaultStyles()
	{
		StyleSheet styleSheet = new StyleSheet();

		styleSheet.putStyle("Color1", createStyle(0xff0000), null);
		styleSheet.putStyle("Color2", createStyle(0x00ff00), null);
		styleSheet.putStyle("Color3", createStyle(0x0000ff), null);
		styleSheet.putStyle("Color4", createStyle(0xffff00), null);
		styleSheet.putStyle("Color5", createStyle(0x000000), null);
		styleSheet.putStyle("Color6", createStyle(0xffffff), null);
		styleSheet.putStyle("Color7", createStyle(0x000000), null);
		styleSheet.putStyle("Color8", createStyle(0xff00ff), null);
		styleSheet.putStyle("Color9", createStyle(0x00ffff), null);
		return styleSheet;
	}
}
