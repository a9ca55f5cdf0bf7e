/*
 * Builds the point lists of a source Track as it loads. addPoint filters each point, appends it,
 * splits segments at hidden points, feeds distances to the track's distance tracker and keeps the
 * altitude range in minSpeed and maxSpeed. reset clears this state before a load, finish reverses
 * the recorded track in place by mirroring distances and times, and collectStats hands copies of
 * the lists to a RecordStore2. The recorder writes shared state on the source: its distance
 * tracker, its first and last points and its decimated flag.
 */
package unnamed;

public class TrackRecorder
{
    @Override
    public int hashCode()
    {
        final TrackPoint startPoint;
        TrackPoint endPoint;
        int count;
        double multiplier;
        int hash = 0;
        count = points.size();
        // Uses the explicit start and end unless the start latitude is -89 or lower, and otherwise
        // falls back to the first and last recorded points.
        if (this.startPoint != null && this.endPoint != null && this.startPoint.getLatitude() > -89) {
            startPoint = this.startPoint;
            endPoint = this.endPoint;
        } else if (count > 0) {
            startPoint = (TrackPoint) points.get(0);
            endPoint = (TrackPoint) points.get(count - 1);
        } else {
            startPoint = null;
            endPoint = null;
        }
        if (startPoint != null && endPoint != null) {
            // E.g. start (10, 20) and end (30, 40) give 10*20*30*40 = 240000, and with 5 points
            // the result is 240000 ^ 5 = 240005.
            multiplier = startPoint.getLatitude() * startPoint.getLongitude() * endPoint.getLatitude();
            hash = (int) (multiplier * endPoint.getLongitude());
        }
        // With no usable pair the hash stays 0, so the result is just the point count.
        return hash ^ count;
    }

    public TrackPoint startPoint = null;
    public TrackPoint endPoint = null;
    DescriptorReader stats = null;
    public float maxSpeed;
    public float minSpeed;

    public ObjectArrayList points = new ObjectArrayList();
    public ObjectArrayList rawPoints = new ObjectArrayList();
    public ObjectArrayList segments = new ObjectArrayList();
    public ObjectArrayList auxPoints;

    public double weight = 100;
    public int lastIndex = -1;
    public int segmentIndex;
    public int pointCount;

    private static int defaultLimit = 36;
    private Track source;
    private TrackPoint previousPoint;
    private boolean startsFresh = true;
    /**
     * Altitude change summed since the last timed value was recorded; it is zeroed once it goes
     * beyond ±4.
     */
    private float drift;
    private float speedSum;
    private TrackPoint lastAdded;
    /**
     * Set when a point is skipped as too fast, so the next accepted point measures its distance
     * from the last appended point.
     */
    private boolean pendingSkip;
    /**
     * Ring of the last four altitude-change-per-distance ratios, written at sampleCount % 4.
     */
    private float[] recentSpeeds = new float[4];
    private int sampleCount;
    public int ignoreFilters;
    public int pointIndex;
    public ObjectArrayList timedValues;

    TrackRecorder(Track track)
    {
        pointIndex = 0;
        timedValues = new ObjectArrayList();
        pendingSkip = false;
        // Placeholder end points built from fixed coordinate strings; hashCode checks the start
        // latitude before trusting them.
        startPoint = new TrackPoint(new GeoPoint2("-89:00:00", "179:00:00"), null, null);
        endPoint = new TrackPoint(new GeoPoint2("89:00:00", "-179:00:00"), null, null);
        this.source = track;
    }

    /**
     * Registers a copy of each non-null list, in the order points, raw points, segments, aux
     * points.
     */
    protected void collectStats(RecordStore2 recordState)
    {
        if (points != null)
        {
            recordState.registerListener(points.copy());
        }

        if (rawPoints != null)
        {
            recordState.registerListener(rawPoints.copy());
        }

        if (segments != null)
        {
            recordState.registerListener(segments.copy());
        }

        if (auxPoints != null)
        {
            recordState.registerListener(auxPoints.copy());
        }

    }

