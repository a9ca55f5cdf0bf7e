/*
 * Snaps a position onto the nearest segment of the loaded track, keeps a target point and heading
 * on that segment, flags when the position strays past a configured distance, and marks a run of
 * points ahead. updateTrack does the work: updateLocation feeds it the navigation's screen
 * position, while onTouch feeds it no position, so only the former can snap. The indices index,
 * midIndex, nextIndex and savedIndex are shared by updateTrack, the waypoint stepping methods,
 * handleAction and run, and several of these methods synchronize on this object. setTracking
 * chooses between following a loaded track (mode 1) and starting from an emptied one (mode 0), and
 * handleAction turns pointer directions into either waypoint steps or navigation steps depending
 * on whether the track is shown.
 */
package unnamed;

public abstract class TrackPane extends TrackingHelper implements FinishCallback, StringCallback3 {
    /**
     * Taken from the track's isSimple when a track is loaded or following turns on, and set true
     * when tracking starts on an empty track; while it is false and the track is hidden,
     * directions step between waypoints instead of moving the navigation.
     */
    private boolean centered;
    /**
     * True while run moves the map, so handleAction does not start another waypoint step on top of
     * it.
     */
    private boolean running;
    /**
     * hitRadius squared, shared by all instances; updateDirection compares each squared axis
     * offset with it.
     */
    private static int sqDistLimit = hitRadius * hitRadius;
    private int pointerX;
    private int pointerY;
    /**
     * The off-route alert in updateTrack sounds only when this exceeds 2, so the default -1 keeps
     * it silent.
     */
    public int speedError = -1;
    /**
     * 1 when tracking starts on a track with more than one point, 0 when it starts on an emptied
     * one; handleAction's id 8 moves 0 to 1, and in mode 1 updateTrack aims the navigation at the
     * nearest point.
     */
    private int mode;
    /**
     * Last projected position on the track, kept between calls so that the next projection can be
     * compared with it to judge direction.
     */
    private int targetX;
    private int targetY;
    public int heading;
    private String filePath;
    /**
     * Index of the point the view refers to: updateTrack sets it to the nearest point found, and
     * onMove aims the navigation at it.
     */
    private int midIndex;
    private int snapRadiusSq;
    /**
     * Squared off-route limit, set by accept from trk.error_distance.
     */
    private int errorDistanceSq;

    public TrackPane(TrackSelectionListener listener, MapPanel config, int[] viewBounds) {
        super(listener, config, viewBounds);

        // Registers the limit with default 100 and this object in its descriptor, then reads it at
        // once so that errorDistanceSq is set before the first update.
        PropertyStore.getInstance().setItemPolicy("trk.error_distance", "100", new DescriptorInfo(2, 3, 2,
                AppStrings.MaxErrorDistanceLabel,
                AppStrings.MaxErrorDistanceDescription, DescriptorInfo.NO_MATCHER, this
        ));

        accept("trk.error_distance");

        PropertyStore.getInstance().setItemPolicy("trk.error_speed", "100", new DescriptorInfo(2, 3, 2,
                AppStrings.MaxRecordingSpeedLabel,
                AppStrings.MaxRecordingSpeedDescription, DescriptorInfo.NO_MATCHER, this
        ));

        // One sixteenth of the pane size, squared: for example, size 512 gives 32 and then 1024.
        // updateTrack walks ahead along the track until its scaled sum passes this.
        snapRadiusSq = this.size / 16;
        snapRadiusSq *= snapRadiusSq;
    }

    /**
     * Leaves the track hidden, navigation off and no target, then sets level 0.
     */
    public void reset() {
        setTracking(false);
        clearTarget();
        setLevel(0);
    }

    @Override
    public void accept(String key) {
        // Only trk.error_distance is handled. Limits of 30 or more, and of 0 or less, are squared
        // as given; 1 to 29 is raised to 30. For example, 100 gives 10000 and 10 gives 900.
        if ("trk.error_distance".equals(key)) {
            int dist = PropertyStore.getInstance().getInt(key);
            errorDistanceSq = (dist >= 30 || dist <= 0) ? dist * dist : 30 * 30;
        }
    }

