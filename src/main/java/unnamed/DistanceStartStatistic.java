/*
 * Turns a stream of positions into a distance value and publishes it after each position past the
 * first that the filters let through. Each update measures the step from the last accepted
 * position, and the optional start and stop filters may hold or drop that step. The value then
 * comes from the editor's selected track, else its last track, else its first track, else a
 * running sum of steps. handleInput feeds update from a marker, and reset restarts the sequence.
 */
package unnamed;

public class DistanceStartStatistic extends StatisticValue {
    public static int key3 = -3000000;
    private static String titleText = AppStrings.DistanceKmLabel;
    private static String descriptionText = AppStrings.DistanceKmDescription;
    private GeoPoint2 firstPosition = null;
    private GeoPoint2 lastPosition = null;
    private int lastDelta = -3000000;
    private Track startPoint = null;
    private ValueListener stopFilter = null;
    private ValueListener startFilter = null;

    public DistanceStartStatistic(int v) {
        super(v, titleText, descriptionText, 1000, "statistic_distance_start.svg", 4);
        // Every new instance overwrites the shared static key3, and a key lower than
        // HeightStatistic.heightValue is logged because this value depends on that one.
        key3 = v;
        if (v < HeightStatistic.heightValue) {
            Log2.log("EEROR: StatisticValue has a dependence to another value but has a false position in the vector! : " + titleText);
        }

    }

    @Override
    public void handleInput(Marker3 p, int wp) {
        if (p != null) {
            this.update(p.getPosition(), wp);
        }
    }

    @Override
    public void update(GeoPoint2 p, int waypointType) {
        this.lastPosition = p;
        // The first position after a reset only anchors the measurement and sets the value to 0,
        // without publishing.
        if (this.firstPosition == null) {
            this.firstPosition = this.lastPosition;
            this.value = 0;
        } else {
            // firstPosition moves only when a value is published below, so the early returns keep
            // the anchor and a held step keeps growing from it.
            this.lastDelta = (int) this.firstPosition.distanceTo(this.lastPosition);
            // Waypoint type 4 skips both filters.
            if (4 != waypointType) {
                if (this.startFilter != null && this.startFilter.acceptInt(this.lastDelta)) {
                    this.dirty = true;
                    return;
                }

                if (this.stopFilter != null && this.stopFilter.acceptInt(this.lastDelta)) {
                    // -3000000 marks the delta as unset.
                    this.lastDelta = -3000000;
                    this.dirty = false;
                    return;
                }
            }

            PositionEditor editor = SessionManager.getSession().getEditor();
            this.startPoint = editor.getSelectedTrack();
            if (this.startPoint != null) {
                int distance = this.startPoint.distanceTracker.getPointValue(p);
                // A selected track gives its distance at p, but a value still at -3000000 is set
                // to 0 instead.
                if (this.value != -3000000) {
                    this.value = distance;
                } else {
                    this.value = 0;
                }
            } else {
                Track track = editor.getLastTrack();
                int distance;
                if (track != null) {
                    distance = (int) track.distanceTracker.getDistance();
                    this.value = distance;
                } else {
                    track = editor.getFirstTrack();
                    if (track != null) {
                        distance = (int) track.distanceTracker.getDistance();
                        this.value = distance;
                    } else {
                        // With no track at all the step is added to the running value, e.g. 1200
                        // plus a 35 step gives 1235.
                        if (this.value != -3000000) {
                            this.value += this.lastDelta;
                        } else {
                            this.value = 0;
                        }
                    }
                }
            }

            this.firstPosition = this.lastPosition;
            this.dirty = true;
            this.publish();
        }
    }

    @Override
    public void reset() {
        super.reset();
        // With firstPosition cleared, the next update starts again at 0.
        this.firstPosition = null;
        this.lastPosition = null;
    }

    @Override
    public int getDefaultType() {
        return 21;
    }
}
