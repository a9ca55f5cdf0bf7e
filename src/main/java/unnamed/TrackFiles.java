package unnamed;

import java.util.Date;

/**
 * Collection of reusable track-related functions.
 */
public class TrackFiles {
    
    /** Turn points removed from the track since the last reset. */
    private static TrackPoint[] recentPoints;
    
    /** Number of entries in {@link #recentPoints}. */
    private static int fillCount;
    
    /** Scratch buffer receiving map coordinates. */
    static int[] scratchPair = new int[2];
    
    /** Scratch buffer for turn point evaluation. */
    private static int[] scratchTriple = new int[3];
    
    static {
        // The history holds 10 dropped points, matching the reset at fillCount == 10 in
        // keepTurnPoint.
        recentPoints = new TrackPoint[ 10 ];
    }
    
    /**
     * Get a suitable format label for the given track.
     * 
     * @param tr track
     * 
     * @return label or null
     */
    public static String getDocumentLabel( final Track tr ) {
        String label = null;
        if ( tr.getMetadata() != null ) {
            String docName = tr.getMetadata().getStringOrEmpty( "doc" );
            if ( docName != null && docName.length() > 0 ) {
                // The label is only formed when the "doc" entry is non-empty. The path prefix may
                // be null and then contributes nothing.
                label = StringUtil.orEmpty( tr.getPathPrefix() ) + docName;
            }
        }
        return label;
    }
    
    /**
     * Return a standard file name based on the current date-time.
     * 
     * @return file name
     */
    public static String timestampFileName() {
        final StringBuffer nameBuilder 
                = new StringBuffer( DateFormatter.formatIsoDateTime( new Date() ) );
        // ':' is replaced so the ISO timestamp can be used as a file name on file systems that
        // reject it.
        for ( int i=0 ; i<nameBuilder.length() ; i++ ) {
            if ( nameBuilder.charAt( i ) == ':' ) {
                nameBuilder.setCharAt( i, '_' );
            }
        }
        return nameBuilder.toString();
    }
    
    /**
     * Strip an URL from any fragment part.
     * 
     * @param urlStr URL string
     * @return string without fragment
     */
    public static String stripFragment( String urlStr ) {
        if ( urlStr != null ) { 
            
            String fragResult = null;
            // The ".mirror/" directory segment is removed first, so this is the inverse of
            // toMirrorPath. Without a '#', everything from the last '.' is cut as well, and a
            // string with neither character makes substring throw.
            final String noDirStr = urlStr.replace( ".mirror/", "" );
            final int noDirPos = noDirStr.indexOf( "#" );
            final int extPos = noDirStr.lastIndexOf( "." );
            if ( noDirPos != -1 ) {
                fragResult = noDirStr.substring( 0, noDirPos );
            } else {
                fragResult = noDirStr.substring( 0, extPos );
            }
            
            urlStr = fragResult;
            
        }
        return urlStr;
    }
    
    /**
     * Formulate a path for the mirror location based on the url of
     * the source document.
     * 
     * @param urlStr document specifier
     * @param createDir if true, create the directory
     * @return path
     */
    public static String toMirrorPath( String urlStr, boolean createDir ) {
        if ( urlStr != null ) { 
            
            String fragResult = null;
            final int noDirPos = urlStr.indexOf( "#" );
            final int extPos = urlStr.lastIndexOf( "." );
            if ( noDirPos != -1 ) {
                fragResult = urlStr.substring( 0, noDirPos );
            } else {
                fragResult = urlStr.substring( 0, extPos );
            }
            
            // The prefix is not inserted again for a path that is already mirrored. A path with no
            // '/' is returned without a mirror directory.
            if ( fragResult.contains( ".mirror" ) == false ) {
                int slashPos = fragResult.lastIndexOf( '/' );
                if ( slashPos != -1 ) {
                    String dirName = fragResult.substring( 0, slashPos + 1 );
                    if ( createDir ) {
                        FileUtil.mkdir( dirName + ".mirror" );
                    }
                    fragResult = dirName 
                            + ".mirror/" 
                            + fragResult.substring( slashPos + 1 );
                }
            }
            
            urlStr = fragResult;
            
        }
        return urlStr;
    }
    
