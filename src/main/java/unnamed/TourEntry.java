/*
 * A tour stored under a package path, identified by that path for equality and hashing. Its title
 * key and subtitle come from the path, and reload adds the tour's track to the current session.
 */
package unnamed;

public class TourEntry implements Describable {
    private String tourPath;
    
    public TourEntry(String tourPath) {
        this.tourPath = tourPath;
    }
    
    public MapSheetInfo toRecord() {
        return new MapSheetInfo(tourPath);
    }

    @Override
    public String getSubtitle() {
        return toRecord().title;
    }

    @Override
    public void reload() {
        // Keeps the path up to and including ".pk". Example: "maps/alps.pk/tour1" has index 9, so
        // substring(0, 12) gives "maps/alps.pk", whose title names the track.
        int cutAt = tourPath.indexOf(".pk");
        MapSheetInfo info = new MapSheetInfo(tourPath.substring(0, cutAt + 3), "");
        
        // The track file sits under the tour path itself as "tour.trk".
        String tourTrackPath = tourPath + "/tour.trk";
        Track track = new Track(false, tourTrackPath, true);
        track.setName(info.title);
        
        SessionManager.getSession().getTrackManager().addTrack(track, true, UpdateCallback.DEFAULT);
    }

    @Override
    public String getTitle() {
        // A "TourEntry;" prefix followed by the path, so the title stays unique per tour.
        return "TourEntry;" + tourPath;
    }
    
    @Override
    public boolean equals(Object obj) {
        return obj instanceof TourEntry ? tourPath.equals(((TourEntry)obj).tourPath) : false;
    }
    
    @Override
    public int hashCode() {
        return tourPath.hashCode();
    }
}
