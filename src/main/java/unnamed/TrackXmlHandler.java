/*
 * Base SAX handler for track XML. parse stores the Track context and runs a SAX parser with this
 * handler. Protected helpers build points from the pending latitude, longitude, altitude and time
 * strings and turn invalid or unparsable values into SAXExceptions. Waypoints go to the model's
 * rawPoints and track points to its points list. initState must run before startPoint, closePoint
 * or emitLocation, which use its ParseState, and each closePoint lets the next emitted point carry
 * a new-segment command once more than one point has been closed.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles SAX parser events for track XML files.
 *
 */
abstract class TrackXmlHandler extends DefaultHandler {
	protected String latitude;
	protected String longitude;
	protected String altitude;
	protected String time;
	protected String text;
	protected String command;
	protected String name;
	protected String description;
	protected String unit;
	protected Track context;
	private ParseState state;
	private boolean pendingSegment;

	protected TrackXmlHandler() {
		super();
	}
    
	@Override
	public void characters(char ch[], int start, int length) {
		String value = new String(ch, start, length);
		// SAX may deliver one text node in several chunks, so chunks are appended; text stays null
		// until the first chunk.
		if (text == null) {
			text = value;
		}
		else {
			text += value;
		}
	}
	
	public void parse(Track context, InputStream input) {
		try {
			this.context = context;
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// keep external entities out of the parse
			disableFeature(factory, "http://xml.org/sax/features/external-general-entities");
			disableFeature(factory, "http://xml.org/sax/features/external-parameter-entities");

			SAXParser parser = factory.newSAXParser();

			// parse input
			try {
				// Blocks until the document ends, calling this handler's callbacks on the current
				// thread.
				parser.parse(input, this);
			}
			catch (SAXException e) {
				throw e;
			}
			catch (IOException e1) {
				// I/O failures are printed before being rethrown; SAX errors pass through
				// unlogged.
				logError(e1);
				throw e1; // rethrow error
			}

		}
		catch (Throwable t) {
			// rethrow unchanged, checked exceptions included
			throw sneakyThrow(t);
		}
	}

	protected void onParseStart() {
		// default implementation does nothing
	}

	protected void initState() {
		// Links the fresh state to the current context, so it should run after parse has set
		// context.
		state = new ParseState();
		state.track = context;
	}

	protected void clearPending() {
		String name = this.name;
		String description = this.description;
		String unit = this.unit;
	}

	protected void closePoint() {
		state.pointCount++;
		// Flags that the next emitted point may open a new segment; emitLocation acts on it only
		// once pointCount exceeds 1.
		pendingSegment = true;
		
		if (state.pointCount > 1) {
			TrackPoint last = state.point;
		}
		state.point = null;		
	}
	
	protected void addWaypoint() throws SAXException {
		TrackPoint loc = buildLocation();
		// A point failing isValid aborts the parse with a SAXException carrying the point's text.
		if (!loc.isValid()) {
			// Invalid location detected
			throw new SAXException(describeError("Invalid location detected: " + loc));
		}
		
		// Name and description are combined by StringUtil.join with " - ", and the context URL is
		// attached to the waypoint.
		String desc = StringUtil.join(name, description, " - ");
		TrackPoint waypoint = new TrackPoint(loc, desc, context.getUrl());

		// add waypoint to the model
		context.model.rawPoints.add(waypoint);
	}

	protected TrackPoint startPoint() throws SAXException {
		TrackPoint trackPoint = buildLocation();
		if (!trackPoint.isValid()) {
			// Invalid location detected
			throw new SAXException(describeError("Invalid location detected: " + trackPoint));
		}
		
		if (state.pointCount > 1) {
			TrackPoint last = state.point;
		}
		
		// begin new point
		state.point = trackPoint;
		return trackPoint;
	}
	
	protected void emitLocation(TrackPoint trackPoint) {
		// index counts every emitted point, while pointCount counts closed points.
		state.index++;
		
		// is this a new segment
		if (pendingSegment && state.pointCount > 1) {
			// emit new segment command
			trackPoint.attributes = ScriptCommand.parse("#CMDNewSegment");
			// Clearing the flag limits the command to the first point emitted after each close.
			pendingSegment = false;
		}

		// hand the point to the model; its statistics are rebuilt from the points (refreshPoints)
		context.model.points.append(trackPoint);
	}
	
	/**
	 * Hook for richer error messages; here the message is returned unchanged and the exception is
	 * ignored.
	 */
	protected String describeError(String msg, Exception e) {
		return msg;
	}

	protected String describeError(String msg) {
		return describeError(msg, null);
	}
	
	private TrackPoint buildLocation() throws SAXException {
		TrackPoint loc;
		// Any missing coordinate string yields null instead of an exception.
		if ((latitude == null) || (longitude == null) || (altitude == null)) {
			loc = null;
		}
		else {
			// parse lat, lon, alt
			double longitude_val, latitude_val, altitude_val;
			
			try {
				longitude_val = Double.parseDouble(longitude);
				latitude_val  = Double.parseDouble(latitude);
				altitude_val  = Double.parseDouble(altitude);
			}
			catch (NumberFormatException e) {
				// unable to parse lat, lon, or altitude
				throw new SAXException(describeError("Unable to parse longitude latitude altitude: " + longitude+ "," + latitude + "," +altitude));
			}
			
			// parse date/time
			long time_val;
			// A missing time is stored as 0 milliseconds.
			if (time == null) {
				time_val = 0;
			}
			else {
				Date d;
				try {
					// A null result is turned into the same SAXException as a malformed date.
					d = DateFormatter.parseIsoDate(time);
					if (d == null)
						throw new IllegalArgumentException("createDateFromXml()==null");
				}
				catch (IllegalArgumentException e) {
					// unable to parse date
					throw new SAXException(describeError("Unable to parse time: " + time, e));
				}
				time_val = d.getTime();
			}
			
			// create raw location
			loc = createLocation(latitude_val, longitude_val, altitude_val, time_val);
		}
		return loc;
	}

	private TrackPoint createLocation(double latitude, double longitude, double altitude, long time) {
		// Altitude is narrowed to float.
		GeoPoint2 geoPoint = new GeoPoint2(latitude, longitude, (float) altitude);
		TrackPoint location = new TrackPoint(geoPoint, null, null);
		location.setTimeMillis(time);
		return location;
	}
	
	private void logError(Exception e) {
		e.printStackTrace();
	}

	/**
	 * A parser that rejects the feature is left as it is instead of failing the parse.
	 */
	private static void disableFeature(SAXParserFactory factory, String feature) {
		try {
			factory.setFeature(feature, false);
		}
		catch (Exception e) {
			// parser does not support the feature
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
