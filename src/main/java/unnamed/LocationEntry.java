/*
 * Pairs a user-typed name with a location for search. Reloading an entry moves the session's
 * surface to that point and records the entry in the search history. Entries are equal when the
 * name and the exact coordinates match.
 */
package unnamed;

/**
 * A search entry consists of a name (typed by the user) and a corresponding
 * location point.
 */
public class LocationEntry implements Describable {
  protected String name;

  protected GeoPoint2 location;

  public LocationEntry(String name, GeoPoint2 location) {
    this.name = name;
    this.location = location;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void reload() {
    Session session = SessionManager.getSession();
    // The surface is attached in the CLOSED state first, and only after that is the entry added to
    // the recently used list.
    session.getSurface().attach(ViewState.CLOSED, location);
    // add this entry to the recently used list
    SearchHistory.instance.addEntry(this);
  }

  @Override
  public String getSubtitle() {
    return name;
  }

  public GeoPoint2 getLocation() {
    return location;
  }

  @Override
  public String getTitle() {
    // Builds a semicolon-separated string, "LocationEntry;", then the location formatted with
    // argument 3, then the name.
    StringBuffer buf = new StringBuffer();
    buf.append("LocationEntry;");
    buf.append(location.format(3)).append(";");
    buf.append(name);

    return buf.toString();

  }

  @Override
  public boolean equals(Object obj) {
    boolean result = false;
    if (obj instanceof LocationEntry) {
      LocationEntry other = (LocationEntry) obj;

      // Coordinates are compared with exact double equality, and a null name throws a
      // NullPointerException here.
      if (name.equals(other.name) && location.getLatitude() == other.getLocation().getLatitude()
          && location.getLongitude() == other.getLocation().getLongitude()) {
        result = true;
      }
    }
    return result;
  }

  @Override
  public int hashCode() {
    // Hashing by name alone stays consistent with equals, because equal entries always share a
    // name.
    return name.hashCode();
  }
}
