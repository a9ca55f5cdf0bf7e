/*
 * Keeps a recording's running figures: altitude gain and loss, committed and pending distance,
 * elapsed time and speeds, computed from the track's points and segments. updateLocation stages a
 * provisional climb and distance for the newest fix. updateAltitude then turns the altitude into
 * totals, and addDistance commits the distance, so getTotalAscent, getTotalDescent and getDistance
 * include the staged part until then. Elapsed time is computed once and cached. Point lookups by
 * position reuse the track's anchor point and last found index.
 */
package unnamed;

public class TrackStatistics {
  /**
   * The current values and pendingDistance are staged by the latest updateLocation; the total
   * values hold what has been committed.
   */
  public float currentLoss, currentGain, pendingDistance, totalGain, totalDistance, totalLoss;
  public float lastAltitude;
  /**
   * Stays -1 until getElapsedTime first computes the span.
   */
  private int cachedElapsed=-1;
  private Track track;
  /**
   * Starts as the creation time in seconds; getElapsedTime replaces it with the time field of the
   * last paired or last point.
   */
  private long lastTimestamp;

  public TrackStatistics(Track file) {
    track=file;
    lastTimestamp = track.getCreationTime() / 1000;
  }

  /**
   * Elapsed seconds, cached after the first call. The fixed-duration branch is recomputed on every
   * call from the pause start or the current clock.
   */
  public long getElapsedTime() {
    long elapsed = 0;
    if(cachedElapsed<0){
      if(track.getPointCount()>1){
        // A segmentIndex above 1 selects the paired-segment sum; otherwise the span runs from the
        // first point to the last.
        if(track.model.segmentIndex > 1){
          int count= track.model.segments.size();
          Object[] arr = track.model.segments.backingArray();
          // Recorded points are read in start/end pairs, and each pair adds one segment's
          // duration. With an odd count, the last unpaired point is ignored.
          for(int i=0; i+1<count;i+=2){
            TrackPoint start=(TrackPoint) arr[i];
            TrackPoint end=(TrackPoint) arr[i+1];
            elapsed+=end.time - start.time;
            lastTimestamp=end.time;
          }
        }else{
          // Example: a first point at time 100 and a last point at 160 give 60.
          TrackPoint end=track.getPoint(track.getPointCount()-1);
          TrackPoint start=track.getPoint(0);
          elapsed = (end.time - start.time);
          // Points out of time order would give a negative span, so it is clamped to zero.
          if(elapsed<0)elapsed=0;
          lastTimestamp=end.time;
        }
      }
      // The int cast truncates spans longer than the int range. The -1 marker is only ever set in
      // the field initializer, so this cache is never rebuilt afterwards.
      cachedElapsed=(int)elapsed;
    }
    if(track.isDurationFixed()){
      long alt = track.getPauseStart() / 1000;
      if(alt<=0) alt = System.currentTimeMillis()/1000;
      // Example: pause start 1000, last point 900, cached 50 and duration 20 give 1000-900+50-20 =
      // 130.
      elapsed=alt - lastTimestamp+cachedElapsed - track.getDuration();
    }else{
      elapsed=cachedElapsed;
    }
    return elapsed;
  }

  public float getTotalGain() {
    return totalGain;
  }

  public float getTotalDistance() {
    return totalDistance;
  }

  public float getSpeed(boolean max) {
    float rc = 0;
    // Example: a distance of 1000 over an elapsed time of 100 gives 1000/100*36 = 360.
    if (max)
      rc = getMaxSpeed();
    else {
      // The zero check keeps the division from running with a zero elapsed time. getElapsedTime is
      // called twice, so with a fixed duration both calls read the clock.
      if (getElapsedTime() > 0)
        rc = getTotalDistance() / getElapsedTime() * 36;
    }
    return rc;
  }

  public int visitPoints(ConfigView view){
    for(int k=0; k < track.getPointCount();k++){
      TrackPoint p = track.getPoint(k);
      if(p != null){
        // Points with a zero timestamp are never passed to the view.
        long time = p.getTimeMillis();
        if(time != 0)
          view.onPosition(time, track.getPoint(k));
      }
    }
    // The result is the view's own count after it has been fed every timed point.
    return view.getCount();
  }

  public int getPointValue(GeoPoint2 pos){
    TrackPoint p = getCachedSample(pos);
    // Returns 0 when no point is found for the position.
    return p != null ? p.type : 0;
  }

  public int[] getPointInfo(GeoPoint2 pos){
    TrackPoint p = getCachedSample(pos);
    if(p != null){
      TrackPoint first = (TrackPoint) track.getVisiblePoints().get(0);
      if(first != null){
        // The second value is whole seconds since the first visible point.
        return new int[]{p.type, (int)((p.getTimeMillis()-first.getTimeMillis())/1000)};
      }
    }
    // Null when no point is found for the position or the first visible point is null.
    return null;
  }

  public float getMaxSpeed() {
    // Reads the model's full point list rather than the visible one; hidden points are filtered
    // out inside the loop.
    int count =  track.model.points.size();
    Object[] sp = track.model.points.backingArray();
    float maxSpeed = 0f;
    if(count > 1){
      long spd = 0;
      TrackPoint first;
      TrackPoint curr = (TrackPoint)sp[0];
      for(int i=1; i < count; i++){
        first = curr;
        curr = (TrackPoint)sp[i];
        // A pair is skipped when either point is hidden, but curr still advances, so the next pair
        // starts from this point.
        if(first.isHidden() || curr.isHidden())
          continue;
        long t0=first.getTimeMillis(),t1=curr.getTimeMillis();
        // A zero timestamp on either end makes spd 0, so the pair is skipped. Pairs less than a
        // second apart are skipped too, because the division by 1000 truncates to 0.
        if(t0 != 0 && t1 != 0)
          spd = (t1-t0)/1000;
        else
          spd = 0;
        if(spd > 0){
          // The long divisor truncates the quotient to an integer before it is stored as a float.
          // Example: 7/2 gives 3.0.
          float speed = (curr.type-first.type)/spd;
          if(maxSpeed < speed)
            maxSpeed = speed;
        }
      }
    }

    // Scaled by 36, like the average in getSpeed.
    return maxSpeed*36f;
  }

