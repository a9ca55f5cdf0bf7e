/*
 * Turns one location reading into a fix and publishes it to the tracker and LocationProvider. The
 * constructor builds the marker and keeps NMEA text only for acceptable readings. run refines the
 * marker with parsed NMEA sentences and fills in GPS data from the previous fix when missing. It
 * then either publishes the marker or counts a miss on tracker.interval.
 */
package unnamed;

import java.util.Date;

class LocationUpdater implements Runnable {
    private String nmea;
    final LocationTracker tracker;
    private Marker3 marker;


    public LocationUpdater( LocationTracker locationTracker, ExtendedLocation extendedLocation ) {
        tracker = locationTracker;
        marker = null;
        nmea = null;
        if ( extendedLocation != null ) {
            marker =  tracker.createFix( extendedLocation );
            // A marker is kept when its rank is not -1 or the fix quality equals 0x020000;
            // otherwise it is dropped, and run only records a miss.
            if ( marker != null && (marker.getRank() != -1 || extendedLocation.getFixQuality() == 0x020000 )) {
                nmea = extendedLocation.getExtra( "application/X-jsr179-location-nmea" );
            }
            else {
                marker = null;
            }
        }
    }


    @Override
    public void run() {
        if ( marker != null ) {
            try {
                // Text of 10 characters or fewer is ignored. Longer text is split on "$" into
                // sentences for the tracker's NMEA reader, and any parsed fix is merged into the
                // marker.
                if ( nmea != null && nmea.length() > 10 ) {
                    Log2.writeNmea( nmea );
                    Tokenizer tokenizer = new Tokenizer( nmea, "$" );
                    String[] sentences = new String[tokenizer.countTokens()];
                    int rank = 0;
                    for ( ; tokenizer.hasMoreTokens(); rank++ ) {
                        sentences[rank] = tokenizer.nextToken();
                    }
                    GpsFixBase fix = tracker.nmeaReader.parseFields( sentences );
                    if ( marker != null && fix != null ) {
                        marker =  tracker.createFix( marker, fix );
                    }
                }
            }
            catch ( Exception ex ) {
                Log2.writeError( "ERROR:", ex );
                marker = null;
            }
            if ( Log2.isNmeaLogOpen() ) {
                Log2.writeNmea( DateFormatter.formatDateTime( new Date() ) + " LOC: " + marker );
            }
            // When the marker carries no GPS fix data, the GPS data of the last fix is merged in,
            // if that fix has some.
            if ( ! ( marker instanceof GpsFixBase ) ) {
                if ( tracker.lastFix instanceof GpsFixBase ) {
                    marker =  tracker.createFix( marker, (GpsFixBase)tracker.lastFix );
                }
            }
        }


        if ( marker != null ) {

            tracker.interval = 0;
            // updateLocation fires only when the marker differs from the last fix, while
            // notifyLocation runs for every marker.
            if ( tracker.lastFix != marker ){
                tracker.lastFix = marker;
                LocationProvider.instance.updateLocation( marker );
            }
            NetworkState.onSensorUpdate( marker );
            LocationProvider.instance.notifyLocation( marker );

        }
        else {
            tracker.interval++;
            // After 11 misses in a row the last fix is dropped: interval goes from 10 to 11,
            // exceeds 10, resets to 0, and listeners then receive null.
            if ( tracker.interval > 10 ) {
                tracker.interval = 0;
                tracker.lastFix = null;
            }
            LocationProvider.instance.notifyLocation( tracker.lastFix );
        }

    }
}
