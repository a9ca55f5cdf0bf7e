/*
 * Estimates a heading from two sources held in shared statics. Compass samples arrive through
 * updateRaw and are smoothed into targetHeading. Position fixes arrive through onSensorUpdate,
 * which fills three-slot rings of bearings, distances and reference bearings. Each fix that moved
 * is graded by classifyMotion, from 1 for consistent movement to 4 for no usable trend;
 * updateState turns the grade into counters, the displayed heading and the next threshold, and
 * recordHeading clusters strong headings into currentHeading. computeTargetHeading, reached via
 * refresh or snapToSector, picks the compass or position value by motionCount and resets the rings
 * when they disagree while moving.
 */
package unnamed;

public class NetworkState {

    public static boolean isActive;
    public static int trackingLevel;
    /**
     * Kept between 0 and 3 by onSensorUpdate: one up per fix with speed of at least 0.2, one down
     * otherwise.
     */
    public static int motionCount;
    private static boolean inTransit;
    private static boolean hasFix;


    private static boolean usedFallback;

    private static GeoPoint2 lastPosition;
    private static long lastUpdateTime;
    private static float lastRate;


    private static int currentHeading;
    private static int currentBearing;
    private static int displayHeading;
    private static int previousSample;
    public static int sensorMode = 0;
    private static boolean resetPending;
    static int resetCount;
    private static int pendingHeading;

    /**
     * Three-slot rings indexed by writeIndex. headingWindow keeps one bearing per fix, and
     * recentPositions[writeIndex] holds the last accepted position. Row r of angleDeltas and
     * pairRates holds, for the fix written at r, the distance and bearing from each earlier
     * position, column 0 oldest and column 2 newest.
     */
    private static GeoPoint2[] recentPositions = new GeoPoint2[3];
    private static int[] headingWindow = new int[3];
    private static int[][] angleDeltas = new int[3][3];
    private static int[][] pairRates = new int[3][3];
    private static int writeIndex;

    /**
     * Score limit for grade 3. updateState rewrites it after grading, so each value applies to the
     * following fix.
     */
    private static int threshold = 12;

    public static int targetHeading;

    private static int historyIndex;
    private static int[] headingHistory = new int[10];

    /**
     * streak grows on grades 1 and 2 and is cleared or driven negative on grade 4. stableSamples
     * counts consecutive grade 3 or 4 results. While noiseCount is above zero, grades 3 and 4
     * display pendingHeading; starting at 1, that holds until a grade 1 or 2 result lowers it.
     */
    private static int streak;
    private static int stableSamples;
    private static int noiseCount = 1;

    private static final String[] DIRECTIONS = {"N", "O", "S", "W"};

    /**
     * When active and motionCount has dropped to zero, the compass value wins; otherwise the
     * position-derived currentHeading is returned.
     */
    public static int getHeading() {
        if (motionCount <=0 && isActive) {
            return targetHeading;
        }
        return getCurrentHeading();
    }

    public static int getBearing() {
        return currentBearing;
    }
    public static int getBearingAlt() { return currentBearing; }

    public static int getDisplayHeading() {
        return displayHeading;
    }

    public static int getCurrentHeading() { return currentHeading; }

    public static int getSensorMode() {
        return sensorMode;
    }

    public static void refresh() {
        computeTargetHeading();
    }

    public static void updateRaw(float a) {
        int sample = (int) a;
        // A previous sample of 0 counts as none, so the new one is taken as is. Example: previous
        // 200, new 10 gives diff 190, so previous becomes -160 and the average is -75; adding 360
        // before the modulo yields 285.
        if (previousSample > 0) {
            int headingDiff = previousSample - sample;
            if (headingDiff < -180) {
                previousSample += 360;
            }
            if (headingDiff > 180) {
                previousSample -= 360;
            }
            // Example: previous 350, new 10 gives diff 340 > 180, so previous becomes -10 and the
            // result is 0.
            targetHeading = ((previousSample + sample) / 2 + 360) % 360;
        } else {
            targetHeading = sample;
        }
        previousSample = sample;
    }

