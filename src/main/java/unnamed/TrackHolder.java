/*
 * Groups a track source, a new track named "Trackname", two counters and the creation time in
 * milliseconds.
 */
package unnamed;

class TrackHolder {

    TrackSource source;
    Track track = new Track(false, "Trackname");
    int pointCount = 0;
    int index = 0;
    long createdAt = System.currentTimeMillis();
}