    public void setTracking(boolean on) {
        // A track with more than one point is followed as loaded; a track with one point or none
        // is cleared and marked closed, and the pane starts navigating from it.
        if (on && this.track != null) {
            if (this.track.getPointCount() > 1) {
                filePath = this.track.getUrl();
                this.navigating = false;
                centered = false;
                mode = 1;
            } else {
                navigating = true;
                centered = true;
                this.track.closed = true;
                track.getPoints().clear();
                mode = 0;
            }

            // Both branches show the track and nudge the navigation with a zero pan.
            this.track.visible = true;
            navigation.panBy(0, 0);
        } else {
            if (this.track != null) {
                this.track.visible = false;
            }

            this.navigating = false;
        }
    }

    public boolean isTracking() {
        return this.track != null && this.track.visible;
    }

    @Override
    public synchronized boolean onTrackChanged(Track track) {
        // Getting the same track again only asks for a refresh; a different track goes to the
        // superclass and restarts both indices at 0.
        if (track == this.track) {
            if (this.refreshListener != null) {
                this.refreshListener.refresh();
            }

            return true;
        } else {
            super.onTrackChanged(track);
            this.index = 0;
            this.nextIndex = 0;
            if (this.track != null) {
                // If no track is left after the superclass runs, false reports the change as not
                // taken.
                this.centered = this.track.isSimple();
            } else {
                return false;
            }

            return true;
        }
    }

    @Override
    public void onModeChanged(int mode) {
        super.onModeChanged(mode);
    }

    @Override
    public void onFinished() {
        // Calls the superclass directly, so centered is not recomputed as it would be through this
        // class's setFollowing(true).
        super.setFollowing(true);
    }

    @Override
    public void setFollowing(boolean on) {
        // Both paths delegate; turning following on with a track also re-reads centered from
        // isSimple.
        if (this.track != null && on) {
            super.setFollowing(on);
            this.centered = this.track.isSimple();
        } else {
            super.setFollowing(on);
        }
    }

    @Override
    public void run() {
        running = true;
        try {
            TrackPoint pt = getCurrentPoint();
            // A point with a zero or negative grid coordinate is skipped, and the map stays where
            // it is.
            if (pt != null && pt.gridX > 0 && pt.gridY > 0) {
                navigation.setAnchor(pt.gridX, pt.gridY);
                moveTo(pt.gridX, pt.gridY, false);
            }
        } catch (Exception e) {
            Log2.logException(AppStrings.ErrorSetMapAnchorSecondaryMessage, e);
        }

        this.running = false;
    }

    public void setNavigating(boolean on) {
        this.navigating = on;
    }

    public boolean isNavigating() {
        return this.navigating;
    }

    @Override
    public boolean onTouch(int viewX, int viewY) {
        // Passes -1 as the touch position, so updateTrack does not snap and ends by clearing the
        // target.
        return this.updateTrack(viewX, viewY, -1, -1);
    }

    /**
     * Moves the map to the current point when that point exists and is not outside the map: with
     * post, run is queued on the Dispatcher, otherwise it runs at once. Returns true only then; a
     * failure is logged and gives false.
     */
    public synchronized boolean setCurrentLocation(boolean post) {
        try {
            TrackPoint pt = this.getCurrentPoint();
            if (pt != null && !this.isOutside(pt)) {
                if (post) {
                    Dispatcher.post(this);
                } else {
                    this.run();
                }

                return true;
            }
        } catch (Exception e) {
            Log2.writeLine("TrackPane.setCurrentLocation() " + e);
        }

        return false;
    }

    @Override
    public void updateLocation() {
        // The navigation's screen position serves as the touch position; when it reports -1, no
        // snapping takes place.
        this.updateTrack(this.getViewLeft(), this.getViewTop(),
                this.navigation.getScreenX(), this.navigation.getScreenY()
        );
    }

