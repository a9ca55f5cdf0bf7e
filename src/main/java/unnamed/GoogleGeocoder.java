/*
 * Reverse-geocodes a point through the Google geocoding XML service and returns the items found.
 * getRenderables creates a list, and geocodeInto fills it by running a request task with a URL
 * built from the point's latitude and longitude. parseResponse feeds the response stream to a SAX
 * handler that adds to that same list, with matchesAny available to filter by address type.
 */
package unnamed;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class GoogleGeocoder implements MarkerProvider {

	@Override
	public TitledItem[] getRenderables(GeoPoint2 point) {

		ElementVector results = new ElementVector();
		geocodeInto(point, results);

		return results.toItemArray();
	}

	FieldDef parseHandler;

	StringBuffer buffer;

	LabeledValue callback;

	double scale;

	boolean finished;

	double offset;

	/**
	 * The request runs as a task, in this thread (it is not threaded), so results is filled when
	 * this method returns.
	 */
	public void geocodeInto(GeoPoint2 point, ElementVector results) {

		String uri = "http://maps.googleapis.com/maps/api/geocode/xml?" + "latlng="
				+ point.getLatitude() + "," + point.getLongitude() + "&sensor=false";

		GeocodeRequest task = new GeocodeRequest(this, uri, results);
		task.execute();
	}

	final void parseResponse(InputStream is, final String[] types,
			final ElementVector results) {

		try {

			SAXParserFactory factory = SAXParserFactory.newInstance();
			try {
				// External entity loading is switched off where the parser allows it; a parser
				// that rejects these features still goes on to parse.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception e) {
				// the parser does not support switching these features
			}
			SAXParser parser;

			parser = factory.newSAXParser();
			parser.parse(is, new GeocodeResponseHandler(this, types, results));

		} catch (Throwable t) {
			// Writing this as a throw lets the compiler see that the branch ends here; the
			// original throwable, checked or not, reaches the caller unchanged.
			throw sneakyThrow(t);
		}

	}

	/**
	 * A null type list or a null address type counts as a match. Otherwise the type must equal one
	 * entry, ignoring case: types {"route"} with "ROUTE" gives true.
	 */
	boolean matchesAny(final String[] types, String addrType) {

		boolean matchAny = true;
		boolean filterAny = types != null;

		if (!filterAny)
			return matchAny;

		if (addrType == null)
			return matchAny;

		matchAny = false;

		for (String c : types)
			if (c.equalsIgnoreCase(addrType))
				return true;

		return matchAny;
	}

	/** Rethrows any throwable, checked or not, without wrapping it. */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		throw (T) thrown;
	}

}
