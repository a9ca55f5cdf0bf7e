/*
 * Fixed tree of command identifiers, each holding a parent, a numeric id, a label, an SVG icon
 * name, a description, a hint and an availability flag. Top-level groups take ids in thousands and
 * their children add hundreds, so WAYPOINT_ADD (1100) sits under WAYPOINT (1000). A null parent
 * means top level, and getParent turns that into ROOT. TOP_LEVEL gives the order of four of the
 * groups. Instances are only created here, through the private constructor.
 */
package unnamed;

public class Identifier {
   /**
    * ROOT has id 100 and empty icon and description. Because its own parent is null,
    * ROOT.getParent() returns ROOT itself, so a walk up the parents must stop on reaching ROOT.
    */
   public static Identifier ROOT = new Identifier(null, 100, AppStrings.OtherCommandsLabel, "", "",
      null, false);

   public static Identifier WAYPOINT = new Identifier(null, 1000, AppStrings.WaypointCommandsLabel,
      "wp.svg", AppStrings.WaypointOperationsLabel, null, false);

   public static Identifier WAYPOINT_ADD = new Identifier(WAYPOINT, 1100,
      AppStrings.AddWaypointLabel, "add_wp.svg", AppStrings.AddWaypointDescription, null, true);

   /**
    * The only child entry whose availability flag is false; every other child passes true.
    */
   public static Identifier WAYPOINT_LIST = new Identifier(WAYPOINT, 1200, AppStrings.WaypointTitleLabel,
      "wp_list.svg", AppStrings.ShowWaypointListLabel, null, false);

   public static Identifier WAYPOINT_SET_DESTINATION = new Identifier(WAYPOINT, 1300,
      AppStrings.SetDestinationLabel, "zielpunkt_set.svg", AppStrings.SetDestinationWaypointDescription, null, true);

   public static Identifier TRACK = new Identifier(null, 2000, AppStrings.TrackCommandsLabel,
      "track.svg", AppStrings.TrackOperationsLabel, null, false);

   public static Identifier TRACK_RECORD = new Identifier(TRACK, 2100,
      AppStrings.RecordTrackLabel, "record_track.svg", AppStrings.RecordTrackDescription, null,
      true);

   public static Identifier TRACK_EDIT = new Identifier(TRACK, 2200,
      AppStrings.DrawEditTrackLabel, "edit_track.svg", AppStrings.DrawNewTrackDescription, null,
      true);

   public static Identifier TRACK_EDIT_2 = new Identifier(TRACK, 2300,
      AppStrings.EditTrackLabel, "edit_track.svg", AppStrings.EditTrackDescription, null, true);

   public static Identifier TRACK_SHOW = new Identifier(TRACK, 2400, AppStrings.OpenTrackLabel,
      "track.svg", AppStrings.OpenTrackDescription, null, true);

   public static Identifier TRACK_CLOSE = new Identifier(TRACK, 2500,
      AppStrings.CloseTrackActionLabel, "close_track.svg", AppStrings.CloseTrackDescription, null,
      true);

   /**
    * Top-level entry with no children that still passes true, and it reuses the icon of
    * WAYPOINT_SET_DESTINATION.
    */
   public static Identifier TARGET = new Identifier(null, 3000,
      AppStrings.NavigateToCoordinateLabel, "zielpunkt_set.svg",
      AppStrings.NavigateToCoordinateDescription, null, true);

   public static Identifier SEARCH = new Identifier(null, 4000, AppStrings.SearchCommandsLabel,
      "lsearch.svg", "", null, false);

   public static Identifier SEARCH_LOCAL = new Identifier(SEARCH, 4100,
      AppStrings.LocationSearchLabel, "lsearch.svg", AppStrings.LocationSearchDescription, null,
      true);

   public static Identifier SEARCH_TRACK = new Identifier(SEARCH, 4200,
      AppStrings.TourSearchLabel, "tsearch.svg", AppStrings.SearchToursLabel, null, true);