    /**
     * Acts only when the list holds exactly count points, and then copies the last point's
     * altitude to every point.
     */
    protected void fillSpeed(int count)
    {
        int i;

        TrackPoint previous;
        int n = points.size();

        if (n == count)
        {
            previous = ((TrackPoint) points.last());
            float speed = previous.getAltitude();

            for (i = 0; i < n; i++)
            {
                ((TrackPoint) points.get(i)).setAltitude(speed);
            }

        }

    }

    protected TrackPoint addPoint(TrackPoint point, boolean raw)
    {
        float pointSpeed;
        float heading;
        // The first point of an empty recording opens segment 1 with a start label.
        if (this.segmentIndex == 0 && this.points.size() == 0) {
            this.segments.append(new TrackPoint(point, AppStrings.StartLabel, this.source.url));
            this.segmentIndex++;
        }

        // A point with attributes is only stored in rawPoints unless it is hidden and a segment
        // and a point already exist; then it closes the current segment on the last point and
        // opens the next.
        if (point.attributes != null) {
            TrackFiles.readPointXY(point, this.source.owner);
            if (!point.isHidden() || this.segmentIndex <= 0 || this.points.size() <= 0) {
                this.rawPoints.append(point);
            } else {
                String description = "End";
                // E.g. segmentIndex 2 gives End(2) then Start(3); with segmentIndex 1 the labels
                // are End then Start(2).
                if (this.segmentIndex > 1) {
                    description = description + "(" + this.segmentIndex + ")";
                }

                this.segments.append(new TrackPoint((TrackPoint) this.points.last(), description, this.source.url));
                description = "Start";
                this.segmentIndex++;
                description = description + "(" + this.segmentIndex + ")";
                this.segments.append(new TrackPoint(point, description, this.source.url));

                this.points.append(point);
                if (this.previousPoint != null) {
                    point.type = this.previousPoint.type;
                }

                this.previousPoint = point;
            }
        }
        else if (this.previousPoint == null)
        {
            // The first plain point is always appended and stamped with the current total
            // distance; on a closed source it also seeds the altitude range and the source's first
            // and last points.
            TrackFiles.readPointXY(point, this.source.owner);
            this.points.append(point);
            point.type = (int) this.source.distanceTracker.totalDistance;
            this.previousPoint = point;
            this.lastAdded = point;
            if (this.source.closed) {
                this.minSpeed = point.getAltitude();
                this.maxSpeed = point.getAltitude();
                this.source.firstPoint = point;
                this.source.lastPoint = point;
            }
        } else if (point.differsFrom(this.previousPoint)) {
            // Later points are processed only when they differ from the previous one; heading
            // holds the distance to it.
            heading = (float) point.distanceTo(this.previousPoint);
            pointSpeed = point.getAltitude();
            float speedDelta = pointSpeed - this.previousPoint.getAltitude();
            // Altitude change per unit distance, e.g. a rise of 5 over 50 gives 0.1.
            float speedAccel = Math.abs(speedDelta / heading);
            // The time step stays 1 when either time is missing or both are equal, so
            // speedEstimate then equals the distance.
            long pointTime = 1L;
            if (point.time > 0L && this.previousPoint.time > 0L && point.time != this.previousPoint.time) {
                pointTime = point.time - this.previousPoint.time;
            }
            float speedEstimate = heading / pointTime;

            // A zero altitude after a jump of more than 100 is dropped: null is returned and
            // previousPoint is not advanced.
            if (pointSpeed == 0 && (speedDelta > 100 || speedDelta < -100)) {
                return null;
            }
            this.previousPoint = point;
            // On an open source, a point whose distance over time reaches errorSpeed is skipped if
            // it is at least 10000 away or has a time; previousPoint still moves to it.
            if (!this.source.closed && !(speedEstimate < this.source.errorSpeed) && (!(heading < 10000.0F) || point.time > 0L)) {
                this.pendingSkip = true;
            } else {
                if (this.pendingSkip) {
                    this.pendingSkip = false;
                    heading = (float) point.distanceTo((TrackPoint) this.points.last());
                }
                this.source.distanceTracker.addDistance(heading);
                // The baseline is the mean of the four stored ratios plus 0.3, taken before the
                // current ratio overwrites the oldest slot.
                float baselineAccel = (this.recentSpeeds[0] + this.recentSpeeds[1] + this.recentSpeeds[2] + this.recentSpeeds[3]) / 4.0F + 0.3F;
                this.recentSpeeds[this.sampleCount % 4] = speedAccel;
                ++this.sampleCount;
                // Altitude is only used when its change is less than twice the distance, or always
                // on a closed source.
                if (this.source.closed || speedDelta < heading * 2.0F) {
                    this.source.distanceTracker.setStartAltitude(pointSpeed);
                    if (this.timedValues.size() == 0) {
                        this.timedValues.append(new TimedValue(this.source.distanceTracker.totalDistance, pointSpeed));
                    }

                    // On an open source the range and timed values change only after more than
                    // four samples, above altitude 1, with a baseline under 2 and the current
                    // ratio between 0 and the baseline.
                    if (this.source.closed || this.sampleCount > 4 && pointSpeed > 1.0F && baselineAccel < 2.0F && speedAccel < baselineAccel && speedAccel >= 0.0F) {
                        if (this.startsFresh) {
                            this.drift += speedDelta;
                            // E.g. steps of 1.5 record a timed value at the third step, when drift
                            // reaches 4.5.
                            if (this.drift > 4.0F || this.drift < -4.0F) {
                                this.drift = 0.0F;
                                this.timedValues.append(new TimedValue(this.source.distanceTracker.totalDistance, pointSpeed));
                                this.source.distanceTracker.updateAltitude(pointSpeed);
                            }
                        }

                        // A negative minSpeed counts as unset; the lowest point becomes the
                        // source's firstPoint and the highest its lastPoint.
                        if (this.minSpeed < 0.0F || this.minSpeed > pointSpeed) {
                            this.minSpeed = pointSpeed;
                            this.source.firstPoint = point;
                        }

                        if (this.maxSpeed < pointSpeed) {
                            this.maxSpeed = pointSpeed;
                            this.source.lastPoint = point;
                        }
                    }
                }

                // Stamped with the running distance truncated to int.
                point.type = (int) this.source.distanceTracker.totalDistance;
                TrackFiles.readPointXY(point, this.source.owner);
                // Raw points are appended without becoming lastAdded or being checked for
                // decimation.
                if (raw) {
                    this.points.append(point);
                } else {
                    this.points.append(point);
                    this.lastAdded = point;
                    // With simplify on and more than 300 loaded points, keepTurnPoint decides
                    // whether the source is marked decimated.
                    if (this.source.simplify && this.source.loadedCount > 300 && TrackFiles.keepTurnPoint(this.points)) {
                        this.source.decimated = true;
                    }
                }
            }
        }

        // This may be a point from an earlier call when this point was raw, skipped or rejected.
        return this.lastAdded;
    }

