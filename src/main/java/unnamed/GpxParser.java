/*
 * Turns the SAX events of a GPX document into calls on the TrackXmlHandler base. A point's start
 * tag resets the shared point fields from its lat and lon attributes. The end tags of ele, time,
 * name and desc fill those fields, and the point's own end tag hands them on.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads GPX: track and route points become track points, trkseg ends start new segments, and
 * wpt elements become waypoints.
 */
class GpxParser extends TrackXmlHandler {

	@Override
	public void startDocument() {
		initState();
		onParseStart();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		String tag = localTag(localName, qName);
		if (tag.equals("trkpt") || tag.equals("rtept") || tag.equals("wpt")) {
			latitude = atts.getValue("lat");
			longitude = atts.getValue("lon");
			// A point without <ele> keeps the unknown altitude -1.
			altitude = "-1";
			time = null;
			name = null;
			description = null;
		}
		// Text is cleared at every start and end tag, so the value taken at an end tag is only
		// what arrived since the previous tag.
		text = null;
	}

	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		String tag = localTag(localName, qName);
		// Trimmed, so <ele> 12.5 </ele> gives "12.5", and an element with no text gives null.
		String value = text != null ? text.trim() : null;
		if (tag.equals("ele")) {
			altitude = value;
		} else if (tag.equals("time")) {
			time = value;
		} else if (tag.equals("name")) {
			name = value;
		} else if (tag.equals("desc")) {
			description = value;
		} else if (tag.equals("trkpt") || tag.equals("rtept")) {
			emitLocation(startPoint());
		} else if (tag.equals("wpt")) {
			addWaypoint();
		} else if (tag.equals("trkseg")) {
			closePoint();
		}
		text = null;
	}

	private static String localTag(String localName, String qName) {
		// Namespace-aware parsers fill localName; otherwise the prefix is cut from qName, so
		// gpx:trkpt becomes trkpt.
		String tag = localName != null && localName.length() > 0 ? localName : qName;
		int colon = tag.indexOf(':');
		return colon >= 0 ? tag.substring(colon + 1) : tag;
	}
}
