package unnamed;

public class PoiNavCommand implements NavCommand {

  private Poi poi;
  private ArrowStyle commandType;
  private SpeedEstimator estimator = new SpeedEstimator(NavPointSettings.getInstance().getNavPoints());

  private PoiNavCommand(ArrowStyle a, Poi p, boolean updateProperties) {
    poi = p;
    commandType = a;

    if (updateProperties) {
      if (poi.getProperties().containsKey("NavCommand.TypeId")) {
        poi.getProperties().remove("NavCommand.TypeId");
      }

      poi.getProperties().put("NavCommand.TypeId", (Object) a.getId());
    }
  }

  public PoiNavCommand(ArrowStyle b, Poi p) {
    this(b, p, true);
  }

  public static NavCommand fromPoi(Poi poi) {
    PoiNavCommand c = null;

    if (poi.getProperties().containsKey("NavCommand.TypeId")) {
      String navCommandTypeId = poi.getProperties().get("NavCommand.TypeId");

      if (navCommandTypeId == null) {
        Log2.logError("navCommandTypeId ist null? for Poi: " + poi);
      } else {
        ArrowStyle b = ArrowStyle.fromName(navCommandTypeId);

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
  public ArrowStyle getCommandType() {
    return commandType;
  }

  @Override
  public PointState resolveRequest(GeoPoint currentPosition) {
    return estimator.estimate(System.currentTimeMillis(), currentPosition, poi.getRange().getValue());
  }
}
