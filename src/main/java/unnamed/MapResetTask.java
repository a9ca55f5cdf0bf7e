/*
 * Runnable that re-initialises the map view, restores its size to the owner's current dimensions,
 * enables rotation, resets the camera angles, reattaches the pointer screen and unpauses.
 */
package unnamed;

class MapResetTask implements Runnable {
   final VectorMapView owner;

   MapResetTask(VectorMapView parent) {
      this.owner = parent;
   }

   @Override
   public void run() {
      this.owner.initMap();
      this.owner.setViewSize(this.owner.getWidth(), this.owner.getHeight());
      this.owner.setRotation(true);
      this.owner.camera.resetAngles();
      this.owner.pointerScreen.attach(this.owner.mapView);
      this.owner.paused = false;
   }
}
