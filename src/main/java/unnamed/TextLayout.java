package unnamed;

/**
 * Holds text layout parameters and delegates text formatting to a renderer.
 */
public class TextLayout {
    public String sourceText;
    public int tabSize;
    public float pixelScale = 1;
    public float fontScale = 1.0f;
    int charOffsets[];
    int advances[];
    int glyphWidths[];
    int kerning[];
    public int maxWidth;
    public int maxHeight;
    public byte[] fontData;
    public double ratio;
    public int baseline;
    public int scaleX;
    public int scaleY;
    public int lineSpacing;
    public int lineCount;
    public int cursor = 0;
    public String fontFamily;
    public Projection style = null;
    MapFilter buffer = new MapFilter((byte[])null);
    public boolean underlined;
    public String fontName;
    public TileSource renderer = null;

    /**
     * Divides by the scale factor, so scaleX and scaleY must be non-zero before these are called.
     */
    public int scaleX(int raw) {
    	return raw/scaleX;
    }
   
    public int scaleY(int aInt) {
         return aInt/scaleY;
     }

    /**
     * Formats text to the given size
     * @param aUrl
     * @param aWidth
     * @param aHeight
     * @return formatted text
     */
    public String layoutText(
            String aUrl, int aWidth, int aHeight ) {
    	return layoutTextWrapped(aUrl, aWidth, aHeight ,true);
    }

    /**
     * Formats text to the given size
     * @param aUrl
     * @param aWidth
     * @param aHeight
     * @param aIgnoreErrors
     * @return formatted text
     */
    public String layoutTextWrapped(
            String aUrl, int aWidth, int aHeight, boolean aIgnoreErrors ) {
    	// The version suffix is removed only when stripping returns a non-null result.
    	if (aUrl != null) {    		
        	String tmp = MapProperties.stripVersionSuffix(aUrl);
        	if (tmp != null){
        		aUrl = tmp;
        	}
    	}
    	// The renderer must be set before any layout call.
    	return renderer.formatUrl(aUrl,aWidth,aHeight,aIgnoreErrors);
    }

    public String getCharAt(int x, int y) {
        // Coordinates past the maximum size give null; negative ones still reach the renderer.
        if (x > maxWidth || y > maxHeight) {
            return null;
        }
        return renderer.formatCoordinates(x,y);
    }
}
