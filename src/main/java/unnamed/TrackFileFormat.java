/*
 * File browser base for picking track files, set up with the ".trk", ".pk" and ".gpx" extensions
 * and a TrackDetailFormatter.
 */
package unnamed;

public abstract class TrackFileFormat extends FileBrowser {
   private static final String[] trackExtensions;
   private static final String[] routeExtensions;

   static {
      trackExtensions = new String[]{".trk", ".pk", ".gpx"};
      routeExtensions = new String[]{".trk", ".gpx"};
   }

   public TrackFileFormat(String heading, MenuEntry[] extra) {
      super(AppStrings.SelectTrackLabel, heading, 31, trackExtensions, new TrackDetailFormatter(), extra);
   }
}