    public static void setActiveState(boolean a) {
        // Nothing happens without a provider. Enabling changes the provider and isActive only when
        // the provider is paused, but trackingLevel becomes 1 regardless. Disabling always
        // switches all three.
        if (LocationProvider.instance != null) {
            if (a) {
                if (LocationProvider.instance.isPaused()) {
                    LocationProvider.instance.setEnabled(a);
                    NetworkState.isActive = a;
                }
                trackingLevel = 1;
            } else {
                LocationProvider.instance.setEnabled(a);
                NetworkState.isActive = a;
                trackingLevel = 0;
            }
        }
    }
    public static boolean isActive() { return isActive; }
    public static void setSensorMode(int m) { sensorMode = m; }
    public static void setHasFix(boolean fix) { hasFix = fix; }

    public static boolean hasFixed() { return hasFix; }
    public static void setInTransit(boolean a) { inTransit = a; }
    public static void setTrackingLevel(int a) { trackingLevel = a; }
    public static boolean isTracking() { return trackingLevel > 0; }

    public static void toggleActive(boolean a) {
        setActiveState(a);
    }
    /**
     * Zeroes the rows, indices and history, empties the positions, and seeds headingWindow,
     * currentHeading and currentBearing with heading, so the next fixes build a fresh window.
     */
    private static void reset(int heading)
    {
        angleDeltas = new int[3][3];
        pairRates = new int[3][3];
        writeIndex = 0;
        historyIndex = 0;
        for (int i=0; i<10; i++) headingHistory[i]=0;
        for (int i=0; i<3; i++) {
            recentPositions[i] = null;
            headingWindow[i] = heading;
            currentHeading = heading;
            currentBearing = heading;

        }

        resetCount++;
    }
    private static int computeTargetHeading() {
        int currentTargetHeading = currentHeading;
        if (isActive) {
            if (motionCount>0) {	// person in bewegung
                // While moving, the compass value is used if it lies within 45 degrees of the
                // position bearing. The first larger gap resets the rings to the compass value.
                // resetPending then keeps returning currentHeading until motionCount reaches zero.
                int diff = absAngleDiff(currentBearing, targetHeading);
                if (diff < 45 && !resetPending) {
                    currentTargetHeading = targetHeading;
                } else {
                    if (!resetPending)
                    {
                        resetPending = true;
                        reset(targetHeading);
                    }
                    currentTargetHeading = currentHeading;
                }
            } else {
                resetPending = false;
                currentHeading = targetHeading;
                currentTargetHeading = targetHeading;
            }
        }

        return currentTargetHeading;
    }

    /**
     * Snaps a heading to a multiple of index, keeping startAngle while the heading lies within
     * half a sector plus a quarter of one around it. With index 90 and startAngle 90 the band is
     * 22.5 to 157.5, so 140 stays 90. With startAngle 270, 140 gives e = 3, raised to 2, so 180,
     * and 320 gives e = 7, so 0. A heading of -1 is computed first.
     */
    public static int snapToSector(int index, int startAngle, int currentTargetHeading) {
        final float density = index / 4.0f;
        final float halfSector = index / 2.0f;
        final int roundFactor = (int) (360 / halfSector);
        int start = roundFactor - 1;
        if ( currentTargetHeading == -1) {
            currentTargetHeading = computeTargetHeading();
        }
        int e = (int) (currentTargetHeading / halfSector);
        if (e == 0 || e == start) {
            e = 0;
        } else {
            e = (e / 2) + (e % 2);
        }
        float val = startAngle - halfSector - density;
        float sval = val < 0 ? 360 + val : val;
        if (currentTargetHeading > sval && currentTargetHeading < (startAngle + halfSector + density)) {
            return startAngle;
        } else {
            return e * index;
        }
    }

