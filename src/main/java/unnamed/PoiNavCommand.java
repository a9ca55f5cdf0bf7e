/*
 * Navigation command backed by a Poi, whose style id is stored in the Poi's route properties under
 * NavCommand.TypeId so that forPoi can rebuild the command later. resolveRequest hands the current
 * time, the position and the Poi's location node to a SpeedEstimator built from the nav point
 * settings.
 */
package unnamed;

public class PoiNavCommand implements RouteSource {

  private Poi poi;
  private ArrowStyle commandType;
  /**
   * Each instance builds its estimator from the nav points read at construction.
   */
  private SpeedEstimator estimator = new SpeedEstimator(NavPointSettings.getInstance().getNavPoints());

  /**
   * updateProperties is false only from forPoi, where the id is already stored and is not
   * rewritten.
   */
  private PoiNavCommand(ArrowStyle a, Poi p, boolean updateProperties) {
    poi = p;
    commandType = a;

    if (updateProperties) {
      if (poi.getRoute().containsKey("NavCommand.TypeId")) {
        poi.getRoute().remove("NavCommand.TypeId");
      }

      poi.getRoute().put("NavCommand.TypeId", (Object) a.getId());
    }
  }

  public PoiNavCommand(ArrowStyle b, Poi p) {
    this(b, p, true);
  }

  /**
   * Returns null when the key is missing, when its value is null or when the id matches no
   * ArrowStyle; the last two cases are logged.
   */
  public static RouteSource forPoi(Poi poi) {
    PoiNavCommand c = null;

    if (poi.getRoute().containsKey("NavCommand.TypeId")) {
      String navCommandTypeId = poi.getRoute().getString("NavCommand.TypeId");

      if (navCommandTypeId == null) {
        Log2.logError("navCommandTypeId ist null? for Poi: " + poi);
      } else {
        ArrowStyle b = ArrowStyle.byId(navCommandTypeId);

        if (b == null) {
          Log2.logError("navCommandType \"" + navCommandTypeId + "\" not found! for Poi: " + poi);
        } else {
          c = new PoiNavCommand(b, poi, false);
        }
      }
    }

    return c;
  }

  @Override
  public String getTitle() {
    return poi.getName();
  }

  @Override
  public ArrowStyle getSettings() {
    return commandType;
  }

  @Override
  public PointState resolveRequest(GeoPoint2 currentPosition) {
    return estimator.estimate(System.currentTimeMillis(), currentPosition, poi.getLocation().getNode());
  }
}