   /**
    * VIEW_3D and VECTOR are top-level groups, yet TOP_LEVEL does not list them, and TARGET is
    * missing from it as well.
    */
   public static Identifier VIEW_3D = new Identifier(null, 5000, AppStrings.View3dCommandsLabel,
      "d_3d.svg", "", null, false);

   public static Identifier VIEW_3D_MOUNTAIN = new Identifier(VIEW_3D, 5100,
      AppStrings.NormalLabel, "berg_3d.svg", AppStrings.Standard3dStyleLabel, null, true);

   public static Identifier VIEW_3D_ANGLE = new Identifier(VIEW_3D, 5200, AppStrings.GradientLabel,
      "angle.svg", AppStrings.SlopesInColorsLabel, null, true);

   public static Identifier VIEW_3D_SUN = new Identifier(VIEW_3D, 5300, AppStrings.ShadowLabel,
      "sun.svg", AppStrings.RealtimeShadowLabel, null, true);

   public static Identifier VIEW_3D_PEAKS = new Identifier(VIEW_3D, 5400,
      AppStrings.PeakSearchLabel, "binoculars.svg", AppStrings.PeakSearchDescription, null, true);

   /**
    * ZOOM_1X and ZOOM_3X share an icon and a description and differ only in id and in the suffix
    * added to the label, for example the zoom label plus " 1x".
    */
   public static Identifier ZOOM_1X = new Identifier(VIEW_3D, 5500, AppStrings.ZoomLabel
         + " 1x", "zoom.svg", AppStrings.ZoomLabel, null, true);

   public static Identifier ZOOM_3X = new Identifier(VIEW_3D, 5600, AppStrings.ZoomLabel
         + " 3x", "zoom.svg", AppStrings.ZoomLabel, null, true);

   public static Identifier VECTOR = new Identifier(null, 6000, AppStrings.VectorCommandsLabel,
      "d_3d.svg", "", null, false);

   public static Identifier VECTOR_PAPER = new Identifier(VECTOR, 6100,
      AppStrings.NormalStyleLabel, "vec.svg", AppStrings.StandardMapStyleLabel, null, true);

   public static Identifier VECTOR_ROUTE = new Identifier(VECTOR, 6200,
      AppStrings.HikingTrailsLabel, "vec.svg", AppStrings.HikingTrailsInColorsLabel, null, true);

   public static Identifier VECTOR_HIKE = new Identifier(VECTOR, 6300,
      AppStrings.FootBikeTrailsLabel, "vec.svg", AppStrings.FootBikeTrailsInColorsLabel, null, true);

   public static Identifier VECTOR_OSMA = new Identifier(VECTOR, 6400,
      AppStrings.OsmaLabel, "vec.svg", AppStrings.OsmaStyleLabel, null, true);

   /**
    * Order of the entries here sets the order of the groups wherever this array is iterated:
    * search, track, waypoint, then ROOT.
    */
   public static Identifier[] TOP_LEVEL = {
         Identifier.SEARCH, Identifier.TRACK, Identifier.WAYPOINT, Identifier.ROOT
   };


   private Identifier parent;
   private int id;
   private String title;
   private String icon;
   private String description;
   private String hint;
   private boolean expandable;

   private Identifier(Identifier parent, int id, String title, String icon, String description,
         String hint, boolean expandable) {
      this.parent = parent;
      this.id = id;
      this.title = title;
      this.icon = icon;
      this.description = description;
      this.hint = hint;
      this.expandable = expandable;
   }

   /**
    * Never returns null, since top-level entries report ROOT.
    */
   public Identifier getParent() {
      return parent != null ? parent : ROOT;
   }

   public int getId() {
      return id;
   }

   public String getLabel() {
      return title;
   }

   public String getIconName() {
      return icon;
   }

   public String getDescription() {
      return description;
   }

   /**
    * Returns the last constructor argument: false for every group node and for WAYPOINT_LIST, true
    * for the other commands.
    */
   public boolean isAvailable() {
      return expandable;
   }
}