    /**
     * Returns false without a ready track, with no visible points, or when not snapping. Returns
     * true once a snap has been tried, including an early return that asks for a reroute.
     */
    private synchronized boolean updateTrack(int viewX, int viewY, int touchX, int touchY) {
        if (this.track != null && this.isReady()) {
            boolean isTouched = touchX != -1 && touchY != -1;
            // Snapping needs a real touch position and is off while navigating.
            this.snapping = isTouched && !this.navigating;
            this.midIndex = this.index;
            if (this.track.visible) {
                this.searcher.clear();
            }

            ObjectArrayList vPointList1 = this.track.getVisiblePoints();
            // With GraphicsUtil enabled, the whole visible list is searched; otherwise the
            // searcher collects the points inside the view rectangle into pointList and range,
            // using borderOffset and width for that rectangle in sensor modes other than 0 and 3.
            if (GraphicsUtil.isEnabled()) {
                this.pointList = vPointList1;
                this.range[0] = 0;
                this.range[1] = this.pointList.size() - 1;
            } else if (NetworkState.sensorMode != 0 && NetworkState.sensorMode != 3) {
                this.searcher.collectRange(this.track, viewX - this.borderOffset, viewX + this.width + this.borderOffset, viewY,
                        viewY + this.size - this.borderOffset, this.pointList, this.range
                );
            } else {
                this.searcher.collectRange(this.track, viewX, viewX + this.size, viewY, viewY + this.size, this.pointList, this.range);
            }

            Object[] pCache = vPointList1.toArray();
            int len = vPointList1.size();
            if (len == 0) {
                return false;
            } else {
                int leftIndex;
                int i;
                int dP1;
                int rightIndex;
                if (this.snapping) {
                    int rIndex = this.range[0];
                    int rEnd = this.range[1];
                    // Large tracks with nothing collected in view are sampled at every tenth
                    // point; for example, 500 points and an empty pointList give step 10.
                    int step = len > 100 && this.pointList.size() == 0 ? 10 : 1;
                    // mIndex is the middle of the range, so a range of 20 to 60 gives 40; a middle
                    // of 0 or one past the list falls back to len / 2.
                    int mIndex = rEnd - rIndex;
                    mIndex /= 2;
                    mIndex += rIndex;
                    mIndex = mIndex > 0 && mIndex < len ? mIndex : len / 2;
                    // When the host's current item reports full, only the first and last points
                    // may become the nearest point.
                    boolean isLast = this.getHost().getCurrentItem() != null ? this.getHost().getCurrentItem().isFull() : false;

                    int dist = Integer.MAX_VALUE;
                    rightIndex = -1;
                    leftIndex = -1;
                    i = -1;
                    dP1 = Integer.MAX_VALUE;
                    int dLeft = Integer.MAX_VALUE;
                    int dR = Integer.MAX_VALUE;

                    // nearest point overall, and nearest before and after the middle of the range
                    for (; rIndex <= rEnd && rIndex < len; rIndex += step) {
                        TrackPoint pt = (TrackPoint) pCache[rIndex];
                        int dMid = GeoMath.squaredDistance(touchX, touchY, pt.gridX, pt.gridY);
                        if (dP1 > dMid && (!isLast || rIndex == 0 || rIndex == len - 1)) {
                            this.midIndex = rIndex;
                            this.index = rIndex;
                            i = rIndex;
                            dP1 = dMid;
                        }

                        // A point exactly at mIndex counts for the right side.
                        if (rIndex < mIndex) {
                            if (dLeft > dMid) {
                                leftIndex = rIndex;
                                dLeft = dMid;
                            }
                        } else if (dR > dMid) {
                            rightIndex = rIndex;
                            dR = dMid;
                        }

                        dist = pt.attributes != null && dist > dMid ? dMid : dist;
                    }
                } else {
                    rightIndex = -1;
                    leftIndex = -1;
                    i = -1;
                    dP1 = Integer.MAX_VALUE;
                }

                // The point at midIndex and the one after it, or the same point at the end of the
                // list; if either is hidden, snapping is dropped here.
                TrackPoint min = (TrackPoint) vPointList1.get(this.midIndex);
                TrackPoint pt1 = len > this.midIndex + 1 ? (TrackPoint) vPointList1.get(this.midIndex + 1) : min;
                if (min != null && min.isHidden() || pt1 != null && pt1.isHidden()) {
                    this.snapping = false;
                }

                this.track.isSimple();
                // The navigation is aimed at the nearest point only when that point exists and
                // either mode is 1 or the position is off route and not navigating; every other
                // case pans by zero.
                if (this.isNavigating() && this.mode != 1) {
                    this.navigation.panBy(0, 0);
                } else if (min == null || !this.offRoute && this.mode != 1) {
                    this.navigation.panBy(0, 0);
                } else {
                    this.navigation.setTarget(min.gridX, min.gridY, true, this.isTracking());
                }

                if (!this.snapping) {
                    this.clearTarget();
                    return false;
                } else {
                    // i1 and i2 are the neighbours of the nearest point. At index 0, i1 stays 0;
                    // at the last index, i2 is 1 when compareGrid of the last point against the
                    // first is below 50, and otherwise stays on the last point.
                    int i1 = i == 0 ? i : i - 1;
                    int i2;
                    if (i == len - 1) {
                        i2 = 50 > ((TrackPoint) vPointList1.get(i)).compareGrid((TrackPoint) vPointList1.get(0)) ? 1 : i;
                    } else {
                        i2 = i + 1;
                    }

                    boolean isLoop;
                    // If no nearest point was found, i is -1 and i1 is -2, so this goes to the
                    // else branch, which still returns true.
                    if (dP1 != Integer.MAX_VALUE && i1 >= 0 && i2 < len) {
                        this.index = i;
                        TrackPoint p0 = (TrackPoint) vPointList1.get(i1);
                        TrackPoint p1Pt = (TrackPoint) vPointList1.get(i);
                        TrackPoint p2Pt = (TrackPoint) vPointList1.get(i2);
                        int d0 = GeoMath.squaredDistance(touchX, touchY, p0.gridX, p0.gridY);
                        int d2 = GeoMath.squaredDistance(touchX, touchY, p2Pt.gridX, p2Pt.gridY);
                        // A touch exactly on one of the three points returns here; that case would
                        // also make a cosine's denominator zero.
                        if (d0 == 0 || d2 == 0 || dP1 == 0) {
                            this.clearTarget();
                            return false;
                        }

                        // A gap of more than four points between this nearest point and the
                        // previous segment end counts as a jump; a jump keeps the old target,
                        // heading and reroute flag.
                        isLoop = GeoMath.abs(this.nextIndex - this.index) > 4;
                        double cosP0 = 0.0;
                        double cosP2 = 0.0;
                        int dSq1 = p0.compareGrid(p1Pt);
                        int dSq2 = p2Pt.compareGrid(p1Pt);
                        // angles at the nearest point towards the previous and the next point
                        if (dSq1 != 0 && dSq2 != 0) {
                            // Each quotient is the cosine, at the touch position, of the angle
                            // between the lines to the two ends of a segment. The segment with the
                            // wider angle, up to a straight one when the touch lies on it, is
                            // taken.
                            double b0 = 2.0 * Math.sqrt(dP1);
                            // Law of cosines on squared lengths: cos = (a² + b² - c²) / (2ab),
                            // with 2ab built from the square roots of the squared sides.
                            // The roots round: on a line through two points (cos -1 or 1) the
                            // quotient may fall just past it, where acos answers NaN.
                            cosP0 = GeoMath.acos(Math.max(-1.0, Math.min(1.0, (d0 + dP1 - dSq1) / (Math.sqrt(d0) * b0))));
                            cosP2 = GeoMath.acos(Math.max(-1.0, Math.min(1.0, (dP1 + d2 - dSq2) / (b0 * Math.sqrt(d2)))));
                        } else if (dSq2 == 0) {
                            cosP0 = 1.0;
                        } else {
                            cosP2 = 1.0;
                        }

                        int newAngle;
                        int segLen;
                        int oldDist;
                        int oldNearDist;
                        int newDist;
                        // Either way, the earlier point becomes index and the later one nextIndex.
                        // searchSegment fills targetPos for the touch and that segment, and the
                        // distances from the old and new targets feed the direction test below.
                        if (cosP0 > cosP2) {
                            this.index = i1;
                            this.nextIndex = i;
                            GeoMath.searchSegment(touchX, touchY, p1Pt, p0, this.targetPos);
                            newAngle = GeoMath.computeBearing(p0.gridX, p0.gridY, p1Pt.gridX, p1Pt.gridY);
                            newAngle = NetworkState.passThrough(newAngle);
                            segLen = GeoMath.squaredDistance(p0.gridX, p0.gridY, p1Pt.gridX, p1Pt.gridY);
                            oldDist = GeoMath.squaredDistance(this.targetX, this.targetY, p1Pt.gridX, p1Pt.gridY);
                            oldNearDist = GeoMath.squaredDistance(this.targetX, this.targetY, p0.gridX, p0.gridY);
                            newDist = GeoMath.squaredDistance(this.targetPos[0], this.targetPos[1], p1Pt.gridX, p1Pt.gridY);
                        } else {
                            this.index = i;
                            this.nextIndex = i2;
                            GeoMath.searchSegment(touchX, touchY, p1Pt, p2Pt, this.targetPos);
                            newAngle = GeoMath.computeBearing(p1Pt.gridX, p1Pt.gridY, p2Pt.gridX, p2Pt.gridY);
                            newAngle = NetworkState.passThrough(newAngle);
                            segLen = GeoMath.squaredDistance(p1Pt.gridX, p1Pt.gridY, p2Pt.gridX, p2Pt.gridY);
                            oldDist = GeoMath.squaredDistance(this.targetX, this.targetY, p2Pt.gridX, p2Pt.gridY);
                            oldNearDist = GeoMath.squaredDistance(this.targetX, this.targetY, p1Pt.gridX, p1Pt.gridY);
                            newDist = GeoMath.squaredDistance(this.targetPos[0], this.targetPos[1], p2Pt.gridX, p2Pt.gridY);
                        }

                        // The target moves only when it changed and there was no jump. The move
                        // counts as forward when the new target is no farther from the segment's
                        // far end and the old target was within a segment length of the near end.
                        // Otherwise it is reversed and the bearing turns by 180, so 270 becomes
                        // 90.
                        if (oldDist != newDist && !isLoop) {
                            this.reversed = newDist <= oldDist && segLen >= oldNearDist ? false : true;
                            this.targetX = this.targetPos[0];
                            this.targetY = this.targetPos[1];
                            if (this.reversed) {
                                newAngle += 180;
                                newAngle %= 360;
                            }

                            this.heading = newAngle;
                        }

                        // The heading goes into targetPos[2] whether or not it changed, and the
                        // track is given the direction and the segment start.
                        this.targetPos[2] = this.heading;
                        this.track.setFlags(this.reversed, this.index);
                        // The target becomes view-relative. Off-route switches on above the
                        // squared limit and off only below half of it: a 100 m limit (10000) trips
                        // past 100 m and clears under about 70.7 m.
                        if (this.targetPos[0] != -1) {
                            this.targetPos[0] -= viewX;
                            this.targetPos[1] -= viewY;
                            int tX = touchX - this.getViewLeft();
                            int tY = touchY - this.getViewTop();
                            // metres between the two pixels' places, squared: the scale bar's metres
                            // per pixel (scaleFactor) hold along a row only, and a GEO map's pixel is
                            // higher than wide (1.47 times at 47 degrees north)
                            double adjDist = currentMap.pixelToPoint(this.targetPos[0] + viewX, this.targetPos[1] + viewY)
                                    .distanceTo(currentMap.pixelToPoint(tX + viewX, tY + viewY));
                            adjDist *= adjDist;
                            if (!this.offRoute && adjDist > this.errorDistanceSq) {
                                this.offRoute = true;
                                // The alert sounds only for deviations under 1000 m, with a fixed
                                // position and speedError above 2.
                                if (adjDist < 1000000.0 && NetworkState.hasFixed() && this.speedError > 2) {
                                    SoundManager.instance.importantNotice.play();
                                }
                            } else if (this.offRoute && adjDist < this.errorDistanceSq / 2) {
                                this.offRoute = false;
                            }
                        }

                        // Both marks stay at 0 when off route, when there is no target, or when
                        // the reroute check below returns early.
                        this.endIndex = 0;
                        this.startIndex = 0;
                        if (!this.offRoute && this.targetPos[0] != -1) {
                            // When reversed, with both side candidates away from the ends, the
                            // other side's candidate is used only if the target lies near one of
                            // its two segments; in every other case marking starts at the nearest
                            // point i.
                            if (this.reversed && leftIndex > 0 && rightIndex > 0 && leftIndex < len - 1 && rightIndex < len - 1) {
                                if (i == leftIndex) {
                                    TrackPoint pt0 = (TrackPoint) pCache[rightIndex - 1];
                                    TrackPoint ptMid = (TrackPoint) pCache[rightIndex];
                                    TrackPoint pt2 = (TrackPoint) pCache[rightIndex + 1];
                                    if (!this.isCloseTo(this.targetX, this.targetY, pt0, ptMid) && !this.isCloseTo(this.targetX, this.targetY, ptMid, pt2)) {
                                        rightIndex = i;
                                    }
                                } else if (i == rightIndex) {
                                    TrackPoint pt0 = (TrackPoint) pCache[leftIndex - 1];
                                    TrackPoint ptMid = (TrackPoint) pCache[leftIndex];
                                    TrackPoint pt2 = (TrackPoint) pCache[leftIndex + 1];
                                    if (this.isCloseTo(this.targetX, this.targetY, pt0, ptMid) || this.isCloseTo(this.targetX, this.targetY, ptMid, pt2)) {
                                        rightIndex = leftIndex;
                                    } else {
                                        rightIndex = i;
                                    }
                                } else {
                                    rightIndex = i;
                                }
                            } else {
                                rightIndex = i;
                            }

                            if (rightIndex > 0 && rightIndex < len - 1) {
                                TrackPoint segStart = (TrackPoint) pCache[rightIndex];
                                TrackPoint segEnd = (TrackPoint) pCache[rightIndex + 1];
                                // When reversed without a jump, a heading more than 120 degrees
                                // from the marked segment's bearing sets reroute and returns true
                                // at once.
                                if (this.reversed && !isLoop) {
                                    int segAngle = NetworkState.passThrough(GeoMath.computeBearing(segStart.gridX, segStart.gridY, segEnd.gridX, segEnd.gridY));
                                    if (NetworkState.absAngleDiff(this.targetPos[2], segAngle) > 120) {
                                        this.reroute = true;
                                        return true;
                                    }
                                }

                                int dist;
                                // A target on the marked segment, within 16 / zoomFactor, starts
                                // marking at the segment's far point and measures from there;
                                // otherwise marking starts at its first point.
                                if (this.isWithinTolerance(this.targetX, this.targetY, 16 / this.zoomFactor, segStart, segEnd)) {
                                    this.startIndex = rightIndex + 1;
                                    int dSeg = GeoMath.squaredDistance(this.targetX, this.targetY, segEnd.gridX, segEnd.gridY);
                                    dist = this.zoomFactor * dSeg;
                                } else {
                                    this.startIndex = rightIndex;
                                    int dSeg = GeoMath.squaredDistance(this.targetX, this.targetY, segStart.gridX, segStart.gridY);
                                    dist = this.zoomFactor * dSeg;
                                    segEnd = segStart;
                                }

                                // walk ahead until the accumulated length passes the snap radius
                                int j = this.startIndex + 1;
                                // dist sums zoom-scaled squared hops, not lengths. With zoomFactor
                                // 1, snapRadiusSq 1024 and 20-pixel hops from 0, it grows to 400,
                                // 800 and 1200, and endIndex lands one past the point that crossed
                                // 1024.
                                while (j < len) {
                                    if (dist > snapRadiusSq) {
                                        this.endIndex = j;
                                        break;
                                    }

                                    TrackPoint pt = (TrackPoint) pCache[j];
                                    dist += GeoMath.squaredDistance(segEnd.gridX, segEnd.gridY, pt.gridX, pt.gridY) * this.zoomFactor;
                                    j++;
                                    segEnd = pt;
                                }

                                // A walk that reaches the track end without marking an end point
                                // is marked up to its last point.
                                if (this.endIndex == 0) {
                                    this.endIndex = len - 1;
                                }

                                // Keeps the marked range from running backwards.
                                if (this.startIndex > this.endIndex) {
                                    this.startIndex = this.endIndex;
                                }
                            }
                        }
                    } else {
                        isLoop = false;
                    }

                    // A jump leaves reroute as it was; any other completed snap clears it.
                    if (!isLoop) {
                        this.reroute = false;
                    }

                    return true;
                }
            }
        } else {
            return false;
        }
    }

