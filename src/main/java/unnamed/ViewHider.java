/*
 * Hides the vector map's GL view, releases its resources and pauses it. mapEngine must be a
 * GlSurfaceHolder, and View changes belong on the UI thread.
 */
package unnamed;

import android.view.View;

class ViewHider implements Runnable {
	final VectorMapView holder;

	ViewHider(VectorMapView holder) {
		this.holder = holder;
	}

	@Override
	public void run() {
		final GlSurfaceHolder glSurfaceHolder = (GlSurfaceHolder)holder.mapEngine;
		glSurfaceHolder.getGlView().setVisibility(View.INVISIBLE);
		glSurfaceHolder.releaseResources();
		glSurfaceHolder.setPaused(true);
	}
}
