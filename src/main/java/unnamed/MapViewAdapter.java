/*
 * Adapts the GLMap base to the owning Map3DView. Texture-tile and coordinate requests go to the
 * owner's textureLoader, with the map view's tileLevelOffset added to the level, and each becomes
 * a no-op or returns null while no loader is set. Tile strings come from the default provider by
 * row and column. Highlights go to the touch handler, zoom changes go to the owner, and icon bytes
 * come from IconCache.
 */
package unnamed;

import fendelor.map.GLMap;

class MapViewAdapter extends GLMap{
  final Map3DView owner;
  final Map3DView touchHandler;
  MapViewAdapter(Map3DView self, NavigationService repo,int size, Map3DView touchHandler) {
    super(repo, size);
    this.owner=self;
    this.touchHandler=touchHandler;
  }

  @Override
  public String requestTile(int row, int col, long tile){
    return ProviderRegistry.getDefault().readString(row,col);
  }

  @Override
  public void breakTexTile(int x, int y, int z) {
    if(owner.textureLoader!=null) owner.textureLoader.cancelTile(x,y,owner.mapView.tileLevelOffset+z);
  }

  @Override
  public void breakAllTiles() {
    if(owner.textureLoader!=null)
    owner.textureLoader.clearQueue(false);
  }
  @Override
  public void requestTexTile(int row, int col, int z){
    if(owner.textureLoader!=null)
    owner.textureLoader.requestTile(row,col, owner.mapView.tileLevelOffset+z);
  }
  @Override
  public CellKey fetchTileData() {
    return owner.textureLoader!=null?owner.textureLoader.takeLast():null;
  }
  /**
   * Returns null when there is no loader, when the pixel maps to no position, or when the lookup
   * throws; otherwise it returns {latitude, longitude} as floats.
   */
  @Override
  public float[] toCoordinate(int sx, int sy, int z) {
    if(owner.textureLoader!=null){
      try{
        GeoPoint2 pos=owner.textureLoader.tileAt(sx, sy, owner.mapView.tileLevelOffset);
        if(pos!=null){
          return new float[]{(float)pos.getLatitude(), (float)pos.getLongitude()};
        }
      }
      catch(Exception ex){
        // no coordinate for this pixel
      }
    }
    return null;
  }
  @Override
  public int[] toPixel(float lat, float lon, int z) {
    if(owner.textureLoader!=null)
    return owner.textureLoader.tileCoords(lat,lon, owner.mapView.tileLevelOffset);
    return null;
  }
  @Override
  public boolean highlight(int index, float value, float value2) {
    touchHandler.highlightAt(index, value, value2);
    return true;
  }

  /**
   * pendingTiles caches the last value so setZoom runs only on a change; e.g. 5 then 5 calls it
   * once.
   */
  @Override
  public void setAltitudeText(int value) {
    if(owner.pendingTiles!=value) {
      owner.setZoom(value);
      owner.pendingTiles=value;
    }
  }
  /**
   * Logs the failure and returns null if reading the icon fails.
   */
  @Override
  public byte[] ges8(String iconRef){
    byte rc[] = null;
    try {
      rc = IconCache.readBytes(iconRef, true);
    }
    catch (Exception fe) {
      Log2.writeError("load byte icon faild", fe);
    }
    return rc;
  }
  @Override
  public void ilgi(String iconRef){
  }
}