    /**
     * Update the name of the current document to include the track length.
     * The name is only changed if it still has its original name, and
     * the tracker contains a sufficient amount of data.
     * 
     * @param tr track
     * @param doAdapt if false, also change a name that already carries stats
     */
    public static void saveTrackWithStats( final Track tr, boolean doAdapt ) {

        String pageName = tr.getUrl();
        if ( pageName.endsWith( "trk" ) 
                && tr.distanceTracker.totalDistance > 10f ) {
            final int legacyPos = pageName.indexOf( '#' );
            final int pos = pageName.lastIndexOf( '.' );
            // Without a '#' the name has no stats yet and always gets them. With a '#', doAdapt ==
            // false replaces the existing stats from the first '#' onward.
            if ( legacyPos == -1 || ( doAdapt == false ) ) {
                final int appendPos = legacyPos != -1 ? legacyPos : pos;
                if ( appendPos != -1 ) {
                    final String urlPrefix = pageName.substring( 0, appendPos );
                    // The suffix always starts at the last '.', so the file extension survives a
                    // rename that replaces older stats.
                    final String urlSuffix = pageName.substring( pos );
                    final int slashPos = urlPrefix.lastIndexOf( '/' );
                    if ( slashPos != -1 ) {
                        final String content = urlPrefix.substring( slashPos + 1 );
                        // getElapsedTime() is cast to int before the divide, so this is whole
                        // minutes, not seconds. Example: 7385 elapsed seconds gives 123 minutes,
                        // so hours is 2 and minutes is 3.
                        final int timeSecs = ( int ) tr.distanceTracker.getElapsedTime() / 60;
                        int minutes = timeSecs % 60;
                        int hours = timeSecs / 60;
                        // The suffix is "#<km>km<tens of meters>#<gain>m#<h>h<min><ext>". Example:
                        // 12345 m, 410 m gain, 2 h 3 min and ".trk" give "#12km34#410m#2h3.trk".
                        // The remainder is not zero-padded, so 12.05 km prints as "12km5".
                        final String nextSuffix = 
                                "#" + ( int ) tr.distanceTracker.totalDistance / 1000 
                                + "km" + ( int ) tr.distanceTracker.totalDistance % 1000 / 10
                                + "#" + ( int ) tr.distanceTracker.totalGain + "m" 
                                + "#" + hours + "h" + minutes + urlSuffix;

                        // The file itself is renamed to the bare file name, while the track URL
                        // keeps the directory prefix.
                        final String newDocName = content + nextSuffix;
                        // The URL is only updated once the rename returns without an exception. A
                        // failed rename leaves the track unchanged.
                        try {
                            FileUtil.rename( pageName, newDocName );
                            tr.setUrl( urlPrefix + nextSuffix );
                        }
                        catch ( Exception ex ) {
                            // ignore
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Unit copy operation of all points.
     * 
     * @param sourceTrack track to copy from
     * @param targetTrack track to copy to
     */
    public static void copyPointsTo( final Track sourceTrack, Track targetTrack ) {
        sourceTrack.beginUpdate();
        try {
            final ObjectArrayList pointList = sourceTrack.getPoints();
            final Object[] trackPoints = pointList.backingArray();
            final int count = pointList.size();
            for ( int i = 0 ; i < count ; i++ ) {
                // Casting to TrackPoint first makes any other element type fail here rather than
                // in the target track.
                targetTrack.addPoint( ( GeoPoint2 ) ( TrackPoint ) trackPoints[ i ] );
            }
        }
        catch ( Exception ex ) {
            throw ex;
        }
        finally {
            // endUpdate runs even when addPoint throws, keeping begin and end paired.
            sourceTrack.endUpdate();
        }
    }
    
    /**
     * Pack the x, y coordinate of a marker into an encoded integer:
     * 17 bits are reserved for the x coordinate, and 15 bits reserved
     * for the y coordinate.
     * 
     * @param x x coordinate (distance unit, e.g. meters)
     * @param y y coordinate (distance unit, e.g. meters)
     * @return packed coordinates
     */
    public static int packCoordinates( final float x, final float y ) {
        // Worked value: x is cast to int before dividing, so x = 1000.7 gives 250 in the low 17
        // bits (4 m steps). y is not scaled and sits in the high 15 bits. A y of 2^15 or more
        // shifts out of the int, and a negative x ends up masked into the range 0..0x1FFFF.
        return ( ( int ) x / 4 ) & 0x1FFFF | ( ( int ) y << 17 );
    }
    
    /**
     * Check that the mode is a points log (1) or a track log (2).
     * 
     * @param mode log mode
     * @throws LoadException for any other mode
     */
    public static void checkMode( int mode  ) throws LoadException {
        if ( mode != 1 && mode != 2 ) {
            throw new LoadException( 
                    AppStrings.ErrorTrackTypeInvalidMessage, "" + mode );
        }
    }

    /**
     * Generate a sequential name for this track.
     * 
     * @param trackName original name
     * @return sequential name
     */
    public static String nextTrackName( String trackName ) {
        if ( trackName != null ) { 
            final int lastTagIdx = trackName.lastIndexOf( "#" );
            final int suffixIdx = trackName.lastIndexOf( "." );
            if ( lastTagIdx != -1 && suffixIdx != -1 ) {
                // A sequence number is only recognised when it is one character between '#' and
                // '.', so "#9.trk" becomes "#10.trk" once and "#10.trk" is then left as it is.
                if (  suffixIdx > lastTagIdx && suffixIdx - lastTagIdx < 3  ) {
                    final String numberStr = trackName.substring( lastTagIdx + 1, suffixIdx ).trim();
                    try {
                        final int nextNumber = Integer.valueOf( numberStr ) + 1;
                        // The extension is always rewritten to ".trk".
                        trackName = trackName.substring( 0, lastTagIdx ) + "#" + nextNumber + ".trk";
                    }
                    catch ( Exception ex ) {
                        // A non-numeric tag leaves the name unchanged.
                        ex.printStackTrace();
                    }
                }
            } else {
                // add it
                if ( suffixIdx != -1 ) {
                    final String baseName = trackName.substring( 0, suffixIdx );
                    trackName = baseName + "#" + "1" + ".trk";
                }
            }
        }
        return trackName;
    }
    
    /**
     * Determine the track log type from the opening header.
     * 
     * @param header source text
     * @return track log type
     */
    public static int typeFromHeader( String header ) {
        int trackType = 1;
        if ( header.startsWith( "[track" ) ) {
            trackType = 2;
        } else if ( header.startsWith( "[points" ) ) {
            trackType = 1;
        } else {
            // Any header other than these two prefixes is rejected rather than defaulted.
            throw new RuntimeException( 
                    StringUtil.format( 
                            AppStrings.ErrorIllegalTokenMessage, 
                            new String[]{ header } ) );
        }
        return trackType;
    }
    
    /**
     * Get the opening header for the track log type.
     * 
     * @param trackType track log type
     * @return opening header
     */
    public static String headerForType( final int trackType ) {
        String suffix = null;
        switch ( trackType ) {
            case 1:
            suffix = "[points]";
            break;
            case 2:
            suffix = "[track]";
            break;
            default:
            throw new IllegalArgumentException( 
                    StringUtil.format( 
                            AppStrings.ErrorSectionTypeMessage, new String[]{ "" + trackType } ) );
        }
        return suffix;    
    }
    
    /**
     * Set the horizontal position of a track point.
     * 
     * @param pt input
     */
    public static void readPointXY( TrackPoint pt, MapSet map ) {
        if ( map != null && pt != null ) {
            // This call shares the static scratchPair with readHolderXY, so neither method is
            // reentrant.
            map.toXyPoint( pt, scratchPair, 10 );
            pt.gridX = scratchPair[ 0 ];
            pt.gridY = scratchPair[ 1 ];
        }
    }
    
    /**
     * Set the horizontal center position of the given top most holder.
     * 
     * @param holder top container
     */
    public static void readHolderXY( Poi holder, MapSet map ) {
        if ( map != null && holder != null ) {
            map.toXyPoint( 
                    holder.getLocation().getNode(), 
                    scratchPair, 
                    10 );
            
            holder.getLocation().colIndex = scratchPair[ 0 ];
            holder.getLocation().rowIndex = scratchPair[ 1 ];
        }
    }
    
    /**
     * Update distances.
     * 
     * @param tr    track to update
     * @param isMeasured if true, record elevation markers along the track
     */
    public static void recalcDistances( Track tr, boolean isMeasured ) {
        final ObjectArrayList pointList = tr.getPoints();
        ObjectArrayList timeline = tr.model.timedValues;
        final int count = pointList.size();
        final int distCount = timeline.size();
        int lastTurnPos = 0;
        if ( distCount > 1 && count > 1 ) {
            final Object[] trackPoints = pointList.backingArray();
            final Object[] distPoints = timeline.backingArray();
            int prevElevation = 0;
            float cachedDistance = 0f;
            TrackPoint current = ( TrackPoint ) trackPoints[ 0 ];
            if ( tr.markers != null ) {
                tr.markers.clear();
            }
            
            int startIndex = 0;
            int nextIndex = 0;
            TimedValue prevPos = new TimedValue( current.type, current.getAltitude() );
            TimedValue nextPos;
            // This is a merge of two sorted sequences. The timeline entries advance by position,
            // and the track points advance while their running distance is at or beyond the
            // entry's position.
            for ( int nextPosIndex = 1 ; nextPosIndex < distCount ; nextPosIndex++ ) {
                nextPos = ( TimedValue ) distPoints[ nextPosIndex ];
                while ( startIndex < count ) {
                    current = ( TrackPoint ) trackPoints[ startIndex ];
                    if (  ( int )nextPos.x <= current.type ) {
                            
                        // 
                        // Interpolate point
                        // 
                        float diffFraction = 1f;
                        if ( nextPos.x > 0 ) {
                            // The first entry (position 0) keeps a fraction of 1, so those points
                            // pass through unscaled.
                            diffFraction = nextPos.slope( prevPos );
                        }

                        TrackPoint prev = ( TrackPoint ) trackPoints[ nextIndex ];
                        float lastXPos = prev.type;
                        float diffDist = 0f;
                        float nextFactor;
                        int effElevation;
                        // This rescales every point from the last processed one up to startIndex.
                        // The offset accumulated so far is added so distances stay cumulative.
                        while ( nextIndex <= startIndex && nextIndex < count ) {
                            prev = ( TrackPoint ) trackPoints[ nextIndex ];
                            
                            // 
                            // Interpolate position
                            // 
                            nextFactor = ( prev.type - lastXPos ) * diffFraction;
                            diffDist = ( nextFactor + lastXPos ) - ( float ) prev.type;
                            prev.type = ( int ) ( nextFactor + lastXPos );
                            prev.type += ( int ) cachedDistance;//add distance so far
                            
                            effElevation = ( int ) prev.getAltitude();
                            if ( effElevation < 0 ) {
                                effElevation = 0;
                            }

                            // A marker is added only when the elevation changes by at least 5 m
                            // and the distance strictly increases, which keeps the marker list
                            // sorted and sparse.
                            if ( isMeasured == true && prev.type != 0 && effElevation > 0 ) {
                                if (  GeoMath.abs( effElevation - prevElevation ) >= 5 
                                        && lastTurnPos < prev.type ) {
                                    lastTurnPos = prev.type;
                                    prevElevation = effElevation;
                                    tr.markers.append( 
                                            new Integer( packCoordinates( lastTurnPos, effElevation ) ) );
                                }
                            } else {
                                // The one exception is a single starting marker at distance 0 when
                                // the list is still empty.
                                if ( prev.type == 0 && tr.markers.size() == 0 && effElevation > 0 ) {
                                    tr.markers.append( 
                                            new Integer( packCoordinates( prev.type, effElevation ) ) );
                                }
                            }

                            nextIndex++;
                        }
                        // Points already rescaled are skipped on the next timeline entry.
                        nextIndex = startIndex + 1;
                        startIndex++;
                        cachedDistance += diffDist;
                        prevPos = nextPos;
                        break;
                    }
                    else {
                        startIndex++;
                    }
                }
            }

            if ( current != null ) {
                // 
                // Take last position
                // 
                tr.distanceTracker.totalDistance = ( float ) current.type;
                if ( isMeasured == true ) {
                    tr.markers.append( 
                            new Integer( packCoordinates( 
                                        tr.distanceTracker.totalDistance, 
                                        current.getAltitude() ) ) );
                }
            }
        }
    }
    
    public static void recomputeSpeed( Track tr ) {
        TrackFiles.smoothTrack( tr, GeoMath.abs( ( int ) tr.getDuration() ) );
    }
    
    /**
     * Simplify the elevation profile and recompute total gain and loss.
     * 
     * @param tr    track to update
     * @param totalTime time span of the track, selects the simplification tolerance
     */
    public static void smoothTrack( Track tr, int totalTime ) {
        // Simplification is skipped entirely on a platform that reports support, and the gain and
        // loss figures stay as they were.
        if ( AppPlatform.instance.isSupported() == true ) {
            return;
        }
        
        tr.getPoints();
        
        ObjectArrayList pointList = tr.model.timedValues;
        final int distCount = pointList.size();
        if ( distCount > 1 ) {
            final TimedValue first = ( TimedValue ) pointList.first();
            final TimedValue last = ( TimedValue ) pointList.last();
            // Only open tracks with more than 20 samples are simplified. The tolerance is 5 below
            // 125 time units, 30 above 1000, and 10 otherwise.
            if ( distCount > 20 && tr.closed == false ) {
                float maxOffs = 10f;

                if ( totalTime < 125 ) {
                    maxOffs = 5f;
                } 
                else if ( totalTime >= 500 ) {
                    if ( totalTime > 1000 ) {
                        maxOffs = 30f;
                    }
                }
                
                tr.model.timedValues = PolylineSimplifier.simplify( maxOffs, pointList );
            }

            // These edits go to the list read before simplification. When tr.model.timedValues was
            // replaced, the added end points are not in the loops below, which read
            // tr.model.timedValues.
            pointList.insert( new TimedValue( 0f, first.y ), 0 );
            pointList.append( new TimedValue( tr.distanceTracker.totalDistance, last.y ) );
            tr.distanceTracker.totalGain = 0f;
            tr.distanceTracker.totalLoss = 0f;
            final int size = tr.model.timedValues.size();
            final Object[] distValues = tr.model.timedValues.backingArray();
            
            // precompute loss first
            TimedValue target = null;
            float aDiff = 0;
            float prev = ( ( TimedValue ) pointList.get( 0 ) ).y;
            for ( int i = 1 ; i < size ; i++ ) {
                target = ( TimedValue ) distValues[ i ];
                aDiff = target.y - prev;
                if ( aDiff < 0 ) {
                    aDiff *= -1;
                    tr.distanceTracker.totalLoss += aDiff;
                }
                prev = target.y;
            }
            
            prev = ( ( TimedValue ) pointList.get( 0 ) ).y;
            for ( int i = 1 ; i < size ; i++ ) {
                target = ( TimedValue ) distValues[ i ];
                aDiff = target.y - prev;
                prev = target.y;
                if ( aDiff > 0 ) {
                    tr.distanceTracker.totalGain += aDiff;
                }
            }
        }
    }
    
    /**
     * Evaluate the last 3 entries and decide if they are significant enough
     * to be kept, i.e. if center point creates a significant turn.
     * 
     * @param turnTrack turn points recorded so far, discarded points are removed
     * @return true if the last but one entry was removed as not significant
     */
    public static boolean keepTurnPoint( final ObjectArrayList turnTrack ) {
        boolean dropPoint = false;
        Object[] trackPoints = turnTrack.backingArray();
        
        int lastIndex = turnTrack.size() - 1;
        // A full history of 10 dropped points resets the count. This also keeps the next write
        // into recentPoints inside its 10 slots. A list with fewer than four entries is left
        // alone.
        if ( lastIndex < 3 || fillCount == 10 ) {
            // wait for more data
            fillCount = 0;
        } else {
            final TrackPoint p0 = ( TrackPoint ) trackPoints[ lastIndex - 2 ];
            final TrackPoint p1 = ( TrackPoint ) trackPoints[ lastIndex - 1 ];
            final TrackPoint p2 = ( TrackPoint ) trackPoints[ lastIndex ];
            
            final int idx = GeoMath.nearestIndex( p0, p1, p2, scratchTriple );
            
            // nearestIndex results below 4 count as an insignificant turn at p1. Indices of 4 or
            // more mean the turn is kept.
            if ( idx < 4 ) {
                if ( fillCount != 0 ) {
                    // Before dropping p1, each previously dropped point is tested against p0 and
                    // p2. If any of them would form a significant turn, the history is reset and
                    // nothing is removed, so a slow curve is not erased point by point.
                    for ( int i=0 ; i<fillCount ; i++ ) {
                        final TrackPoint tp = recentPoints[ i ];
                        
                        // find last two point that form a reasonable approximation
                        final int distIdx = GeoMath.nearestIndex( 
                                p0, tp, p2, scratchTriple );
                        if ( distIdx >= 4 ) {
                            fillCount = 0;
                            return dropPoint;
                        }
                    }
                }
                // Points carrying attributes are never dropped, whatever their geometry.
                if ( p1.hasAttributes() == false ) {
                    dropPoint = true;
                    turnTrack.removeElement( p1 );
                    // The dropped point is remembered until the next reset so later evaluations
                    // can see it.
                    recentPoints[ fillCount++ ] = p1;
                }
            } else {
                fillCount = 0;
            }
        }
        return dropPoint;
    }

    /**
     * Project p onto the neighboring segment of the track, returning
     * that point's coordinates. 
     * 
     * @param p                point to project
     * @param track            track to project on
     * @param outSegmentIndex  optional, will be set to the index of the nearest track point
     * @return projected point
     */
    public static GeoPoint2 projectOntoSegment( 
                    final GeoPoint2 p, 
                    final ObjectArrayList track, 
                    final int[] outSegmentIndex ) {

        GeoPoint2 projectedPoint = null;

        final int index = findNearestIndex( p, track );

        if ( index != -1 ) {
            final int count = track.size();
            final Object[] trackPoints = track.backingArray();

            double minDistance = Double.MAX_VALUE;

            // 
            // Only project on the neighboring segment.
            // 
            TrackPoint current = ( TrackPoint ) trackPoints[ index ];
            TrackPoint other = null;
            double currentDistance;
            // Only the two direct neighbours of the nearest point are considered, and the closer
            // one forms the segment.
            for ( int k = -1 ; k <= 1 ; k += 2 ) {
                final int innerIndex = index + k;
                if ( innerIndex >= 0 && innerIndex < count ) {
                    final TrackPoint neighbor = ( TrackPoint ) trackPoints[ innerIndex ];
                    currentDistance = p.distanceTo( neighbor );
                    if ( currentDistance < minDistance ) {
                        other = neighbor;
                        minDistance = currentDistance;
                    }
                }
            }

            final PlanarPoint pOrig = new PlanarPoint( current );
            final PlanarPoint sVec = new PlanarPoint( other ).subtract( pOrig );
            final PlanarPoint pVec = new PlanarPoint( p ).subtract( pOrig );

            // If current and other coincide, sLen is 0 and the projection falls back to current.
            // Otherwise clamping to [0,1] applies.
            final double sLen = sVec.lengthSquared();
            double scalar = sLen > 0 ? sVec.dot( pVec ) / sLen : 0;
            // Clamping keeps the result on the segment rather than its extension.
            scalar = Math.max( scalar, 0 );
            scalar = Math.min( scalar, 1 );

            if ( outSegmentIndex != null ) {
                outSegmentIndex[ 0 ] = index;
            }

            final PlanarPoint pFinal = pOrig.add( sVec.scale( scalar ) );
            projectedPoint = new GeoPoint2( pFinal.lat, pFinal.lon, 0f );
        }
        return projectedPoint;
    }
    
    /**
     * Get the index of the nearest track point relative to the given
     * point.
     * 
     * @param p        a point
     * @param  track list
     * @return index or -1
     */
    public static int findNearestIndex( final GeoPoint2 p, final ObjectArrayList track ) {
        final int count = track.size();
        final Object[] trackPoints = track.backingArray();
        int nearestIndex = -1;
        double minDistance = Double.MAX_VALUE;
        // A track with a single point yields -1, just like an empty one.
        if ( count > 1 && p != null ) {
            double currentDistance;
            for ( int i = 0 ; i < count ; i++ ) {
                final TrackPoint currentPoint = ( TrackPoint ) trackPoints[ i ];
                currentDistance = p.distanceTo( currentPoint );

                if ( currentDistance >= 0.0d && currentDistance < minDistance ) {
                    nearestIndex = i;
                    minDistance = currentDistance;
                }
            }
        }
        return nearestIndex;
    }
    
    /**
     * Evaluate the last entries and decide if they should be removed 
     * or not as implausible points.
     * 
     * @param tr recorder holding the points
     */
    public static void filterSpikes( final TrackRecorder tr ) {
        int count = tr.points.size();
        if ( count > 1 ) {

            TrackPoint last = ( TrackPoint ) tr.points.get( count - 1 );
            TrackPoint lastButOne = ( TrackPoint ) tr.points.get( count - 2 );
            if ( last.hasAttributes() == true || lastButOne.hasAttributes() == true ) {
                return;
            }

            final long delta;
            // A missing timestamp on either point makes the raw distance act as the speed.
            if ( last.time > 0 && lastButOne.time > 0 ) {
                delta = last.time - lastButOne.time;
            }
            else {
                delta = 0;
            }

            double cappedSpeed;//calculated speed
            if ( delta > 0 ) {
                cappedSpeed = last.distanceTo( lastButOne ) / delta;
            }
            else {
                cappedSpeed = last.distanceTo( lastButOne );
            }

            if ( cappedSpeed == 0 ) {
                return;
            }

            // The threshold drops from 70 to 40 once the previous rated speed was above 70.
            if (  cappedSpeed > 70 
                    || ( tr.weight > 70 && cappedSpeed > 40 )  ) {
                // This happens only within the first few points since the last jump. Later spikes
                // only update weight, so a sustained fast movement becomes accepted.
                if ( tr.pointCount < 5 ) {
                    // 
                    // Remove the last points up to pointCount + 1
                    // for rapid changes, as they are clearly wrong.
                    // 
                    for ( int k = 1 ; k <= tr.pointCount + 1 ; k++ ) {
                        last = null;
                        int idx = -1;
                        // With more than 5 points, the newest point is spared and removal starts
                        // at the one before it.
                        if ( count > 5 ) {
                            idx = ( count - 1 - k );
                        } 
                        else {
                            idx = ( count - k );
                        }
                        if ( idx >= 0 ) {
                            last = ( TrackPoint ) tr.points.get( idx );
                            if ( last.hasAttributes() == false ) {
                                // on the safe side
                                tr.lastIndex = -1;
                                tr.points.removeAt( idx );
                            }
                        }
                    }
                }
                else {
                    tr.weight = cappedSpeed;
                }
                // The counter restarts after every spike.
                tr.pointCount = 1;
                return;
            } else {
                tr.weight = cappedSpeed;
            }
        }
        tr.pointCount++;
    }
}
