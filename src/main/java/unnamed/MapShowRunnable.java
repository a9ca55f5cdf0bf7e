/*
 * Makes the GL map view visible, sets render mode 1, lets it take focus in touch mode and requests
 * a frame.
 */
package unnamed;

import android.view.View;

import fendelor.map.GLMap;

public class MapShowRunnable implements Runnable {
	
	final GLMap item;
	
	public MapShowRunnable(GLMap item) {
		this.item = item;
	}

	public void run() {
		item.setVisibility(View.VISIBLE);
		item.setRenderMode(1);
		item.setFocusableInTouchMode(true);
		item.requestRender();
	}

}
