/*
 * Stores each fling's horizontal and vertical velocity on the map view and returns true, so the
 * gesture counts as handled.
 */
package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MapFlingListener extends GestureDetector.SimpleOnGestureListener {
   final BaseCanvas mapView;

   MapFlingListener(BaseCanvas mapView) {
      this.mapView = mapView;
   }

   @Override
   public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
      this.mapView.velocityX = velocityX;
      this.mapView.velocityY = velocityY;
      return true;
   }
}
