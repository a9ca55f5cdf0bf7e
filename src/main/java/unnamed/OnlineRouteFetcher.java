/*
 * Builds a routing-service query from the first and last of the given points, the locale and the
 * provider type. It then hands the query and a new empty Track to RouteParser and returns that
 * track. Static helpers turn a compressed polyline into track points and turn maneuvers from a
 * route response into direction markers.
 */
package unnamed;

public class OnlineRouteFetcher implements RouteFactory {
  boolean verbose;
  String lastQuery;

  /**
   * Walks route.legs[].maneuvers[] and adds a marker at a maneuver's startPoint only when its turn
   * type maps to a direction. Any exception is logged and ends the walk, and markers added before
   * it stay on the track.
   */
  protected static void addTurnPoints(KeyValueWriter trackDoc, Track track) {
    try {
      KeyValueWriter route = trackDoc.getObject("route");
      IntSource legsObj = route.getArray("legs");
      for (int i = 0; i < legsObj.size(); i++) {
        KeyValueWriter legObj = (KeyValueWriter) legsObj.get(i);
        IntSource maneuversObj = legObj.getArray("maneuvers");
        for (int j = 0; j < maneuversObj.size(); j++) {
          KeyValueWriter maneuverObj = (KeyValueWriter) maneuversObj.get(j);
          String turnType = maneuverObj.getString("turnType");
          TurnType tt = TurnType.fromString(turnType);
          if (tt != null && tt.getDirection() != null) {
            double lat = maneuverObj.getObject("startPoint").getDouble("lat");
            double lng = maneuverObj.getObject("startPoint").getDouble("lng");
            GeoPoint2 turnPoint = new GeoPoint2(lat, lng, -1f);
            System.out.println("turnType: " + tt + " / " + turnPoint);
            Poi navPoint = new Poi("", 0, turnPoint);
            navPoint.setOsmSource(tt.getDirection());
            track.addMarker(navPoint);
          }
        }
      }
    } catch (Exception e) {
      Log2.writeError("loadNavPoint failed " + e.getMessage(), e);
    }

  }

  /**
   * Decodes an encoded polyline (5-bit chunks, zig-zag encoded deltas) and
   * appends the resulting points to the track.
   */
  static void decodePolyline(String encoded, int factorDegrees, Track track) {
    int pos = 0;

    double lat = 0, lon = 0;
    int shift;
    byte b;
    int dlat, dlon;

    // With factorDegrees 5 the precision is 1e-5, so an accumulated value of 3850000 becomes 38.5
    // degrees.
    final double precision = Math.pow(10, -factorDegrees);

    int len = encoded.length();
    // Each pass reads one latitude value and then one longitude value. A string that ends partway
    // through a pair throws StringIndexOutOfBoundsException.
    while (pos < len) {
      shift = 0;
      int result = 0;

      do {
        // Subtracting 63 leaves 6 bits per character. The low five bits carry data, placed 5 bits
        // further left for each later character, and the 0x20 bit means another chunk follows.
        b = (byte) (encoded.charAt(pos++) - 63);
        result |= (b & 0x1f) << shift;
        shift += 5;
      } while (b >= 0x20);

      // Zig-zag decoding maps odd values to negative numbers, e.g. 3 becomes ~1 = -2, while 4
      // becomes 2.
      dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

      // Values are deltas, so each point builds on the one before it, and the first point builds
      // on 0.
      lat += dlat;

      shift = 0;
      result = 0;

      do {
        b = (byte) (encoded.charAt(pos++) - 63);
        result |= (b & 0x1f) << shift;
        shift += 5;
      } while (b >= 0x20);

      dlon = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));

      lon += dlon;

      GeoPoint2 geoPoint = new GeoPoint2(lat * precision, lon * precision, 0f);
      TrackPoint tp = new TrackPoint(geoPoint, null, null, 0L);
      track.insertPoint(tp);
    }
  }

  @Override
  public Track createTrack(GeoPoint2[] geoPoints, String locale, ProviderType provider) {
    try {

      Track track = new Track(false, "file://c:/dev/project/web/sample/mk33.trk");
      track.setSplitSegments(false);

      StringBuffer apicall = new StringBuffer();
      apicall.append("http://lic.routing.example/route?&outFormat=json&narrativeType=none&shapeFormat=cmp&generalize=0");

      // add locale
      if (locale != null) {
        String l = null;
        // Only en, de and fr are mapped. Any other locale adds no locale parameter.
        if (locale.equals("en")) l = "en_US";
        else if (locale.equals("de")) l = "de_DE";
        else if (locale.equals("fr")) l = "fr_FR";

        if (l != null) {
          apicall.append("&locale=").append(l);
        }

      }

      // add start & destination
      if (geoPoints.length < 2) {
        throw new Exception("We need atleast 2 positions to generate a route.");
      }

      GeoPoint2 first = geoPoints[0];
      GeoPoint2 last = geoPoints[geoPoints.length - 1];

      apicall.append("&from=").append(String.valueOf(first.getLatitude())).append(",").append(String.valueOf(first.getLongitude()));
      apicall.append("&to=").append(String.valueOf(last.getLatitude())).append(",").append(String.valueOf(last.getLongitude()));

      // set routetype

      if (provider == ProviderType.NETWORK) {
        apicall.append("&routeType=pedestrian");
      } else if (provider == ProviderType.GPS) {
        apicall.append("&routeType=bicycle");
      } else if (provider == ProviderType.FUSED) {
        apicall.append("&routeType=fastest");
      }

      String query = apicall.toString();

      RouteParser aRunner = new RouteParser(this, query, track);
      aRunner.execute();

      return track;
    } catch (Exception e) {
      // Rethrows the original exception unwrapped, even though createTrack declares no checked
      // exceptions.
      throw sneakyThrow(e);
    }
  }

  /** Rethrows the given exception without declaring it. */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to T is erased at run time, so any Throwable passes through unchanged, and the
    // method never returns normally.
    throw (T) thrown;
  }

}
