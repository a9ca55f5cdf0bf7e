/*
 * Runnable that hides a GLMap, pauses its native side and switches it to render only on request,
 * so no frames are drawn while it is paused.
 */
package unnamed;

import android.opengl.GLSurfaceView;
import android.view.View;

import fendelor.map.GLMap;

public class MapPauseTask implements Runnable
{
	final GLMap map;

	public MapPauseTask(GLMap _map) {
		map = _map;
	}

	@Override
	public void run() {
		map.setVisibility( View.INVISIBLE );

		map.nativeOnPause();
		map.setRenderMode( GLSurfaceView.RENDERMODE_WHEN_DIRTY );
	}
}