    /**
     * A looser test than the 16 / zoomFactor one; with integer division, zoomFactor 4 gives 25.
     */
    public boolean isCloseTo(int x, int y, TrackPoint start, TrackPoint end) {
        return this.isWithinTolerance(x, y, 100 / zoomFactor, start, end);
    }

    /**
     * The tolerance is compared with squared distances. The test is true near either end, or
     * inside the circle whose diameter is the segment, widened by the tolerance, since only there
     * is the sum of squared distances to both ends at most the squared length. For ends (0,0) and
     * (10,0), the point (5,5) gives 50 + 50 = 100, on the circle.
     */
    public boolean isWithinTolerance(int x, int y, int tolerance, TrackPoint start, TrackPoint end) {
        int startX = start.gridX;
        int startY = start.gridY;
        int endX = end.gridX;
        int endY = end.gridY;
        int dR = GeoMath.squaredDistance(x, y, startX, startY);
        int dL = GeoMath.squaredDistance(x, y, endX, endY);
        int gap = GeoMath.squaredDistance(startX, startY, endX, endY);
        return dR <= tolerance
                || dL <= tolerance
                || dR < gap && dL < gap && dR + dL <= gap + tolerance;
    }

    /**
     * Steps one forward, wrapping to 0 past the end, then scans on without wrapping again for the
     * first point with attributes, which becomes index, midIndex and savedIndex. If none follows,
     * index returns to where it was. With 10 points at index 9, the scan starts from 0.
     */
    public synchronized int nextValidIndex() {
        int currentIndex = this.index;
        int nextIndex = this.advanceIndex(1);

        int count;
        for (count = this.track.getPointCount(); nextIndex < count; ++nextIndex) {
            TrackPoint pt = this.track.getPoint(nextIndex);
            if (pt.hasAttributes()) {
                this.index = nextIndex;
                this.midIndex = this.index;
                this.savedIndex = this.index;
                return nextIndex;
            }
        }

        this.index = currentIndex;
        this.midIndex = this.index;
        return currentIndex;
    }

