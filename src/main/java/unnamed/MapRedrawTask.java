/*
 * When run, makes the map view visible, passes false to GLMap.setRendering, switches the view to
 * continuous rendering and requests a frame right away.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.view.View;

import fendelor.map.GLMap;

public class MapRedrawTask implements Runnable {

    final GLMap map;

    public MapRedrawTask(GLMap map) {
        this.map = map;
    }

    @Override
    public void run() {

        map.setVisibility(View.VISIBLE);
        GLMap.setRendering(map, false);

        map.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        map.requestRender();
    }
}
