/*
 * Initializes the host's map, then shows its GL view and unpauses it; the map engine must be a
 * GlSurfaceHolder.
 */
package unnamed;

import android.view.View;

class ShowProgressRunnable implements Runnable {
   final VectorMapView host;

   ShowProgressRunnable(VectorMapView host) {
      this.host = host;
   }

   @Override
   public void run() {
      this.host.initMap();
      GlSurfaceHolder holder = (GlSurfaceHolder)this.host.mapEngine;
      holder.getGlView().setVisibility(View.VISIBLE);
      holder.setPaused(false);
   }
}