    // gebe kardinale Richtungsbeschreibung zurück
    public static String directionName(int inx) {
        // A negative inx leaves a negative remainder and throws ArrayIndexOutOfBoundsException.
        return DIRECTIONS[inx % 4];
    }

    public static int passThrough(int editableFlags) {
        return editableFlags;
    }

    /**
     * Fallback course taken from the bearing between the last distinct position and this one; the
     * first call only seeds lastPosition. After 40 seconds (400 * 100 ms) without a new position
     * it returns -1. This also holds before any movement, because lastUpdateTime starts at 0.
     */
    private static float smoothedRate(GeoPoint2 position) {
        if (lastPosition == null) {
            lastPosition = position;
        }
        long now = System.currentTimeMillis();

        if (lastPosition.differsFrom(position)) {
            float newBearing = lastPosition.bearingTo(position);
            lastRate = newBearing;
            lastPosition = position;
            lastUpdateTime = now;
        }
        if (((now - lastUpdateTime) > 400 * 100)) return -1;
        return lastRate;
    }

    public static void onSensorUpdate(Marker3 marker) {
        final GeoPoint2 gp;
        float rate;
        if (!hasFix || marker == null) return;
        gp = marker.getPosition();

        if (gp == null || !gp.isValid()) return;

        rate = marker.getCourse();
        float confidence = marker.getSpeed();
        if (confidence >= 0.2f) {
            if (motionCount < 3) {
                motionCount++;
            }
        } else if (motionCount > 0) {
            motionCount--;
        }

        int newBearing = (int) rate;
        // A NaN or negative course is replaced by smoothedRate. A -1 from it leaves the bearing
        // unknown, which classifyMotion always grades 4.
        if (Float.isNaN(rate) || rate < 0) {
            rate = smoothedRate(gp);
            newBearing = Float.isNaN(rate) ? -1 : (int) rate;
            usedFallback = true;
        } else {
            usedFallback = false;
        }

        currentBearing = newBearing;
        // The bearing is stored even for a repeated position. Grading and advancing happen only
        // when the slot's stored position, the last accepted one, is empty or differs from gp.
        headingWindow[writeIndex] = currentBearing;
        /* calculate absolute distances and angle rates */
        if (recentPositions[writeIndex] == null
                || gp.distanceTo(recentPositions[writeIndex]) != 0) {
            for (int i = 0; i < headingWindow.length; i++) {
                // i = 0, 1, 2 reach the oldest, middle and newest stored position; with writeIndex
                // 1 that is slots 2, 0, 1. A zero distance leaves the old cell in place.
                int ii = (writeIndex + i + 1) % 3;
                if (recentPositions[ii] != null) {
                    int distanceTo = (int) gp.distanceTo(recentPositions[ii]);
                    if (distanceTo > 0) {
                        angleDeltas[writeIndex][i] = distanceTo;
                        pairRates[writeIndex][i] = (int) recentPositions[ii].bearingTo(gp);
                    }
                }
            }

            // These run before writeIndex advances, because all of them read the current row and
            // slot through it.
            int motionMode = classifyMotion(marker);

            updateState(motionMode, headingWindow[writeIndex]);
            recordHeading(motionMode, headingWindow[writeIndex]);


            writeIndex++;
            writeIndex %= 3;
            recentPositions[writeIndex] = gp;
        }
    }