    /**
     * index decides whether rawPoints is cleared as well.
     */
    protected void reset(boolean index)
    {
        this.segmentIndex = 0;
        this.lastAdded = new TrackPoint();
        this.previousPoint = null;
        this.points = new ObjectArrayList();
        if (index)
        {
            this.rawPoints = new ObjectArrayList();
        }

        this.segments = new ObjectArrayList();
        this.stats = new DescriptorReader();
        this.lastIndex = -1;
        // True only when the source has no backup points; it gates drift tracking and whether
        // timedValues is cleared.
        this.startsFresh = this.source.backupPoints.size() == 0;
        // The range starts inverted, so the first qualifying altitude lowers the minimum and any
        // positive one raises the maximum.
        this.minSpeed = 200000.0F;
        this.maxSpeed = 0.0F;
        this.speedSum = 0.0F;
        this.drift = 0.0F;
        this.recentSpeeds = new float[4];
        this.sampleCount = 0;
        this.points.clear();
        if (this.startsFresh)
        {
            this.timedValues.clear();
        }

    }

    /**
     * Reverses the list, then mirrors each distance stamp against the total and each time within
     * the first-to-last span; e.g. total 1000 with times 100 to 400 turns distance 250 and time
     * 200 into 750 and 300.
     */
    private void reverseTimeOffsets(ObjectArrayList pointList)
    {
        int pointCount = pointList.size();
        Object[] items = pointList.backingArray();

        int totalRounded = (int) source.distanceTracker.getTotalDistance();
        // First and last times are read before the list is reversed.
        long firstTime = ((TrackPoint) items[0]).time;
        long lastTime = ((TrackPoint) items[pointCount - 1]).time;

        pointList.reverse();

        for (int i = 0; i < pointCount; ++i)
        {
            TrackPoint point = (TrackPoint) items[i];
            point.type = totalRounded - point.type;
            point.time = lastTime - point.time + firstTime;
        }
    }