    /**
     * Mirrors nextValidIndex: steps back, wrapping to the last point, then scans down to 0.
     */
    public synchronized int prevValidIndex() {
        int currentIndex = this.index;
        int nextIndex = this.advanceIndex(-1);

        for (; nextIndex >= 0; --nextIndex) {
            TrackPoint pt = this.track.getPoint(nextIndex);
            if (pt.hasAttributes()) {
                this.index = nextIndex;
                this.midIndex = this.index;
                this.savedIndex = this.index;
                return nextIndex;
            }
        }

        this.index = currentIndex;
        this.midIndex = this.index;
        return currentIndex;
    }

    /**
     * Prefers savedIndex, set by the stepping methods, over index. Returns -1 after showing a
     * document, and 0 when there is none, the index is negative or an error was logged;
     * handleAction passes this result on.
     */
    public synchronized int openSelectedFile() {
        int index = this.savedIndex >= 0 ? this.savedIndex : this.index;
        if (index < 0) {
            return 0;
        } else {
            try {
                TrackPoint pt = (TrackPoint) this.track.getVisiblePoints().get(index);
                String fileName = pt.getDocument();
                if (fileName != null) {
                    String filePath = this.track.getUrl();
                    // The document name is joined to the directory that StringUtil.getDirectory
                    // gives for the track URL cut before its last slash.
                    filePath = filePath.substring(0, filePath.lastIndexOf('/'));
                    filePath = StringUtil.getDirectory(filePath);
                    // The second argument is 2 when the point lies less than half the pane size
                    // past anchorY, else 1: size 512, anchorY 1000 and gridY 1200 give 200 < 256,
                    // so 2.
                    TourInfoLauncher.showTourInfo(filePath + fileName, pt.gridY - this.anchorY < this.size / 2 ? 2 : 1,
                            AppConstants.loadIcon(this.track.selectedIndex),
                            AppConstants.getLabel(this.track.selectedIndex)
                    );
                    return -1;
                }
            } catch (Exception e) {
                Log2.writeError(AppStrings.ErrorOpenWaypointDocumentMessage, e);
            }

            return 0;
        }
    }

