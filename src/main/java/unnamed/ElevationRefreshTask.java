/*
 * On change, hands this menu's result to the owner's onInit, but only while the owner's
 * categoryMenu is non-null.
 */
package unnamed;

class ElevationRefreshTask extends CategoryMenu
{
  final MapOverlayBase owner;
  
  ElevationRefreshTask(MapOverlayBase _owner) {
      
      owner=_owner;
  }
  
  @Override
  protected void onChanged(ObjectArrayList value) {
      if (owner.categoryMenu != null) {
        owner.onInit(this.getResult());
      }

  }
}
