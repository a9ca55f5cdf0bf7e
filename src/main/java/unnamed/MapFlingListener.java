package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;

class MapFlingListener extends GestureDetector.SimpleOnGestureListener {
   final BaseCanvas mapView;

   MapFlingListener(BaseCanvas var1) {
      this.mapView = var1;
   }

   @Override
   public boolean onFling(MotionEvent var1, MotionEvent var2, float var3, float var4) {
      // Stores the fling velocity for the map to use and marks the gesture as handled.
      this.mapView.velocityX = var3;
      this.mapView.velocityY = var4;
      return true;
   }
}