    /**
     * Wraps both ways: with 5 points, index 4 plus 1 gives 0, and index 0 minus 1 gives 4.
     * midIndex follows only on a wrap.
     */
    protected int advanceIndex(int delta) {
        this.index += delta;
        if (delta > 0 && this.index >= this.track.getPointCount()) {
            this.index = 0;
            this.midIndex = this.index;
        }

        if (delta < 0 && this.index < 0) {
            this.index = this.track.getPointCount() - 1;
            this.midIndex = this.index;
        }

        return this.index;
    }

    public synchronized void clearTarget() {
        // -1 in targetPos marks that there is no target; updateTrack checks targetPos[0] for it.
        this.targetPos[0] = -1;
        this.targetPos[1] = -1;
    }

    @Override
    public boolean setPointer(int x, int y) {
        // Only stores the pointer for updateDirection.
        this.pointerX = x;
        this.pointerY = y;
        return false;
    }

    @Override
    public boolean updateDirection(int refX, int refY) {
        // Compares the stored pointer with the reference point, squaring each axis. If both are
        // inside hitRadius, action 8 is sent; otherwise, with the track hidden, the larger axis
        // picks 5 or 2 horizontally, or 6 or 1 vertically, by sign. With hitRadius 20 (400), an
        // offset of (10, -15) gives 100 and 225, so 8. Returns false in every case.
        if (this.track == null) {
            return false;
        } else if (!this.centered || this.track.visible) {
            int deltaX = this.pointerX - refX;
            int deltaY = this.pointerY - refY;
            int absX = deltaX * deltaX;
            int absY = deltaY * deltaY;
            if (absX < sqDistLimit && absY < sqDistLimit) {
                this.handleAction(8, 0);
            } else if (absX > absY && !this.track.visible) {
                if (deltaX > 0) {
                    this.handleAction(5, 0);
                } else {
                    this.handleAction(2, 0);
                }
            } else if (!this.track.visible) {
                if (deltaY > 0) {
                    this.handleAction(6, 0);
                } else {
                    this.handleAction(1, 0);
                }
            }

            return false;
        } else {
            return false;
        }
    }