  public float getTotalAscent() {
    // Committed gain plus the gain staged by the last updateLocation.
    return currentGain + totalGain;
  }

  public float getTotalDescent() {
    return currentLoss + totalLoss;
  }

  public void updateLocation(GeoPoint2 lastLocation) {
    // The distance is measured to the track's last stored point; with no stored point nothing
    // changes.
    GeoPoint2 previous = (GeoPoint2) track.model.points.last();
    if (previous != null) {
      float alt = 0;
      // A zero lastAltitude means no altitude is known yet, so no climb is computed.
      if (lastAltitude != 0)
        alt = lastLocation.getAltitude() - lastAltitude;
      float dist = (float) lastLocation.distanceTo(previous);
      // Example: with lastAltitude 100, a fix at 105 gives currentGain 5, and a fix at 97 gives
      // currentLoss 3. A difference of 0 takes the else branch and zeroes both.
      if (alt > 0) {
        currentGain = alt;
        currentLoss = 0;
      }
      else {
        currentLoss = -1 * alt;
        currentGain = 0;
      }
      // The distance is held as pending until addDistance commits it and clears it.
      pendingDistance = dist;
    }
  }

  public float getDistance() {
    return totalDistance + pendingDistance;
  }

  public void addDistance(float length) {
    // Clears the staged distance so that getDistance does not count it twice.
    pendingDistance = 0;
    totalDistance += length;
  }

  public void setStartAltitude(float alt) {
    // Only the first nonzero value is taken, because zero stands for unset.
    if(lastAltitude==0) lastAltitude = alt;
  }

  public void updateAltitude(float alt) {
    currentGain = 0;
    currentLoss = 0;
    // The pending gain or loss from updateLocation is dropped and replaced by the real difference.
    float diff = alt - lastAltitude;
    // Example: 100 then 112 adds 12 to totalGain, and a following 108 adds 4 to totalLoss. While
    // lastAltitude is still 0, the first call adds the whole altitude to totalGain.
    lastAltitude = alt;
    if (diff > 0)
      totalGain += diff;
    else
      totalLoss += -1 * diff;
  }

  /**
   * Sums climbs up to the distance `empty`. On the step that crosses it, the climb is scaled
   * linearly to the part before the limit. Example: +10 over 100 with 40 remaining adds 4.
   */
  public static int getAscentAbove(ObjectArrayList newSamples, float empty) {
    float rc = 0;
    int cnt = newSamples.size();
    Object[] samples = newSamples.backingArray();
    // An empty list returns 0.
    if (cnt > 0) {
      TimedValue last = (TimedValue) samples[0];
      // ascentAtEnd is set only when the last sample does not climb. Otherwise it stays 0, and a
      // limit that is never reached returns 0.
      float ascentAtEnd = 0;
      boolean reached = false;
      for (int k = 0; k < cnt; k++) {
        TimedValue sample = (TimedValue) samples[k];
        float diff = sample.y - last.y;
        float dist = sample.x - last.x;
        if (sample.x >= empty) {
          // For k==0, diff is zero, so no division by dist happens. A climb step of zero length
          // would give Infinity or NaN.
          if (diff > 0 && k > 0)
            diff = diff / dist * (empty - last.x);
          if (diff > 0)
            rc += diff;
          reached = true;
          break;
        }
        if (diff > 0)
          rc += diff;
        else if (k == cnt - 1) {
          ascentAtEnd = rc;
        }
        last = sample;
      }
      // distance never reached: the sum counts only if the last step did not climb
      if (!reached)
        rc = ascentAtEnd;
      last = (TimedValue) newSamples.get(cnt - 1);
    }
    // The float sum is truncated toward zero; for example, 7.9 returns 7.
    return (int)rc;
  }

  private TrackPoint getCachedSample(GeoPoint2 pos) {
    TrackPoint rc=null;
    // The cached point is reused only for the stored position; another position searches again.
    if (track.anchorPoint != null && track.position != null
        && track.position.equalsPoint(pos)) {
      // A null anchor fails the check above, so a search that found nothing runs again on the next
      // call.
      rc = track.anchorPoint;
    }
    else {
      rc = findSample(pos);
      track.anchorPoint=rc;
      track.position=pos;
    }
    return rc;
  }

  private TrackPoint findSample(GeoPoint2 pos) {
    // A reference point on the track is returned for any position and skips the search.
    TrackPoint p=track.getReferencePoint();
    if(p==null){
      ObjectArrayList points = track.getVisiblePoints();
      // A stored index is returned for any pos; only -1 starts a new nearest search.
      int nearest = track.getLastFoundIndex();
      // A value of -1 means there is no previous hit, so a full nearest search runs and its index
      // is stored.
      if(nearest == -1) {
        nearest = TrackFiles.findNearestIndex(pos, points);
        track.model.lastIndex = nearest;
      }
      // Guards against both a failed search (-1) and an index past the end of the list.
      if(nearest != -1 && points != null && points.size() > nearest){
        p=(TrackPoint) points.get(nearest);
      }
    }
    return p;
  }
}