    private static void updateState(int moduleType, int bb) {
        // Grades 4 and 3 keep showing pendingHeading while noiseCount is positive; grade 4 also
        // clears a positive streak or pushes it further negative. Grades 1 and 2 raise a negative
        // streak to 0, clear noiseCount once streak exceeds 3, and add 2 or 1 to streak. Grade 1
        // also stores bb as pendingHeading in that case.
        switch (moduleType) {
            case 4:
                if (noiseCount > 0) {
                    bb = pendingHeading;
                }
                if (streak > 0) {
                    streak = 0;
                } else {
                    streak--;
                }
                noiseCount++;
                stableSamples++;
                break;
            case 1:
                if (streak < 0) {
                    streak = 0;
                }
                if (streak > 3) {
                    pendingHeading = bb;
                    noiseCount = 0;
                } else if (noiseCount > 0) {
                    noiseCount--;
                }
                streak += 2;
                stableSamples = 0;
                break;
            case 2:
                if (streak < 0) {
                    streak = 0;
                }
                if (streak > 3) {
                    noiseCount = 0;
                } else if (noiseCount > 0) {
                    noiseCount--;
                }
                streak++;
                stableSamples = 0;
                break;
            case 3:
                if (noiseCount > 0) {
                    bb = pendingHeading;
                }
                streak++;
                stableSamples++;
                break;
        }
        // Three or more consecutive grade 3 or 4 results lower the limit to 8. Before that it is
        // 12, or 10 when the course came from smoothedRate.
        if (usedFallback) {
            threshold = (stableSamples <= 2 ? 10 : 8);
        } else {
            threshold = (stableSamples <= 2 ? 12 : 8);
        }
        displayHeading = bb;
    }
    private static void recordHeading(int mode, int val) {
        // Example: from a streak of 0, four grade 1 fixes raise it to 2, 4, 6, 8, so the fourth is
        // the first one recorded.
        if (mode >= 4 || streak <= 6) {
            return;
        }
        headingHistory[historyIndex] = val;
        historyIndex++;
        historyIndex %= 10;
        int bestCount = 0;
        int bestSum = 0;
        // Each entry gathers the entries within 30 by plain difference, so 355 and 5 count as 350
        // apart. The first entry with the largest group supplies the integer average.
        for (int i = 0; i < headingHistory.length; i++) {
            int count = 0;
            int sum = 0;
            for (int j = 0; j < headingHistory.length; j++) {
                if (absDiff(headingHistory[i], headingHistory[j]) < 30) {
                    count++;
                    sum += headingHistory[j];
                }
            }
            if (count > bestCount) {
                bestCount = count;
                bestSum = sum / count;
            }
        }
        // At least five of ten entries must agree. Zeros from a fresh history form groups too, and
        // an average of 0 is applied only when currentBearing is 0.
        if (bestCount >= 5) {
            if (bestSum != 0 || currentBearing == 0) {
                currentHeading = bestSum;

            }

        }
    }
    private static int classifyMotion(Marker3 marker) {
        int moduleType = 1;

        boolean rateStable = classifyAgainst(angleDeltas[writeIndex], false);
        boolean trendStable = isStableTrendShifted(headingWindow);
        boolean tripleStable = isStableTrend(pairRates[writeIndex]);
        // rangeType is 0 only when column 0 <= column 1 <= column 2, that is when the oldest point
        // is no farther than the newer ones; [100, 60, 30] gives 1.
        int rangeType = angleDeltas[writeIndex][2] < angleDeltas[writeIndex][1]
                || angleDeltas[writeIndex][2] < angleDeltas[writeIndex][0]
                || angleDeltas[writeIndex][1] < angleDeltas[writeIndex][0] ? 1 : 0;
        int rangeClass = classifyRange(angleDeltas[writeIndex], false);
        int patternType = classifyPattern(headingWindow, true);
        int rateType = classifyPatternAlt(pairRates[writeIndex], false);
        int tripleType = isStableTriple(headingWindow[writeIndex], pairRates[writeIndex], false);

        // An unknown bearing, rangeType 0, or all three stability tests failing give grade 4.
        // Otherwise the first passing set of sub-grades decides, lower being better, and grade 3
        // needs their sum below threshold.
        if (headingWindow[writeIndex] != -1
                && rangeType != 0
                && (rateStable || trendStable || tripleStable)) {
            if (rangeClass < 4 && patternType < 3 && tripleType < 3 && rateType < 4) {
                return moduleType;
            }
            // tripleType 3 passes here only when the course came from the marker.
            if (rangeClass < 5 && patternType < 4 && rateType < 5
                    && (tripleType < 3 || (!usedFallback && tripleType < 4))) {
                return 2;
            }
            if ((rateStable || rangeClass < 5)
                    && rangeClass + patternType + rateType + tripleType < threshold) {
                return 3;
            }
        }
        return 4;

    }
    /**
     * Maps age to slot: 0 is the slot being written, 1 the previous fix, 2 the one before.
     * writeIndex 0 gives 0, 2, 1.
     */
    private static int resolveIndex(int w) {
        if (w == 1) {
            return (writeIndex + 2) % 3;
        } else if (w == 2) {
            return (writeIndex + 1) % 3;
        } else {
            return writeIndex;
        }
    }
    /**
     * With debugEnabled false, passes when neither step from an older to a newer column grows the
     * distance by 10 or more; [50, 30, 12] passes and [10, 25, 30] fails.
     */
    private static boolean classifyAgainst(int[] window, boolean debugEnabled) {
        boolean result = false;
        int rate1 = window[0] - window[1];
        int rate2 = window[1] - window[2];
        if (debugEnabled) {
            result = rate1 < 10 && rate2 < 10;
        } else {
            result = rate1 > -10 && rate2 > -10;
        }

        return result;
    }
    /**
     * Fails only when the two signed turns go opposite ways by 30 or more each, for example +40
     * then -35.
     */
    private static boolean isStableTrend(int[] window) {
        int rate1 = angleDiff(window[0], window[1]);
        int rate2 = angleDiff(window[1], window[2]);
        return (rate1 > -30 && rate2 > -30) || (rate1 < 30 && rate2 < 30);
    }
    private static boolean isStableTrendShifted(int[] window) {
        int rate1 = angleDiff(window[resolveIndex(0)], window[resolveIndex(1)]);
        int rate2 = angleDiff(window[resolveIndex(1)], window[resolveIndex(2)]);
        return (rate1 > -30 && rate2 > -30) || (rate1 < 30 && rate2 < 30);
    }
    /**
     * Signed shortest turn from val1 to val2, from -180 to 180: 350 to 10 gives 20, and 10 to 350
     * gives -20.
     */
    public static int angleDiff(int val1, int val2) {
        int m = 1;
        int result = val1 - val2;
        if (result < 0) {
            result *= -1;
            m = -1;
        }
        return result > 180 ? (360 - result) * m : result * m * -1;
    }
    private static int absDiff(int val1, int val2) {
        return val1 > val2 ? val1 - val2 : val2 - val1;
    }
    public static int absAngleDiff(int val1, int val2) {
        int result = val1 - val2;
        if (result < 0) {
            result *= -1;
        }
        return result > 180 ? 360 - result : result;
    }
    /**
     * Grades agreement within 30 degrees. The result is 1 when the first entry matches both
     * others, 2 when it matches only the middle, 3 only the last, 4 when just the middle and last
     * agree, and 5 for none. With debugEnabled true the order is current, previous, oldest.
     */
    private static int classifyPattern(int[] window, boolean debugEnabled) {
        int firstIndex = 0;
        int lastIndex = 2;
        if (debugEnabled) {
            firstIndex = 0;
            lastIndex = 2;
        } else {
            firstIndex = 2;
            lastIndex = 0;
        }
        int window1 = window[resolveIndex(firstIndex)];
        int window2 = window[resolveIndex(1)];
        int window3 = window[resolveIndex(lastIndex)];
        boolean headingComparison12 = absAngleDiff(window1, window2) <= 30;
        boolean headingComparison13 = absAngleDiff(window1, window3) <= 30;
        boolean headingComparison23 = absAngleDiff(window2, window3) <= 30;
        if (headingComparison12 && headingComparison13) {

            return 1;
        } else if (headingComparison12) {
            return 2;
        } else if (headingComparison13) {
            return 3;
        } else if (headingComparison23) {
            return 4;
        } else {
            return 5;
        }

    }
    private static int classifyPatternAlt(int[] window, boolean debugEnabled) {
        int firstIndex = 0;
        int lastIndex = 2;
        if (debugEnabled) {
            firstIndex = 0;
            lastIndex = 2;
        } else {
            firstIndex = 2;
            lastIndex = 0;
        }
        int window1 = window[firstIndex];
        int window2 = window[1];
        int window3 = window[lastIndex];
        boolean headingComparison12 = absAngleDiff(window1, window2) <= 30;
        boolean headingComparison13 = absAngleDiff(window1, window3) <= 30;
        boolean headingComparison23 = absAngleDiff(window2, window3) <= 30;
        if (headingComparison12 && headingComparison13) {

            return 1;
        } else if (headingComparison12) {
            return 2;
        } else if (headingComparison13) {
            return 3;
        } else if (headingComparison23) {
            return 4;
        } else {
            return 5;
        }

    }
    /**
     * Grades how close absHint lies to the reference bearings, from 1 (best) to 5, checking means
     * and single columns in turn against 30 or 45 degree limits. Means are arithmetic, so 350 and
     * 10 average to 180.
     */
    private static int isStableTriple(int absHint, int[] window, boolean debugEnabled) {
        int firstIndex = 0;
        int lastIndex = 2;
        if (debugEnabled) {
            firstIndex = 0;
            lastIndex = 2;
        } else {
            firstIndex = 2;
            lastIndex = 0;
        }

        int mean = (window[firstIndex] + window[1]) / 2;
        if (absAngleDiff(absHint, mean) <= 30) {
            return 1;
        }
        mean = (window[firstIndex] + window[1] + window[lastIndex]) / 3;
        if (absAngleDiff(absHint, mean) <= 45) {
            return 2;
        }

        if (absAngleDiff(absHint, window[1]) <= 45) {

            return 3;
        }

        mean = (window[firstIndex] + window[1]) / 2;
        if (absAngleDiff(absHint, mean) <= 45) {

            return 3;
        }

        mean = (window[1] + window[lastIndex]) / 2;
        if (absAngleDiff(absHint, mean) <= 30) {

            return 3;
        }

        if (absAngleDiff(absHint, window[lastIndex]) <= 45) {

            return 4;
        }

        mean = (window[lastIndex] + window[firstIndex]) / 2;
        if (absAngleDiff(absHint, mean) <= 45) {

            return 4;
        }

        return 5;
    }
    private static int classifyRange(int[] angles, boolean debugEnabled) {
        int firstIndex = 0;
        int lastIndex = 2;
        if (debugEnabled) {
            firstIndex = 0;
            lastIndex = 2;
        } else {
            firstIndex = 2;
            lastIndex = 0;
        }

        // delta compares the newest distance with the same cell of the previous fix's row; a
        // change of 6000 or more either way grades 5.
        int delta = angles[firstIndex] - angleDeltas[resolveIndex(1)][firstIndex];
        if (!(delta < 6000 && delta > -6000)) {
            return 5;
        }
        // With distances [120, 70, 35], oldest first, 35 > 30, 70 > 60 and 120 > 100 give grade 1;
        // [120, 70, 20] falls to grade 3.
        if (angles[firstIndex] > 30 && angles[1] > 60
                && angles[lastIndex] > 100) {
            return 1;
        }
        if (angles[firstIndex] > 30) {
            return 2;
        }
        if (angles[firstIndex] > 10 && angles[1] > 30
                && angles[lastIndex] > 100) {
            return 3;
        }
        if (angles[firstIndex] > 10 || (angles[1] > 30
                && angles[lastIndex] > 100)) {
            return 4;
        }
        return 5;
    }
}