    @Override
    public boolean onMove(int relX, int relY) {
        // A hidden track in stepping mode refuses the move. With a visible track, the navigation
        // is first aimed at the midIndex point, and the answer is whether the navigation contains
        // the position.
        if (this.track != null && !this.track.visible && !this.centered) {
            return false;
        } else {
            if (this.track != null && this.track.visible) {
                int count = this.track.getPointCount();
                if (this.midIndex < count) {
                    TrackPoint pt = this.track.getPoint(this.midIndex);
                    int radius = hitRadius;
                    this.navigation.setTarget(pt.gridX, pt.gridY, true, true);
                    this.navigation.getScreenX();
                    this.navigation.getScreenY();
                    int radiusSq = radius * radius;
                }
            }

            return this.navigation.contains(relX, relY);
        }
    }

    @Override
    public int handleAction(int id, int value) {
        // With the track hidden and not centered, ids 1 and 2 step to the previous waypoint and 5
        // and 6 to the next, each posting a map move unless one is running, and 8 opens the
        // waypoint's document; values -6 and -7 are ignored, and anything else returns -1.
        // Otherwise, id 8 on a visible track switches mode 0 to 1 and calls onNewTrack, and the
        // four direction ids move the navigation one step and snap again.
        int result = 0;
        if (this.track != null) {
            if (!this.track.visible && !this.centered) {
                if (value != -6 && value != -7) {
                    switch (id) {
                        case 1:
                        case 2:
                            if (!this.running) {
                                this.prevValidIndex();
                                this.setCurrentLocation(true);
                            }
                            break;
                        case 5:
                        case 6:
                            if (!this.running) {
                                this.nextValidIndex();
                                this.setCurrentLocation(true);
                            }
                            break;
                        case 8:
                            return this.openSelectedFile();
                        default:
                            break;
                    }

                    result = -1;
                }
            } else if (id == 8) {
                if (this.track.visible) {
                    if (this.mode == 0) {
                        this.mode = 1;
                    }

                    this.onNewTrack();
                    result = -1;
                }
            } else if (id == 2 || id == 5 || id == 6 || id == 1) {
                this.navigation.computeStep(id, value);
                this.updateLocation();
                result = -1;
            }
        }

        return result;
    }

    @Override
    public String toString() {
        return "TrackPane";
    }

    public void setSpeedError(int oversteer) {
        this.speedError = oversteer;
    }

    /**
     * Called by handleAction for id 8 on a visible track, after mode has been set to 1 if it was
     * 0.
     */
    public abstract void onNewTrack();
}
