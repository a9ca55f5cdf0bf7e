/*
 * Task that reloads the owner layer's content at the owner's current target after trying to step
 * the map file back one index. When that step fails, it also zooms the owner and dismisses it.
 */
package unnamed;

class DelayedTask extends BaseTask {
  final MapLayer2D owner;
  final MapFile mapInfo;
  final int delayFactor;

  DelayedTask(MapLayer2D mapLayer2D, String layerName, MapFile mapInfo,
      int delayMs) {
    super(layerName);
    this.owner = mapLayer2D;
    this.mapInfo = mapInfo;
    delayFactor = delayMs;
    return;
  }

  @Override
  public void execute() throws InterruptedException {
    mapInfo.createSubtype();
    GeoPoint2 currentCenter = owner.getTarget();
    int lastLevel = !mapInfo.moveIndex(-1) ? 1 : 0;
    MapSet mapModel = mapInfo.createSubtype();
    owner.startLoad(true, mapModel, currentCenter, 1);
    if (lastLevel != 0) {
      // The zoom amount is twice the constructor's delayMs, so 250 gives 500.
      owner.zoomBy(delayFactor * 2);
      owner.dismiss();
    }
    return;
  }
}