    /**
     * Only NavPoints of the default type (WAYPOINT, what every Poi starts as) are collected first,
     * then each one is moved back onto its (mirrored) track point and re-added; a failure is logged and the loop goes on.
     */
    private void mirrorNavPoints(Track track)
    {
        Event event = new Event();
        track.addShapes(event, false);
        ObjectArrayList stack = new ObjectArrayList();

        for (Poi poi : (Iterable<Poi>) event.getItems())
        {
            if (poi.getType() == MetaType.WAYPOINT)
            {
                if (poi instanceof NavPoint)
                {
                    stack.append((NavPoint) poi);
                }
            }
        }

        for (NavPoint point : (Iterable<NavPoint>) stack)
        {
            try
            {
                point.refresh();
                track.addMarker(point);
            }
            catch (Exception e)
            {
                Log2.writeError("mirrorNavPoint " + point + " failed!", e);
            }
        }

    }

    /**
     * Same mirroring for timed values, e.g. x = 300 of a total of 1000 becomes 700.
     */
    private void invertTimedValues(ObjectArrayList list)
    {
        int count = list.size();
        Object[] items = list.backingArray();
        int totalRounded = (int) source.distanceTracker.getTotalDistance();

        list.reverse();

        for (int i = 0; i < count; i++)
        {
            TimedValue value = (TimedValue) items[i];
            value.x = totalRounded - value.x;
        }

    }

    /**
     * Swaps each point with its mirror while swapping their attributes and time back, so the objects
     * move but those values keep their slots. Each pass swaps one pair from the ends inward,
     * so the old first object ends up last.
     */
    private void reverseOrder(ObjectArrayList list)
    {
        int n = list.size();
        Object[] items = list.backingArray();

        // For an odd size the middle point is neither moved nor changed.
        for (int i = 0; i < n / 2; i++)
        {
            TrackPoint prev = (TrackPoint) items[i];
            TrackPoint next = (TrackPoint) items[n - 1 - i];

            ScriptCommand tempAttrs = prev.attributes;
            long tempTime = prev.time;

            prev.attributes = next.attributes;
            prev.time = next.time;

            next.attributes = tempAttrs;
            next.time = tempTime;

            items[i] = next;
            items[n - 1 - i] = prev;
        }

    }

    /**
     * Reverses the recording in a fixed order: points, NavPoint markers, timed values, aux points,
     * then segments; any list with fewer than two entries is left as is.
     */
    public void finish()
    {
        TrackRecorder recorder = this;

        if (recorder.points != null && recorder.points.size() > 1)
        {
            reverseTimeOffsets(recorder.points);
        }

        mirrorNavPoints(recorder.source);
        if (recorder.timedValues != null && recorder.timedValues.size() > 1)
        {
            invertTimedValues(recorder.timedValues);
        }

        if (recorder.auxPoints != null && recorder.auxPoints.size() > 1)
        {
            reverseTimeOffsets(recorder.auxPoints);
        }

        if (recorder.segments != null && recorder.segments.size() > 1)
        {
            reverseOrder(recorder.segments);
        }

    }
}
