package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the user objects of an overlay's XML file (UserObject elements with a Point, an
 * Elevation, a Name and a Type) through UserObjectHandler; each becomes a point of the overlay,
 * drawn in the style its type names.
 */
public class PlacemarkParser extends AbstractLayerFactory implements Provider {
	double minValue;
	double maxValue;
	double sumValue;
	StringBuffer textBuffer = null;
	UserObject currentItem;
	Interpolator2 listener;

	private Lookup styles;
	private Vector results = new Vector();
	private Enumeration enumeration;

	public PlacemarkParser(Lookup styles, String url, Interpolator2 listener) {
		this.styles = styles;
		this.listener = listener;
		new FileUtil(url) {
			@Override
			protected void process(InputStream in, OutputStream out, Object context) {
				parseStream(in);
			}
		}.load();
	}

	@Override
	public BaseItem get() {
		if (enumeration == null) {
			enumeration = results.elements();
		}
		return enumeration.hasMoreElements() ? (BaseItem) enumeration.nextElement() : null;
	}

	/**
	 * A user object becomes a point of the size the shapefile's points have, outlined in its
	 * type's line style.
	 */
	protected void addEntry(UserObject object) {
		ExtendedPoint point = new ExtendedPoint();
		point.children = new PointPosition[] { new PointPosition(object.position) };
		point.x = 20;
		point.y = 20;
		point.name = object.name;
		point.callback = StyleSheet.getLineStyleThrow(styles, object.type);
		results.addElement(point);
	}

	private void parseStream(InputStream in) {
		try {
			SAXParserFactory spf = SAXParserFactory.newInstance();
			try {
				spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the parser does not support these features
			}
			SAXParser sp = spf.newSAXParser();
			sp.parse(in, new UserObjectHandler(this));
		} catch (Throwable t) {
			throw rethrow(t);
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
